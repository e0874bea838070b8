/*
 * Implements the water model of the state-point interface on the IF97 library. checkLimits
 * dispatches on the pair code to a direct evaluation, to the saturation fill, or to
 * one-dimensional root searches through RootFinder. RootFinder calls back into evaluate with a
 * function id and a SolveArgs context. The constructor precomputes the critical and reference
 * states and the bounds by running checkLimits itself, so these exist before any caller sees the
 * object. Each solve works on a copy of the incoming state and copies it back at the end, with the
 * stage telling the outcome.
 */
package app.gridsearch;

import com.hummeling.if97.IF97;
import com.hummeling.if97.OutOfRangeException;

import app.formula.FluidTables;
import app.formula.RootFinder;
import app.formula.StatePoint;
import app.formula.Stream;
import engine.EvalUtil;
import engine.Parameters;
import engine.Resolver;
import engine.SimState;
import numeric.SolveArgs;

/**
 * Water and steam (id 9501), the table fluid whose spline data the tree lacks, computed from the
 * IAPWS-IF97 formulation (com.hummeling:if97) in the engine's internal units: Pa, K, m3/kg, J/kg
 * and J/(kg K). The range is that of IF97 regions 1 to 4: 273.15 K to 1073.15 K, from the
 * saturation pressure at 273.15 K up to 100 MPa. Above T_NEAR the library's saturated states break
 * down (liquid and vapour volumes come out equal), so there they are blended into the critical
 * point.
 */
public class ExtraPoint extends StatePoint implements RootFinder.ScalarFunction {

	private static final double T_MIN = 273.15;
	private static final double T_MAX = 1073.15;
	/** Saturation pressure at T_MIN, in Pa. */
	private static final double P_MIN = IF97.p0 * 1.0E6;
	private static final double P_MAX = 1.0E8;
	private static final double T_CRIT = IF97.Tc;
	/**
	 * The static constants are in MPa and kJ, hence the factors 1.0E6 here and 1.0E3 in the
	 * constructor.
	 */
	private static final double P_CRIT = IF97.pc * 1.0E6;
	/**
	 * saturated asks the library only up to this temperature and blends towards the critical
	 * values above it.
	 */
	private static final double T_NEAR = 646.8;

	/**
	 * The SI instance takes and returns Pa, K and J-based values, so its calls need no scaling,
	 * unlike the static constants.
	 */
	private final IF97 water = new IF97(IF97.UnitSystem.SI);
	/** v, h, s and u at the critical point. */
	private final double[] critical = new double[4];
	private final SimState criticalState = new SimState();
	private final SimState lowerBound = new SimState();
	private final SimState upperBound = new SimState();
	/** Saturated liquid at the triple point, where IF97 puts u = 0 and s = 0. */
	private final SimState referenceState = new SimState();
	/** Default ranges of the charts. */
	private final Parameters chartRanges = new Parameters();

	public ExtraPoint() {
		critical[0] = 1.0 / IF97.rhoc;
		critical[1] = IF97.hc * 1.0E3;
		critical[2] = IF97.sc * 1.0E3;
		// u = h - p*v, the same relation saturated uses for the two sides.
		critical[3] = critical[1] - P_CRIT * critical[0];
		// Solved as pair 1026 with x = 0 at T_CRIT. There saturated gives f = cbrt(0) = 0, so both
		// sides are exactly the values in critical.
		criticalState.phase = 1026;
		criticalState.pressure = P_CRIT;
		criticalState.temperature = T_CRIT;
		criticalState.xCoord = 0.0;
		checkLimits(criticalState, 0.0, 0.0, 0.0);
		referenceState.phase = 1026;
		// 273.16 lies inside [T_MIN, T_MAX], so pair 1026 is solved rather than given stage -5.
		referenceState.temperature = 273.16;
		referenceState.xCoord = 0.0;
		checkLimits(referenceState, 0.0, 0.0, 0.0);
		// Runs checkLimits, so it needs the IF97 instance and the critical array, both set by the
		// field initializers and the lines above.
		computeBounds();
		// Codes 101 to 105 are p, T, v, h and s, each with a lower and an upper chart limit in
		// internal units.
		chartRanges.setValue(101, 1.0E3, 3.0E7);
		chartRanges.setValue(102, T_MIN, 900.0);
		chartRanges.setValue(103, 1.0E-3, 100.0);
		chartRanges.setValue(104, 0.0, 4.0E6);
		chartRanges.setValue(105, 0.0, 1.0E4);
	}

