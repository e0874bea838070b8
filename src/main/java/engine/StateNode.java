/*
 * Holds one named state point of a schematic: its properties, a level code called rank, the
 * connections that touch it, and an optional view. Candidate states are checked before they are
 * accepted. The candidate is copied into backup and the busy flag is set. It is then pushed
 * through the other connections with solveFrom, and finishEdit either commits it to props or
 * discards it. Moves, ambient updates and removals that do not come from the owning schematic are
 * forwarded to it. Merging two points, splitting a connection at this point, and tag-framed
 * loading and saving also go through these same members.
 */
package engine;

import app.axis.IndexedCallback;
import app.axis.Point;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import chart.view.EdgeView;
import chart.view.PainterHost;
import java.io.IOException;
import java.util.ArrayList;

/**
 * getSettings, getUds and getDescriptor all dereference graf, so nearly every member needs the
 * node to belong to a schematic first.
 */
public class StateNode implements ParamCodes.ParamProps {
    private String name = "";
    private SimState props = new SimState();
    /**
     * The starting value 10 is the 'no level set' code that combineLevel begins from.
     */
    private int rank = 10;
    private transient Schematic graf;
    /**
     * The order of this list matters: solving loops run front to back, while findValue and commit
     * run back to front; addLinkFirst puts connections that start here at the front.
     */
    private transient ArrayList links = new ArrayList(2);
    private transient EdgeView view = null;
    /**
     * Holds the candidate state while busy is true; finishEdit copies it into props or drops it.
     */
    private SimState backup = new SimState();
    private boolean busy = false;
    private static final int[] ORDER_TABLE = {3, 1, 2, 11, 4, 5, 20, 21, 6, 7, 9, 12, 10};
    private static final int ORDER_COUNT = ORDER_TABLE.length;

    /**
     * Returns the node's own value when it is a number. Otherwise it looks for links whose stage
     * type code equals the requested code. With matches from two links the result is NaN, and with
     * one match it is that link's parameter value.
     */
    private double findValue(int code) {
        double value = this.getValue(code);
        if (!Double.isNaN(value)) {
            return value;
        } else {
            int matches = 0;

            for(int index = this.links.size() - 1; index >= 0; --index) {
                if (((Connection)this.links.get(index)).getParams().getStageTypeCode() == code) {
                    value = ((Connection)this.links.get(index)).getParams().getParamValue(code);
                    ++matches;
                }
            }

            // only a value fixed by exactly one link is unambiguous
            return matches != 1 ? Double.NaN : value;
        }
    }

    public void setView(EdgeView edgeView, boolean highlighted) {
        this.view = edgeView;
        if (edgeView != null) {
            edgeView.setHighlighted(highlighted);
        }

    }

    /**
     * A move request from anything other than graf is passed to the whole schematic. Only when
     * graf itself is the source are the stored properties shifted and the view told the offsets.
     */
    void move(Object source, double dx, double dy, double dz) {
        if (source != this.graf) {
            this.graf.moveBy(dx, dy, dz);
        } else {
            this.props.shift(dx, dy, dz);
            PainterHost host = this.view;
            if (host != null) {
                host.setValues(dx, dy, dz);
            }

        }
    }

    void setRank(int newRank) {
        this.rank = newRank;
    }

