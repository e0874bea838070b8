/*
 * Static helpers that wrap a substance model's solve for StatePoint. The order is toInternal, then
 * the model, then fromInternal. toInternal rewrites the input pair as properties the model knows,
 * and fromInternal derives the rest, ending with applyOffset against the dead state.
 * solveAuxiliary and solveSecondaryPair find states tied to a cycle stage, either by a secant
 * search over repeated StatePoint.solve calls or in closed form. No mutable state is kept here;
 * every result goes into the SimState passed in.
 */
package app.formula;

import java.util.function.DoubleUnaryOperator;

import app.steam.SteamState;
import engine.CycleStage;
import engine.EvalUtil;
import engine.Resolver;
import engine.SimState;

/**
 * The properties that no substance model computes, derived from the ones it does, and the steps
 * StatePoint takes around a model's checkLimits: the user's input pair is moved to one the model
 * solves (toInternal), and after the solve the derived properties are filled in (fromInternal).
 * Values are in internal units, per kg: Pa, K, m3/kg, J/kg, J/(kg*K). A 0 below marks the dead
 * state (StatePoint's last state, the surroundings), and c the critical state (its limit state).
 *
 * <pre>
 * code  property
 *  108  d     density: as an input it is solved as v = 1/d (pair with 103)
 *  110  af    flow exergy          (h - h0) - T0 (s - s0)
 *  116  gamma                      cp / cv
 *  130  aff   af of the saturated liquid, from hf and sf
 *  131  afg   af of the saturated vapour, from hg and sg
 *  132  a     exergy               (u - u0) + P0 (v - v0) - T0 (s - s0)
 *  134  dhv   hg - hf
 *  135  dsv   sg - sf
 *  136  duv   ug - uf
 *  137  dafv  afg - aff
 *  140  dTv   Tg - Tf (glide)
 *  300  Z     P v M / (Ru T), M the molar mass (the point's scale factor)
 *  301  Pr    P / Pc, also an input (pair with 101)
 *  302  Tr    T / Tc, also an input (pair with 102)
 *  303  Vr    v / vc, also an input (pair with 103)
 *  320  Pm    gauge pressure P - P0, also an input (pair with 101)
 *  321  Pi    internal pressure    T (dP/dT)v - P
 *  322  Kt    isothermal modulus   -v (dP/dv)T, a pressure as the unit tables scale it
 *  323  Ks    isentropic modulus   gamma Kt
 *  324  av    expansivity          (1/v) (dv/dT)P
 *  325  C     speed of sound       sqrt(Ks v)
 * </pre>
 * f, fs, g and gs (310-313) are set by the SimState shift that solveFor applies after every
 * solve. Ideal gases (groups 1, 2 and 4) give Kt = P, av = 1/T and Pi = 0; the other fluids take
 * the derivatives of v(P, T) from their own model. In the two-phase region these are not defined
 * (NaN).
 */
public abstract class StateMath {

    /** Universal gas constant in J/(kmol*K), the value the gas models use. */
    private static final double GAS_CONSTANT = 8314.34;

    /** Relative step of the finite differences of v(P, T). */
    private static final double STEP = 1.0E-3;

    /**
     * The pair code the models solve for a given input pair: density, the reduced values and the
     * gauge pressure are replaced by the property they stand for.
     */
    public static int toPropertyCode(int pairCode) {
        // Example: a pair of 108 and 102 becomes 103 and 102; a pair with nothing to replace is
        // returned unchanged.
        int first = Resolver.decodeFirst(pairCode);
        int second = Resolver.decodeSecond(pairCode);
        int baseFirst = baseCode(first);
        int baseSecond = baseCode(second);
        if (baseFirst == first && baseSecond == second) {
            return pairCode;
        }
        return Resolver.encodeMove(baseFirst, baseSecond);
    }

    private static int baseCode(int code) {
        switch (code) {
        case 108:
        case 303:
            return 103;
        case 301:
        case 320:
            return 101;
        case 302:
            return 102;
        default:
            return code;
        }
    }