	/**
	 * The ranges of v, h, s and u are their extremes along the four edges of the pressure and
	 * temperature range and at the two saturated states at T_MIN, as GridUtils.computeBounds takes
	 * them from the edges of a grid.
	 */
	private void computeBounds() {
		// Inverted start values, so the first solved state sets both ends.
		double[] low = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
		double[] high = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		SimState s = new SimState();
		for (int i = 0; i <= 40; i++) {
			// Pressures are spaced evenly in the logarithm and temperatures evenly in kelvin. At i
			// = 20 the pressure is the geometric mean of P_MIN and P_MAX.
			double p = P_MIN * Math.pow(P_MAX / P_MIN, i / 40.0);
			double t = T_MIN + (T_MAX - T_MIN) * i / 40.0;
			// 41 points on each of the four edges of the range. A point that fails to solve is
			// skipped inside widenBounds.
			widenBounds(low, high, s, 1012, p, T_MIN);
			widenBounds(low, high, s, 1012, p, T_MAX);
			widenBounds(low, high, s, 1012, P_MIN, t);
			widenBounds(low, high, s, 1012, P_MAX, t);
		}
		// Saturated liquid (x = 0) and vapour (x = 1) at T_MIN through pair 1026, where first is
		// read as the quality.
		widenBounds(low, high, s, 1026, 0.0, T_MIN);
		widenBounds(low, high, s, 1026, 1.0, T_MIN);
		// The density bounds are the inverses of the opposite volume bounds: the lowest density
		// comes from the largest volume.
		fillBound(lowerBound, P_MIN, T_MIN, low, 1.0 / high[0], 0.0);
		fillBound(upperBound, P_MAX, T_MAX, high, 1.0 / low[0], 1.0);
	}

	/** Solves s from pair code 1012 (p, T) or 1026 (x given as first, T) and widens low and high by it. */
	private void widenBounds(double[] low, double[] high, SimState s, int code, double first, double t) {
		s.phase = code;
		s.pressure = first;
		// first goes to both fields so that one method serves both pairs: pair 1012 reads it as
		// the pressure, pair 1026 as the quality.
		s.xCoord = first;
		s.temperature = t;
		// checkLimits returns true on failure. low and high then stay as they were.
		if (checkLimits(s, 0.0, 0.0, 0.0)) {
			return;
		}
		// velocity, altitude, sound and wind hold v, h, s and u in that order, the order of
		// critical and of the values in fillBound.
		double[] values = { s.velocity, s.altitude, s.sound, s.wind };
		for (int i = 0; i < 4; i++) {
			low[i] = Math.min(low[i], values[i]);
			high[i] = Math.max(high[i], values[i]);
		}
	}

	private static void fillBound(SimState bound, double p, double t, double[] values, double density, double x) {
		bound.stage = 0;
		bound.phase = 1012;
		bound.pressure = p;
		bound.temperature = t;
		// Codes 103 and 108 are the volume and the density. The bound is otherwise marked as a
		// solved p, T pair with stage 0.
		bound.setField(103, values[0]);
		bound.setField(108, density);
		bound.altitude = values[1];
		bound.sound = values[2];
		bound.wind = values[3];
		bound.xCoord = x;
	}

	@Override
	protected double computeScale() {
		return IF97.M;
	}

