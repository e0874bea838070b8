/*
 * Owns a SteamState of settings, a StatePoint project, a Parameters envelope, a SimState profile
 * and a list of Schematic segments whose nodes and wires are built against those settings and that
 * project. The constructor registers the controller with a PresetStore; on preset change 1 it
 * shifts the envelope, the profile and every segment by the step the project computes. The add,
 * remove, connect, replace and set methods report to registered observers through integer event
 * codes, some with data. writeState and readState persist everything as tag 301 and also read the
 * older tag 300, without raising events.
 */
package app.favorites;

import app.axis.IndexedCallback;
import app.formula.FluidTables;
import app.formula.StatePoint;
import app.formula.Stream;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.util.ArrayUtil;

import engine.Connection;
import engine.ParamCodes;
import engine.Parameters;
import engine.PositionChecks;
import engine.Resolver;
import engine.Schematic;
import engine.SimState;
import engine.StateNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleController implements PresetStore.PresetListener {
    /**
     * Shared with every Schematic created here and passed to most project, envelope and profile
     * calls; copySettings hands out copies of it.
     */
    private final SteamState settings;
    /**
     * Keeps the same object for the controller's lifetime: replaceProject and readState fill it in
     * place, so a reference obtained from getPlot stays current.
     */
    private final Parameters plot;
    /**
     * Also kept for the controller's lifetime and refilled in place by copyFrom or readState.
     */
    private final SimState profile;
    private final ArrayList observers;
    private final PresetStore source;
    /**
     * The only replaceable model field. replaceProject and readState swap it, and segments built
     * afterwards use the new project.
     */
    private StatePoint project;
    private final ArrayList segments;

    /**
     * Starts from StatePoint 9016 with the settings temperature set through trySetTemp(40); the
     * envelope and profile are both derived from that point and those settings.
     */
    public ScheduleController(PresetStore source) {
        SteamState stateProps = new SteamState();
        this.settings = stateProps;
        stateProps.trySetTemp(40);
        StatePoint statePoint = StatePoint.createPoint(9016);
        this.project = statePoint;
        this.plot = statePoint.copyEnvelope(null, this.settings);
        this.profile = new SimState(this.project.copyLastState(this.settings));
        ArrayList list = new ArrayList(1);
        this.segments = list;
        this.source = source;
        source.addListener(this);
        this.observers = new ArrayList();
    }

    /**
     * Moves observer from discard, when given, to this controller, and never registers it twice.
     * Returns this so calls can be chained.
     */
    public ScheduleController addObserver(Observer observer, ScheduleController discard) {
        if (discard != null) {
            discard.observers.remove(observer);
        }
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
        return this;
    }

    /**
     * Event codes raised here are: 1 snapshot, 2 project replaced, 3 range changed, 4 state
     * applied by setSource, 5 preset step with a Reading as data, 6 segments changed, 7 a position
     * or size check failed, 8 after a segment added with scale set, and 9 with this controller as
     * data after an announced add. Observers run in registration order over the live list, so
     * adding or removing observers of this controller inside onChanged can make the for-each throw
     * ConcurrentModificationException.
     */
    public void notifyObservers(int eventCode, Object data) {
        for (Observer observer : (ArrayList<Observer>) this.observers) {
            observer.onChanged(this, eventCode, data);
        }
    }

    /**
     * Each segment receives stateProps first. stateProps then writes into the envelope and
     * profile, using the project's scale factor and the settings as they were before this call.
     * Only afterwards does it become the new settings.
     */
    public void snapshot(SteamState stateProps) {
        for (Schematic s : (ArrayList<Schematic>) this.segments) {
            s.setUds(stateProps);
        }
        stateProps.writeProps(this.plot, this.settings, getProject().getScaleFactor());
        stateProps.copyPropsFrom(this.profile, this.settings, getProject().getScaleFactor());
        this.settings.copyFrom(stateProps);
        notifyObservers(1, null);
    }

    /**
     * Returns true when nothing was applied, that is when state is null or unsolved, and false after
     * applying it.
     */
    public boolean setSource(SimState state) {
        if (state == null || state.isUnsolved()) {
            return true;
        }
        // Order: the project takes the state, then the profile copies it, then each segment runs
        // refreshAll, and finally event 4 is raised.
        this.project.trySetState(state, this.settings);
        this.profile.copyFrom(state);
        for (Schematic s : (ArrayList<Schematic>) this.segments) {
            s.refreshAll();
        }
        notifyObservers(4, null);
        return false;
    }

    // reading

    public class Reading {
        /**
         * Filled from settings.getTempOffset() in onPresetChanged. low and high come from the
         * first two entries of the stepToward delta, and the whole Reading goes to observers with
         * event 5.
         */
        public double time;
        public double low;
        public double high;

        Reading(double offset, double min, double max) {
            this.time = offset;
            this.low = min;
            this.high = max;
        }
    }

    /**
     * Acts only on change code 1, and only when a preset exists for the project's point id and
     * stepToward returns a delta; any null along the way ends the call with no event. The delta
     * must hold at least two values. The envelope shifts by low and high, while the profile and
     * every segment also shift by the time offset.
     */
    @Override
    public void onPresetChanged(PresetStore preset, int change) {
        final int expected = 1;
        if (change != expected) {
            return;
        }
        if (preset == null) {
            return;
        }
        StatePoint project = this.project;
        if (project == null) {
            return;
        }
        SimState sim = preset.getPreset(project.getPointId(), this.settings);
        if (sim == null) {
            return;
        }
        double[] delta = this.project.stepToward(sim, true, this.settings);
        if (delta == null) {
            return;
        }
        Reading reading = new Reading(this.settings.getTempOffset(), delta[0], delta[1]);
        Parameters plot = this.plot;
        if (plot != null) {
            plot.shift(reading.low, reading.high);
        }
        SimState current = this.profile;
        if (current != null) {
            current.shift(reading.time, reading.low, reading.high);
        }
        ArrayList segments = this.segments;
        if (segments != null) {
            Iterator iterator = segments.iterator();
            while (iterator.hasNext()) {
                Schematic s = (Schematic) iterator.next();
                s.moveBy(reading.time, reading.low, reading.high);
            }
        }
        notifyObservers(5, reading);
    }

    // adding

    public StateNode addNode(SimState node, boolean announce) {
        // Each call makes a new one-node segment whose node id is the first one unused across all
        // current segments. addSegment's second parameter is scale, so announce lands there:
        // events 6 and 9 always fire, and event 8 fires only when announce is true.
        Schematic chain = new Schematic(this.settings, this.project);
        StateNode split = new StateNode(Resolver.firstUnusedId(collectSegments(null, false)), node, chain);
        addSegment(chain, announce, true);
        return split;
    }

    /**
     * A clash is any chain node name equal to a name already present. On a clash, every node of
     * the chain is renamed, not only the clashing ones, and each renamed node is added to current
     * before the next lookup, so later picks see the earlier ones. The segment is then added with
     * the same flag placement as in addNode.
     */
    public Schematic addChain(Schematic chain, boolean announce) {
        if (chain == null) {
            return null;
        }
        ArrayList current = collectSegments(null, false);
        ArrayList nodes = chain.getNodesSorted();
        boolean clash = false;
        for (StateNode node : (ArrayList<StateNode>) nodes) {
            String name = node.getName2();
            for (StateNode member : (ArrayList<StateNode>) current) {
                if (name.equals(member.getName2())) {
                    clash = true;
                }
            }
        }
        if (clash) {
            for (StateNode node : (ArrayList<StateNode>) nodes) {
                node.setName(Resolver.firstUnusedId(current), false);
                current.add(node);
            }
        }
        addSegment(chain, announce, true);
        return chain;
    }

    /**
     * The leaf joins the node list before two more ids are picked, and firstUnusedIdWith is also
     * given firstId, so each pick sees the earlier ones. When split returns null, the new chain is
     * dropped without being added or announced. Otherwise the leaf's first link is returned, so
     * split must leave the leaf with at least one link.
     */
    public Connection addLeaf(int parentId, SimState node, boolean announce) {
        Schematic chain = new Schematic(this.settings, this.project);
        ArrayList all = collectSegments(null, false);
        StateNode leaf = new StateNode(Resolver.firstUnusedId(all), node, chain);
        all.add(leaf);
        String firstId = Resolver.firstUnusedId(all);
        String secondId = Resolver.firstUnusedIdWith(all, firstId);
        StateNode out = chain.split(firstId, secondId, leaf, parentId, true);
        if (out == null) {
            return null;
        }
        addSegment(chain, announce, true);
        return (Connection) leaf.getLinks().get(0);
    }

    /**
     * Adding a segment that is already present does nothing and raises no event. readState passes
     * false for both flags so that restoring stays silent.
     */
    private void addSegment(Schematic segment, boolean scale, boolean announce) {
        if (this.segments.contains(segment)) {
            return;
        }
        this.segments.add(segment);
        if (announce) {
            notifyObservers(6, null);
            notifyObservers(9, this);
        }
        if (scale) {
            notifyObservers(8, null);
        }
    }

    public boolean tryAddGroup(StateNode group, SimState target, IndexedCallback f) {
        // A failed check raises event 7 before the result is returned; success raises nothing.
        boolean out = PositionChecks.validateAndReport(group, target, f);
        if (!out) {
            notifyObservers(7, null);
        }
        return out;
    }

    public void tryMoveNode(Connection param, SimState location, IndexedCallback f) {
        // Reads the location's value for the stage type code of the connection's parameters and
        // checks it against bounds. The result is not returned; only event 7 signals failure.
        double current = location.getValue(param.getParams().getStageTypeCode());
        boolean out = PositionChecks.checkBound(param, current, f);
        if (!out) {
            notifyObservers(7, null);
        }
    }

    public boolean tryResize(boolean isRight, double value, Connection node, IndexedCallback f) {
        // checkLimit receives the negation of isRight. Event 7 is raised on failure.
        boolean out = PositionChecks.checkLimit(!isRight, value, node, f);
        if (!out) {
            notifyObservers(7, null);
        }
        return out;
    }

    // removing

    private boolean removeSegment(Schematic current) {
        boolean out;
        // null means all segments: the list is cleared without calling detach on any of them, and
        // the result is true only if it held something. A given segment is detached only when it
        // was in the list. Event 6 fires only when something was removed.
        if (current == null) {
            out = !this.segments.isEmpty();
            if (out) {
                this.segments.clear();
            }
        } else {
            out = this.segments.remove(current);
            if (out) {
                current.detach();
            }
        }
        if (out) {
            notifyObservers(6, null);
        }
        return out;
    }

    public void removeItems(ArrayList params) {
        // Items are handled in order by type, and mp and current are overwritten for each one, so
        // the follow-up looks only at the last item. If that item's removal reported a change, its
        // segment is dropped once it has no nodes left, and event 6 fires. For a segment item,
        // removeSegment has already raised event 6, so a second one follows. An empty list does
        // nothing.
        boolean mp = false;
        Schematic current = null;
        for (ParamCodes.ParamProps param : (ArrayList<ParamCodes.ParamProps>) params) {
            if (param instanceof Connection) {
                Connection range = (Connection) param;
                current = range.getDescriptor();
                mp = current.removeWire(range, true, true);
            }
            if (param instanceof StateNode) {
                StateNode node = (StateNode) param;
                current = node.getDescriptor();
                mp = current.removeNode(node, true, true);
            }
            if (param instanceof Schematic) {
                current = (Schematic) param;
                mp = removeSegment(current);
            }
        }
        if (mp) {
            if (current != null) {
                if (current.getNodes().isEmpty()) {
                    removeSegment(current);
                }
            }
            notifyObservers(6, null);
        }
    }

    public void removeItem(ParamCodes.ParamProps node) {
        // Wraps one item in a list so the same removal and empty-segment rules apply.
        ArrayList segments = new ArrayList(1);
        segments.add(node);
        removeItems(segments);
    }

    /**
     * Returns null when newRoot is unsolved or when the link cannot attach. In that case the
     * temporary node is removed again.
     */
    public StateNode connect(SimState newRoot, Connection existingNode) {
        if (newRoot.isUnsolved()) {
            return null;
        }
        // addNode is called with announce false, which still raises events 6 and 9 but not 8.
        StateNode split = addNode(newRoot, false);
        Schematic current = split.getDescriptor();
        Schematic chain = existingNode.getDescriptor();
        // addLink returns true when it refuses the link. The new node is then removed again, and
        // removeItems drops its segment if that removal leaves the segment empty.
        boolean refused = split.addLink(existingNode);
        if (refused) {
            removeItem(split);
            return null;
        }
        // After a successful link, one of the two segments is dropped: the new one if the link
        // left it without nodes, otherwise the one that held existingNode.
        removeSegment(current.getNodes().isEmpty() ? current : chain);
        return split;
    }

    // data

    public ArrayList getSegments() {
        // Returns the internal list itself, so changes made through it raise no events and skip
        // addSegment's duplicate check.
        return this.segments;
    }

    public SimState getProfile() {
        return this.profile;
    }

    public ArrayList getAllSegments() {
        return collectSegments(null, false);
    }

    /**
     * Appends the nodes of every segment to nodes, or to a new list sized at four per segment when
     * nodes is null, without clearing it first. sorted sorts the whole list by label, including
     * anything it already held.
     */
    public ArrayList collectSegments(ArrayList nodes, boolean sorted) {
        if (nodes == null) {
            nodes = new ArrayList(this.segments.size() * 4);
        }
        for (Schematic current : (ArrayList<Schematic>) this.segments) {
            nodes.addAll(current.getNodes());
        }
        if (sorted) {
            ArrayUtil.sortByLabel(nodes);
        }
        return nodes;
    }

    public ArrayList getAllRanges() {
        return collectRanges(null, false);
    }

    /**
     * Works like collectSegments, but gathers each segment's wires instead of its nodes.
     */
    public ArrayList collectRanges(ArrayList ranges, boolean sorted) {
        if (ranges == null) {
            ranges = new ArrayList(this.segments.size() * 4);
        }
        for (Schematic current : (ArrayList<Schematic>) this.segments) {
            ranges.addAll(current.getWires());
        }
        if (sorted) {
            ArrayUtil.sortByLabel(ranges);
        }
        return ranges;
    }

    public Parameters getPlot() {
        return this.plot;
    }

    public StatePoint getProject() {
        return this.project;
    }

    public SteamState copySettings(SteamState copy) {
        // A null argument gets a new SteamState built from the settings. Otherwise the given
        // object is overwritten from the settings and returned.
        final SteamState out;
        if (copy == null) {
            out = new SteamState(this.settings);
        } else {
            out = copy;
            out.copyFrom(this.settings);
        }
        return out;
    }

    public void replaceProject(int id, Stream source) {
        // Nothing happens when FluidTables.sameFluid reports the new id and source as matching the
        // current project. Otherwise the new project is initialised from the store's preset for id
        // plus the current profile and settings. The profile and envelope are then refilled from
        // it in place, all segments are removed (raising event 6 if there were any), and event 2
        // follows.
        if (FluidTables.sameFluid(this.project.getPointId(), this.project.createDetail(), id, source)) {
            return;
        }
        StatePoint project = StatePoint.createAndInit(id, source, this.source.getPreset(id, this.settings), this.profile, this.settings);
        this.project = project;
        this.profile.copyFrom(project.copyLastState(this.settings));
        project.copyEnvelope(this.plot, this.settings);
        removeSegment(null);
        notifyObservers(2, null);
    }

    public boolean setRange(int index, double min, double max) {
        // Returns false without an event when the value read with true equals min and the value
        // read with false equals max, or when min is not below max. For example, setRange(0, 5.0,
        // 5.0) is rejected, while setRange(0, 2.0, 5.0) stores the pair and raises event 3 unless
        // it is already stored. The equality test runs first.
        if (this.plot.getValue(true, index) == min) {
            if (this.plot.getValue(false, index) == max) {
                return false;
            }
        }
        if (min >= max) {
            return false;
        }
        this.plot.setValue(index, min, max);
        notifyObservers(3, null);
        return true;
    }

    // friends

    void writeState(SerialWriter writer) throws IOException {
        // Field order must match the tag 301 branch of readState: settings, project, envelope,
        // profile, segment count and segments, closed by the tag again as the trailer.
        int tag = 301;
        writer.writeInt(tag);
        {
            this.settings.writeTo(writer);
            this.project.write(writer);
            this.plot.writeTo(writer);
            this.profile.writeState(writer);
            writer.writeInt(this.segments.size());
            for (Schematic current : (ArrayList<Schematic>) this.segments) {
                current.write(writer);
            }
        }
        writer.writeInt(tag);
    }

    void readState(SerialReader reader) throws IOException {
        int tag = reader.readInt();
        // Segments are cleared before the tag is examined, so even an unknown tag leaves none.
        // That case reads nothing more and passes -1 as the trailer to check, along with the
        // latest tag, 301.
        this.segments.clear();
        final int tagVersion;
        switch (tag) {
            // Tag 300 data stores no envelope and exactly one segment, so the envelope is derived
            // from the project just read.
            case 300: {
                this.settings.readFrom(reader);
                this.project = StatePoint.readPoint(reader);
                this.project.copyEnvelope(this.plot, this.settings);
                this.profile.readState(reader);
                Schematic segment = new Schematic(this.settings, this.project);
                segment.read(reader, this.settings, this.project);
                this.addSegment(segment, false, false);
                tagVersion = reader.readInt();
                break;
            }
            case 301: {
                this.settings.readFrom(reader);
                this.project = StatePoint.readPoint(reader);
                this.plot.readFrom(reader);
                this.profile.readState(reader);
                int segments = reader.readInt();
                for (int i = 0; i < segments; i++) {
                    // Each segment is built with the settings and project just read, and is added
                    // with both flags false, so restoring raises no events.
                    Schematic segment = new Schematic(this.settings, this.project);
                    segment.read(reader, this.settings, this.project);
                    this.addSegment(segment, false, false);
                }
                tagVersion = reader.readInt();
                break;
            }
            default: {
                tagVersion = -1;
            }
        }
        reader.check(this, tag, tagVersion, 301);
    }

    /**
     * Receives the controller, one of the codes listed at notifyObservers, and optional data: a
     * Reading for event 5 and the controller itself for event 9.
     */
    public interface Observer {
        void onChanged(ScheduleController source, int eventCode, Object data);
    }
}