    /**
     * Writes the values of the input pair as the properties the model solves, and sets the phase
     * to that pair (toPropertyCode). The caller restores its phase and inputs afterwards.
     */
    public static void toInternal(SimState state, SimState critical, SimState dead) {
        // Both values are written before phase is replaced, because the codes are decoded from the
        // original pair. Example: a gauge pressure of 50000 Pa with a dead-state pressure of
        // 101325 Pa sets 101 to 151325.
        toBaseValue(state, Resolver.decodeFirst(state.phase), critical, dead);
        toBaseValue(state, Resolver.decodeSecond(state.phase), critical, dead);
        state.phase = toPropertyCode(state.phase);
    }

    private static void toBaseValue(SimState state, int code, SimState critical, SimState dead) {
        switch (code) {
        case 108:
            // A density of 2 gives v = 0.5. A density of 0 gives an infinite volume.
            state.setValue(103, 1.0 / state.getValue(108));
            break;
        case 301:
            state.setValue(101, state.getValue(301) * critical.getValue(101));
            break;
        case 302:
            state.setValue(102, state.getValue(302) * critical.getValue(102));
            break;
        case 303:
            state.setValue(103, state.getValue(303) * critical.getValue(103));
            break;
        case 320:
            state.setValue(101, state.getValue(320) + dead.getValue(101));
            break;
        default:
            break;
        }
    }

    /**
     * Fills in the derived properties of a solved state (see the table above). A failed state is
     * left as the model returned it.
     */
    public static void fromInternal(StatePoint point, SimState state, SimState critical, SimState dead) {
        // An unsolved state keeps its values, so no derived value comes from a failed solve.
        if (state.isUnsolved()) {
            return;
        }
        double p = state.getValue(101);
        double t = state.getValue(102);
        double v = state.getValue(103);
        double gamma = state.getValue(111) / state.getValue(112);
        state.setField(116, gamma);
        // Example: air with P = 100000, v = 0.861, M = 28.97 and T = 300 gives 2494317 / 2494302,
        // so Z is about 1.00.
        state.setField(300, p * v * point.getScaleFactor() / (GAS_CONSTANT * t));
        // NaN when no critical state is given or its value is not positive.
        state.setField(301, reduced(p, critical, 101));
        state.setField(302, reduced(t, critical, 102));
        state.setField(303, reduced(v, critical, 103));
        state.setField(134, state.getValue(125) - state.getValue(124));
        state.setField(135, state.getValue(127) - state.getValue(126));
        state.setField(136, state.getValue(129) - state.getValue(128));
        state.setField(140, state.getValue(139) - state.getValue(138));
        double dvdp;
        double dvdt;
        // Ideal-gas slopes make the modulus equal p, the expansivity 1/t, and the internal
        // pressure t * (1/t) * p - p = 0. The speed of sound becomes sqrt(gamma p v), for example
        // sqrt(1.4 * 100000 * 0.861), about 347 m/s.
        if (!point.isThirdCategory()) {
            // P v = R T
            dvdp = -v / p;
            dvdt = v / t;
        } else {
            double[] slopes = volumeSlopes(point, state);
            dvdp = slopes[0];
            dvdt = slopes[1];
        }
        // Both derived from the two slopes; a NaN slope from the two-phase region carries into
        // every field below.
        double modulus = -v / dvdp;
        double expansivity = dvdt / v;
        // (dP/dT)v equals -(dv/dT)/(dv/dP), which is expansivity times modulus, so this is T
        // (dP/dT)v - P without another difference.
        state.setField(321, t * expansivity * modulus - p);
        state.setField(322, modulus);
        state.setField(323, gamma * modulus);
        state.setField(324, expansivity);
        state.setField(325, Math.sqrt(gamma * modulus * v));
        // Without a dead state, the exergies and gauge pressure stay as the model set them.
        if (dead != null) {
            applyOffset(state, dead);
        }
    }

    private static double reduced(double value, SimState critical, int code) {
        double criticalValue = critical == null ? Double.NaN : critical.getValue(code);
        return criticalValue > 0.0 ? value / criticalValue : Double.NaN;
    }