	/**
	 * Maps 0 to 1 onto a saturation temperature just below the critical point, as FluidProperties
	 * does with its limits Tc - 0.5 K and Tc - 1 K.
	 */
	@Override
	protected double convertValue(double value) {
		// Linear in value: 0 gives Tc - 0.5 K, 0.5 gives Tc - 0.75 K, 1 gives Tc - 1 K.
		return T_CRIT - 0.5 - 0.5 * value;
	}

	@Override
	protected SimState computeLimit() {
		// A copy, so callers may change the result without touching the stored state. The same
		// holds for computeBound and computeReference.
		return new SimState(criticalState);
	}

	@Override
	protected Parameters createEnvelope() {
		return new Parameters(chartRanges);
	}

	@Override
	public boolean isSaturated() {
		return false;
	}

	/** The pair codes that checkLimits handles. */
	@Override
	protected boolean supportsProperty(int code) {
		switch (code) {
		case 1012:
		case 1013:
		case 1014:
		case 1015:
		case 1016:
		case 1017:
		case 1019:
		case 1023:
		case 1024:
		case 1025:
		case 1026:
		case 1027:
		case 1029:
		case 1034:
		case 1035:
		case 1036:
		case 1037:
		case 1039:
		case 1045:
		case 1046:
		case 1056:
			return true;
		default:
			return false;
		}
	}

	@Override
	public double getProperty(int code) {
		return FluidTables.unitFactor(code, true);
	}

	@Override
	public Stream createDetail() {
		return null;
	}

	@Override
	protected SimState computeBound(boolean lower) {
		return new SimState(lower ? lowerBound : upperBound);
	}

	@Override
	protected SimState computeReference() {
		return new SimState(referenceState);
	}

