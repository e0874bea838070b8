package engine;

import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.ViewTags;
import app.util.DoubleFormat;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Process between two states of a cycle: its type, its parameters, copies of its inlet and outlet
 * states, and the values computed from them, read and written by property code as
 * EvalUtil.setIntProp names them. The same class holds the totals of a cycle (Schematic) and, with
 * values of 1 or 0, the set of process values a screen shows (EvalUtil.setBoolProp / isFlagSet).
 *
 * Types: 1 isobaric, 2 isochoric, 3 isothermal, 4 isentropic, 5 isenthalpic, 11 constant quality
 * (primary: one property held), 6 polytropic with given n and 7 with n taken from the states
 * (secondary), 20 compression and 21 expansion of given isentropic efficiency (auxiliary), 9 a
 * polytropic through given intermediate states, 10 adiabatic and 12 a process known only by its
 * energy data.
 *
 * Values are totals in the unit of the process totals of a SteamState: m times the change per
 * amount, times SteamState.getDensity; P·v products go to energies by SteamState.getTotalScale and
 * works carry the sign of SteamState.getSpeed (+1 when work done by the system counts positive).
 * With that sign s, the expansion work is Wx = s m ∫P dv along the path of the type, the flow work
 * Wf = s m Δ(P v), the technical work Wt = Wx − Wf = −s m ∫v dP, the heat Q = ΔU + s (Wx + Wd)
 * with Wd, the dissipative work, as entered (0 unless set), and W follows from
 * EvalUtil.computeOffset. Adiabatic types (5, 10, 20, 21) take Q = 0 and the works from the energy
 * balance instead; type 12 keeps Q, Wx, Wt and Wd as entered. Kinetic and potential energies not
 * given in a state count as zero.
 */
public class CycleStage {

    /** Marks a stored stage at its start and end. */
    private static final int WRITE_ID = 2200;

    /** Every code held by a field, in the order they are copied, compared and stored. */
    private static final int[] CODES = {107, 115, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161,
        162, 164, 166, 168, 169, 170, 171, 175, 176, 177, 178, 179, 180, 181, 182, 190, 191, 192, 193, 194, 195,
        196, 197};

    /** Codes of the values that a cycle total sums over its processes. */
    private static final int[] SUMMED_CODES = {151, 152, 153, 154, 155, 156, 162, 164, 166, 168, 169, 170, 171,
        177, 178, 179, 180, 181, 182, 190, 191, 192, 193};

    /** Steps of the numerical path of a constant-quality process (type 11). */
    private static final int PATH_STEPS = 16;

    /** Process type */
    public int mode;
    /** Flag under code 150: a cycle that delivers work, or a process drawn through phase changes */
    public boolean active;

    /** 107: polytropic exponent n */
    public double gain;
    /** 115: isentropic efficiency */
    public double targetValue;
    /** 150: mass (mass flow when the totals are powers) */
    public double amount;
    /** 151: ΔU */
    public double sensibleHeat;
    /** 152: Wx, expansion work */
    public double workInput;
    /** 153: Q, heat */
    public double heatQ;
    /** 154: Wt, technical work */
    public double workS;
    /** 155: ΔH */
    public double enthalpy;
    /** 156: ΔAf, change of flow exergy */
    public double latentHeat;
    /** 157: η of a cycle; as a flag, code 173 */
    public double lossCoefficient;
    /** 158: ε of a cycle; as a flag, code 174 */
    public double pressureLimit;
    /** 159: COP1 of a cycle */
    public double heatLoss;
    /** 160: COP2 of a cycle */
    public double enthalpyShift;
    /** 161: mean temperature of the fluid, ΔH / ΔS */
    public double margin;
    /** 162: ΔS */
    public double entropy;
    /** 164: Wd, dissipative work */
    public double pressureDrop;
    /** 166: energy value of no screen, kept through conversions */
    public double extraVal;
    /** 168: ΔEk */
    public double deltaH;
    /** 169: ΔEp */
    public double lowVal;
    /** 170: W, work */
    public double powerP;
    /** 171: Wf, flow work */
    public double powerU;
    /** 175: Tbm, mean temperature at the boundary, Q / Sq */
    public double minT;
    /** 176: Tent, temperature of the surroundings (the dead state) */
    public double maxT;
    /** 177: Sq, entropy carried by the heat */
    public double minVal;
    /** 178: Sent, entropy change of the surroundings, −Q / Tent */
    public double maxVal;
    /** 179: Sgi, entropy generated inside, ΔS − Sq */
    public double baseVal;
    /** 180: Sge, entropy generated outside, Sq + Sent */
    public double highVal;
    /** 181: Ssis, entropy change of the system */
    public double altVal;
    /** 182: Su, entropy change of the universe, Ssis + Sent */
    public double otherVal;
    /** 190: ΔF, Helmholtz energy */
    public double exergy;
    /** 191: ΔFs, Helmholtz entropy */
    public double exergyDelta;
    /** 192: ΔG, Gibbs energy */
    public double cost;
    /** 193: ΔGs, Gibbs entropy */
    public double costDelta;
    /** 194: RP, outlet to inlet pressure */
    public double deltaPower;
    /** 195: Vi, inlet volume */
    public double leftRatio;
    /** 196: Vo, outlet volume */
    public double rightRatio;
    /** 197: RV, outlet to inlet volume */
    public double deltaFlow;