    /**
     * (dv/dP)T and (dv/dT)P by one-sided three-point differences, stepping away from the
     * two-phase region: up in pressure and down in temperature on the liquid side, the other way
     * on the vapour side. Inside the two-phase region both are NaN.
     */
    private static double[] volumeSlopes(StatePoint point, SimState state) {
        double x = state.getValue(106);
        // Strict bounds: a saturated state with quality exactly 0 or 1 still gets slopes, taken
        // from its own side.
        if (x > 0.0 && x < 1.0) {
            return new double[] { Double.NaN, Double.NaN };
        }
        // Saturated states tell their side by the quality, the others by the region code
        // (0-3 liquid side, 5-7 vapour side).
        boolean vapour = x == 1.0 || (!(x == 0.0) && state.getValue(100) > 4.0);
        double p = state.getValue(101);
        double t = state.getValue(102);
        double v = state.getValue(103);
        // Opposite signs for pressure and temperature both step away from saturation. A liquid
        // moves to higher pressure and lower temperature; a vapour moves the other way.
        double dp = (vapour ? -STEP : STEP) * p;
        double dt = (vapour ? STEP : -STEP) * t;
        // One-sided three-point formula (4 f(x+h) - f(x+2h) - 3 f(x)) / (2h); it holds for a
        // negative step h as well. A NaN from volumeAt makes the slope NaN.
        double dvdp = (4.0 * volumeAt(point, p + dp, t) - volumeAt(point, p + 2.0 * dp, t) - 3.0 * v)
                / (2.0 * dp);
        double dvdt = (4.0 * volumeAt(point, p, t + dt) - volumeAt(point, p, t + 2.0 * dt) - 3.0 * v)
                / (2.0 * dt);
        return new double[] { dvdp, dvdt };
    }

    /** Specific volume from the model at pressure p and temperature t, NaN when it fails. */
    private static double volumeAt(StatePoint point, double p, double t) {
        // A fresh state, so the point's own state is not disturbed. checkLimits returns true when
        // it fails.
        SimState probe = new SimState();
        probe.phase = 1012;
        probe.setValue(101, p);
        probe.setValue(102, t);
        if (point.checkLimits(probe, 0.0D, 0.0D, 0.0D)) {
            return Double.NaN;
        }
        return probe.getValue(103);
    }

    /**
     * Recomputes the properties measured from the dead state: the exergies (110, 132, 130, 131
     * and 137) and the gauge pressure (320).
     */
    public static void applyOffset(SimState target, SimState dead) {
        double p0 = dead.getValue(101);
        double t0 = dead.getValue(102);
        double v0 = dead.getValue(103);
        double h0 = dead.getValue(104);
        double s0 = dead.getValue(105);
        double u0 = dead.getValue(109);
        double s = target.getValue(105);
        // The exergies use only dead-state values, so they can be recomputed alone after the dead
        // state changes.
        target.setField(110, target.getValue(104) - h0 - t0 * (s - s0));
        target.setField(132, target.getValue(109) - u0 + p0 * (target.getValue(103) - v0) - t0 * (s - s0));
        // The saturated-liquid and saturated-vapour exergies, and their difference, use the same
        // dead state as af.
        double liquid = target.getValue(124) - h0 - t0 * (target.getValue(126) - s0);
        double vapour = target.getValue(125) - h0 - t0 * (target.getValue(127) - s0);
        target.setField(130, liquid);
        target.setField(131, vapour);
        target.setField(137, vapour - liquid);
        target.setField(320, target.getValue(101) - p0);
    }