	/**
	 * Solves the state from the two properties its phase names: 101 p, 102 T, 103 v, 104 h, 105 s,
	 * 106 x, 109 u, and 107 the polytropic path p*v^n through the reference pressure and volume.
	 * The stage ends as in the other models: 0 solved, -3 pair not handled, -5 a value outside the
	 * range of IF97, -6 no solution found, -7 a value missing. Returns true on failure.
	 */
	@Override
	protected boolean checkLimits(SimState state, double exponent, double refPressure, double refVolume) {
		// state changes only at the end, through copyFrom, so a failed solve returns a copy that
		// carries its stage.
		SimState s = new SimState(state);
		s.clear();
		s.stage = 0;
		s.phase = state.phase;
		// When differs reports true, the stage becomes -7 and nothing is solved.
		if (s.differs(state.phase, state, true)) {
			state.stage = -7;
			return state.isUnsolved();
		}
		// ln(p*v^n) along the polytropic path
		double path = EvalUtil.logCombination(refPressure, refVolume, exponent);
		try {
			switch (s.phase) {
			case 1012: // p, T
				if (isInside(101, s.pressure) && isInside(102, s.temperature)) {
					fillSingle(s, s.pressure, s.temperature);
				} else {
					s.stage = -5;
				}
				break;
			case 1013: // p, v
			case 1014: // p, h
			case 1015: // p, s
			case 1019: // p, u
				// decodeSecond gives the property code of the pair's second member, for example
				// 104 for pair 1014 (p, h). That property's value is the target.
				solveAtPressure(s, Resolver.decodeSecond(s.phase), s.getValue(Resolver.decodeSecond(s.phase)));
				break;
			case 1016: // p, x
				// At exactly P_CRIT the dome ends: saturationTemperature returns T_CRIT, and both
				// sides are the critical values.
				if (isInside(101, s.pressure) && s.pressure <= P_CRIT && isInside(106, s.xCoord)) {
					fillSaturated(s, saturationTemperature(s.pressure), s.xCoord);
				} else {
					s.stage = -5;
				}
				break;
			case 1017: // p on the path: v = (e^path / p)^(1/n)
				// From p*v^n = e^path it follows that v = e^((path - ln p)/n). That volume is then
				// the target at this pressure.
				solveAtPressure(s, 103, Math.exp((path - Math.log(s.pressure)) / exponent));
				break;
			case 1023: // T, v
			case 1024: // T, h
			case 1025: // T, s
			case 1029: // T, u
				// The last argument is the exponent, read only for code 107. Here it is 0.
				solveAtTemperature(s, Resolver.decodeSecond(s.phase), s.getValue(Resolver.decodeSecond(s.phase)), 0.0);
				break;
			case 1026: // T, x
				if (isInside(102, s.temperature) && s.temperature <= T_CRIT && isInside(106, s.xCoord)) {
					fillSaturated(s, s.temperature, s.xCoord);
				} else {
					s.stage = -5;
				}
				break;
			case 1027: // T on the path
				solveAtTemperature(s, 107, path, exponent);
				break;
			case 1036: // v, x
			case 1046: // h, x
			case 1056: // s, x
				// decodeFirst picks v, h or s. The quality comes from xCoord.
				solveOnDome(s, Resolver.decodeFirst(s.phase));
				break;
			case 1037: // v on the path: p = e^path / v^n
				// The pressure follows from the path and the given volume. The state is then
				// solved at that pressure with v as the target.
				s.pressure = Math.exp(path - Math.log(s.velocity) * exponent);
				solveAtPressure(s, 103, s.velocity);
				break;
			case 1034: // v, h
				// v is always the outer property. clampedAtPressure needs an inner code that rises
				// with temperature, which v does not near 4 C.
				solveAlongPressure(s, 104, 103);
				break;
			case 1035: // v, s
				solveAlongPressure(s, 105, 103);
				break;
			case 1039: // v, u
				solveAlongPressure(s, 109, 103);
				break;
			case 1045: // h, s
				solveAlongPressure(s, 104, 105);
				break;
			default:
				s.stage = -3;
			}
		} catch (OutOfRangeException e) {
			s.stage = -5;
		}
		// A state that claims stage 0 but carries NaN among these properties becomes -6. The
		// quality is left out because fillSingle sets it to NaN.
		if (s.stage == 0 && (Double.isNaN(s.pressure) || Double.isNaN(s.temperature) || Double.isNaN(s.velocity)
				|| Double.isNaN(s.altitude) || Double.isNaN(s.sound))) {
			s.stage = -6;
		}
		state.copyFrom(s);
		return state.isUnsolved();
	}

	private static boolean isInside(int code, double value) {
		switch (code) {
		case 101:
			return value >= P_MIN && value <= P_MAX;
		case 102:
			return value >= T_MIN && value <= T_MAX;
		// Every other code is checked against the quality range 0 to 1.
		default: // 106
			return value >= 0.0 && value <= 1.0;
		}
	}

	private double saturationTemperature(double p) throws OutOfRangeException {
		// At or above the critical pressure there is no saturation line, so T_CRIT is returned.
		// saturationPressure mirrors this with P_CRIT.
		return (p < P_CRIT) ? water.saturationTemperatureP(p) : T_CRIT;
	}

	private double saturationPressure(double t) throws OutOfRangeException {
		return (t < T_CRIT) ? water.saturationPressureT(t) : P_CRIT;
	}

	/**
	 * v, h, s and u of the saturated liquid, or of the vapour, at t. Above T_NEAR the values at
	 * T_NEAR are drawn to the critical point with the cube root of the distance to it, the shape of
	 * the coexistence curve.
	 */
	private double[] saturated(double t, boolean vapour) throws OutOfRangeException {
		double near = Math.min(t, T_NEAR);
		double[] y = new double[4];
		y[0] = vapour ? water.specificVolumeSaturatedVapourT(near) : water.specificVolumeSaturatedLiquidT(near);
		y[1] = vapour ? water.specificEnthalpySaturatedVapourT(near) : water.specificEnthalpySaturatedLiquidT(near);
		y[2] = vapour ? water.specificEntropySaturatedVapourT(near) : water.specificEntropySaturatedLiquidT(near);
		// u = h - p*v, with p the saturation pressure at near, so u matches the other values taken
		// at near.
		y[3] = y[1] - water.saturationPressureT(near) * y[0];
		if (t > T_NEAR) {
			// f runs from 1 at T_NEAR to 0 at T_CRIT. Halfway, the ratio 0.5 gives f of about
			// 0.794, so each value keeps 79% of its distance from the critical one. Above T_CRIT,
			// f stays 0.
			double f = Math.cbrt((T_CRIT - Math.min(t, T_CRIT)) / (T_CRIT - T_NEAR));
			for (int i = 0; i < 4; i++) {
				y[i] = critical[i] + (y[i] - critical[i]) * f;
			}
		}
		return y;
	}