    /** Copy of the inlet state */
    public SimState inletState = new SimState();
    /** Copy of the outlet state */
    public SimState outletState = new SimState();
    /** Intermediate states of a type 9 path, from inlet to outlet */
    public ArrayList<SimState> childStates = new ArrayList<>();

    /** Boundary stages of a line drawn across a chart; null for a process */
    private SearchContext subUnit;

    /** An empty stage of no type: values 0, parameters and temperatures undefined. */
    public CycleStage() {
        reset(true);
    }

    public CycleStage(CycleStage other) {
        // copyFrom replaces the states and the path with new objects, so the ones created at
        // declaration are discarded.
        copyFrom(other);
    }

    /** A copy of the given stage between copies of the given states. */
    public CycleStage(CycleStage other, SimState inlet, SimState outlet) {
        copyFrom(other);
        inletState.copyFrom(inlet);
        outletState.copyFrom(outlet);
    }

    /**
     * A process of the given type between copies of the two nodes' states; its values are computed
     * when the connection refreshes.
     */
    public CycleStage(int type, double exponent, double mass, StateNode inlet, StateNode outlet) {
        // reset runs first, so every value is NaN or 0 before the type and parameters are set.
        // active then becomes true, unlike the false that reset leaves.
        reset(true);
        this.mode = type;
        this.gain = exponent;
        this.amount = mass;
        this.active = true;
        inletState.copyFrom(inlet.getProps2());
        outletState.copyFrom(outlet.getProps2());
    }

    public CycleStage(SerialReader reader) throws IOException {
        reset(true);
        // reset runs before reading, so a stream with the wrong marker leaves an empty stage of no
        // type.
        readState(reader);
    }

    // type

    public int getStageType() {
        return mode;
    }

    /** The property the type holds or the parameter it takes: 101..106, 107 or 115; 0 for none. */
    public int getStageTypeCode() {
        return EvalUtil.toSecondaryCode(mode);
    }

    /** Types that hold one property: 1 to 5 and 11. */
    public boolean isPrimary() {
        return (mode >= 1 && mode <= 5) || mode == 11;
    }

    /** Polytropic types, 6 and 7. */
    public boolean isSecondary() {
        return mode == 6 || mode == 7;
    }

    /** Types of given isentropic efficiency, 20 and 21. */
    public boolean isAuxiliary() {
        return mode == 20 || mode == 21;
    }

    /** The efficiency of an auxiliary stage is defined (0 < η ≤ 1), so edits keep it. */
    public boolean isAvailable() {
        // NaN fails both comparisons, so an undefined efficiency is not available.
        return targetValue > 0.0 && targetValue <= 1.0;
    }

    /**
     * Both stages hold the same property, or both are polytropic with the same n, so a node they
     * share is bound by one condition.
     */
    public boolean isEquivalentTo(CycleStage other) {
        if (other == null) {
            return false;
        }
        if (isPrimary() && other.isPrimary()) {
            return getStageTypeCode() == other.getStageTypeCode();
        }
        // A mixed pair, such as one primary and one polytropic stage, is never equivalent. n is
        // compared with same, so 1.3 and 1.3000001 count as equal (difference 1e-7 ≤ 1.3e-6).
        return isSecondary() && other.isSecondary() && same(gain, other.gain);
    }

    /** Internally reversible types, whose path is known: 1 to 4, 6, 7, 9 and 11. */
    public boolean isLossless() {
        return (mode >= 1 && mode <= 4) || mode == 6 || mode == 7 || mode == 9 || mode == 11;
    }

    /** Types drawn through given points rather than a computed curve: 9 and 12. */
    public boolean isSpecialType() {
        return mode == 9 || mode == 12;
    }

    /** Types that need the steady-flow frame: the efficiency types and the data process. */
    public boolean isConstrained() {
        return isAuxiliary() || mode == 12;
    }

    /** A data process that states no technical work (Wt = 0). */
    public boolean isInverse() {
        // The comparison is exact: a tiny nonzero Wt makes the process not inverse.
        return mode == 12 && workS == 0.0;
    }

    /** The heat and the dissipative work are known. */
    public boolean isComplete() {
        return !Double.isNaN(heatQ) && !Double.isNaN(pressureDrop);
    }

    /** The values meet the energy balance of the system the units select. */
    public boolean isFeasible(SteamState uds) {
        return EvalUtil.isConverged(uds, heatQ, powerP, sensibleHeat, enthalpy, deltaH, lowVal);
    }

    /** The values meet the second law: no entropy is destroyed inside the system. */
    public boolean isSupported(SteamState uds) {
        // The tolerance scales with the larger of ΔS and Sq; for example ΔS = 2 and Sq = 3 allow
        // Sgi down to −3e-6. A NaN Sgi passes, because the comparison is false.
        double tolerance = 1.0E-6 * Math.max(Math.abs(entropy), Math.abs(minVal));
        return !(baseVal < -tolerance);
    }

    /** The property a node holding this stage's level is fixed by: the held code, or 10 (none). */
    public int unitCode() {
        return isPrimary() ? getStageTypeCode() : 10;
    }