    /**
     * Returns true when the marker is refused and false when rank is set to tipo. For code 106
     * outside the third category it refuses at once. When check is on, it tries phase fixes in a
     * fixed order on one trial copy: first the only link, then the graph style type if there is a
     * view, then each link from last to first. It stops at the first fix that checkError accepts,
     * and that check commits the trial and recalculates.
     */
    public boolean setMarker(int tipo, boolean check, boolean dragged, IndexedCallback callback) {
        if (tipo == 106) {
            if (!this.getSettings().isThirdCategory()) {
                return true;
            }

            if (check) {
                SimState trial = new SimState(this.props);
                boolean failed;
                // The first attempt is made only when exactly one link exists; with zero or
                // several links it counts as failed and the later attempts decide.
                if (this.links.size() == 1) {
                    Connection link = (Connection)this.links.get(0);
                    failed = this.getSettings().fixPhaseWith(trial, link.getParams(), this.getUds());
                    if (!failed) {
                        failed = this.checkError(trial, null, true, true) != null;
                    }
                } else {
                    failed = true;
                }

                if (failed && this.view != null) {
                    int tipoGraf = this.graf.getStyle().getTipoGraf();
                    failed = this.getSettings().fixPhase(trial, tipoGraf, this.getUds());
                    if (!failed) {
                        failed = this.checkError(trial, null, true, true) != null;
                    }
                }

                for(int index = this.links.size() - 1; failed && index >= 0; --index) {
                    Connection link = (Connection)this.links.get(index);
                    failed = this.getSettings().fixPhaseWith(trial, link.getParams(), this.getUds());
                    if (!failed) {
                        failed = this.checkError(trial, null, true, true) != null;
                    }
                }

                // Only when every attempt failed is the caller told of the phase conflict; rank
                // and the view stay unchanged.
                if (failed) {
                    if (callback != null) {
                        callback.dispatch(1, ThermoLabels.phaseConflict, null);
                    }

                    return true;
                }
            }
        }

        this.setRank(tipo);
        EdgeView edgeView = this.view;
        if (edgeView != null) {
            edgeView.setDragged(dragged);
        }

        return false;
    }

    /**
     * Returns true when the name is unchanged and false after a change. A null name is stored as
     * "", so setName(null) on a node named "" still returns false.
     */
    public boolean setName(String newName, boolean highlighted) {
        if (this.name.equals(newName)) {
            return true;
        } else {
            this.name = newName == null ? "" : newName;
            EdgeView edgeView = this.view;
            if (edgeView != null) {
                edgeView.setHighlighted(highlighted);
            }

            return false;
        }
    }

    /**
     * Acts only during an edit, and returns the discard flag (false when no edit was open). busy
     * is cleared before commit runs. Every link then receives the same discard flag, so
     * connections that solved against the candidate can keep or drop their own pending values.
     */
    boolean finishEdit(boolean discard) {
        if (this.busy) {
            this.busy = false;
            if (!discard) {
                this.commit(this.backup);
            }

            for(int index = 0; index < this.links.size(); ++index) {
                ((Connection)this.links.get(index)).finish(discard);
            }

            return discard;
        } else {
            return false;
        }
    }

    /**
     * Copies the state into props, then refreshes every link from last to first, then resets the
     * view. It always returns false.
     */
    public boolean commit(SimState state) {
        this.props.copyFrom(state);

        for(int index = this.links.size() - 1; index >= 0; --index) {
            ((Connection)this.links.get(index)).refresh(true, false);
        }

        PainterHost host = this.view;
        if (host != null) {
            host.reset();
        }

        return false;
    }

    /**
     * Copies props into target, scaled by the settings' scale factor; the view, if any, then
     * measures with both states.
     */
    void applyTo(SteamState source, SteamState target) {
        target.copyPropsFrom(this.props, source, this.getSettings().getScaleFactor());
        PainterHost host = this.view;
        if (host != null) {
            host.measure(source, target);
        }

    }

    /**
     * The node is registered with the schematic before its fields are read. The case has no break,
     * so check runs for every tag. For tag 2150 it compares the trailing tag read from the stream;
     * for any other tag endTag stays -1.
     */
    public void load(SerialReader reader, Schematic schematic) throws IOException {
        int tag = reader.readInt();
        schematic.addNode(this);
        int endTag = -1;
        switch(tag) {
            case 2150:
                this.name = reader.readString();
                this.props.readState(reader);
                this.rank = reader.readInt();
                endTag = reader.readInt();
            default:
                reader.check(this, tag, endTag, 2150);
        }
    }