	/** Fills s with the single-phase state at p and t; the quality and the saturated sides stay NaN. */
	private void fillSingle(SimState s, double p, double t) throws OutOfRangeException {
		s.pressure = p;
		s.temperature = t;
		s.setValue(103, water.specificVolumePT(p, t));
		s.altitude = water.specificEnthalpyPT(p, t);
		s.sound = water.specificEntropyPT(p, t);
		s.wind = water.specificInternalEnergyPT(p, t);
		s.normalX = water.isobaricHeatCapacityPT(p, t);
		s.normalY = water.isochoricHeatCapacityPT(p, t);
		// compareOutcome tells the sides apart by the quality: 0 liquid, 1 vapour
		s.xCoord = (t < T_CRIT && p < saturationPressure(t)) ? 1.0 : 0.0;
		// xCoord is set only for this comparison and is then reset to NaN.
		s.count = Resolver.compareOutcome(criticalState, s);
		s.xCoord = Double.NaN;
	}

	/** Fills s with the mixture of quality x at saturation temperature t, and its two saturated sides. */
	private void fillSaturated(SimState s, double t, double x) throws OutOfRangeException {
		double[] liquid = saturated(t, false);
		double[] vapour = saturated(t, true);
		s.temperature = t;
		s.pressure = saturationPressure(t);
		s.xCoord = x;
		// Both sides take the saturation temperature t.
		s.mixJ = t;
		s.mixK = t;
		s.setValue(120, liquid[0]);
		s.setValue(121, vapour[0]);
		s.coordP = liquid[1];
		s.coordQ = vapour[1];
		s.coordR = liquid[2];
		s.coordS = vapour[2];
		s.coordT = liquid[3];
		s.coordU = vapour[3];
		s.setValue(103, liquid[0] + x * (vapour[0] - liquid[0]));
		s.altitude = liquid[1] + x * (vapour[1] - liquid[1]);
		s.sound = liquid[2] + x * (vapour[2] - liquid[2]);
		s.wind = liquid[3] + x * (vapour[3] - liquid[3]);
		// At T_CRIT both sides equal the critical values, and count drops from 4 to 1.
		s.count = (t < T_CRIT) ? 4 : 1;
	}

	/** Index of property code 103 v, 104 h, 105 s or 109 u in the saturated arrays. */
	private static int sideIndex(int code) {
		switch (code) {
		case 104:
			return 1;
		case 105:
			return 2;
		case 109:
			return 3;
		default:
			// 103, and any code not listed, maps to the volume at index 0.
			return 0;
		}
	}

	/** The value of code at (p, t) off the dome; 107 is ln(p*v^n). */
	private double valueAt(int code, double p, double t, double exponent) throws OutOfRangeException {
		switch (code) {
		case 103:
			return water.specificVolumePT(p, t);
		case 104:
			return water.specificEnthalpyPT(p, t);
		case 105:
			return water.specificEntropyPT(p, t);
		case 109:
			return water.specificInternalEnergyPT(p, t);
		default:
			// Code 107: ln p + n ln v, the logarithm of p*v^n, to be compared with path.
			return Math.log(p) + exponent * Math.log(water.specificVolumePT(p, t));
		}
	}