    /**
     * A state on a process of given isentropic efficiency (stage types 20, compression, and 21,
     * expansion; efficiency under code 115). The actual outlet has the pressure of the
     * isentropic outlet 2s (same entropy as the inlet) and h2 = h1 + (h2s - h1)/eta when
     * compressing, h2 = h1 - eta (h1 - h2s) when expanding. With atInlet the outlet is known and
     * the inlet with the property code = value is sought, otherwise the outlet. Returns true on
     * failure, as StatePoint.solve does.
     */
    public static boolean solveAuxiliary(StatePoint point, CycleStage stage, boolean atInlet, int code, double value,
            SimState state, SteamState steamState) {
        // Any stage type other than 20 is treated as expansion.
        boolean compression = stage.getStageType() == 20;
        double efficiency = stage.valueOf(115);
        // Written as a negation so that NaN fails as well as zero and negative values. Example
        // with eta = 0.8: compression from h1 = 300 with h2s = 350 gives 362.5; expansion from h1
        // = 3000 with h2s = 2400 gives 2520.
        if (!(efficiency > 0.0D)) {
            state.stage = -5;
            return true;
        }
        double found;
        if (!atInlet) {
            // A copy, so the trial solves leave the stage's inlet untouched.
            SimState inlet = new SimState(stage.getInletState());
            if (code == 101) {
                return outletAt(point, inlet, value, compression, efficiency, state, steamState);
            }
            // Any other property of the outlet: its pressure is sought, in logarithm.
            double scale = residualScale(value, inlet.getValue(code));
            SimState trial = new SimState();
            // Searching in log pressure keeps every trial pressure positive through exp.
            double start = Math.log(inlet.getValue(101));
            // The guesses start one and two steps from the inlet pressure. A compression moves to
            // higher pressure and an expansion to lower, leaving out the inlet pressure itself.
            double step = compression ? 0.1D : -0.1D;
            // A failed trial solve returns NaN, which stops the secant at once; trial is scratch
            // space reused on each call.
            found = secant(x -> outletAt(point, inlet, Math.exp(x), compression, efficiency, trial, steamState)
                    ? Double.NaN : (trial.getValue(code) - value) / scale, start + step, start + 2.0D * step);
            if (!Double.isNaN(found)) {
                // Solved once more straight into state, because the search wrote only into trial.
                return outletAt(point, inlet, Math.exp(found), compression, efficiency, state, steamState);
            }
        } else {
            SimState outlet = new SimState(stage.getOutletState());
            double p2 = outlet.getValue(101);
            double h2 = outlet.getValue(104);
            // The unknown of the inlet: its enthalpy when its pressure is given, otherwise the
            // logarithm of its pressure.
            int unknown = code == 101 ? 104 : 101;
            int pair = Resolver.encodeMove(code, unknown);
            double start;
            double next;
            if (code == 101) {
                // Start from the inlet on the outlet's isentrope.
                SimState ideal = new SimState();
                ideal.phase = 1015;
                ideal.setValue(101, value);
                ideal.setValue(105, outlet.getValue(105));
                if (point.solve(ideal, steamState)) {
                    state.stage = ideal.stage;
                    return true;
                }
                start = ideal.getValue(104);
                next = start - 0.01D * (h2 - start);
            } else {
                // The inlet of a compression is at lower pressure than its outlet, so the guesses
                // step down; for an expansion they step up.
                double step = compression ? -0.1D : 0.1D;
                start = Math.log(p2) + step;
                next = start + step;
            }
            double scale = residualScale(h2, start);
            SimState trial = new SimState();
            SimState end = new SimState();
            // Each trial builds an inlet, runs it forward to the known outlet pressure, and
            // compares the outlet enthalpy with h2. A failure in either solve ends the search.
            found = secant(x -> inletAt(point, pair, code, value, unknown, x, trial, steamState)
                    || outletAt(point, trial, p2, compression, efficiency, end, steamState)
                    ? Double.NaN : (end.getValue(104) - h2) / scale, start, next);
            if (!Double.isNaN(found)) {
                return inletAt(point, pair, code, value, unknown, found, state, steamState);
            }
        }
        // Reached when the search ends without a root.
        state.stage = -6;
        return true;
    }

    private static double residualScale(double target, double other) {
        // Example: target 500 and other 300 give 500 + 200 = 700. Both zero fall back to 1 rather
        // than divide by zero.
        double scale = Math.abs(target) + Math.abs(target - other);
        return scale > 0.0D ? scale : 1.0D;
    }