    /**
     * A property that changes along the path, to subdivide it: for a real fluid (saturated) the
     * isobar goes by h and the isotherm by v, since T and P stay put in the two-phase region.
     */
    public int typeCodeFor(boolean saturated) {
        // Polytropes with |n| below 1 are subdivided by 103 and the others by 101. Every type not
        // listed, such as 2, 4 and 9, uses 101.
        switch (mode) {
            case 1:
                return saturated ? 104 : 102;
            case 3:
                return saturated ? 103 : 101;
            case 11:
                return 102;
            case 6:
            case 7:
                return Math.abs(gain) < 1.0 ? 103 : 101;
            default:
                return 101;
        }
    }

    // parameters

    public double getGain() {
        return gain;
    }

    /** The isentropic efficiency, the parameter of the auxiliary types. */
    public double getRatio() {
        return targetValue;
    }

    public double getScaleFactor() {
        return amount;
    }

    /**
     * The value of a property the stage fixes: n (107), η (115), or the held property as the
     * inlet gives it, else the outlet.
     */
    public double getParamValue(int code) {
        // n and η live in this stage, not in the states, so they are read from its own fields.
        if (code == 107 || code == 115) {
            return valueOf(code);
        }
        double value = inletState.getValue(code);
        // The inlet wins; the outlet is asked only when the inlet gives NaN for the property.
        return Double.isNaN(value) ? outletState.getValue(code) : value;
    }

    /** The value the type is edited by (see getStageTypeCode); NaN for types without one. */
    public double getOutputValue() {
        int code = getStageTypeCode();
        return code == 0 ? Double.NaN : getParamValue(code);
    }

    public boolean matchesValue(double value) {
        return same(getOutputValue(), value);
    }