	/**
	 * Residual scaled to RootFinder's tolerance of 1e-8: volumes as log ratios, h and u in kJ/kg,
	 * s in J/(kg K), and 107, already a logarithm, as it is.
	 */
	private static double residual(int code, double value, double target) {
		switch (code) {
		case 103:
			// The log ratio makes the tolerance relative: 1e-8 means a relative error of about
			// 1e-8 whether v is 1e-3 or 100 m3/kg.
			return Math.log(value / target);
		case 104:
		case 109:
			// Dividing J/kg by 1000 makes the tolerance of 1e-8 equal to 1e-5 J/kg.
			return (value - target) / 1000.0;
		default:
			return value - target;
		}
	}

	/** Quality at which the mixture at saturation pressure p takes the value target of code. */
	private static double leverQuality(int code, double target, double[] liquid, double[] vapour, double p, double exponent) {
		int i = sideIndex(code);
		// For 107 the target is a logarithm. At pressure p the volume on the path is e^((target -
		// ln p)/n), which then levers like a plain v.
		double value = (code == 107) ? Math.exp((target - Math.log(p)) / exponent) : target;
		// Lever rule. For example, h = 1000 between 400 and 2600 gives x = 600 / 2200, about 0.27.
		// Values outside 0 to 1 lie off the dome, on the side their sign shows.
		return (value - liquid[i]) / (vapour[i] - liquid[i]);
	}

	/**
	 * Whether a value that no single-phase state takes lies just off the dome: the library's
	 * saturated states and its single-phase equations differ slightly at the saturation line.
	 * Clears the stage -5 of the failed search when so.
	 */
	private static boolean onDomeEdge(SimState s, double x) {
		// Tolerance of 1e-6 in the quality. Only a failed bracket (-5) is cleared, never a failed
		// iteration (-6).
		if (s.stage == -5 && x > -1.0E-6 && x < 1.0 + 1.0E-6) {
			s.stage = 0;
			return true;
		}
		return false;
	}

	/** Solves s from its pressure and the value target of code 103, 104, 105 or 109. */
	private void solveAtPressure(SimState s, int code, double target) throws OutOfRangeException {
		double p = s.pressure;
		if (!isInside(101, p)) {
			s.stage = -5;
			return;
		}
		// Function 1 varies the temperature at this fixed pressure. The exponent is 0 because no
		// path is involved.
		SolveArgs args = new SolveArgs(p, code, target, 0.0);
		double t;
		if (p < P_CRIT) {
			double saturation = saturationTemperature(p);
			// Both saturated sides at the saturation temperature feed the lever rule.
			double x = leverQuality(code, target, saturated(saturation, false), saturated(saturation, true), p, 0.0);
			if (isInside(106, x)) {
				fillSaturated(s, saturation, x);
				return;
			}
			// liquid at the lower temperatures
			t = solveSides(s, 1, args, T_MIN, saturation, T_MAX, x < 0.0);
			if (onDomeEdge(s, x)) {
				fillSaturated(s, saturation, Math.min(Math.max(x, 0.0), 1.0));
				return;
			}
		} else {
			// Above the critical pressure there is no dome, so the whole temperature range is
			// searched.
			t = solveBetween(s, 1, args, T_MIN, T_MAX);
		}
		if (s.stage == 0) {
			// fillSingle fills every property at the found temperature. On failure only the stage
			// set by the search remains.
			fillSingle(s, p, t);
		}
	}