    public void save(SerialWriter writer) throws IOException {
        // Versions 101 to 105 share one layout: tag 2150, name, state, rank, then 2150 again as
        // the closing tag that load expects. Any other version throws an IOException naming the
        // class.
        switch(writer.getVersion()) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                writer.writeInt(2150);
                writer.writeString(this.name);
                this.props.writeState(writer);
                writer.writeInt(this.rank);
                writer.writeInt(2150);
                break;
            default:
                throw new IOException(LanguageStrings.saveError + LanguageStrings.parenthesizeWithSpace(this.getClass().getName(), false));
        }

    }

    public String describe(SteamState units, SimState state) {
        return this.label(true) + "\n" + this.getProps2().describeChanged(units, state);
    }

    /**
     * Returns null when the state is accepted or unchanged, otherwise a message. The checks run in
     * order: an identical state, problems in the state itself, an edit already open, then problems
     * of the node. After that the state goes into backup and is solved through every link except
     * skip, stopping at the first error. With finish false the node is left busy, and the caller
     * must end the edit with finishEdit.
     */
    public String checkError(SimState state, Connection skip, boolean finish, boolean commitOnSuccess) {
        if (this.props.sameAs(state)) {
            return null;
        } else if (SolverDiagnostics.describeState(state, null, this) != null) {
            return SolverDiagnostics.describeState(state, null, this);
        } else if (this.busy) {
            // an edit is already in progress: only the pending state is accepted
            return !this.backup.sameAs(state) ? SolverDiagnostics.formatTitle(this) : null;
        } else if (SolverDiagnostics.describeNode(true, this, null, false) != null) {
            return SolverDiagnostics.describeNode(true, this, null, false);
        } else {
            this.backup.copyFrom(state);
            this.busy = true;
            String error = null;

            for(int index = 0; index < this.links.size() && error == null; ++index) {
                Connection link = (Connection)this.links.get(index);
                if (link != skip) {
                    error = link.solveFrom(this, this.backup);
                }
            }

            // The edit is discarded on error or when commitOnSuccess is false. Only a committed
            // edit triggers a schematic recalculation.
            if (finish) {
                this.finishEdit(error == null && commitOnSuccess ? false : true);
                if (error == null && commitOnSuccess) {
                    this.graf.recalculate();
                }
            }

            return error;
        }
    }

    public String checkErrorDefault(SimState state, boolean finish) {
        return this.checkError(state, null, finish, true);
    }

    /**
     * Checks whether props meet the stage's constraint, seen from the start or the end of link. If
     * not, it solves a new state into backup and propagates it to the other links. Returns null on
     * success or a message. Because addLink calls this before the link is attached, link is often
     * not yet in getLinks().
     */
    public String checkValue(Connection link, CycleStage stage, boolean finish) {
        boolean atStart = link.getStart() == this;
        if (stage.checkConstraint(this.props, !atStart, this.getSettings(), this.getUds())) {
            return null;
        } else if (this.busy) {
            // While an edit is open, only the candidate in backup is tested; nothing is solved
            // again.
            return !stage.checkConstraint(this.backup, !atStart, this.getSettings(), this.getUds()) ? SolverDiagnostics.formatTitle(this) : null;
        } else {
            if (SolverDiagnostics.describeNode(true, this, null, false) != null) {
                return SolverDiagnostics.describeNode(true, this, null, false);
            } else {
                // A level equal to the stage's own type code is dropped to 10, so the pair solvers
                // below are used instead of holding that quantity.
                int level = this.levelOf(true, link);
                if (level == stage.getStageTypeCode()) {
                    level = 10;
                }

                // a quality of exactly 0 or 1 marks a saturated state
                boolean saturated = false;
                if (level == 10 && (Resolver.decodeFirst(this.props.phase) == 106 || Resolver.decodeSecond(this.props.phase) == 106)) {
                    saturated = this.props.xCoord == 0.0D || this.props.xCoord == 1.0D;
                    if (saturated) {
                        level = 106;
                    }
                }

                // The phase is saved here because the solvers write into backup, and the fallback
                // branches put this saved phase back before solvePair.
                int phase = this.props.phase;
                ArrayList linkList = this.getLinks();
                int count = linkList.size();
                this.busy = true;
                this.backup.copyFrom(this.props);
                String error = null;
                // With a held level, the solver keeps that level's current value fixed, and the
                // result is pushed through every other link.
                if (level != 10) {
                    this.getSettings().solveTarget(stage, atStart, level, this.props.getValue(level), this.backup, this.getUds());
                    error = SolverDiagnostics.describeState(this.backup, stage, this);
                    if (error == null) {
                        for(int index = 0; index < count && error == null; ++index) {
                            Connection other = (Connection)linkList.get(index);
                            if (other != link) {
                                error = other.solveFrom(this, this.backup);
                            }
                        }
                    }
                }

                // The fallback runs when no level is held, or when the saturated attempt failed.
                // It restarts from props and picks a solver by link count: none, one, or several.
                if (level == 10 || error != null && saturated) {
                    this.backup.copyFrom(this.props);
                    if (count == 0) {
                        this.backup.phase = phase;
                        this.getSettings().solvePair(stage, atStart, this.backup, true, this.getUds());
                        error = SolverDiagnostics.describeState(this.backup, stage, this);
                    } else if (count == 1) {
                        // With one link that is not the one being checked, this node is solved
                        // between the new stage and that link's stage.
                        if (linkList.get(0) != link) {
                            this.getSettings().solveBetween(stage, atStart, ((Connection)this.links.get(0)).getParams(), ((Connection)this.links.get(0)).getStart() == this, this.backup, this.getUds());
                            error = SolverDiagnostics.describeState(this.backup, stage, this);
                        } else if (stage.isSecondary()) {
                            CycleStage linkStage = ((Connection)this.links.get(0)).getParams();
                            if (stage.isEquivalentTo(linkStage)) {
                                this.backup.phase = phase;
                                this.getSettings().solvePair(stage, atStart, this.backup, true, this.getUds());
                                error = SolverDiagnostics.describeState(this.backup, stage, this);
                            } else {
                                // When the one link is the stage itself and the stages differ, one
                                // of the two phase codes is held first. If that fails, backup is
                                // reset from props and the other code is held instead.
                                boolean firstPreferred = EvalUtil.compareCodes(linkStage.getStageType(), Resolver.decodeFirst(phase), Resolver.decodeSecond(phase), linkStage.getGain());
                                int code = firstPreferred ? Resolver.decodeFirst(phase) : Resolver.decodeSecond(phase);
                                this.getSettings().solveTarget(stage, atStart, code, this.backup.getValue(code), this.backup, this.getUds());
                                error = SolverDiagnostics.describeState(this.backup, stage, this);
                                if (error != null) {
                                    code = firstPreferred ? Resolver.decodeSecond(phase) : Resolver.decodeFirst(phase);
                                    this.backup.copyFrom(this.props);
                                    this.getSettings().solveTarget(stage, atStart, code, this.backup.getValue(code), this.backup, this.getUds());
                                    error = SolverDiagnostics.describeState(this.backup, stage, this);
                                }
                            }
                        } else {
                            this.backup.phase = phase;
                            this.getSettings().solvePair(stage, atStart, this.backup, true, this.getUds());
                            error = SolverDiagnostics.describeState(this.backup, stage, this);
                        }
                    } else {
                        // Picks the first other link, skipping pairs where both stages are
                        // auxiliary. If none qualifies, partner and otherStage are left as the
                        // last link examined.
                        boolean found = false;
                        CycleStage otherStage = null;
                        Connection partner = null;

                        for(int index = 0; index < count && !found; ++index) {
                            partner = (Connection)linkList.get(index);
                            otherStage = partner.getParams();
                            if (partner != link && (!stage.isAuxiliary() || !otherStage.isAuxiliary())) {
                                found = true;
                            }
                        }

                        // Equivalent or doubly auxiliary stages fall back to solvePair. partner is
                        // cleared so that every other link is propagated; otherwise partner is
                        // skipped because solveBetween already used it.
                        if (stage.isEquivalentTo(otherStage) || stage.isAuxiliary() && otherStage.isAuxiliary()) {
                            this.backup.phase = phase;
                            this.getSettings().solvePair(stage, atStart, this.backup, true, this.getUds());
                            error = SolverDiagnostics.describeState(this.backup, stage, this);
                            partner = null;
                        } else {
                            this.getSettings().solveBetween(stage, atStart, otherStage, partner.getStart() == this, this.backup, this.getUds());
                            error = SolverDiagnostics.describeState(this.backup, stage, this);
                        }

                        if (error == null) {
                            for(int index = 0; index < count && error == null; ++index) {
                                Connection other = (Connection)linkList.get(index);
                                if (other != link && other != partner) {
                                    error = other.solveFrom(this, this.backup);
                                }
                            }
                        }
                    }
                }

                // Unlike checkError, the schematic is recalculated whenever finish is set, even
                // after a discarded edit.
                if (finish) {
                    this.finishEdit(error != null);
                    this.graf.recalculate();
                }

                return error;
            }
        }
    }

    @Override
    public String label(boolean withType) {
        return this.describeWithType(withType, false);
    }

    @Override
    public Schematic getDescriptor() {
        return this.graf;
    }

    @Override
    public double getValue(int code) {
        return this.props.getValue(code);
    }

    @Override
    public StatePoint getSettings() {
        return this.graf.getSettings();
    }

    /**
     * Connections that start at this node are put at the front of the list, and all others are
     * appended.
     */
    void addLinkFirst(Connection link) {
        if (link.getStart() == this) {
            this.links.add(0, link);
        } else {
            this.links.add(link);
        }

    }

    public SimState getProps2() {
        return this.props;
    }

    public EdgeView getView() {
        return this.view;
    }

    @Override
    public SteamState getUds() {
        return this.graf.getUds();
    }

    public int getRank() {
        return this.rank;
    }

    // 10 means no level set, 11 means the links disagree
    public int combineLevel(Connection link, StateNode from) {
        // A link that is not attached yields 10 straight away. Start from rank and merge each
        // considered link's otherSide code: all links when link is null, otherwise only other
        // links with an equivalent stage. Code 10 is skipped, the first other code is adopted, and
        // a repeat of the same code is kept. A different code, or 11, gives 11 and ends the loop.
        // Example: rank 10, links report 10, 3, 3 gives 3; rank 3 with a link reporting 5 gives
        // 11.
        if (link != null && !this.links.contains(link)) {
            return 10;
        }

        int level = this.rank;
        CycleStage stage = link == null ? null : link.getParams();

        for(int index = 0; index < this.links.size() && level != 11; ++index) {
            Connection other = (Connection)this.links.get(index);
            if (link == null || other != link && stage.isEquivalentTo(other.getParams())) {
                int otherLevel = other.otherSide(this, from);
                if (otherLevel != 10) {
                    if (otherLevel != 11) {
                        if (level == 10) {
                            level = otherLevel;
                            continue;
                        }

                        if (level == otherLevel) {
                            continue;
                        }
                    }

                    level = 11;
                }
            }
        }

        return level;
    }

    /**
     * With combined false this is just rank; otherwise levels from all links are merged, seen from
     * this node.
     */
    public int levelOf(boolean combined, Connection link) {
        return !combined ? this.rank : this.combineLevel(link, this);
    }

    public String getName2() {
        return this.label(false);
    }

    /**
     * The short label is used only when preferShort is set and the full label is longer than six
     * characters.
     */
    public String describeWithType(boolean withType, boolean preferShort) {
        if (!withType) {
            return this.name;
        } else {
            return !preferShort ? ThermoLabels.stateLabel + " " + this.name : (ThermoLabels.stateLabel.length() > 6 ? ThermoLabels.stateLabelShort + " " + this.name : ThermoLabels.stateLabel + " " + this.name);
        }
    }

    /**
     * Returns the closest other state view within maxDistance whose node shares none of this
     * node's links, or null. maxDistance shrinks to each accepted distance, so later candidates
     * must be strictly closer. Without a view or a style, null is returned.
     */
    public StateNode findNearest(double maxDistance) {
        if (this.view != null && this.getDescriptor().getStyle() != null) {
            StateNode nearest = null;
            Point location = this.view.getLocProps();
            ArrayList linkList = this.getLinks();
            ArrayList views = this.getDescriptor().getStyle().getEstadosAll();

            for(int index = 0; index < views.size(); ++index) {
                EdgeView candidate = (EdgeView)views.get(index);
                Point candidateLocation = candidate.getLocProps();
                if (candidate != this.view) {
                    double distance = Point.distance(location.x, location.y, candidateLocation.x, candidateLocation.y);
                    if (distance < maxDistance) {
                        boolean unlinked = true;

                        for(int linkIndex = 0; linkIndex < linkList.size(); ++linkIndex) {
                            Connection link = (Connection)linkList.get(linkIndex);
                            if (link.getStart() == candidate.getProps() || link.getEnd() == candidate.getProps()) {
                                unlinked = false;
                            }
                        }

                        if (unlinked) {
                            nearest = (StateNode)candidate.getProps();
                            maxDistance = distance;
                        }
                    }
                }
            }

            return nearest;
        } else {
            return null;
        }
    }

    /**
     * The live list is returned, so callers that change it change this node's connections.
     */
    public ArrayList getLinks() {
        return this.links;
    }

    public String describeValue(int code) {
        return ParamCodes.labelFor(code, this.getUds(), this.getName2());
    }

    /**
     * Passing withUnits as false formats with no unit set.
     */
    public String formatValue(int code, String format, boolean withUnits) {
        return this.props.formatValue(code, format, withUnits ? this.getUds() : null);
    }

    public SimState getBackup() {
        return this.backup;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean hasSingleLink() {
        return this.links.size() == 1;
    }

    /**
     * Shows up to two values, for the two codes packed in the phase, each taken through findValue.
     * A value that is NaN there, whether unset or set by several links, is left out.
     */
    @Override
    public String toString() {
        SimState state = this.getProps2();
        int firstCode = Resolver.decodeFirst(state.phase);
        double value = this.findValue(firstCode);
        String text = Double.isNaN(value) ? "" : SymbolLabels.contextLabel(firstCode, this.getUds()) + ": " + DoubleFormat.toText(value) + " " + this.getUds().getUnitLabel(firstCode);
        int secondCode = Resolver.decodeSecond(state.phase);
        value = this.findValue(secondCode);
        if (!Double.isNaN(value)) {
            text = text + ", " + SymbolLabels.contextLabel(secondCode, this.getUds()) + ": " + DoubleFormat.toText(value) + " " + this.getUds().getUnitLabel(secondCode);
        }

        return ThermoLabels.pointPrefix + this.getName2() + "   " + LanguageStrings.bracket(SolverDiagnostics.describeCombination(this)) + "   " + LanguageStrings.bracket(text);
    }

    /**
     * Returns true when the merge is refused, false otherwise. The other node's state is first
     * accepted and committed into this node. Then its schematic, if different, is absorbed, and
     * each of its links is re-pointed here. A link that already joins both nodes would join this
     * node to itself, so it is detached instead. Name and level are copied, and the emptied node
     * is removed.
     */
    public boolean mergeInto(StateNode other, IndexedCallback callback) {
        if (this == other) {
            return false;
        } else if (this.checkErrorDefault(other.getProps2(), true) != null) {
            return true;
        } else {
            if (other.getDescriptor() != this.getDescriptor()) {
                Schematic otherGraf = other.getDescriptor();
                this.graf.addAll(otherGraf.getNodes(), otherGraf.getWires());
                otherGraf.detach();
            }

            // The loop always takes the first link. It ends only because detach, setStart and
            // setEnd take that link out of the other node's list.
            while(!other.getLinks().isEmpty()) {
                Connection link = (Connection)other.getLinks().get(0);
                if (other == link.getStart()) {
                    if (this == link.getEnd()) {
                        link.detach(null, false);
                        continue;
                    }

                    link.setStart(this, false);
                } else {
                    if (this == link.getStart()) {
                        link.detach(null, false);
                        continue;
                    }

                    link.setEnd(this, false);
                }

                link.refresh(true, false);
            }

            this.setName(other.getName2(), true);
            int otherLevel = other.levelOf(false, null);
            if (otherLevel != 10) {
                // The level is copied without the phase check, since the state was already
                // accepted above.
                this.setMarker(otherLevel, false, false, callback);
            }

            other.detach(null, false);
            this.graf.recalculate();
            return false;
        }
    }

    /**
     * Returns false when the link is already attached or was split here, and true when checkValue
     * refuses it. A connection from A to B is cut in two at this node: the new copy runs from A to
     * this node, and the original now runs from this node to B.
     */
    public boolean addLink(Connection link) {
        if (this.getLinks().contains(link)) {
            return false;
        } else {
            if (this.checkValue(link, link.getParams(), true) != null) {
                return true;
            } else {
                if (link.getDescriptor() != this.graf) {
                    Schematic otherGraf = link.getDescriptor();
                    this.graf.addAll(otherGraf.getNodes(), otherGraf.getWires());
                    otherGraf.detach();
                }

                Connection copy = new Connection(link.getParams(), link.getStart(), link.getEnd());
                // The copy gets a painter only when the schematic has a listener.
                if (this.graf.getListener() != null) {
                    this.graf.getListener().findPainter(copy);
                }

                copy.setEnd(this, false);
                link.setStart(this, false);
                copy.refresh(true, false);
                link.refresh(true, false);
                this.graf.recalculate();
                return false;
            }
        }
    }

    /**
     * A request from anything other than graf is passed to graf.removeNode. When graf itself
     * calls, and it is not mid-update, the view is released and every link is detached. That loop
     * relies on Connection.detach removing the link from this list.
     */
    public void detach(Object source, boolean notifyOthers) {
        if (source != this.graf) {
            this.graf.removeNode(this, notifyOthers, true);
        } else if (!this.graf.isUpdating()) {
            PainterHost host = this.view;
            if (host != null) {
                host.setGraf(null);
                this.view = null;
            }

            while(this.links.size() > 0) {
                ((Connection)this.links.get(0)).detach(this, false);
            }

        }
    }

    public void removeLink(Connection link, boolean dropIfEmpty, boolean notifyOthers) {
        // Detaching with this node as source goes through graf.removeNode, and it happens only
        // when the removed link was the last one and dropIfEmpty is set.
        if (this.links.remove(link) && dropIfEmpty && this.links.isEmpty()) {
            this.detach(this, notifyOthers);
        }

    }

    void setGraf(Schematic schematic) {
        this.graf = schematic;
    }

    /**
     * load reads the fields and also registers the node with the schematic.
     */
    public StateNode(SerialReader reader, Schematic schematic) throws IOException {
        this.load(reader, schematic);
    }

    public StateNode(String name, SimState state, Schematic schematic) {
        // The node is registered before its state is set. Because name starts as "", a null or
        // empty name leaves it unchanged.
        schematic.addNode(this);
        this.props.copyFrom(state);
        this.setName(name, false);
    }

    /**
     * A request from anything other than graf refreshes the whole schematic. Only a call from graf
     * reinitialises props from the current settings and units and passes this node to the view.
     */
    void updateAmbient(Object source) {
        if (source != this.graf) {
            this.graf.refreshAll();
        } else {
            this.props.initialize(this.getSettings(), this.getUds());
            PainterHost host = this.view;
            if (host != null) {
                host.setEstAmb(this);
            }

        }
    }
}