    /**
     * Sets the value the type is edited by: the held property on both states, n, or η.
     *
     * @return null, or the reason the value is refused
     */
    public String setInput(double value) {
        // Only 0 < value ≤ 1 is accepted. NaN fails the test and gets the same message.
        if (isAuxiliary()) {
            if (!(value > 0.0 && value <= 1.0)) {
                return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeYLabel, ThermoLabels.efficiencyLabel,
                        "0<\u03b7s\u22641");
            }
            targetValue = value;
            return null;
        }
        // Types such as 0, 9, 10 and 12 have no editable value, so any input is refused with the
        // type's name.
        if (!isPrimary() && !isSecondary()) {
            return ThermoLabels.unsupportedLabel + ": " + EvalUtil.describeCode(mode);
        }
        if (Double.isNaN(value)) {
            return LanguageStrings.invalidNumberLabel;
        }
        if (isSecondary()) {
            gain = value;
        } else {
            // The held property is written to both ends, so the two states keep sharing it.
            inletState.setValue(getStageTypeCode(), value);
            outletState.setValue(getStageTypeCode(), value);
        }
        return null;
    }

    /** Replaces both states by copies and sets n and η. */
    public void setStates(SimState inlet, SimState outlet, double exponent, double efficiency) {
        inletState.copyFrom(inlet);
        outletState.copyFrom(outlet);
        gain = exponent;
        targetValue = efficiency;
    }

    /**
     * Replaces both states by copies; the parameter that the states give (n of type 7, an
     * efficiency not yet defined) follows them, a given one is kept.
     */
    public void updateStates(SimState inlet, SimState outlet, StatePoint settings, SteamState uds) {
        inletState.copyFrom(inlet);
        outletState.copyFrom(outlet);
        // Only type 7 takes n from the new states; type 6 keeps its given n.
        if (mode == 7) {
            gain = EvalUtil.logRatioOr(inletState, outletState, settings, mode, gain);
        }
        // A defined efficiency counts as given and is kept. Only a NaN or out-of-range one is
        // taken from the states.
        if (isAuxiliary() && !isAvailable()) {
            targetValue = computeRatio(inletState, outletState, settings, uds);
        }
    }

    /** Adds a copy of a state to the path, after the others at the outlet end or before them. */
    public void addChild(SimState state, boolean atOutlet) {
        // Index size() appends and index 0 prepends. The path runs from inlet to outlet, so
        // callers choose the end they extend.
        childStates.add(atOutlet ? childStates.size() : 0, new SimState(state));
    }

    /**
     * Sets the mass; the totals follow it in proportion (with no mass before, only the mass is
     * set).
     */
    public void changeBase(double mass) {
        // A zero old mass gives an infinite or NaN ratio, which the guard never applies. For
        // example, mass 2 → 3 gives ratio 1.5, and ΔU = 10 becomes 15. A new mass of 0 gives ratio
        // 0 and zeroes the totals.
        double ratio = mass / amount;
        if (amount != 0.0 && !Double.isNaN(ratio) && !Double.isInfinite(ratio)) {
            for (int code : SUMMED_CODES) {
                put(code, valueOf(code) * ratio);
            }
            // The volumes scale with the mass as well, though they are not in SUMMED_CODES.
            leftRatio *= ratio;
            rightRatio *= ratio;
        }
        amount = mass;
    }

    /**
     * Takes the mass, heat and dissipative work of an energy balance, and recomputes the other
     * values from the stage's states; a data process (type 12) gets its works from that balance.
     */
    public void computeFlowDelta(StatePoint settings, SteamState uds, double mass, double heat, double dissipation) {
        // changeBase runs first, so the computation below works on the new mass.
        changeBase(mass);
        heatQ = heat;
        pressureDrop = dissipation;
        if (mode == 12) {
            double sign = uds.getSpeed();
            setDifferences(amount * uds.getDensity());
            // For type 12 the works come from the balance: Wx = s(Q − ΔU) − Wd. For example, s =
            // 1, Q = 50, ΔU = 30 and Wd = 0 give Wx = 20.
            workInput = sign * (heat - sensibleHeat) - dissipation;
            workS = sign * (heat - enthalpy) - dissipation;
        }
        // Passes the stage's own states; the entered Q and the works just set stay untouched for
        // type 12.
        computeDerived(inletState, outletState, settings, uds);
    }

    // states

    public SimState getInletState() {
        return inletState;
    }

    public SimState getOutletState() {
        return outletState;
    }

    public boolean hasSubUnit() {
        return subUnit != null;
    }

    public SearchContext getSubUnit() {
        return subUnit;
    }

    public void setSubUnit(SearchContext context) {
        subUnit = context;
    }

    // physics

    /**
     * Takes copies of the two states and computes every value from them (see the class comment),
     * n when the type does not fix it and η of the efficiency types.
     */
    public void computeDerived(SimState inlet, SimState outlet, StatePoint settings, SteamState uds) {
        // The states are copied first, and every value below is computed from these copies, not
        // from the arguments.
        inletState.copyFrom(inlet);
        outletState.copyFrom(outlet);
        SimState in = inletState;
        SimState out = outletState;
        // Type 6 keeps its given n; every other type takes n from the states through logRatioOr.
        if (mode != 6) {
            gain = EvalUtil.logRatioOr(in, out, settings, mode, gain);
        }
        if (isAuxiliary()) {
            // Here η of the efficiency types is always recomputed, unlike in updateStates, which
            // keeps a defined one.
            targetValue = computeRatio(in, out, settings, uds);
        }
        double sign = uds.getSpeed();
        double pv = uds.getTotalScale();
        setDifferences(amount * uds.getDensity());
        // Wf is computed for every type, the adiabatic ones and 12 included: s·m·(total
        // factor)·pv·(P2 v2 − P1 v1).
        powerU = sign * amount * uds.getDensity() * pv * (out.pressure * out.velocity - in.pressure * in.velocity);
        switch (mode) {
            case 12:
                // entered data
                break;
            case 5:
            case 10:
            case 20:
            case 21:
                heatQ = 0.0;
                // With Q = 0 the works follow from the balance; for example, s = 1, ΔU = −40 and
                // Wd = 0 give Wx = 40.
                workInput = sign * (heatQ - sensibleHeat) - pressureDrop;
                workS = sign * (heatQ - enthalpy) - pressureDrop;
                break;
            default:
                // boundaryWork is per amount in pressure-volume units, so it gets the same mass,
                // total factor and pv scaling as Wf.
                workInput = sign * amount * uds.getDensity() * pv * boundaryWork(settings, uds);
                workS = workInput - powerU;
                // Q closes the energy balance; for example, s = 1, ΔU = 10, Wx = 5 and Wd = 0 give
                // Q = 15.
                heatQ = sensibleHeat + sign * (workInput + pressureDrop);
                break;
        }
        // W is set after the works and differences, since computeOffset receives this stage with
        // those values in place.
        powerP = EvalUtil.computeOffset(this, uds.getPressureCode(), sign == 1.0);
        // Temperatures are stored relative to the units' offset; adding it gives the absolute
        // values that the ratios below need.
        double offset = uds.getTempOffset();
        SimState dead = settings == null ? null : settings.copyLastState(uds);
        // Without settings or a dead state, the surroundings are NaN, and so are Tent, Sent, Sge
        // and Su.
        double surroundings = dead == null ? Double.NaN : dead.temperature + offset;
        double mean = (in.temperature + out.temperature) / 2.0 + offset;
        altVal = entropy;
        // For reversible types the heat carries the whole entropy change. Otherwise Sq is Q over
        // the mean absolute end temperature; for example, Q = 600 at a 300 K mean gives Sq = 2.
        minVal = isLossless() ? entropy : heatQ / mean;
        // Tbm is NaN when Sq is 0, for example for a process without heat.
        minT = minVal != 0.0 ? heatQ / minVal - offset : Double.NaN;
        maxT = surroundings - offset;
        maxVal = -heatQ / surroundings;
        // For lossless types Sq equals ΔS, so Sgi is 0 for them whenever ΔS is finite.
        baseVal = entropy - minVal;
        highVal = minVal + maxVal;
        otherVal = altVal + maxVal;
        // ΔH / ΔS is shifted back to the units' temperature scale; the result is NaN when ΔS is 0.
        margin = entropy != 0.0 ? enthalpy / entropy - offset : Double.NaN;
    }

    /**
     * Isentropic efficiency between two states for the efficiency types, through the outlet 2s of
     * the inlet's entropy at the outlet pressure: (h2s − h1) / (h2 − h1) compressing,
     * (h1 − h2) / (h1 − h2s) expanding. NaN for the other types or when 2s cannot be solved.
     */
    public double computeRatio(SimState inlet, SimState outlet, StatePoint settings, SteamState uds) {
        if (!isAuxiliary()) {
            return Double.NaN;
        }
        SimState ideal = new SimState();
        // The ideal outlet is fixed by pressure (101) and the value under 105: the outlet's
        // pressure and the inlet's value.
        ideal.phase = Resolver.encodeMove(101, 105);
        ideal.setValue(101, outlet.pressure);
        ideal.setValue(105, inlet.sound);
        // A true result from solve gives NaN. settings must be non-null for the efficiency types,
        // because it is dereferenced here.
        if (settings.solve(ideal, uds)) {
            return Double.NaN;
        }
        double h1 = inlet.altitude;
        // For example, compressing with h1 = 100, h2s = 140 and h2 = 150 gives η = 40 / 50 = 0.8.
        return mode == 20 ? (ideal.altitude - h1) / (outlet.altitude - h1)
                : (h1 - outlet.altitude) / (h1 - ideal.altitude);
    }

    /**
     * Whether a state meets the stage's condition against the stage's state at the other end:
     * the held property, P v^n, the efficiency; for type 9, equality with the stage's own state at
     * that end. Types 7, 10 and 12 bind nothing.
     *
     * @param atOutlet the state stands at the outlet
     */
    public boolean checkConstraint(SimState state, boolean atOutlet, StatePoint settings, SteamState uds) {
        // other is the stage's state at the end opposite to where the tested state stands.
        SimState other = atOutlet ? inletState : outletState;
        if (isPrimary()) {
            int code = getStageTypeCode();
            return same(state.getValue(code), other.getValue(code));
        }
        switch (mode) {
            case 6:
                return same(EvalUtil.logCombination(state.pressure, state.velocity, gain),
                        EvalUtil.logCombination(other.pressure, other.velocity, gain));
            case 9:
                // The path of type 9 is fixed, so the state must match the stage's own state at
                // the same end, not the other end.
                return state.sameAs(atOutlet ? outletState : inletState);
            case 20:
            case 21:
                // The argument order keeps the inlet before the outlet, whichever end the tested
                // state stands at.
                return same(atOutlet ? computeRatio(other, state, settings, uds)
                        : computeRatio(state, other, settings, uds), targetValue);
            default:
                return true;
        }
    }

    /** Sets the type and places both ends at the dead state of the settings. */
    public void initialize(int type, StatePoint settings, SteamState uds) {
        mode = type;
        childStates.clear();
        // Both ends start at the same dead state, so every state difference starts at 0.
        SimState dead = settings.copyLastState(uds);
        computeDerived(dead, dead, settings, uds);
    }

    public void initialize(StatePoint settings, SteamState uds) {
        // Keeps the current type, clears the path and recomputes at the dead state.
        initialize(mode, settings, uds);
    }

    /** Brings the states' dead-state values to the settings' surroundings and recomputes. */
    public void reloadEnvironment(StatePoint settings, SteamState uds) {
        inletState.appendTo(settings, uds);
        outletState.appendTo(settings, uds);
        for (SimState child : childStates) {
            child.appendTo(settings, uds);
        }
        computeDerived(inletState, outletState, settings, uds);
    }

    /** Moves the reference of energy and entropy of every state (see SimState.shift). */
    public void scaleStreams(double scale, double energyShift, double entropyShift) {
        inletState.shift(scale, energyShift, entropyShift);
        outletState.shift(scale, energyShift, entropyShift);
        for (SimState child : childStates) {
            child.shift(scale, energyShift, entropyShift);
        }
    }

    /**
     * As scaleStreams, also for the boundary stages, with the differences that depend on the
     * reference (F, G and their entropies) recomputed.
     */
    public void shift(double scale, double energyShift, double entropyShift) {
        // The factor is taken before the states move, because totalFactor divides the stored
        // totals by the state differences, which the shift changes.
        double factor = totalFactor();
        scaleStreams(scale, energyShift, entropyShift);
        if (subUnit != null) {
            subUnit.setBounds(scale, energyShift, entropyShift);
        }
        // When the states do not differ, the previous differences are kept.
        if (!Double.isNaN(factor)) {
            setDifferences(factor);
        }
    }

    /**
     * Probes (true) whether the stage refuses to run the other way, or turns it round (false):
     * an irreversible adiabatic process (5, 10, 20, 21) would destroy entropy backwards.
     *
     * @return whether the stage refuses to be reversed
     */
    public boolean reverseChildren(boolean probe) {
        // Types 5, 10, 20 and 21 are refused whether probing or not, and nothing is changed for
        // them.
        boolean refused = mode == 5 || mode == 10 || isAuxiliary();
        if (!probe && !refused) {
            SimState inlet = inletState;
            // The state objects are swapped, not copied, so the same instances now stand at
            // opposite ends.
            inletState = outletState;
            outletState = inlet;
            java.util.Collections.reverse(childStates);
            // Only type 12 keeps entered heat and works, so only it flips them; for the other
            // types computeDerived derives them from the states.
            if (mode == 12) {
                heatQ = -heatQ;
                workInput = -workInput;
                workS = -workS;
                pressureDrop = -pressureDrop;
            }
        }
        return refused;
    }

    // totals

    /** Clears the values and the mass; with full, also the type, parameters, states and path. */
    public void reset(boolean full) {
        // Every code is set to NaN and then the summed ones to 0, so a cleared total can be
        // accumulated into. n, η and the cycle results (157–160) stay NaN.
        for (int code : CODES) {
            put(code, Double.NaN);
        }
        for (int code : SUMMED_CODES) {
            put(code, 0.0);
        }
        // amount is in CODES but not in SUMMED_CODES, so it is set to 0 separately.
        amount = 0.0;
        active = false;
        if (full) {
            mode = 0;
            // New objects replace the old states, so anyone holding the old ones keeps them
            // unchanged.
            inletState = new SimState();
            outletState = new SimState();
            childStates.clear();
            subUnit = null;
        }
    }

    /** Adds the totals of a process to these (a NaN makes the sum NaN). */
    public void accumulate(CycleStage other) {
        // The mass and the cycle results (157–160) are not summed; the total's mass stays as reset
        // left it.
        for (int code : SUMMED_CODES) {
            put(code, valueOf(code) + other.valueOf(code));
        }
    }

    // values

    /**
     * Value under a property code, as EvalUtil.setIntProp maps them; NaN for any other code.
     */
    public double valueOf(int code) {
        switch (code) {
            case 107: return gain;
            case 115: return targetValue;
            case 150: return amount;
            case 151: return sensibleHeat;
            case 152: return workInput;
            case 153: return heatQ;
            case 154: return workS;
            case 155: return enthalpy;
            case 156: return latentHeat;
            case 157: return lossCoefficient;
            case 158: return pressureLimit;
            case 159: return heatLoss;
            case 160: return enthalpyShift;
            case 161: return margin;
            case 162: return entropy;
            case 164: return pressureDrop;
            case 166: return extraVal;
            case 168: return deltaH;
            case 169: return lowVal;
            case 170: return powerP;
            case 171: return powerU;
            case 175: return minT;
            case 176: return maxT;
            case 177: return minVal;
            case 178: return maxVal;
            case 179: return baseVal;
            case 180: return highVal;
            case 181: return altVal;
            case 182: return otherVal;
            case 190: return exergy;
            case 191: return exergyDelta;
            case 192: return cost;
            case 193: return costDelta;
            case 194: return deltaPower;
            case 195: return leftRatio;
            case 196: return rightRatio;
            case 197: return deltaFlow;
            default: return Double.NaN;
        }
    }

    private void put(int code, double value) {
        // Must mirror valueOf: a code missing here is ignored by copies, reads and resets.
        switch (code) {
            case 107: gain = value; break;
            case 115: targetValue = value; break;
            case 150: amount = value; break;
            case 151: sensibleHeat = value; break;
            case 152: workInput = value; break;
            case 153: heatQ = value; break;
            case 154: workS = value; break;
            case 155: enthalpy = value; break;
            case 156: latentHeat = value; break;
            case 157: lossCoefficient = value; break;
            case 158: pressureLimit = value; break;
            case 159: heatLoss = value; break;
            case 160: enthalpyShift = value; break;
            case 161: margin = value; break;
            case 162: entropy = value; break;
            case 164: pressureDrop = value; break;
            case 166: extraVal = value; break;
            case 168: deltaH = value; break;
            case 169: lowVal = value; break;
            case 170: powerP = value; break;
            case 171: powerU = value; break;
            case 175: minT = value; break;
            case 176: maxT = value; break;
            case 177: minVal = value; break;
            case 178: maxVal = value; break;
            case 179: baseVal = value; break;
            case 180: highVal = value; break;
            case 181: altVal = value; break;
            case 182: otherVal = value; break;
            case 190: exergy = value; break;
            case 191: exergyDelta = value; break;
            case 192: cost = value; break;
            case 193: costDelta = value; break;
            case 194: deltaPower = value; break;
            case 195: leftRatio = value; break;
            case 196: rightRatio = value; break;
            case 197: deltaFlow = value; break;
            default: break;
        }
    }

    /**
     * The changes of state properties between the two states, times factor (mass times the
     * units' total per amount), and the volumes and ratios of the ends.
     */
    private void setDifferences(double factor) {
        SimState in = inletState;
        SimState out = outletState;
        // Each change is outlet minus inlet, times factor; for example, factor 2 with wind going
        // from 100 to 130 gives ΔU = 60.
        sensibleHeat = factor * (out.wind - in.wind);
        enthalpy = factor * (out.altitude - in.altitude);
        entropy = factor * (out.sound - in.sound);
        latentHeat = factor * (out.airFactor - in.airFactor);
        // Kinetic and potential energies are data of the states; one not given counts as none.
        deltaH = factor * (given(out.spin) - given(in.spin));
        lowVal = factor * (given(out.spinRate) - given(in.spinRate));
        exergy = factor * (out.sideY - in.sideY);
        exergyDelta = factor * (out.sideZ - in.sideZ);
        cost = factor * (out.posA - in.posA);
        costDelta = factor * (out.posB - in.posB);
        // The ratios are plain quotients, NaN or infinite when the inlet value is 0. The volumes
        // are amount times each end's velocity, without factor.
        deltaPower = out.pressure / in.pressure;
        deltaFlow = out.velocity / in.velocity;
        leftRatio = amount * in.velocity;
        rightRatio = amount * out.velocity;
    }

    /**
     * The factor the last computation turned changes per amount into totals by, recovered from
     * the totals; NaN when the states do not differ.
     */
    private double totalFactor() {
        // Tries ΔU, then ΔH, then ΔS, taking the first whose state change is a nonzero number; for
        // example, ΔU = 60 over a change of 30 gives 2.
        double change = outletState.wind - inletState.wind;
        if (change != 0.0 && !Double.isNaN(change)) {
            return sensibleHeat / change;
        }
        change = outletState.altitude - inletState.altitude;
        if (change != 0.0 && !Double.isNaN(change)) {
            return enthalpy / change;
        }
        change = outletState.sound - inletState.sound;
        return change != 0.0 && !Double.isNaN(change) ? entropy / change : Double.NaN;
    }

    /**
     * ∫P dv per amount along the path of the type, in the units' pressure times volume: 0 at
     * constant volume, P Δv at constant pressure, T Δs − Δu on the isotherm and −Δu on the
     * isentrope (reversible), Δ(P v) / (1 − n) on a polytrope, and the trapezoid rule along the
     * given (9) or solved (11) intermediate states.
     */
    private double boundaryWork(StatePoint settings, SteamState uds) {
        SimState in = inletState;
        SimState out = outletState;
        double pv = uds.getTotalScale();
        switch (mode) {
            case 1:
                // The mean of both pressures, which equals P when the ends match.
                return (in.pressure + out.pressure) / 2.0 * (out.velocity - in.velocity);
            case 2:
                return 0.0;
            case 3:
                // (T_mean + offset)·Δs − Δu is an energy per amount; dividing by pv returns it to
                // pressure-volume units.
                return (((in.temperature + out.temperature) / 2.0 + uds.getTempOffset()) * (out.sound - in.sound)
                        - (out.wind - in.wind)) / pv;
            case 4:
                return -(out.wind - in.wind) / pv;
            case 6:
            case 7:
                // Checked before the n = 1 case: any |n| of 9000 or more gives 0.
                if (Math.abs(gain) >= 9000.0) {
                    return 0.0;
                }
                // Near n = 1 the general form divides by zero, so P1 v1 ln(v2 / v1) is used
                // instead.
                if (Math.abs(gain - 1.0) < 1.0E-9) {
                    return in.pressure * in.velocity * Math.log(out.velocity / in.velocity);
                }
                // For example, n = 1.4, P1 v1 = 100 and P2 v2 = 120 give 20 / −0.4 = −50.
                return (out.pressure * out.velocity - in.pressure * in.velocity) / (1.0 - gain);
            case 9: {
                // A copy, so adding the ends leaves childStates unchanged.
                ArrayList<SimState> path = new ArrayList<>(childStates);
                path.add(0, in);
                path.add(out);
                return trapezoid(path);
            }
            case 11:
                return trapezoid(qualityPath(settings, uds));
            // Any type not listed is treated as a straight line in P and v between the two ends.
            default: {
                ArrayList<SimState> path = new ArrayList<>();
                path.add(in);
                path.add(out);
                return trapezoid(path);
            }
        }
    }

    /** The states of constant quality between the ends, by equal steps of temperature. */
    private ArrayList<SimState> qualityPath(StatePoint settings, SteamState uds) {
        ArrayList<SimState> path = new ArrayList<>();
        path.add(inletState);
        // PATH_STEPS − 1 inner states, 15 for 16, at temperatures spaced by a sixteenth of the end
        // difference.
        for (int i = 1; i < PATH_STEPS; i++) {
            SimState step = new SimState();
            step.phase = Resolver.encodeMove(102, 106);
            step.setValue(102, inletState.temperature
                    + (outletState.temperature - inletState.temperature) * i / PATH_STEPS);
            // The inlet's value under 106 is held at every step.
            step.setValue(106, inletState.xCoord);
            // A state that cannot be solved leaves the straight line between its neighbours.
            if (!settings.solve(step, uds)) {
                path.add(step);
            }
        }
        path.add(outletState);
        return path;
    }

    private static double given(double value) {
        return Double.isNaN(value) ? 0.0 : value;
    }

    private static double trapezoid(ArrayList<SimState> path) {
        double sum = 0.0;
        for (int i = 1; i < path.size(); i++) {
            SimState a = path.get(i - 1);
            SimState b = path.get(i);
            // Mean pressure times the change of velocity on each segment; for example, (100 + 200)
            // / 2 × 0.5 = 75.
            sum += (a.pressure + b.pressure) / 2.0 * (b.velocity - a.velocity);
        }
        return sum;
    }

    /** Equal within a relative 1e-6 (absolute 1e-10 near zero); NaN equals nothing. */
    private static boolean same(double a, double b) {
        // For example, 1000 and 1000.0005 are the same (0.0005 ≤ 0.0010001), and so are 0 and
        // 1e-11, by the absolute term.
        return Math.abs(a - b) <= 1.0E-6 * Math.max(Math.abs(a), Math.abs(b)) + 1.0E-10;
    }

    // copy, compare, store

    public CycleStage copyFrom(CycleStage other) {
        // A copy onto itself returns at once.
        if (other == this) {
            return this;
        }
        mode = other.mode;
        active = other.active;
        for (int code : CODES) {
            put(code, other.valueOf(code));
        }
        // The states and the path become new objects, so changing the copy leaves the source
        // alone; subUnit, though, is shared with the source.
        inletState = new SimState(other.inletState);
        outletState = new SimState(other.outletState);
        childStates = new ArrayList<>();
        for (SimState child : other.childStates) {
            childStates.add(new SimState(child));
        }
        subUnit = other.subUnit;
        return this;
    }

    /** Same type, flag, values and states (NaN equals NaN). */
    public boolean sameValues(CycleStage other) {
        // The path is compared by size only, not state by state, and subUnit is not compared.
        if (mode != other.mode || active != other.active || childStates.size() != other.childStates.size()) {
            return false;
        }
        for (int code : CODES) {
            // The comparison is exact, unlike same, and NaN equals NaN.
            if (!DoubleFormat.equalsOrBothNaN(valueOf(code), other.valueOf(code))) {
                return false;
            }
        }
        return inletState.sameAs(other.inletState) && outletState.sameAs(other.outletState);
    }

    /**
     * Reads what writeState wrote. Any other marker reads nothing more and passes -1 to the check.
     */
    public void readState(SerialReader reader) throws IOException {
        int id = reader.readInt();
        int endId = -1;
        // The body and the end marker are read only after the start marker; otherwise endId stays
        // −1.
        if (id == WRITE_ID) {
            mode = reader.readInt();
            active = reader.readBool();
            for (int code : CODES) {
                put(code, reader.readDouble());
            }
            inletState.readState(reader);
            outletState.readState(reader);
            childStates.clear();
            // The count precedes the path's states; a count of 0 or less reads none.
            for (int count = reader.readInt(); count > 0; count--) {
                childStates.add(new SimState(reader));
            }
            subUnit = reader.readBool() ? new SearchContext(reader) : null;
            endId = reader.readInt();
        }
        // Reached on both branches, after the whole body when the marker matched.
        reader.check(this, id, endId, WRITE_ID);
    }

    /**
     * The marker, type, flag, values in the order of CODES, both states, the path, the boundary
     * stages if any, and the marker again. Only versions 101 to 105 can be written.
     */
    public void writeState(SerialWriter writer) throws IOException {
        // Versions 101 to 105 share one layout; any other version throws before anything is
        // written.
        switch (writer.getVersion()) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                writer.writeInt(WRITE_ID);
                writer.writeInt(mode);
                writer.writeBool(active);
                for (int code : CODES) {
                    writer.writeDouble(valueOf(code));
                }
                inletState.writeState(writer);
                outletState.writeState(writer);
                writer.writeInt(childStates.size());
                for (SimState child : childStates) {
                    child.writeState(writer);
                }
                writer.writeBool(subUnit != null);
                if (subUnit != null) {
                    subUnit.writeFields(writer);
                }
                // The end marker repeats WRITE_ID, which readState reads back as endId.
                writer.writeInt(WRITE_ID);
                break;
            default:
                throw new IOException(LanguageStrings.versionLabel
                        + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
        }
    }

    // text

    public String describe(SteamState uds) {
        return describe(uds, true, true);
    }

    /**
     * The type and the value it is edited by, then the mass if withMass, then Q and W if
     * withTotals, each with its unit.
     */
    public String describe(SteamState uds, boolean withMass, boolean withTotals) {
        String ret = EvalUtil.describeCode(mode);
        int code = getStageTypeCode();
        if (code != 0) {
            // Types without an edited value (code 0) skip this part.
            ret += ", " + formatRow(code, uds);
        }
        if (withMass) {
            ret += ", " + formatRow(150, uds);
        }
        if (withTotals) {
            ret += ", " + formatRow(153, uds) + ", " + formatRow(170, uds);
        }
        return ret;
    }

    /**
     * One line per process value the mask flags (EvalUtil.isFlagSet), in the order of
     * ViewTags.groupIdsA; every value with no mask.
     */
    public String describeRows(SteamState uds, CycleStage mask) {
        String ret = "";
        for (int code : ViewTags.groupIdsA) {
            if (mask == null || EvalUtil.isFlagSet(mask, code)) {
                ret += formatRow(code, uds) + "\n";
            }
        }
        // Removes the final newline; an empty result stays empty.
        return ret.length() > 0 ? ret.substring(0, ret.length() - 1) : ret;
    }

    private String formatRow(int code, SteamState uds) {
        String unit = uds.getUnitLabel(code);
        // Codes below 150 are read through getParamValue, so n, η and held properties come from
        // the fields or the states; the rest are this stage's own values.
        double value = code < 150 ? getParamValue(code) : valueOf(code);
        return SymbolLabels.contextLabel(code, uds) + " " + DoubleFormat.toText(value)
                + (unit.length() > 0 ? " " + unit : "");
    }

    /** The type, the value it is edited by, the mass, Q and W, with plain labels and no units. */
    @Override
    public String toString() {
        String ret = EvalUtil.describeCode(mode);
        int code = getStageTypeCode();
        if (code != 0) {
            // getOutputValue reads the same code, so the value matches the label before it.
            ret += ", " + SymbolLabels.plainLabel(code) + " " + DoubleFormat.toText(getOutputValue());
        }
        return ret + ", m " + DoubleFormat.toText(amount) + ", Q " + DoubleFormat.toText(heatQ) + ", W "
                + DoubleFormat.toText(powerP);
    }
}