	/** Solves s from its temperature and the value target of code 103, 104, 105, 109 or 107. */
	private void solveAtTemperature(SimState s, int code, double target, double exponent) throws OutOfRangeException {
		double t = s.temperature;
		if (!isInside(102, t)) {
			s.stage = -5;
			return;
		}
		SolveArgs args = new SolveArgs(t, code, target, exponent);
		double p;
		if (t < T_CRIT) {
			double saturation = saturationPressure(t);
			double x = leverQuality(code, target, saturated(t, false), saturated(t, true), saturation, exponent);
			if (isInside(106, x)) {
				fillSaturated(s, t, x);
				return;
			}
			// vapour at the lower pressures
			p = solveSides(s, 2, args, P_MIN, saturation, P_MAX, x > 1.0);
			if (onDomeEdge(s, x)) {
				fillSaturated(s, t, Math.min(Math.max(x, 0.0), 1.0));
				return;
			}
		} else {
			// At or above the critical temperature the whole pressure range is searched.
			p = solveBetween(s, 2, args, P_MIN, P_MAX);
		}
		if (s.stage == 0) {
			fillSingle(s, p, t);
		}
	}

	/**
	 * Solves s from its quality and the value of code 103, 104 or 105 on the dome. Of several
	 * saturation temperatures (hV, for one, peaks near 500 K) the lowest is taken.
	 */
	private void solveOnDome(SimState s, int code) throws OutOfRangeException {
		double x = s.xCoord;
		if (!isInside(106, x)) {
			s.stage = -5;
			return;
		}
		// Function 3 varies the saturation temperature with the quality fixed at x.
		SolveArgs args = new SolveArgs(x, code, s.getValue(code), 0.0);
		double previous = T_MIN;
		for (int i = 1; i <= 32; i++) {
			// steps that narrow towards the critical point, where the dome closes
			double t = T_CRIT - (T_CRIT - T_MIN) * (1.0 - i / 32.0) * (1.0 - i / 32.0);
			// The first bracketing interval is solved and the loop ends, which picks the lowest
			// saturation temperature.
			if (brackets(3, args, previous, t)) {
				t = solveBetween(s, 3, args, previous, t);
				if (s.stage == 0) {
					fillSaturated(s, t, x);
				}
				return;
			}
			previous = t;
		}
		// No interval brackets the value, so the dome does not reach it at this quality.
		s.stage = -5;
	}

	/**
	 * Solves s from two of v, h, s and u: searches the pressure at which the state from the
	 * pressure and inner takes the value of outer.
	 */
	private void solveAlongPressure(SimState s, int inner, int outer) throws OutOfRangeException {
		double target = s.getValue(inner);
		// The SolveArgs are ordered (inner, its target, outer, its value), as evaluate reads them
		// under function id 4.
		double p = solveBetween(s, 4, new SolveArgs(inner, target, outer, s.getValue(outer)), P_MIN, P_MAX);
		if (s.stage == 0) {
			s.pressure = p;
			// The found pressure is then used to solve the full state from (p, inner).
			solveAtPressure(s, inner, target);
		}
	}

	/**
	 * The state at p where code 104, 105 or 109 (all rising with temperature) takes target, held
	 * at T_MIN or T_MAX when the value lies beyond them, so that solveAlongPressure has a residual
	 * over the whole pressure range.
	 */
	private SimState clampedAtPressure(double p, int code, double target) throws OutOfRangeException {
		SimState s = new SimState();
		s.stage = 0;
		s.pressure = p;
		// Beyond either end of the temperature range the state is held at that end, so the
		// residual stays defined for every pressure.
		if (target < valueAt(code, p, T_MIN, 0.0)) {
			fillSingle(s, p, T_MIN);
		} else if (target > valueAt(code, p, T_MAX, 0.0)) {
			fillSingle(s, p, T_MAX);
		} else {
			solveAtPressure(s, code, target);
		}
		return s;
	}

	/** Whether the residual changes sign between low and high, or is zero at one of them as RootFinder takes it. */
	private boolean brackets(int funcId, SolveArgs args, double low, double high) {
		double a = evaluate(funcId, low, args);
		double b = evaluate(funcId, high, args);
		// A residual within 1e-8 of zero at an end also counts. A NaN end makes the product
		// comparison false, so it brackets only when the other end is within tolerance.
		return a * b <= 0.0 || Math.abs(a) <= 1.0E-8 || Math.abs(b) <= 1.0E-8;
	}