    /** The actual outlet at pressure p2 from the given inlet, into out; true on failure. */
    private static boolean outletAt(StatePoint point, SimState inlet, double p2, boolean compression, double efficiency,
            SimState out, SteamState steamState) {
        SimState ideal = new SimState();
        ideal.phase = 1015;
        ideal.setValue(101, p2);
        ideal.setValue(105, inlet.getValue(105));
        if (point.solve(ideal, steamState)) {
            out.stage = ideal.stage;
            return true;
        }
        double h1 = inlet.getValue(104);
        double h2s = ideal.getValue(104);
        // Solved again from pressure and the enthalpy the efficiency gives, for its other
        // properties.
        out.phase = 1014;
        out.setValue(101, p2);
        out.setValue(104, compression ? h1 + (h2s - h1) / efficiency : h1 - efficiency * (h1 - h2s));
        return point.solve(out, steamState);
    }

    /** The inlet with code = value and the unknown property given by x; true on failure. */
    private static boolean inletAt(StatePoint point, int pair, int code, double value, int unknown, double x,
            SimState out, SteamState steamState) {
        out.phase = pair;
        out.setValue(code, value);
        // When the unknown is pressure, x is its logarithm; otherwise x is the enthalpy itself.
        out.setValue(unknown, unknown == 101 ? Math.exp(x) : x);
        return point.solve(out, steamState);
    }

    /**
     * Root of f by the secant method from x0 and x1, or NaN when f fails (NaN) or the iteration
     * does not converge. f is a residual scaled to order one.
     */
    private static double secant(DoubleUnaryOperator f, double x0, double x1) {
        double f0 = f.applyAsDouble(x0);
        // The 1e-10 tolerance applies to the scaled residual, so it means a relative error.
        if (Math.abs(f0) < 1.0E-10D) {
            return x0;
        }
        double f1 = f.applyAsDouble(x1);
        for (int i = 0; i < 60 && !Double.isNaN(f0) && !Double.isNaN(f1); i++) {
            if (Math.abs(f1) < 1.0E-10D) {
                return x1;
            }
            // Equal residuals would divide by zero in the secant step, so the search stops and
            // returns NaN.
            if (f1 == f0) {
                break;
            }
            double x2 = x1 - f1 * (x1 - x0) / (f1 - f0);
            x0 = x1;
            f0 = f1;
            x1 = x2;
            f1 = f.applyAsDouble(x1);
        }
        // Also reached after 60 steps without convergence.
        return Double.NaN;
    }

    /**
     * The state where the polytropic lines P v^n = const of two stages (types 6 and 7, n their
     * gain) cross, each line through the stage's outlet when its flag is set (the sought state is
     * that stage's inlet), else through its inlet. Parallel lines have no crossing (stage -6).
     * Returns true on failure.
     */
    public static boolean solveSecondaryPair(StatePoint point, CycleStage first, boolean firstAtInlet, CycleStage second,
            boolean secondAtInlet, SimState state, SteamState steamState) {
        SimState a = firstAtInlet ? first.getOutletState() : first.getInletState();
        SimState b = secondAtInlet ? second.getOutletState() : second.getInletState();
        double n1 = first.getGain();
        double n2 = second.getGain();
        // Nearly equal exponents make the lines parallel, and the division below would blow up.
        if (Math.abs(n1 - n2) < 1.0E-5D) {
            state.phase = 0;
            state.stage = -6;
            return true;
        }
        // ln P + n ln v is constant on each line.
        double line1 = EvalUtil.logCombination(a.getValue(101), a.getValue(103), n1);
        double line2 = EvalUtil.logCombination(b.getValue(101), b.getValue(103), n2);
        // At the crossing, line1 - n1 ln v = line2 - n2 ln v. Example: line1 = 12, line2 = 11.6,
        // n1 = 1 and n2 = 1.4 give ln v = -1 and ln P = 13.
        double logVolume = (line1 - line2) / (n1 - n2);
        // Pressure and volume are set from the crossing, and the model then fills in the rest of
        // the state.
        state.phase = 1013;
        state.setValue(101, Math.exp(line1 - n1 * logVolume));
        state.setValue(103, Math.exp(logVolume));
        return point.solve(state, steamState);
    }
}