	/**
	 * Root of funcId between low and high; stage -5 when there is none, -6 when it is not found.
	 * When the ends bracket none, the first of 16 steps (even in the logarithm) that does is taken,
	 * for values that turn back inside the interval, as the volume of liquid water does near 4 C.
	 */
	private double solveBetween(SimState s, int funcId, SolveArgs args, double low, double high) {
		double[] root = new double[1];
		double a = low;
		double b = high;
		boolean found = brackets(funcId, args, a, b);
		for (int i = 1; i <= 16 && !found; i++) {
			// Sixteen sub-intervals, even in the logarithm. For example, low 1 and high 65536 give
			// step i the interval 2^(i-1) to 2^i. low must be positive, as all the temperatures
			// and pressures passed are.
			a = low * Math.pow(high / low, (i - 1) / 16.0);
			b = Math.min(low * Math.pow(high / low, i / 16.0), high);
			found = brackets(funcId, args, a, b);
		}
		if (!found) {
			s.stage = -5;
		} else if (RootFinder.solveBracketed(this, funcId, root, 1.0, true, args, a, b)) {
			s.stage = -6;
		}
		// exp(log(b)) can come back a rounding past b, and past the range of the library
		return Math.min(Math.max(root[0], a), b);
	}

	/**
	 * Root of funcId on one side of the saturation value, the lower side first when lowerFirst.
	 * The ends at saturation are moved into their side, since there the library picks a phase.
	 */
	private double solveSides(SimState s, int funcId, SolveArgs args, double low, double saturation, double high, boolean lowerFirst) {
		// The factors keep both ends off the saturation line. At 100 kPa they lie 1e-4 Pa to
		// either side.
		double below = saturation * (1.0 - 1.0E-9);
		double above = saturation * (1.0 + 1.0E-9);
		double root = lowerFirst ? solveBetween(s, funcId, args, low, below) : solveBetween(s, funcId, args, above, high);
		// Only a failed bracket (-5) sends the search to the other side. A failed iteration (-6)
		// stays.
		if (s.stage == -5) {
			s.stage = 0;
			root = lowerFirst ? solveBetween(s, funcId, args, above, high) : solveBetween(s, funcId, args, low, below);
		}
		return root;
	}

	/**
	 * Residuals for RootFinder, in x: 1 temperature at pressure first, 2 pressure at temperature
	 * first (second the code, third its target, fourth the exponent of code 107); 3 saturation
	 * temperature at quality first; 4 pressure, for the state from (x, code first = second)
	 * against code third = fourth. NaN outside the range of IF97.
	 */
	@Override
	public double evaluate(int funcId, double x, Object context) {
		SolveArgs args = (SolveArgs) context;
		try {
			switch (funcId) {
			case 1:
				// Function 1: x is the temperature, first the fixed pressure.
				return residual((int) args.second, valueAt((int) args.second, args.first, x, args.fourth), args.third);
			case 2:
				// Function 2: x is the pressure, first the fixed temperature.
				return residual((int) args.second, valueAt((int) args.second, x, args.first, args.fourth), args.third);
			case 3: {
				int i = sideIndex((int) args.second);
				double[] liquid = saturated(x, false);
				double[] vapour = saturated(x, true);
				// Function 3: x is the saturation temperature and first the quality. The
				// lever-rule mixture value is compared with third.
				return residual((int) args.second, liquid[i] + args.first * (vapour[i] - liquid[i]), args.third);
			}
			default: {
				// Function 4: x is the pressure. The state at (x, inner) goes through
				// solveAtPressure, so each residual is itself a root search.
				SimState s = clampedAtPressure(x, (int) args.first, args.second);
				return s.isUnsolved() ? Double.NaN : residual((int) args.third, s.getValue((int) args.third), args.fourth);
			}
			}
		} catch (OutOfRangeException e) {
			// NaN tells brackets and RootFinder that this point lies outside IF97.
			return Double.NaN;
		}
	}
}
