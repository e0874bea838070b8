package envelope;

import app.steam.SteamState;
import app.util.Log;
import fluid.coefficients.Fluid9012;
import fluid.coefficients.Fluid9013;
import fluid.coefficients.Fluid9014;
import fluid.coefficients.Fluid9015;
import fluid.coefficients.Fluid9016;
import fluid.coefficients.Fluid9021;
import fluid.coefficients.Fluid9022;
import fluid.coefficients.Fluid9023;
import fluid.coefficients.Fluid9024;
import fluid.coefficients.Fluid9026;
import fluid.coefficients.Fluid9027;
import fluid.coefficients.Fluid9028;
import fluid.coefficients.Fluid9029;
import fluid.coefficients.Fluid9031;
import fluid.coefficients.Fluid9032;
import fluid.coefficients.Fluid9062;
import engine.EvalUtil;
import engine.Parameters;
import engine.SimState;
import app.formula.FluidTables;
import app.formula.RootFinder;
import numeric.SolveArgs;
import app.formula.StatePoint;
import app.formula.Stream;

import java.io.PrintStream;

public abstract class FluidProperties extends StatePoint
        implements RootFinder.ScalarFunction, RootFinder.SystemEvaluator {

    /**
     * Read once from Log.enabled when the class loads. When true, checkLimits prints the state and
     * logs after a solve that ends with a status other than 0 or -5; a status of -6 for phases
     * 1046 and 1056 is not printed either.
     */
    protected static boolean traceEnabled = Log.enabled;

    /**
     * Handed back unchanged by computeScale. Nothing in this class assigns it, so it holds
     * whatever a subclass stores, or 0.0.
     */
    protected double referenceValue;

    /**
     * Critical constants. configure copies them into criticalState, and many region choices
     * compare against them, often with a tolerance of 0.001 in temperature and 10.0 in pressure.
     * They must hold their values before configure runs, because the curve fits read them.
     */
    protected double criticalPressure;
    protected double criticalTemperature;
    protected double criticalDensity;
    /**
     * Copied by configure into hiState's temperature, altitude and sound fields; hiState is the
     * object computeReference returns.
     */
    protected double minTempBound;
    protected double minPressureBound;
    protected double minDensityBound;

    /**
     * Validity box. configure copies these into estMinState and estMaxState and derives the
     * density, volume, altitude and sound limits from them. isOutOfRange and several solvers check
     * inputs against that box. A non-positive pressure is replaced in configure: the minimum by
     * psat(Tmin - 1) - 1 and the maximum by 1.25E8.
     */
    protected double estMinPressure;
    protected double estMinTemperature;
    protected double estMaxPressure;
    protected double estMaxTemperature;

    /**
     * Coefficients of the square-root form that computeSatDensity uses between vaporHighState's
     * temperature and the critical temperature. configure fits them from the critical point, the
     * upper anchor and a backward-difference slope taken 0.001 below that anchor.
     */
    private double vaporCoefA;
    private double vaporCoefB;
    /**
     * The matching pair of coefficients for computeBoundaryDensity above liquidHighState's
     * temperature. configure fits them from the boundary density at lowTempLimit and its
     * backward-difference slope there.
     */
    private double liquidCoefA;
    private double liquidCoefB;

    /**
     * Lower anchor temperatures: minTempX0 for the boundary-density and saturation-pressure
     * curves, minTempX1 for the saturation-density curve. configure raises minTempX0 to at least
     * minTempX1. When minDensityX1 is zero or negative, configure computes the density at
     * minTempX1 itself. printMinTestDomo may overwrite minTempX1 and minDensityX1.
     */
    protected double minTempX0;
    protected double minTempX1;
    protected double minDensityX1;
    /**
     * Upper anchor temperatures. lowTempLimit becomes liquidHighState's temperature and
     * highTempLimit becomes vaporHighState's. convertValue maps 0..1 linearly between them.
     */
    protected double lowTempLimit;
    protected double highTempLimit;

    /**
     * Threshold temperature for computeIsochoreEnthalpy: at or below it the closed correlation
     * applies, above it a linear extension in temperature. configure replaces a value of 10 or
     * less with 0.9 times the critical temperature, for example 450 for a critical temperature of
     * 500.
     */
    protected double tempCzao;
    /**
     * acentricFactor and the czao and criticalSlope fields below are all set in configure from
     * tempCzao and the curves. acentricFactor is -1 - log10(psat(0.7·Tc)/pc), so a saturation
     * pressure of one tenth of pc at 0.7·Tc gives 0.0.
     */
    private double acentricFactor;
    private double czaoLiquidDensity;
    private double czaoPressure;
    private double criticalSlope;
    private double czaoCriticalPressure;
    private double czaoPressureSlope;

    /**
     * configure sets this when pointId is 9054, 9057 or 9062. When true, computeEnthalpy
     * interpolates above the critical temperature for densities between the critical density and
     * maxDensityEq instead of evaluating helmholtz directly there.
     */
    protected boolean highPressureFlag;

    /**
     * Temperature whose boundary density becomes maxDensityEq. configure replaces a value at or
     * below minTempX0 with estMinTemperature. maxDensityEq is the density up to which
     * computeEnthalpy interpolates on the dense side.
     */
    protected double tMaxEqs;
    private double maxDensityEq;

    /**
     * Returned by createEnvelope; allocated in the constructor and not otherwise touched in this
     * class.
     */
    protected Parameters interpolator;

    /**
     * Anchor states. criticalState holds the critical point and its derived properties.
     * estMinState and estMaxState hold the validity box. liquidHighState and liquidLowState hold
     * the boundary-density curve at lowTempLimit and minTempX0. vaporHighState and vaporLowState
     * hold the saturation-density curve at highTempLimit and minTempX1. The piecewise curve
     * methods switch forms at these temperatures, so moving an anchor moves where each form
     * applies.
     */
    private SimState criticalState;
    private SimState hiState;
    private SimState estMinState;
    private SimState estMaxState;
    private SimState liquidHighState;
    private SimState vaporHighState;
    private SimState liquidLowState;
    private SimState vaporLowState;

    /**
     * Bracket source built over this object and fed the anchor states by updateEnvelope at the end
     * of configure. Its interpolate and combinedBounds lookups can return null, and callers then
     * fall back, for example to starting values taken from the anchors.
     */
    private PhaseEnvelope bracketCache;

    /**
     * Optional split points for solveSaturationDensity. A value of zero or below, such as the
     * initial -1.0, means no split.
     */
    protected double splitTempLow;
    protected double splitTempHigh;

    /**
     * Coefficient terms evaluated for the equation-of-state pieces. coefficients[1] is the divisor
     * in the ideal-form guesses used here, density ≈ p / (coefficients[1]·T): p 100000,
     * coefficients[1] 500 and T 400 give 0.5.
     */
    protected FluidTermSet helmholtz;

    /**
     * One-entry caches. Each pair stores the last input and the result solved for it, and a later
     * call with the same input returns the stored result without solving. All start at -1.0, so
     * before the first solve an input of exactly -1.0 matches and returns -1.0. computeSatDensity
     * and solveSpanDensity both write lastTempCache and lastResultCache, so a result from either
     * serves the other.
     */
    private double lastTempCache;
    private double lastResultCache;
    private double domeTempResult;
    private double domeTempInput;
    private double satTempResult;
    private double satTempInput;
    private double spanTempResult;
    private double spanTempInput;
    private double scritTempResult;
    private double scritTempInput;
    private double domeDensityResult;
    private double domeDensityInput;

    /**
     * Allocates the anchor states, the bracket source and the caches only. The curve methods read
     * anchor states that only configure fills in.
     */
    protected FluidProperties() {
        interpolator = new Parameters();
        criticalState = new SimState();
        hiState = new SimState();
        estMinState = new SimState();
        estMaxState = new SimState();
        liquidHighState = new SimState();
        vaporHighState = new SimState();
        liquidLowState = new SimState();
        vaporLowState = new SimState();
        // Built before any constants are known; configure later passes it the anchor states
        // through updateEnvelope.
        bracketCache = new PhaseEnvelope(this);
        splitTempLow = -1.0;
        splitTempHigh = -1.0;
        helmholtz = new FluidTermSet();
        lastTempCache = -1.0;
        lastResultCache = -1.0;
        domeTempResult = -1.0;
        domeTempInput = -1.0;
        satTempResult = -1.0;
        satTempInput = -1.0;
        spanTempResult = -1.0;
        spanTempInput = -1.0;
        scritTempResult = -1.0;
        scritTempInput = -1.0;
        domeDensityResult = -1.0;
        domeDensityInput = -1.0;
    }

    // Temperature and density from pressure and internal energy.
    private boolean solveBracketedPair(ValueHolder v1, ValueHolder v2, double in1, double in2) {
        // Shortcut tried only at or below the critical pressure. When the saturation temperature
        // for in1 exists and in2 lies above the range-1 maxU and below the range-2 minU for that
        // pressure, the temperature is taken as the saturation temperature and only the density is
        // solved, through solveTempOnIsobar. This path returns false, meaning success, without
        // running the Newton system.
        if (in1 <= criticalPressure) {
            double satTemp = computeTempFromPressure(in1);
            if (!Double.isNaN(satTemp)) {
                PhaseEnvelope.Range lower = bracketCache.interpolate(1, 101, in1);
                if (lower != null && lower.maxU < in2) {
                    PhaseEnvelope.Range upper = bracketCache.interpolate(2, 101, in1);
                    if (upper != null && upper.minU > in2) {
                        v1.value = satTemp;
                        v2.value = solveTempOnIsobar(satTemp, in2);
                        return false;
                    }
                }
            }
        }
        // General case. Temperature and density limits come from bracketCache for pressure code
        // 101 and code 109 together. Without a range, the box temperatures are used and the
        // density limits are solved at those two temperatures for the given in2.
        PhaseEnvelope.Range bounds = bracketCache.combinedBounds(101, in1, 109, in2);
        double minTemp;
        double maxTemp;
        double minDensity;
        double maxDensity;
        if (bounds == null) {
            minTemp = estMinState.temperature;
            maxTemp = estMaxState.temperature;
            minDensity = solveTempOnIsobar(minTemp, in2);
            maxDensity = solveTempOnIsobar(maxTemp, in2);
        } else {
            minTemp = bounds.minTemperature;
            maxTemp = bounds.maxTemperature;
            minDensity = bounds.minDensity;
            maxDensity = bounds.maxDensity;
        }
        // Temperature guess. Along the lower density limit and again along the upper one,
        // RootFinder.quadraticInterpolate receives the pressures computeDensity gives at the
        // lowest, middle and highest temperature and returns the temperature matching in1. The two
        // answers are averaged. With limits 300 and 500, the three sample temperatures are 300,
        // 400 and 500.
        double pressureAtMin = computeDensity(minTemp, minDensity, true);
        double tempSum = minTemp + maxTemp;
        double midTemp = tempSum / 2.0;
        double tempGuess = (RootFinder.quadraticInterpolate(pressureAtMin, minTemp, computeDensity(midTemp, minDensity, true), midTemp,
                computeDensity(maxTemp, minDensity, true), maxTemp, in1)
                + RootFinder.quadraticInterpolate(computeDensity(minTemp, maxDensity, true), minTemp, computeDensity(midTemp, maxDensity, true),
                midTemp, computeDensity(maxTemp, maxDensity, true), maxTemp, in1)) * 0.5;
        double densityGuess = solveTempOnIsobar(tempGuess, in2);
        // A temperature guess outside the limits or not finite becomes the midpoint of the limits.
        // A density guess outside its limits becomes their geometric mean, so limits 0.1 and 1000
        // give 10 rather than about 500.
        double[] guess = {tempGuess < minTemp || tempGuess > maxTemp || RootFinder.isNotFinite(tempGuess) ? tempSum * 0.5 : tempGuess,
                densityGuess < minDensity || densityGuess > maxDensity || RootFinder.isNotFinite(densityGuess)
                        ? Math.exp(Math.log(minDensity * maxDensity) / 2.0) : densityGuess};
        // System 305 matches pressure and computeInternalResidual to in1 and in2. As in the other
        // pair solvers here, the method returns false on success, with v1 holding temperature and
        // v2 density, and returns true on failure with both set to NaN.
        if (!RootFinder.solveNewtonSystem(this, 305, guess, in1, in2, false, 0.0, 0.0, 0.0, 0.0)) {
            v1.value = guess[0];
            v2.value = guess[1];
            return false;
        }
        v1.value = Double.NaN;
        v2.value = Double.NaN;
        return true;
    }

    /**
     * Temperature from volume n and entropy n2 through residual 222. The start is n3/(1 + (Tc -
     * n3)/Tc) when n3 lies strictly between the minimum temperature and Tc; for example Tc 500 and
     * n3 400 give about 333. NaN is returned when the solver reports failure.
     */
    private double solveDensityGuess(final double n, final double n2, final double n3) {
        final double[] array = new double[1];
        final double minTemp = estMinState.temperature;
        if (n3 > minTemp && n3 < criticalTemperature) {
            array[0] = n3 / ((criticalTemperature - n3) / criticalTemperature + 1.0);
        } else {
            // Outside that range array[0] is still 0.0. The test below is then true whenever
            // minTemp is positive, and the start comes from the cascade that compares n2 and n
            // with values from criticalState.
            double current = array[0];
            if (current < minTemp || current > criticalTemperature) {
                if (n2 < criticalState.sound * 0.0) {
                    array[0] = (criticalTemperature + minTemp) / 2.0;
                } else if (n < criticalState.velocity * 4.0) {
                    array[0] = highTempLimit;
                } else {
                    array[0] = criticalTemperature;
                }
            }
        }
        // Residual 222 receives 1/n as its density argument and n2 as its target; one root is
        // requested.
        if (runSolverStep(222, array, new SolveArgs(1.0 / n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Temperature at which computeBoundaryDensity equals n, solved on residual 204,
     * log(boundaryDensity(T)/n). A range-1 bracket for density code 108 gives a bracketed solve.
     * Otherwise the start is log-interpolated between the critical point and liquidHighState, or
     * between liquidHighState and liquidLowState for densities above liquidHighState's. A failure
     * logs, returns NaN and leaves the cache alone, so the next call with the same n solves again.
     */
    private double solveDensityAtSpec(final double n) {
        final double[] array = new double[3];
        if (n == domeTempInput) {
            return domeTempResult;
        }
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(1, 108, n);
        double result;
        if (interpolate != null) {
            if (RootFinder.solveBracketed(this, 204, array, criticalDensity, true, new SolveArgs(n, 0.0, 0.0, 0.0),
                    interpolate.minTemperature, interpolate.maxTemperature)) {
                Log.errorWithDepth(toString() + " errorEstimacionDomo_0 " + n, 1, false);
                return Double.NaN;
            }
            domeTempInput = n;
            result = array[0];
        } else {
            double highDensity = liquidHighState.density;
            if (n > highDensity) {
                array[0] = RootFinder.interpolateLog(highDensity, liquidHighState.temperature, liquidLowState.density,
                        liquidLowState.temperature, true, true, n);
            } else {
                array[0] = RootFinder.interpolateLog(criticalDensity, criticalTemperature, highDensity, liquidHighState.temperature,
                        true, true, n);
            }
            if (runSolverStep(204, array, new SolveArgs(n, 0.0, 0.0, 0.0), 1)) {
                Log.errorWithDepth(toString() + " Error Htsat_df, v: " + 1.0 / n + ", " + array[0], 1, false);
                return Double.NaN;
            }
            domeTempInput = n;
            result = array[0];
        }
        domeTempResult = result;
        return result;
    }

    /**
     * Counterpart of solveDensityAtSpec for computeSatDensity. Residual 211 is
     * log(satDensity(T)/n) and gives NaN where satDensity is not finite. The unbracketed start is
     * interpolated in volume, 1/density, between the critical point and vaporHighState, or between
     * vaporHighState and vaporLowState, then converted back. A failed unbracketed solve returns
     * NaN without logging; a failed bracketed one logs first.
     */
    private double solveDomeDensity(final double n) {
        if (n == domeDensityInput) {
            return domeDensityResult;
        }
        final double[] array = new double[1];
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(2, 108, n);
        double result;
        if (interpolate != null) {
            if (RootFinder.solveBracketed(this, 211, array, criticalDensity, true, new SolveArgs(n, 0.0, 0.0, 0.0),
                    interpolate.minTemperature, interpolate.maxTemperature)) {
                Log.errorWithDepth(toString() + " errorEstimacionDomo_1 " + n, 1, false);
                return Double.NaN;
            }
            domeDensityInput = n;
            result = array[0];
        } else {
            double highDensity = vaporHighState.density;
            if (n > highDensity) {
                array[0] = 1.0 / RootFinder.interpolateLog(1.0 / criticalDensity, criticalTemperature, 1.0 / highDensity,
                        vaporHighState.temperature, true, true, 1.0 / n);
            } else {
                array[0] = 1.0 / RootFinder.interpolateLog(1.0 / highDensity, vaporHighState.temperature, 1.0 / vaporLowState.density,
                        vaporLowState.temperature, true, true, 1.0 / n);
            }
            if (runSolverStep(211, array, new SolveArgs(n, 0.0, 0.0, 0.0), 1)) {
                return Double.NaN;
            }
            domeDensityInput = n;
            result = array[0];
        }
        domeDensityResult = result;
        return result;
    }

    /**
     * Temperature at which residual 208 equals n. That residual applies computeDensityResidual to
     * the boundary and saturation densities and to computeSpecificEnthalpy at the saturation
     * density and pressure. The start is log-interpolated in temperature against the altitude
     * fields of criticalState and liquidHighState, or of liquidHighState and liquidLowState when n
     * is at or below liquidHighState's altitude. There is no bracketed path, and the cache is
     * written only after a successful solve.
     */
    private double solveSpanTemperature(final double n) {
        if (n == spanTempInput) {
            return spanTempResult;
        }
        double highEnthalpy = liquidHighState.altitude;
        double fromEnthalpy;
        double fromTemp;
        double toEnthalpy;
        double toTemp;
        if (n > highEnthalpy) {
            fromEnthalpy = criticalState.altitude;
            fromTemp = criticalState.temperature;
            toEnthalpy = highEnthalpy;
            toTemp = liquidHighState.temperature;
        } else {
            fromEnthalpy = highEnthalpy;
            fromTemp = liquidHighState.temperature;
            toEnthalpy = liquidLowState.altitude;
            toTemp = liquidLowState.temperature;
        }
        final double[] array = {RootFinder.interpolateLog(fromEnthalpy, fromTemp, toEnthalpy, toTemp, false, true, n)};
        if (runSolverStep(208, array, new SolveArgs(n, 0.0, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        spanTempInput = n;
        spanTempResult = array[0];
        return spanTempResult;
    }

    /**
     * Temperature at which residual 209, computeEnthalpyResidual on the boundary and saturation
     * densities, equals n. With a range-1 bracket for code 105, a bracketed solve runs on limits
     * widened by 5 percent, so 300 and 400 become 285 and 420. If that fails, the midpoint 350
     * starts a plain solve. Without a bracket, array[0] stays -1.0 and the start is interpolated
     * from the sound fields of criticalState, liquidHighState and liquidLowState.
     */
    private double solveScritDensity(final double n) {
        final double[] array = new double[1];
        if (n == scritTempInput) {
            return scritTempResult;
        }
        array[0] = -1.0;
        double c;
        double d;
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(1, 105, n);
        if (interpolate != null) {
            c = interpolate.minTemperature;
            d = interpolate.maxTemperature;
            if (!RootFinder.solveBracketed(this, 209, array, 1.0, false, new SolveArgs(n, 0.0, 0.0, 0.0), c * 0.95, d * 1.05)) {
                scritTempInput = n;
                scritTempResult = array[0];
                return array[0];
            }
            array[0] = (c + d) / 2.0;
        } else {
            c = Double.NaN;
            d = Double.NaN;
        }
        // The -1.0 set above marks that no start has been chosen yet, which happens only when
        // bracketCache had no range.
        if (array[0] < 0.0) {
            double highEntropy = liquidHighState.sound;
            if (n > highEntropy) {
                array[0] = RootFinder.interpolateLog(criticalState.sound, criticalState.temperature, highEntropy,
                        liquidHighState.temperature, false, true, n);
            } else {
                array[0] = RootFinder.interpolateLog(highEntropy, liquidHighState.temperature, liquidLowState.sound,
                        liquidLowState.temperature, false, true, n);
            }
        }
        if (runSolverStep(209, array, new SolveArgs(n, 0.0, 0.0, 0.0), 1)) {
            Log.errorWithDepth(toString() + " scrit-sf: " + (criticalState.sound - n) + ", minT " + c + ", maxT " + d, 1, false);
            return Double.NaN;
        }
        scritTempInput = n;
        scritTempResult = array[0];
        return array[0];
    }

    /**
     * Temperature at which computeEnthalpy at the saturation density equals n, residual 210, found
     * by bracketed solves from estMinTemperature up to the critical temperature. A positive
     * splitTempLow cuts that span, and a positive splitTempHigh cuts it again only when
     * splitTempLow is also positive. The pieces are tried from low to high and the first one that
     * solves wins. The method returns NaN when none solves and keeps no cache.
     */
    private double solveSaturationDensity(final double n) {
        final double[] array = {-1.0};
        double lower = estMinTemperature;
        double upper = !(splitTempLow > 0.0) ? criticalTemperature : splitTempLow;
        if (lower != upper && !RootFinder.solveBracketed(this, 210, array, 1.0, false, new SolveArgs(n, 0.0, 0.0, 0.0), lower, upper)) {
            return array[0];
        }
        double low = splitTempLow;
        if (upper == low) {
            upper = !(splitTempHigh > 0.0) ? criticalTemperature : splitTempHigh;
            if (!RootFinder.solveBracketed(this, 210, array, 1.0, false, new SolveArgs(n, 0.0, 0.0, 0.0), low, upper)) {
                return array[0];
            }
        }
        double high = splitTempHigh;
        if (upper == high) {
            if (!RootFinder.solveBracketed(this, 210, array, 1.0, false, new SolveArgs(n, 0.0, 0.0, 0.0), high, criticalTemperature)) {
                return array[0];
            }
        }
        return Double.NaN;
    }

    /**
     * Forward difference of computeDensity with step 0.001, taken in temperature for code 102 or
     * in density for code 108; other codes give NaN. Callers use its sign to reject roots where
     * pressure falls with density (a value of zero or more is kept) or does not rise with
     * temperature (only a positive value is kept).
     */
    private double numericalDerivative(final int n, final double n2, final double n3) {
        double shifted;
        if (n != 102) {
            if (n != 108) {
                return Double.NaN;
            }
            shifted = computeDensity(n2, n3 + 0.001, false);
        } else {
            shifted = computeDensity(n2 + 0.001, n3, false);
        }
        return (shifted - computeDensity(n2, n3, false)) / 0.001;
    }

    /**
     * Completes a mixed state (count 4) at a known temperature. It fills the saturation pressure,
     * the endpoint densities coordN and coordO with their volumes coordL and coordM, the endpoint
     * altitudes coordP and coordQ and the endpoint sounds coordR and coordS. It then derives the
     * fraction xCoord from whichever of volume, altitude or sound is known, and fills the other
     * two by linear mixing. Volumes, not densities, are mixed.
     */
    private void fillLiquidState(final SimState simState) {
        simState.count = 4;
        if (Double.isNaN(simState.temperature)) {
            simState.stage = -6;
            return;
        }
        if (Double.isNaN(simState.mixJ)) {
            assignAndValidate(138, simState.temperature, simState, false);
        }
        if (Double.isNaN(simState.mixK)) {
            assignAndValidate(139, simState.temperature, simState, false);
        }
        if (Double.isNaN(simState.pressure)) {
            assignAndValidate(101, computeSatPressure(simState.temperature), simState, false);
        }
        if (Double.isNaN(simState.coordL)) {
            assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
        }
        // coordO feeds every later endpoint value, so a non-finite saturation density ends the
        // fill here, with stage -6 already set by assignAndValidate.
        if (Double.isNaN(simState.coordM) && assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
            return;
        }
        // coordQ is computed before coordP, and coordS before coordR, because each residual form
        // shifts the saturation-side value across the volume gap to the boundary side.
        if (Double.isNaN(simState.coordQ)) {
            assignAndValidate(125, computeSpecificEnthalpy(simState.temperature, simState.coordO, simState.pressure, true, true), simState, false);
        }
        if (Double.isNaN(simState.coordP)) {
            assignAndValidate(124, computeDensityResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
        }
        if (Double.isNaN(simState.coordS)) {
            assignAndValidate(127, computeEnthalpy(simState.temperature, simState.coordO, true), simState, false);
        }
        if (Double.isNaN(simState.coordR)) {
            assignAndValidate(126, computeEnthalpyResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordS), simState, false);
        }
        // The fraction comes from the first known quantity in the order volume, altitude, sound,
        // through slopeRatio: coordL 0.001, coordM 0.101 and volume 0.051 give 0.5. If none of the
        // three is known, the stage becomes -6.
        if (Double.isNaN(simState.xCoord)) {
            double n2;
            double n3;
            double value;
            if (!Double.isNaN(simState.velocity)) {
                n2 = simState.coordL;
                n3 = simState.coordM;
                value = simState.velocity;
            } else if (!Double.isNaN(simState.altitude)) {
                n2 = simState.coordP;
                n3 = simState.coordQ;
                value = simState.altitude;
            } else {
                if (Double.isNaN(simState.sound)) {
                    simState.stage = -6;
                    return;
                }
                n2 = simState.coordR;
                n3 = simState.coordS;
                value = simState.sound;
            }
            assignAndValidate(106, slopeRatio(n2, n3, value), simState, false);
        }
        // Back-fill with the fraction: at 0.5 with endpoints 0.001 and 0.101 the volume is 0.051,
        // and code 103 also sets density to its reciprocal, about 19.6.
        if (Double.isNaN(simState.velocity)) {
            assignAndValidate(103, simState.coordL + (simState.coordM - simState.coordL) * simState.xCoord, simState, false);
        }
        if (Double.isNaN(simState.altitude)) {
            assignAndValidate(104, simState.coordP + (simState.coordQ - simState.coordP) * simState.xCoord, simState, false);
        }
        if (Double.isNaN(simState.sound)) {
            assignAndValidate(105, simState.coordR + (simState.coordS - simState.coordR) * simState.xCoord, simState, false);
        }
    }

    /**
     * Completes a state on the xCoord = 1 side or above the critical temperature. Density comes
     * from pressure through solveSpecificVolume, else from sound through solvePressureOnBoundary,
     * else from altitude through solveLiquidDensity, with the count passed as the region hint.
     * Pressure, altitude and sound follow. Below the critical temperature the saturation endpoint
     * fields are filled too. The final count is 5 below the critical temperature, otherwise 7 at
     * or above the critical pressure and 6 below it, whatever hint came in.
     */
    private void fillPhaseState(final int n, final SimState simState) {
        int defaultPhase = 6;
        simState.count = n > 0 ? n : 6;
        // xCoord is set to 1.0 even above the critical temperature. checkLimits clears it again
        // afterwards, because the counts this method leaves (5, 6, 7) are neither 1 nor 4.
        assignAndValidate(106, 1.0, simState, false);
        if (Double.isNaN(simState.temperature)) {
            simState.stage = -6;
            return;
        }
        if (Double.isNaN(simState.density)) {
            double n2;
            if (!Double.isNaN(simState.pressure)) {
                n2 = solveSpecificVolume(simState.pressure, simState.temperature);
            } else if (!Double.isNaN(simState.sound)) {
                n2 = solvePressureOnBoundary(simState.count, simState.temperature, simState.sound);
            } else {
                if (Double.isNaN(simState.altitude)) {
                    simState.stage = -6;
                    return;
                }
                n2 = solveLiquidDensity(simState.count, simState.temperature, simState.altitude);
            }
            if (assignAndValidate(108, n2, simState, false)) {
                return;
            }
        }
        if (Double.isNaN(simState.pressure)) {
            assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false);
        }
        if (Double.isNaN(simState.altitude)) {
            assignAndValidate(104, computeSpecificEnthalpy(simState.temperature, simState.density, simState.pressure, true, true), simState, false);
        }
        if (Double.isNaN(simState.sound)) {
            assignAndValidate(105, computeEnthalpy(simState.temperature, simState.density, true), simState, false);
        }
        if (simState.temperature < criticalTemperature) {
            if (Double.isNaN(simState.mixJ)) {
                assignAndValidate(138, simState.temperature, simState, false);
            }
            if (Double.isNaN(simState.mixK)) {
                assignAndValidate(139, simState.temperature, simState, false);
            }
            if (Double.isNaN(simState.coordM) && assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                return;
            }
            if (Double.isNaN(simState.coordL)) {
                assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
            }
            if (Double.isNaN(simState.coordQ)) {
                assignAndValidate(125, computeSpecificEnthalpy(simState.temperature, simState.coordO, simState.pressure, true, true), simState, false);
            }
            if (Double.isNaN(simState.coordP)) {
                assignAndValidate(124, computeDensityResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
            }
            if (Double.isNaN(simState.coordS)) {
                assignAndValidate(127, computeEnthalpy(simState.temperature, simState.coordO, true), simState, false);
            }
            if (Double.isNaN(simState.coordR)) {
                assignAndValidate(126, computeEnthalpyResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
            }
        }
        if (simState.temperature < criticalTemperature) {
            simState.count = 5;
        } else {
            simState.count = !(simState.pressure < criticalPressure) ? 7 : defaultPhase;
        }
    }

    /**
     * Classifies a state whose pressure, temperature and density are all known, then dispatches
     * it. More than 0.001 above the critical temperature, the count is 7 above the critical
     * pressure and 6 otherwise. Otherwise the density is compared with the saturation density
     * coordO (below it: 5) and the boundary density coordN (above it: 2 above the critical
     * pressure, 3 otherwise). Between them the count is 4, or 1 within 0.001 of the critical
     * temperature. If any of the three inputs is missing, the stage becomes -6.
     */
    private void fillPhaseByDensity(final SimState simState) {
        if (!Double.isNaN(simState.pressure) && !Double.isNaN(simState.temperature) && !Double.isNaN(simState.density)) {
            int c;
            if (simState.temperature > criticalTemperature + 0.001) {
                c = simState.pressure > criticalPressure ? 7 : 6;
            } else {
                if (Double.isNaN(simState.coordN)) {
                    assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
                    assignAndValidate(120, 1.0 / simState.coordN, simState, false);
                }
                if (Double.isNaN(simState.coordO)) {
                    assignAndValidate(123, computeSatDensity(simState.temperature), simState, false);
                    assignAndValidate(121, 1.0 / simState.coordO, simState, false);
                }
                double density = simState.density;
                if (density < simState.coordO) {
                    c = 5;
                } else if (density > simState.coordN) {
                    c = simState.pressure > criticalPressure ? 2 : 3;
                } else {
                    c = simState.temperature < criticalTemperature - 0.001 ? 4 : 1;
                }
            }
            simState.count = c;
            dispatchPhase(simState.count, simState);
            return;
        }
        simState.stage = -6;
    }

    /**
     * Completes a state on the xCoord = 0 side at a known temperature. Given pressure, density
     * comes from solveVaporVolume. Given density, pressure is computed. Given sound or altitude,
     * density is solved with the count as hint and pressure computed. Saturation endpoints, sound
     * and altitude follow. The last step sets count 2 at or above the critical pressure and 3
     * below it, so a hint of 2 ends as 3 when the pressure is lower.
     */
    private void fillVaporState(final int z, final SimState simState) {
        int defaultPhase = 3;
        simState.count = z > 0 ? z : 3;
        assignAndValidate(106, 0.0, simState, false);
        if (Double.isNaN(simState.temperature)) {
            simState.stage = -6;
            return;
        }
        if (!Double.isNaN(simState.pressure)) {
            if (Double.isNaN(simState.density)
                    && assignAndValidate(108, solveVaporVolume(simState.pressure, simState.temperature), simState, false)) {
                return;
            }
        } else if (!Double.isNaN(simState.density)) {
            if (assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false)) {
                return;
            }
        } else if (!Double.isNaN(simState.sound)) {
            if (assignAndValidate(108, solvePressureOnBoundary(simState.count, simState.temperature, simState.sound), simState, false)) {
                return;
            }
            if (assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false)) {
                return;
            }
        } else {
            if (Double.isNaN(simState.altitude)) {
                simState.stage = -6;
                return;
            }
            if (assignAndValidate(108, solveLiquidDensity(simState.count, simState.temperature, simState.altitude), simState, false)) {
                return;
            }
            if (assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false)) {
                return;
            }
        }
        if (Double.isNaN(simState.mixJ)) {
            assignAndValidate(138, simState.temperature, simState, false);
        }
        if (Double.isNaN(simState.mixK)) {
            assignAndValidate(139, simState.temperature, simState, false);
        }
        if (Double.isNaN(simState.coordL)) {
            assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
        }
        if (Double.isNaN(simState.coordM) && assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
            return;
        }
        if (Double.isNaN(simState.coordS)) {
            assignAndValidate(127, computeEnthalpy(simState.temperature, simState.coordO, true), simState, false);
        }
        if (Double.isNaN(simState.coordR)) {
            assignAndValidate(126, computeEnthalpyResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordS), simState, false);
        }
        if (Double.isNaN(simState.sound)) {
            assignAndValidate(105, computeEnthalpy(simState.temperature, simState.density, true), simState, false);
        }
        // The endpoint altitude coordQ uses the saturation pressure at this temperature, not the
        // state's own pressure.
        final double computeSatPressure = computeSatPressure(simState.temperature);
        if (Double.isNaN(simState.coordQ)) {
            assignAndValidate(125, computeSpecificEnthalpy(simState.temperature, simState.coordO, computeSatPressure, true, true), simState, false);
        }
        if (Double.isNaN(simState.coordP)) {
            assignAndValidate(124, computeDensityResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
        }
        if (Double.isNaN(simState.altitude)) {
            assignAndValidate(104, computeSpecificEnthalpy(simState.temperature, simState.density, simState.pressure, true, true), simState, false);
        }
        if (!Double.isNaN(simState.pressure)) {
            simState.count = !(simState.pressure < criticalPressure) ? 2 : defaultPhase;
        }
    }

    /**
     * Completes a state whose temperature is above Tc - 0.001; a lower temperature goes to
     * fillLiquidState and then gets count 1 back. Near the critical point both endpoint volumes
     * are pinned: coordL is capped at the critical volume 1/criticalDensity and coordM raised to
     * it, while coordN and coordO keep their computed values. A missing density defaults to the
     * critical density and a missing xCoord to 1.0. mixJ and mixK are set to the temperature.
     */
    private void fillSaturatedState(final SimState simState) {
        simState.count = 1;
        if (Double.isNaN(simState.temperature)) {
            simState.stage = -6;
            return;
        }
        double temperature = simState.temperature;
        if (temperature <= criticalTemperature - 0.001) {
            fillLiquidState(simState);
            simState.count = 1;
            return;
        }
        if (Double.isNaN(temperature)) {
            assignAndValidate(102, criticalTemperature, simState, false);
        }
        if (Double.isNaN(simState.pressure)) {
            assignAndValidate(101, computeSatPressure(simState.temperature), simState, false);
        }
        if (Double.isNaN(simState.velocity)) {
            assignAndValidate(108, criticalDensity, simState, false);
        }
        if (Double.isNaN(simState.coordL)) {
            assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
        }
        if (simState.coordL > 1.0 / criticalDensity) {
            simState.coordL = 1.0 / criticalDensity;
        }
        if (Double.isNaN(simState.coordM)) {
            assignAndValidate(123, computeSatDensity(simState.temperature), simState, false);
        }
        if (simState.coordM < 1.0 / criticalDensity) {
            simState.coordM = 1.0 / criticalDensity;
        }
        if (Double.isNaN(simState.coordQ)) {
            assignAndValidate(125, computeSpecificEnthalpy(simState.temperature, simState.coordO, simState.pressure, true, true), simState, false);
        }
        if (Double.isNaN(simState.coordP)) {
            assignAndValidate(124, computeDensityResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
        }
        if (Double.isNaN(simState.altitude)) {
            assignAndValidate(104, computeDensityResidual(simState.temperature, simState.density, simState.coordN, simState.coordP), simState, false);
        }
        if (Double.isNaN(simState.coordS)) {
            assignAndValidate(127, computeEnthalpy(simState.temperature, simState.coordO, true), simState, false);
        }
        if (Double.isNaN(simState.coordR)) {
            assignAndValidate(126, computeEnthalpyResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordS), simState, false);
        }
        if (Double.isNaN(simState.sound)) {
            assignAndValidate(105, computeEnthalpyResidual(simState.temperature, simState.density, simState.coordN, simState.coordR), simState, false);
        }
        if (Double.isNaN(simState.xCoord)) {
            assignAndValidate(106, 1.0, simState, false);
        }
        assignAndValidate(138, simState.temperature, simState, false);
        assignAndValidate(139, simState.temperature, simState, false);
    }

    /**
     * Asks bracketCache.locateRegion first and answers whether the point lies in region 1; -1
     * means the cache cannot tell. The fallback handles only temperature code 102 with density
     * code 108. It answers true when the temperature is at or below critical, the density is at
     * most the boundary density, and the density is below a finite saturation density. Any other
     * pair logs the two codes and answers false.
     */
    private boolean isWithinLimit(final int n, final double n2, final int n3, final double n4) {
        final int locateRegion = bracketCache.locateRegion(n, n2, n3, n4);
        if (locateRegion != -1) {
            return locateRegion == 1;
        }
        if (n == 102) {
            if (n2 > criticalTemperature) {
                return false;
            }
            if (n3 == 108) {
                if (n4 > computeBoundaryDensity(n2)) {
                    return false;
                }
                final double computeSatDensity = computeSatDensity(n2);
                return !RootFinder.isNotFinite(computeSatDensity) && n4 < computeSatDensity;
            }
        }
        Log.logWithDepth(n + " " + n3, 2, true);
        return false;
    }

    /**
     * Range test against the validity box for one property code. The slack is 10 in pressure,
     * 0.001 in temperature and 1.0E-5 elsewhere, so with estMinState.pressure 1000 a pressure of
     * 995 passes and 989 fails. Density codes are converted to volumes and checked as code 103.
     * xCoord must lie in [0, 1]. Codes 1016 and 1026 are capped by the critical point, and unknown
     * codes count as out of range.
     */
    private boolean isOutOfRange(final int n, final double n2) {
        switch (n) {
            default: {
                return true;
            }
            case 101: {
                return n2 < estMinState.pressure - 10.0 || n2 > estMaxState.pressure + 10.0;
            }
            case 102: {
                return n2 < estMinState.temperature - 0.001 || n2 > estMaxState.temperature + 0.001;
            }
            case 103: {
                return n2 < estMinState.velocity - 1.0E-5 || n2 > estMaxState.velocity + 1.0E-5;
            }
            case 104: {
                return n2 < estMinState.altitude - 1.0E-5 || n2 > estMaxState.altitude + 1.0E-5;
            }
            case 105:
            case 126:
            case 127: {
                return n2 < estMinState.sound - 1.0E-5 || n2 > estMaxState.sound + 1.0E-5;
            }
            case 106: {
                return n2 < 0.0 || n2 > 1.0;
            }
            case 108: {
                return isOutOfRange(103, 1.0 / n2);
            }
            case 109: {
                return n2 < estMinState.wind - 1.0E-5 || n2 > estMaxState.wind + 1.0E-5;
            }
            case 138:
            case 139: {
                return n2 < estMinState.temperature - 0.001 || n2 > estMaxState.temperature + 0.001;
            }
            case 120:
            case 121: {
                return n2 < estMinState.velocity - 1.0E-5 || n2 > estMaxState.velocity + 1.0E-5;
            }
            case 122:
            case 123: {
                return isOutOfRange(103, 1.0 / n2);
            }
            case 124:
            case 125: {
                return n2 < estMinState.altitude - 1.0E-5 || n2 > estMaxState.altitude + 1.0E-5;
            }
            case 128:
            case 129: {
                return n2 < estMinState.wind - 1.0E-5 || n2 > estMaxState.wind + 1.0E-5;
            }
            case 1016: {
                return n2 < estMinState.pressure - 10.0 || n2 > criticalPressure + 10.0;
            }
            case 1026: {
                return n2 < estMinState.temperature - 0.001 || n2 > criticalTemperature + 0.001;
            }
        }
    }

    // Stores a property by its code; true when the value is unusable or, if checked, out of range.
    private boolean assignAndValidate(final int n, final double n2, final SimState simState, final boolean b) {
        // Reciprocal pairs are stored together so volume and density stay consistent: 103 and 108
        // for the state, 120 and 122 for the boundary endpoint, 121 and 123 for the saturation
        // endpoint. Codes 126 and 128 both write coordR, and 127 and 129 both write coordS.
        // Unknown codes store nothing but still go through the checks.
        switch (n) {
            case 101: {
                simState.pressure = n2;
                break;
            }
            case 102: {
                simState.temperature = n2;
                break;
            }
            case 103: {
                simState.density = 1.0 / (simState.velocity = n2);
                break;
            }
            case 104: {
                simState.altitude = n2;
                break;
            }
            case 105: {
                simState.sound = n2;
                break;
            }
            case 106: {
                simState.xCoord = n2;
                break;
            }
            case 108: {
                simState.velocity = 1.0 / (simState.density = n2);
                break;
            }
            case 109: {
                simState.wind = n2;
                break;
            }
            case 138: {
                simState.mixJ = n2;
                break;
            }
            case 139: {
                simState.mixK = n2;
                break;
            }
            case 120: {
                simState.coordN = 1.0 / (simState.coordL = n2);
                break;
            }
            case 121: {
                simState.coordO = 1.0 / (simState.coordM = n2);
                break;
            }
            case 122: {
                simState.coordL = 1.0 / (simState.coordN = n2);
                break;
            }
            case 123: {
                simState.coordM = 1.0 / (simState.coordO = n2);
                break;
            }
            case 124: {
                simState.coordP = n2;
                break;
            }
            case 125: {
                simState.coordQ = n2;
                break;
            }
            case 126:
            case 128: {
                simState.coordR = n2;
                break;
            }
            case 127:
            case 129: {
                simState.coordS = n2;
                break;
            }
            default: {
                break;
            }
        }
        // The value is stored before it is checked, so a rejected NaN or infinity stays in the
        // state. Status -7 marks a non-finite checked input and -6 a non-finite derived value. A
        // return of true tells the caller to stop.
        if (RootFinder.isNotFinite(n2)) {
            simState.stage = b ? -7 : -6;
            return true;
        }
        // Range checks run only when b is true, which checkLimits uses for caller-supplied inputs;
        // with b false a finite value is accepted without a range check.
        if (b && isOutOfRange(n, n2)) {
            simState.stage = -5;
            return true;
        }
        return false;
    }

    /**
     * Records the count and routes to the matching fill method. Counts 2, 3, 5, 6 and 7 are also
     * passed on as the solver hint. Other values set stage -6.
     */
    private void dispatchPhase(final int phase, final SimState simState) {
        simState.count = phase;
        switch (phase) {
            case 1:
                fillSaturatedState(simState);
                break;
            case 2:
            case 3:
                fillVaporState(phase, simState);
                break;
            case 4:
                fillLiquidState(simState);
                break;
            case 5:
            case 6:
            case 7:
                fillPhaseState(phase, simState);
                break;
            default:
                simState.stage = -6;
                break;
        }
    }

    /**
     * Diagnostic that configure runs when the stored minDensityX1 disagrees with the saturation
     * pressure. Starting at vaporHighState, it steps down in temperature by 0.05. At each step it
     * solves residual 200 (pressure at the density equals the saturation pressure) between the
     * last density and one extrapolated to 2 below the new temperature. It stops when a solve
     * fails or the temperature reaches limitTemp, then prints the result and overwrites minTempX1
     * and minDensityX1.
     */
    private void printMinTestDomo(final double limitTemp) {
        System.out.println(toString() + "Test MinT_Hdg_PVTdomo: Tmin " + estMinState.temperature + ",  Tdom " + minTempX1);
        double[] array = new double[1];
        double temperature = criticalTemperature;
        double nextTemp = vaporHighState.temperature;
        double density = criticalDensity;
        double nextDensity = vaporHighState.density;
        // minTempX1 is 10.0 while the walk runs, so computeDensity scales by temperature only
        // below 10 for sub-critical densities; the final value is set at the end.
        minTempX1 = 10.0;
        boolean failed = false;
        // temperature and density trail one step behind the newest solve. When a step fails they
        // still hold the last pair that solved, or the vaporHighState anchor if the first step
        // fails.
        while (!failed && temperature > limitTemp) {
            double stepTemp = nextTemp - 0.05;
            double densityGuess = 1.0 / RootFinder.interpolateLog(nextTemp, 1.0 / nextDensity, temperature, 1.0 / density, true, true, stepTemp - 2.0);
            failed = RootFinder.solveBracketed(this, 200, array, criticalDensity, true,
                    new SolveArgs(computeSatPressure(stepTemp), stepTemp, 0.0, 0.0), nextDensity, densityGuess);
            double solved = array[0];
            density = nextDensity;
            nextDensity = solved;
            temperature = nextTemp;
            nextTemp = stepTemp;
        }
        double limit = highTempLimit - 10.0;
        PrintStream out = System.out;
        StringBuilder builder;
        // The line reporting the values is printed only if the walk got more than 10 below
        // highTempLimit; otherwise an error line is printed. The fields are overwritten either
        // way.
        if (temperature < limit) {
            builder = new StringBuilder();
            builder.append("  T_MIN_X1 = ");
            builder.append(temperature);
            builder.append(";   D_MIN_X1 = ");
            builder.append(density);
            builder.append(";   // segun Eq_PVT y Eq_Psatur");
        } else {
            builder = new StringBuilder();
            builder.append("  ERROR T ");
            builder.append(temperature);
            builder.append(", Dg ");
            builder.append(density);
        }
        out.println(builder.toString());
        minTempX1 = temperature;
        minDensityX1 = density;
    }

    /**
     * Temperature term from helmholtz inside the box temperatures. Outside them,
     * RootFinder.interpolateLog through the values at the two box edges is extended to n.
     */
    private double integralR(final double n) {
        double minTemp = estMinState.temperature;
        if (!(n < minTemp) && !(n > estMaxState.temperature)) {
            return helmholtz.evalTemperatureTerm(n);
        }
        double atMin = integralR(minTemp);
        double maxTemp = estMaxState.temperature;
        return RootFinder.interpolateLog(minTemp, atMin, maxTemp, integralR(maxTemp), true, false, n);
    }

    /**
     * Dense-side pressure correlation used by computeDensity. At or below tempCzao it uses the
     * reduced temperature Tr = n/Tc, the boundary density ρL and the saturation pressure psat: p =
     * psat + pc·poly(Tr)·(ρ - ρL)/(2.81·ρL - pow·ρ), which equals psat at ρ = ρL. limitDensity is
     * where that form reaches estMaxState's pressure. Beyond it, pressure scales in proportion to
     * density, so twice limitDensity gives twice the maximum pressure. Zero denominators yield
     * 1E40.
     */
    private double computeIsochoreEnthalpy(final double n, final double n2) {
        double czao = tempCzao;
        if (n <= czao) {
            double reduced = n / criticalTemperature;
            double liquidDensity = computeBoundaryDensity(n);
            double satPressure = computeSatPressure(n);
            double omega = acentricFactor;
            double pow = Math.pow(2.81, Math.pow(1.1 - reduced, 0.38144 - 0.30144 * omega - 0.08457 * omega * omega));
            double poly = 6.502 * reduced + 99.42 - 78.68 * reduced * reduced - Math.pow(reduced, 3.0) * 75.18
                    + Math.pow(reduced, 4.0) * 41.49 + Math.pow(reduced, 5.0) * 7.257;
            double maxPressure = estMaxState.pressure;
            double pc = criticalPressure;
            double reducedRise = (maxPressure - satPressure) / pc;
            double denominator = poly + pow * reducedRise;
            double large = 1E40;
            double limitDensity;
            if (denominator == 0.0) {
                limitDensity = 1E40;
            } else {
                limitDensity = (reducedRise * 2.81 + poly) / denominator * liquidDensity;
            }
            if (n2 > limitDensity) {
                return maxPressure * (n2 / limitDensity);
            }
            double divisor = liquidDensity * 2.81 - pow * n2;
            return divisor != 0.0 ? satPressure + pc * (poly * (n2 - liquidDensity) / divisor) : large;
        }
        // Above tempCzao, for densities at or above czaoLiquidDensity, the value at tempCzao is
        // continued linearly in temperature with a backward-difference slope over 0.001. That
        // branch reads no czao slope field, so configure can call it before czaoPressureSlope is
        // set.
        double czaoDensity = czaoLiquidDensity;
        if (n2 >= czaoDensity) {
            double atCzao = computeIsochoreEnthalpy(czao, n2);
            double czaoTemp = tempCzao;
            return RootFinder.linearValue(czaoTemp, atCzao, (atCzao - computeIsochoreEnthalpy(czaoTemp - 0.001, n2)) / 0.001, n);
        }
        // Below czaoLiquidDensity, the slope is interpolated in density between czaoPressureSlope
        // and criticalSlope. The line starts from the temperature at which the boundary density
        // equals this density, and from the saturation pressure there.
        double slope = RootFinder.interpolateLog(czaoDensity, czaoPressureSlope, criticalDensity, criticalSlope, false, true, n2);
        double satTemp = solveDensityAtSpec(n2);
        return RootFinder.linearValue(satTemp, computeSatPressure(satTemp), slope, n);
    }

    /**
     * Fraction of the way from n to n2 at which n3 lies: n 0.001, n2 0.101 and n3 0.026 give 0.25.
     * Equal n and n2 give an infinite or NaN result, which assignAndValidate rejects.
     */
    private double slopeRatio(final double n, final double n2, final double n3) {
        return (n3 - n) / (n2 - n);
    }

    /**
     * Curve term from helmholtz.saturationSlope between liquidLowState's and liquidHighState's
     * temperatures. Above that span the value at the upper temperature is held constant. Below it,
     * RootFinder.interpolateLog through the two span-end values is continued, with the argument
     * replaced by RootFinder.ratioSquare(10.0, n) under 10. computeDensityResidual and
     * computeEnthalpyResidual multiply this term by the volume gap.
     */
    private double computeTermL(double n) {
        double highTemp = liquidHighState.temperature;
        if (n > highTemp) {
            return computeTermL(highTemp);
        }
        double lowTemp = liquidLowState.temperature;
        if (n < lowTemp) {
            double atLow;
            double upperTemp;
            double atHigh;
            if (n < 10.0) {
                atLow = computeTermL(lowTemp);
                upperTemp = liquidHighState.temperature;
                atHigh = computeTermL(upperTemp);
                n = RootFinder.ratioSquare(10.0, n);
            } else {
                atLow = computeTermL(lowTemp);
                upperTemp = liquidHighState.temperature;
                atHigh = computeTermL(upperTemp);
            }
            return RootFinder.interpolateLog(lowTemp, atLow, upperTemp, atHigh, true, true, n);
        }
        return helmholtz.saturationSlope(n, criticalPressure, criticalTemperature);
    }

    /**
     * Density at pressure n and temperature n2. Inside the box it first tries a bracketed solve of
     * residual 201 between densities from bracketCache ranges, chosen by comparing n with the
     * saturation pressure: ranges 5 and 1 above it, 2 and 6 at or below it, and 5 and 6 at or
     * above the critical pressure. Otherwise it solves residual 202 from an ideal-form start and
     * keeps only a root where numericalDerivative in density is not negative. NaN is returned if
     * no root qualifies.
     */
    private double solveSpecificVolume(final double n, final double n2) {
        final double[] array = new double[2];
        if (n2 < estMaxState.temperature && n2 > estMinState.temperature && n < estMaxState.pressure && n > estMinState.pressure) {
            double upper;
            double lower;
            if (n < criticalPressure) {
                double satPressure = computeSatPressure(n2);
                if (n > satPressure) {
                    PhaseEnvelope.Range range = bracketCache.interpolate(5, 101, n);
                    upper = range != null ? range.maxDensity : -1.0;
                    PhaseEnvelope.Range range2 = bracketCache.interpolate(1, 101, n);
                    lower = range2 == null ? -1.0 : range2.minDensity;
                } else {
                    PhaseEnvelope.Range range = bracketCache.interpolate(2, 101, n);
                    upper = range != null ? range.maxDensity : -1.0;
                    PhaseEnvelope.Range range2 = bracketCache.interpolate(6, 101, n);
                    lower = range2 == null ? -1.0 : range2.minDensity;
                }
            } else {
                PhaseEnvelope.Range range = bracketCache.interpolate(5, 101, n);
                upper = range != null ? range.maxDensity : -1.0;
                PhaseEnvelope.Range range2 = bracketCache.interpolate(6, 101, n);
                lower = range2 == null ? -1.0 : range2.minDensity;
            }
            if (lower > 0.0 && upper > 0.0
                    && !RootFinder.solveBracketed(this, 201, array, criticalDensity, true, new SolveArgs(n, n2, 0.0, 0.0), lower, upper)) {
                return array[0];
            }
        }
        // Ideal-form start capped at the critical density: p 100000, coefficients[1] 500 and T 400
        // give 0.5, which is kept unless the critical density is smaller.
        double ideal = n / helmholtz.coefficients[1] / n2;
        double n3 = criticalDensity;
        if (!(ideal > n3)) {
            n3 = ideal;
        }
        array[0] = n3;
        if (runSolverStep(202, array, new SolveArgs(n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        if (numericalDerivative(108, n2, array[0]) >= 0.0) {
            return array[0];
        }
        // The second attempt asks for two roots from the same start. If that fails, a second start
        // at half the first is tried before giving up.
        array[0] = n3;
        array[1] = n3;
        if (runSolverStep(202, array, new SolveArgs(n, n2, 0.0, 0.0), 2)) {
            array[0] = n3;
            array[1] = n3 * 0.5;
            if (runSolverStep(202, array, new SolveArgs(n, n2, 0.0, 0.0), 2)) {
                return Double.NaN;
            }
        }
        if (numericalDerivative(108, n2, array[0]) >= 0.0) {
            return array[0];
        }
        if (numericalDerivative(108, n2, array[1]) >= 0.0) {
            return array[1];
        }
        return Double.NaN;
    }

    /**
     * Density at pressure n and temperature d, with the same bracketed first attempt as
     * solveSpecificVolume. The fallback starts at the boundary density and asks for one, then two,
     * then three roots, keeping the largest root whose pressure does not fall with density. Roots
     * above Double.MAX_VALUE, that is positive infinity, are replaced by Double.MIN_VALUE so they
     * cannot be the maximum.
     */
    private double solveVaporVolume(final double n, final double d) {
        final double[] array = new double[3];
        if (d < estMaxState.temperature && d > estMinState.temperature && n < estMaxState.pressure && n > estMinState.pressure) {
            double upper;
            double lower;
            if (n < criticalPressure) {
                double satPressure = computeSatPressure(d);
                if (n > satPressure) {
                    PhaseEnvelope.Range range = bracketCache.interpolate(5, 101, n);
                    upper = range != null ? range.maxDensity : -1.0;
                    PhaseEnvelope.Range range2 = bracketCache.interpolate(1, 101, n);
                    lower = range2 == null ? -1.0 : range2.minDensity;
                } else {
                    PhaseEnvelope.Range range = bracketCache.interpolate(2, 101, n);
                    upper = range != null ? range.maxDensity : -1.0;
                    PhaseEnvelope.Range range2 = bracketCache.interpolate(6, 101, n);
                    lower = range2 == null ? -1.0 : range2.minDensity;
                }
            } else {
                PhaseEnvelope.Range range = bracketCache.interpolate(5, 101, n);
                upper = range != null ? range.maxDensity : -1.0;
                PhaseEnvelope.Range range2 = bracketCache.interpolate(6, 101, n);
                lower = range2 == null ? -1.0 : range2.minDensity;
            }
            if (lower > 0.0 && upper > 0.0
                    && !RootFinder.solveBracketed(this, 201, array, criticalDensity, true, new SolveArgs(n, d, 0.0, 0.0), lower, upper)) {
                return array[0];
            }
        }
        final double computeBoundaryDensity = computeBoundaryDensity(d);
        array[0] = computeBoundaryDensity;
        if (runSolverStep(202, array, new SolveArgs(n, d, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        if (numericalDerivative(108, d, array[0]) >= 0.0) {
            return array[0];
        }
        array[0] = computeBoundaryDensity;
        array[1] = computeBoundaryDensity;
        if (runSolverStep(202, array, new SolveArgs(n, d, 0.0, 0.0), 2)) {
            return Double.NaN;
        }
        if (array[0] > Double.MAX_VALUE) {
            array[0] = Double.MIN_VALUE;
        }
        if (array[1] > Double.MAX_VALUE) {
            array[1] = Double.MIN_VALUE;
        }
        final double maxOf = RootFinder.maxOf(array[0], array[1]);
        if (numericalDerivative(108, d, maxOf) >= 0.0) {
            return maxOf;
        }
        array[0] = maxOf;
        array[1] = maxOf;
        array[2] = maxOf;
        if (runSolverStep(202, array, new SolveArgs(n, d, 0.0, 0.0), 3)) {
            return Double.NaN;
        }
        if (array[0] > Double.MAX_VALUE) {
            array[0] = Double.MIN_VALUE;
        }
        if (array[1] > Double.MAX_VALUE) {
            array[1] = Double.MIN_VALUE;
        }
        if (array[2] > Double.MAX_VALUE) {
            array[2] = Double.MIN_VALUE;
        }
        final double maxOf2 = RootFinder.maxOf3(array[0], array[1], array[2]);
        if (numericalDerivative(108, d, maxOf2) >= 0.0) {
            return maxOf2;
        }
        return Double.NaN;
    }

    /**
     * Builds the fluid for pointId and configures it. Unlisted ids, ids mapped to null and any
     * exception from a constructor give null. Exceptions thrown by configure are not caught here.
     * configure runs after the constructor, so it reads whatever the constructor stored.
     */
    public static StatePoint create(final int pointId) {
        FluidProperties fluid;
        try {
            switch (pointId) {
                case 9012:
                    fluid = new Fluid9012();
                    break;
                case 9013:
                    fluid = new Fluid9013();
                    break;
                case 9014:
                    fluid = new Fluid9014();
                    break;
                case 9015:
                    fluid = new Fluid9015();
                    break;
                case 9016:
                    fluid = new Fluid9016();
                    break;
                case 9021:
                    fluid = new Fluid9021();
                    break;
                case 9022:
                    fluid = new Fluid9022();
                    break;
                case 9023:
                    fluid = new Fluid9023();
                    break;
                case 9024:
                    fluid = new Fluid9024();
                    break;
                case 9026:
                    fluid = new Fluid9026();
                    break;
                case 9027:
                    fluid = new Fluid9027();
                    break;
                case 9028:
                    fluid = new Fluid9028();
                    break;
                case 9029:
                    fluid = new Fluid9029();
                    break;
                case 9031:
                    fluid = new Fluid9031();
                    break;
                case 9032:
                    fluid = new Fluid9032();
                    break;
                // No data for R-11, R-13, R-14, R-22, R-23, R-114, R-C318, R-500 and R-502: these
                // ids give null, like an unknown id.
                case 9051:
                    fluid = null;
                    break;
                case 9053:
                    fluid = null;
                    break;
                case 9054:
                    fluid = null;
                    break;
                case 9055:
                    fluid = null;
                    break;
                case 9056:
                    fluid = null;
                    break;
                case 9057:
                    fluid = null;
                    break;
                case 9058:
                    fluid = null;
                    break;
                case 9059:
                    fluid = null;
                    break;
                case 9060:
                    fluid = null;
                    break;
                case 9062:
                    fluid = new Fluid9062();
                    break;
                default:
                    fluid = null;
                    break;
            }
        } catch (Exception e) {
            return null;
        }
        if (fluid == null) {
            return null;
        }
        fluid.configure(pointId);
        return fluid;
    }

    /**
     * Density at temperature n2 where residual 205, computeSpecificEnthalpy at that density and
     * its pressure, equals n3. Below the critical temperature the bracket comes from ranges 3 and
     * 2 when n3 exceeds criticalState's altitude, else from 1 and 4; above it, from 3 and 4.
     * Without a usable bracket the start depends on the hint n: 3 gives 1.01 times the boundary
     * density, 4 a lever-rule estimate, and other hints the critical density.
     */
    private double solveLiquidDensity(final int n, final double n2, final double n3) {
        final double[] array = new double[1];
        double lower;
        double upper;
        if (n2 < criticalTemperature) {
            if (n3 > criticalState.altitude) {
                PhaseEnvelope.Range range = bracketCache.interpolate(3, 102, n2);
                lower = range != null ? range.minDensity : -1.0;
                PhaseEnvelope.Range range2 = bracketCache.interpolate(2, 102, n2);
                upper = range2 == null ? -1.0 : range2.maxDensity;
            } else {
                PhaseEnvelope.Range range = bracketCache.interpolate(1, 102, n2);
                lower = range != null ? range.minDensity : -1.0;
                PhaseEnvelope.Range range2 = bracketCache.interpolate(4, 102, n2);
                upper = range2 == null ? -1.0 : range2.maxDensity;
            }
        } else {
            PhaseEnvelope.Range range = bracketCache.interpolate(3, 102, n2);
            lower = range != null ? range.minDensity : -1.0;
            PhaseEnvelope.Range range2 = bracketCache.interpolate(4, 102, n2);
            upper = range2 == null ? -1.0 : range2.maxDensity;
        }
        if (lower > 0.0 && upper > 0.0
                && !RootFinder.solveBracketed(this, 205, array, criticalDensity, true, new SolveArgs(n3, n2, 0.0, 0.0), lower, upper)) {
            return array[0];
        }
        double n5;
        if (n != 3) {
            if (n != 4) {
                n5 = criticalDensity;
            } else {
                final double computeBoundaryDensity = computeBoundaryDensity(n2);
                // Lever-rule start: 1/ρ = (n3 - hL)/T/L(T) + 1/ρL, where hL is the altitude at the
                // boundary density and L is computeTermL. The result is capped at the critical
                // density.
                n5 = 1.0 / ((n3 - computeSpecificEnthalpy(n2, computeBoundaryDensity, computeSatPressure(n2), true, true)) / n2
                        / computeTermL(n2) + 1.0 / computeBoundaryDensity);
                if (n5 > criticalDensity) {
                    n5 = criticalDensity;
                }
            }
        } else {
            n5 = 1.01 * computeBoundaryDensity(n2);
        }
        array[0] = n5;
        if (runSolverStep(205, array, new SolveArgs(n3, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Density at temperature n2 where computeEnthalpy equals n3, residual 207. A bracketed solve
     * is tried only when n2 is within the box temperatures and n3 is below range 3's maxS and
     * above range 4's minS, where those ranges exist. Above the critical temperature the brackets
     * are looked up by sound, code 105, before falling back to lookups by temperature.
     */
    private double solvePressureOnBoundary(final int n, final double n2, final double n3) {
        final double[] array = new double[1];
        boolean b = n2 >= estMinState.temperature && n2 <= estMaxState.temperature;
        PhaseEnvelope.Range interpolate2 = null;
        PhaseEnvelope.Range interpolate = b ? bracketCache.interpolate(3, 102, n2) : null;
        if (interpolate != null) {
            b = n3 < interpolate.maxS;
        }
        if (b) {
            interpolate2 = bracketCache.interpolate(4, 102, n2);
        }
        if (interpolate2 != null) {
            b = n3 > interpolate2.minS;
        }
        if (b) {
            double n5;
            double n4;
            if (n2 < criticalTemperature) {
                if (n3 > criticalState.sound) {
                    PhaseEnvelope.Range interpolate3 = bracketCache.interpolate(3, 102, n2);
                    n5 = interpolate3 != null ? interpolate3.minDensity : -1.0;
                    PhaseEnvelope.Range interpolate4 = bracketCache.interpolate(2, 102, n2);
                    n4 = interpolate4 != null ? interpolate4.maxDensity : -1.0;
                } else {
                    PhaseEnvelope.Range interpolate3 = bracketCache.interpolate(1, 102, n2);
                    n5 = interpolate3 != null ? interpolate3.minDensity : -1.0;
                    PhaseEnvelope.Range interpolate4 = bracketCache.interpolate(4, 102, n2);
                    n4 = interpolate4 != null ? interpolate4.maxDensity : -1.0;
                }
            } else {
                PhaseEnvelope.Range interpolate3 = bracketCache.interpolate(5, 105, n3);
                if (interpolate3 == null) {
                    interpolate3 = bracketCache.interpolate(3, 105, n3);
                }
                if (interpolate3 == null) {
                    interpolate3 = bracketCache.interpolate(3, 102, n2);
                }
                n5 = interpolate3 != null ? interpolate3.minDensity : -1.0;
                PhaseEnvelope.Range interpolate4 = bracketCache.interpolate(4, 105, n3);
                if (interpolate4 == null) {
                    interpolate4 = bracketCache.interpolate(6, 105, n3);
                }
                if (interpolate4 == null) {
                    interpolate4 = bracketCache.interpolate(4, 102, n2);
                }
                n4 = interpolate4 != null ? interpolate4.maxDensity : -1.0;
            }
            if (n5 > 0.0 && n4 > 0.0
                    && !RootFinder.solveBracketed(this, 207, array, criticalDensity, true, new SolveArgs(n3, n2, 0.0, 0.0), n5, n4)) {
                return array[0];
            }
        }
        double guess;
        // Fallback starts by hint. Hints 2 and 3 take 1.01 times the boundary density, and 4 a
        // lever estimate capped at the critical density. Hint 5 begins from one tenth of the
        // critical density and other hints from the critical density; that value is divided by
        // exp((n3 - s)/coefficients[1]) and capped at three times the critical density. With a
        // critical density of 300, hint 5 begins from 30.
        if (n != 2 && n != 3) {
            if (n != 4) {
                double n6 = n == 5 ? criticalDensity * 0.1 : criticalDensity;
                guess = n6 / Math.exp((n3 - computeEnthalpy(n2, n6, true)) / helmholtz.coefficients[1]);
                if (guess > criticalDensity * 3.0) {
                    guess = criticalDensity * 3.0;
                }
            } else {
                final double boundaryDensity = computeBoundaryDensity(n2);
                guess = 1.0 / ((n3 - computeEnthalpy(n2, boundaryDensity, true)) / computeTermL(n2) + 1.0 / boundaryDensity);
                if (guess > criticalDensity) {
                    guess = criticalDensity;
                }
            }
        } else {
            guess = computeBoundaryDensity(n2) * 1.01;
        }
        array[0] = guess;
        if (runSolverStep(207, array, new SolveArgs(n3, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Density at temperature n where residual 224, computeInternalResidual of pressure, density
     * and altitude, equals n2. The start is the geometric mean of the combined density limits (1
     * and 400 give 20), or the critical density without them.
     */
    private double solveTempOnIsobar(final double n, final double n2) {
        double guess = criticalDensity;
        final PhaseEnvelope.Range combinedBounds = bracketCache.combinedBounds(102, n, 109, n2);
        final double[] array = {combinedBounds != null ? Math.exp(Math.log(combinedBounds.minDensity * combinedBounds.maxDensity) / 2.0) : guess};
        if (runSolverStep(224, array, new SolveArgs(n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Temperature at pressure n2 and density n3, residual 206. A bracketed solve runs on
     * combinedBounds limits widened by 10 percent, so 300 and 400 become 270 and 440. Failing
     * that, the midpoint or a hint-based estimate starts a plain solve. Its result is accepted
     * only if it is non-negative and pressure rises with temperature there. Failures log the
     * inputs and return NaN.
     */
    private double solveEnthalpyTemp(final int n, final double n2, final double n3) {
        final double[] array = new double[3];
        PhaseEnvelope.Range combinedBounds;
        double n4;
        if (n2 < estMaxState.pressure && n2 > estMinState.pressure && (combinedBounds = bracketCache.combinedBounds(108, n3, 101, n2)) != null) {
            final double c = combinedBounds.minTemperature;
            final double d = combinedBounds.maxTemperature;
            if (!RootFinder.solveBracketed(this, 206, array, criticalTemperature, true, new SolveArgs(n2, n3, 0.0, 0.0), c * 0.9, d * 1.1)) {
                return array[0];
            }
            n4 = (c + d) / 2.0;
        } else {
            n4 = -1.0;
        }
        // Hint starts. Hint 3 uses 1.01 times the temperature at which the boundary density equals
        // n3. Hint 4 uses the saturation temperature for n2. Other hints use the ideal-form
        // temperature n2/(coefficients[1]·n3); if that falls below the critical temperature it is
        // raised to the critical temperature for hint 2 and to twice it otherwise. Invalid values
        // fall back to the midpoint of the critical and box minimum temperatures.
        if (n4 < 0.0) {
            if (n != 3) {
                if (n != 4) {
                    n4 = n2 / helmholtz.coefficients[1] / n3;
                    if (n4 < criticalTemperature) {
                        n4 = n != 2 ? criticalTemperature * 2.0 : criticalTemperature;
                    }
                } else {
                    double satTemp = computeTempFromPressure(n2);
                    n4 = RootFinder.isNotFinite(satTemp) ? (criticalTemperature + estMinState.temperature) / 2.0 : satTemp;
                    if (n4 < 0.0 || n4 > criticalTemperature) {
                        n4 = (criticalTemperature + estMinState.temperature) / 2.0;
                    }
                }
            } else {
                double satTemp = solveDensityAtSpec(n3);
                if (RootFinder.isNotFinite(satTemp)) {
                    satTemp = (criticalTemperature + estMinState.temperature) / 2.0;
                }
                n4 = (satTemp < 0.0 || satTemp > criticalTemperature ? (criticalTemperature + estMinState.temperature) / 2.0 : satTemp) * 1.01;
            }
        }
        array[0] = n4;
        String string;
        if (runSolverStep(206, array, new SolveArgs(n2, n3, 0.0, 0.0), 1)) {
            string = toString() + " Error Ht_PVT: inP " + n2 + ", inD " + n3 + ", estT " + n4 + ", sol " + array[0] + ", " + array[1];
        } else {
            double solved = array[0];
            if (solved >= 0.0 && numericalDerivative(102, solved, n3) > 0.0) {
                return array[0];
            }
            string = toString() + " Error Ht_PVT: inP " + n2 + ", inD " + n3 + ", estT " + n4 + ", sol " + array[0] + ", " + array[1];
        }
        Log.errorWithDepth(string, 1, false);
        return Double.NaN;
    }

    /**
     * Temperature at density n where residual 220, computeSpecificEnthalpy at that density and its
     * pressure, equals n2. The range is 1 above the critical density and 2 otherwise. The start is
     * 1.2 times the critical temperature, unless n2 is at most the range's minH; then it is 0.8
     * times the range's minimum temperature, averaged with the box minimum when lower. A range
     * minimum of 250 gives 200, and with a box minimum of 220 the start becomes 210.
     */
    private double solveLowerBoundTemp(final double n, final double n2) {
        final double[] array = new double[1];
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(n > criticalDensity ? 1 : 2, 108, n);
        if (interpolate == null) {
            array[0] = criticalTemperature * 1.2;
        } else if (n2 > interpolate.minH) {
            array[0] = criticalTemperature * 1.2;
        } else {
            double minTemp = interpolate.minTemperature;
            array[0] = minTemp * 0.8;
            if (array[0] < estMinState.temperature) {
                array[0] = (estMinState.temperature + minTemp * 0.8) / 2.0;
            }
        }
        if (runSolverStep(220, array, new SolveArgs(n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Same scheme as solveLowerBoundTemp, on residual 221 (computeEnthalpy at density n), with the
     * range's minS choosing between the two starts.
     */
    private double solveUpperBoundTemp(final double n, final double n2) {
        final double[] array = new double[1];
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(n > criticalDensity ? 1 : 2, 108, n);
        if (interpolate == null) {
            array[0] = criticalTemperature * 1.2;
        } else if (n2 > interpolate.minS) {
            array[0] = criticalTemperature * 1.2;
        } else {
            double minTemp = interpolate.minTemperature;
            array[0] = minTemp * 0.8;
            if (array[0] < estMinState.temperature) {
                array[0] = (estMinState.temperature + minTemp * 0.8) / 2.0;
            }
        }
        if (runSolverStep(221, array, new SolveArgs(n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Temperature at density n where residual 223 equals n2. The start is the geometric mean of
     * the combined temperature limits (300 and 1200 give 600), or the critical temperature without
     * them.
     */
    private double solveMidTemperature(final double n, final double n2) {
        double guess = criticalTemperature;
        final PhaseEnvelope.Range combinedBounds = bracketCache.combinedBounds(108, n, 109, n2);
        final double[] array = {combinedBounds != null
                ? Math.exp(Math.log(combinedBounds.minTemperature * combinedBounds.maxTemperature) / 2.0) : guess};
        if (runSolverStep(223, array, new SolveArgs(n, n2, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        return array[0];
    }

    /**
     * Temperature and density from altitude n and sound n2 by Newton system 303. The temperature
     * guess averages quadratic interpolations of computeEnthalpy against temperature along both
     * density limits. The guess also picks the hint for solvePressureOnBoundary: 7 above the
     * critical temperature, 5 when n2 exceeds the saturation-side value, 3 when it is below the
     * boundary-side value, else 4. System 303 scales the altitude residual by 0.001.
     */
    private boolean solveRootPair(final ValueHolder v1, final ValueHolder v2, final double n, final double n2) {
        final PhaseEnvelope.Range combinedBounds = bracketCache.combinedBounds(105, n2, 104, n);
        double h;
        double i;
        double e;
        double g;
        if (combinedBounds == null) {
            i = estMinState.temperature;
            e = estMaxState.temperature;
            h = estMinState.density;
            g = estMaxState.density;
        } else {
            i = combinedBounds.minTemperature;
            e = combinedBounds.maxTemperature;
            h = combinedBounds.minDensity;
            g = combinedBounds.maxDensity;
        }
        final double computeEnthalpy = computeEnthalpy(i, h, true);
        final double n3 = i + e;
        final double n4 = n3 / 2.0;
        double n6 = (RootFinder.quadraticInterpolate(computeEnthalpy, i, computeEnthalpy(n4, h, true), n4, computeEnthalpy(e, h, true), e, n2)
                + RootFinder.quadraticInterpolate(computeEnthalpy(i, g, true), i, computeEnthalpy(n4, g, true), n4, computeEnthalpy(e, g, true), e, n2)) * 0.5;
        if (n6 < i || n6 > e) {
            n6 = n4;
        }
        int n7;
        if (n6 > criticalTemperature) {
            n7 = 7;
        } else {
            final double boundaryDensity = computeBoundaryDensity(n6);
            final double satDensity = computeSatDensity(n6);
            final double enthalpy = computeEnthalpy(n6, satDensity, true);
            if (n2 > enthalpy) {
                n7 = 5;
            } else {
                n7 = n2 < computeEnthalpyResidual(n6, boundaryDensity, satDensity, enthalpy) ? 3 : 4;
            }
        }
        final double solvePressureOnBoundary = solvePressureOnBoundary(n7, n6, n2);
        // Out-of-range or non-finite guesses fall back to the temperature midpoint and to the
        // geometric mean of the density limits.
        final double[] array = {!(n6 < i) && !(n6 > e) && !RootFinder.isNotFinite(n6) ? n6 : n3 * 0.5,
                solvePressureOnBoundary < h || solvePressureOnBoundary > g || RootFinder.isNotFinite(solvePressureOnBoundary)
                        ? Math.exp(Math.log(h * g) / 2.0) : solvePressureOnBoundary};
        if (!RootFinder.solveNewtonSystem(this, 303, array, n, n2, false, 0.0, 0.0, 0.0, 0.0)) {
            v1.value = array[0];
            v2.value = array[1];
            return false;
        }
        v1.value = Double.NaN;
        v2.value = Double.NaN;
        return true;
    }

    /**
     * Temperature and density from pressure n and altitude n2, solved as system 301 by
     * RootFinder.solveSystem. Hints 2 and 3 start near the midpoint of the box minimum and
     * critical temperatures, with 1.01 times the boundary density. Hint 4 starts at the saturation
     * temperature with a lever-rule density. Other hints start from twice the critical temperature
     * and apply two correction steps using ideal-form densities.
     */
    private boolean solveInitialGuessPair(final int idx, final ValueHolder v1, final ValueHolder v2, final double n, final double n2) {
        double temperature;
        double density;
        if (idx != 2 && idx != 3) {
            if (idx != 4) {
                double start = criticalTemperature * 2.0;
                double rise = n2 - computeSpecificEnthalpy(start, n / (helmholtz.coefficients[1] * start), n, true, true);
                double heatCapacity = integralR(start);
                double gasConstant = helmholtz.coefficients[1];
                // Correction step: the altitude mismatch divided by integralR + coefficients[1]. A
                // result below the critical temperature is lifted to 1.5 times it here and 1.1
                // times it in the second step, except for hint 5, where it is only raised to the
                // box minimum.
                double step = start + rise / (heatCapacity + gasConstant);
                double crit = criticalTemperature;
                if (step < crit) {
                    if (idx != 5) {
                        step = crit * 1.5;
                    } else {
                        double minTemp = estMinState.temperature;
                        if (step < minTemp) {
                            step = minTemp;
                        }
                    }
                }
                temperature = step + (n2 - computeSpecificEnthalpy(step, n / (gasConstant * step), n, true, true))
                        / (integralR(step) + helmholtz.coefficients[1]);
                double crit2 = criticalTemperature;
                if (temperature < crit2) {
                    if (idx != 5) {
                        temperature = crit2 * 1.1;
                    } else {
                        double minTemp = estMinState.temperature;
                        if (temperature < minTemp) {
                            temperature = minTemp;
                        }
                    }
                }
                // The density guess comes from solveSpecificVolume at the corrected temperature.
                // NaN, or anything above twice the critical density, is replaced by the critical
                // density.
                density = solveSpecificVolume(n, temperature);
                if (RootFinder.isNotFinite(density)) {
                    density = criticalDensity;
                }
                double critDensity = criticalDensity;
                if (density > 2.0 * critDensity) {
                    density = critDensity;
                }
            } else {
                double satTemp = computeTempFromPressure(n);
                if (RootFinder.isNotFinite(satTemp)) {
                    satTemp = (criticalTemperature + estMinState.temperature) / 2.0;
                }
                temperature = satTemp < 0.0 || satTemp > criticalTemperature ? (criticalTemperature + estMinState.temperature) / 2.0 : satTemp;
                final double boundaryDensity = computeBoundaryDensity(temperature);
                density = 1.0 / ((n2 - computeSpecificEnthalpy(temperature, boundaryDensity, n, true, true)) / temperature
                        / computeTermL(temperature) + 1.0 / boundaryDensity);
                if (density > criticalDensity) {
                    density = criticalDensity;
                }
            }
        } else {
            // A single correction from the midpoint: a critical temperature of 500 and box minimum
            // of 200 give 350. A result outside the box minimum and critical temperature reverts
            // to 350.
            double mid = (criticalTemperature + estMinState.temperature) / 2.0;
            final double boundaryDensity = computeBoundaryDensity(mid);
            double satDensity = computeSatDensity(mid);
            double step = (n2 - computeDensityResidual(mid, boundaryDensity,
                    RootFinder.isNotFinite(satDensity) ? n / helmholtz.coefficients[1] / mid : satDensity,
                    computeSpecificEnthalpy(mid, boundaryDensity, n, true, true))) / integralR(mid) + mid;
            double minTemp = estMinState.temperature;
            temperature = step < minTemp || step > criticalTemperature ? (criticalTemperature + minTemp) / 2.0 : step;
            density = 1.01 * computeBoundaryDensity(temperature);
        }
        final double[] array = {temperature, density};
        if (RootFinder.solveSystem(this, 301, array, n, n2)) {
            v1.value = Double.NaN;
            v2.value = Double.NaN;
            return true;
        }
        v1.value = array[0];
        v2.value = array[1];
        return false;
    }

    /**
     * Temperature and density from pressure n2 and sound n3 by Newton system 302 with explicit
     * limits. For hints 2 and 3 the start temperature is the saturation temperature, or
     * solveScritDensity's result, or an interpolation over the sound anchors. Hint 4 uses a
     * lever-rule density at the saturation temperature, and other hints an exponential correction
     * from twice the critical temperature. The solve is attempted only when n2 is inside the box
     * pressures and n3 lies within ranges 5 and 6 where they exist; otherwise the method fails
     * with NaN.
     */
    private boolean solveNewtonGuessPair(final int n, final ValueHolder v1, final ValueHolder v2, final double n2, final double n3) {
        double temperature;
        double density;
        if (n != 2 && n != 3) {
            if (n != 4) {
                double start = criticalTemperature * 2.0;
                // Start T = 2Tc·exp((n3 - s0)/(integralR(2Tc) + coefficients[1])), with s0 from
                // computeEnthalpy at the ideal-form density. If n3 equals s0, the start stays at
                // twice the critical temperature.
                temperature = start * Math.exp((n3 - computeEnthalpy(start, n2 / helmholtz.coefficients[1] / start, true))
                        / (integralR(start) + helmholtz.coefficients[1]));
                double crit = criticalTemperature;
                if (temperature < crit) {
                    if (n == 5) {
                        double minTemp = estMinState.temperature;
                        if (temperature < minTemp) {
                            temperature = minTemp;
                        }
                    } else {
                        temperature = crit;
                    }
                }
                density = solveSpecificVolume(n2, temperature);
                if (RootFinder.isNotFinite(density)) {
                    density = criticalDensity;
                }
            } else {
                double satTemp = computeTempFromPressure(n2);
                if (RootFinder.isNotFinite(satTemp)) {
                    satTemp = (criticalTemperature + estMinState.temperature) / 2.0;
                }
                temperature = satTemp < 0.0 || satTemp > criticalTemperature ? (criticalTemperature + estMinState.temperature) / 2.0 : satTemp;
                final double boundaryDensity = computeBoundaryDensity(temperature);
                density = 1.0 / ((n3 - computeEnthalpy(temperature, boundaryDensity, true)) / computeTermL(temperature) + 1.0 / boundaryDensity);
                if (density > criticalDensity) {
                    density = criticalDensity;
                }
            }
        } else {
            temperature = computeTempFromPressure(n2);
            if (RootFinder.isNotFinite(temperature)) {
                temperature = solveScritDensity(n3);
                if (RootFinder.isNotFinite(temperature)) {
                    double highEntropy = liquidHighState.sound;
                    double n4;
                    double n5;
                    double n6;
                    double n7;
                    if (n3 < highEntropy) {
                        n5 = liquidHighState.temperature;
                        n6 = liquidLowState.sound;
                        n7 = liquidLowState.temperature;
                        n4 = highEntropy;
                    } else {
                        n4 = criticalState.sound;
                        n5 = criticalState.temperature;
                        n7 = liquidHighState.temperature;
                        n6 = highEntropy;
                    }
                    temperature = RootFinder.interpolateLog(n4, n5, n6, n7, false, true, n3);
                }
            }
            if (n2 > estMinState.pressure) {
                density = computeBoundaryDensity(temperature) * 1.01;
            } else {
                density = computeBoundaryDensity(temperature);
            }
        }
        boolean inRange = n2 >= estMinState.pressure && n2 <= estMaxState.pressure;
        PhaseEnvelope.Range upperRange = null;
        PhaseEnvelope.Range lowerRange = inRange ? bracketCache.interpolate(5, 101, n2) : null;
        if (lowerRange != null) {
            inRange = n3 > lowerRange.minS;
        }
        if (inRange) {
            upperRange = bracketCache.interpolate(6, 101, n2);
        }
        if (upperRange != null) {
            inRange = n3 < upperRange.maxS;
        }
        // Limits for the Newton solve come from ranges looked up by sound above the critical
        // pressure, and by pressure or sound below it. Missing ranges fall back to the box
        // temperatures and to anchor densities, several of them scaled by 0.01 or 100.
        if (inRange) {
            double maxDensity;
            double minDensity;
            double minTemp;
            double maxTemp;
            if (n2 > criticalPressure) {
                if (n3 < criticalState.sound) {
                    PhaseEnvelope.Range low = bracketCache.interpolate(1, 105, n3);
                    minTemp = low == null ? estMinState.temperature : low.minTemperature;
                    minDensity = low == null ? criticalDensity : low.minDensity;
                    PhaseEnvelope.Range high = bracketCache.interpolate(4, 105, n3);
                    if (high == null) {
                        high = bracketCache.interpolate(6, 105, n3);
                    }
                    maxDensity = high == null ? liquidLowState.density * 100.0 : high.maxDensity;
                    maxTemp = high == null ? estMaxState.temperature : high.maxTemperature;
                } else {
                    PhaseEnvelope.Range high = bracketCache.interpolate(4, 105, n3);
                    if (high == null) {
                        high = bracketCache.interpolate(6, 105, n3);
                    }
                    maxTemp = high == null ? estMaxState.temperature : high.maxTemperature;
                    maxDensity = high == null ? liquidLowState.density * 100.0 : high.maxDensity;
                    PhaseEnvelope.Range low = bracketCache.interpolate(6, 101, n2);
                    minDensity = low == null ? vaporLowState.density * 0.01 : low.minDensity;
                    minTemp = criticalTemperature;
                }
            } else if (n3 < criticalState.sound) {
                PhaseEnvelope.Range range = bracketCache.interpolate(1, 105, n3);
                if (range == null) {
                    minDensity = vaporLowState.density * 0.01;
                    maxDensity = liquidLowState.density * 100.0;
                    minTemp = estMinState.temperature;
                    maxTemp = estMaxState.temperature;
                } else if (n2 > range.maxP) {
                    minDensity = range.minDensity;
                    minTemp = range.minTemperature;
                    PhaseEnvelope.Range high = bracketCache.interpolate(4, 105, n3);
                    maxDensity = high == null ? liquidLowState.density * 100.0 : high.maxDensity;
                    maxTemp = high == null ? estMaxState.temperature : high.maxTemperature;
                } else if (n2 < range.minP) {
                    minDensity = range.minDensity;
                    PhaseEnvelope.Range other = bracketCache.interpolate(2, 101, n2);
                    minTemp = other == null ? estMinState.temperature : other.minTemperature;
                    maxTemp = other == null ? criticalTemperature : other.maxTemperature;
                    maxDensity = other == null ? vaporLowState.density : other.maxDensity;
                } else {
                    minDensity = range.minDensity;
                    maxDensity = range.maxDensity;
                    minTemp = range.minTemperature;
                    maxTemp = range.maxTemperature;
                }
            } else {
                PhaseEnvelope.Range range = bracketCache.interpolate(2, 101, n2);
                if (range == null) {
                    minDensity = vaporLowState.density * 0.01;
                    maxDensity = liquidLowState.density * 100.0;
                    minTemp = estMinState.temperature;
                    maxTemp = estMaxState.temperature;
                } else if (n3 < range.minS) {
                    minDensity = range.minDensity;
                    minTemp = range.minTemperature;
                    maxTemp = range.maxTemperature;
                    PhaseEnvelope.Range other = bracketCache.interpolate(1, 101, n2);
                    maxDensity = other == null ? liquidLowState.density : other.maxDensity;
                } else if (n3 > range.maxS) {
                    maxDensity = range.maxDensity;
                    minTemp = range.minTemperature;
                    PhaseEnvelope.Range other = bracketCache.interpolate(6, 101, n2);
                    minDensity = other == null ? vaporLowState.density * 0.01 : other.minDensity;
                    maxTemp = estMaxState.temperature;
                } else {
                    minDensity = range.minDensity;
                    maxDensity = range.maxDensity;
                    minTemp = range.minTemperature;
                    maxTemp = range.maxTemperature;
                }
            }
            // Guesses outside the limits become the midpoint temperature and the geometric mean
            // density; density limits 1 and 100 give 10.
            final double[] array = {!(temperature >= minTemp) || !(temperature <= maxTemp) ? (minTemp + maxTemp) / 2.0 : temperature,
                    !(density >= minDensity) || !(density <= maxDensity) ? Math.exp(Math.log(minDensity * maxDensity) / 2.0) : density};
            if (!RootFinder.solveNewtonSystem(this, 302, array, n2, n3, false, minTemp, maxTemp, minDensity, maxDensity)) {
                v1.value = array[0];
                v2.value = array[1];
                return false;
            }
        }
        v1.value = Double.NaN;
        v2.value = Double.NaN;
        return true;
    }

    /**
     * The scale handed to the base class is referenceValue as stored.
     */
    @Override
    protected double computeScale() {
        return referenceValue;
    }

    /**
     * Saturation temperature for pressure n, from residual 203, log(psat(T)/n), cached on its
     * input. The start is log-interpolated in temperature against pressure: between the critical
     * point and liquidHighState above that anchor's pressure, and between the two liquid anchors
     * below it. Under the box minimum pressure the argument becomes
     * RootFinder.ratioSquare(minPressure, n). A failure returns NaN and leaves the cache
     * unchanged.
     */
    double computeTempFromPressure(final double n) {
        final double[] array = new double[1];
        if (n == satTempInput) {
            return satTempResult;
        }
        double highPressure = liquidHighState.pressure;
        if (n > highPressure) {
            array[0] = RootFinder.interpolateLog(criticalPressure, criticalTemperature, highPressure, liquidHighState.temperature, true, true, n);
        } else {
            double minPressure = estMinState.pressure;
            if (n > minPressure) {
                array[0] = RootFinder.interpolateLog(highPressure, liquidHighState.temperature, liquidLowState.pressure,
                        liquidLowState.temperature, true, true, n);
            } else {
                array[0] = RootFinder.interpolateLog(highPressure, liquidHighState.temperature, liquidLowState.pressure,
                        liquidLowState.temperature, true, true, RootFinder.ratioSquare(minPressure, n));
            }
        }
        if (runSolverStep(203, array, new SolveArgs(n, 0.0, 0.0, 0.0), 1)) {
            return Double.NaN;
        }
        satTempInput = n;
        return satTempResult = array[0];
    }

    /**
     * Runs RootFinder.solveWithDefaults on a scalar residual from evaluate, asking for n2 roots
     * written into array. Codes whose unknown is a density (200 to 202, 205, 207, 224, 230, 231)
     * pass getProperty(108) as the unit factor; codes whose unknown is a temperature pass
     * getProperty(102). Returns true on failure, including for unknown codes, which are logged.
     */
    public boolean runSolverStep(final int n, final double[] array, final Object o, final int n2) {
        switch (n) {
            default: {
                Log.errorInt(n, true);
                return true;
            }
            case 200:
            case 201:
            case 202:
            case 205:
            case 207: {
                return RootFinder.solveWithDefaults(this, n, array, getProperty(108), true, o, n2);
            }
            case 203:
            case 204:
            case 206:
            case 208:
            case 209:
            case 210:
            case 211: {
                return RootFinder.solveWithDefaults(this, n, array, getProperty(102), true, o, n2);
            }
            case 220:
            case 221:
            case 222:
            case 223: {
                return RootFinder.solveWithDefaults(this, n, array, getProperty(102), true, o, n2);
            }
            case 224: {
                return RootFinder.solveWithDefaults(this, n, array, getProperty(108), true, o, n2);
            }
            case 230:
            case 231: {
                return RootFinder.solveWithDefaults(this, n, array, getProperty(108), true, o, n2);
            }
        }
    }

    /**
     * Maps a fraction to a temperature between lowTempLimit and highTempLimit: with 300 and 500,
     * 0.25 gives 350, and values outside 0..1 extrapolate.
     */
    @Override
    public double convertValue(final double n) {
        return lowTempLimit + n * (highTempLimit - lowTempLimit);
    }

    /**
     * Returns the live criticalState object, not a copy.
     */
    @Override
    protected SimState computeLimit() {
        return criticalState;
    }

    @Override
    protected Parameters createEnvelope() {
        return interpolator;
    }

    /**
     * Answers false for every instance of this class.
     */
    @Override
    public boolean isSaturated() {
        return false;
    }

    /**
     * Builds the dependent data. It copies the constants into the anchor states, fits the two
     * density curves and the isochore correlation, sets the box limits, then calls
     * bracketCache.updateEnvelope and computes the box's saturation temperature. Failed checks
     * only log, and the method carries on. The order of steps matters, because the curve methods
     * read the anchors being built here.
     */
    public void configure(final int pointId) {
        this.pointId = pointId;
        criticalState.phase = 1026;
        criticalState.pressure = criticalPressure;
        criticalState.temperature = criticalTemperature;
        criticalState.velocity = 1.0 / (criticalState.density = criticalDensity);
        hiState.phase = 1026;
        hiState.temperature = minTempBound;
        hiState.altitude = minPressureBound;
        hiState.sound = minDensityBound;
        estMinState.pressure = estMinPressure;
        estMinState.temperature = estMinTemperature;
        estMaxState.pressure = estMaxPressure;
        estMaxState.temperature = estMaxTemperature;
        // These checks only log; minTempX0 is still raised to minTempX1 just below.
        if (estMinState.temperature < minTempX0) {
            Log.log(toString() + " [estMin.t<T_MIN_X0]");
        }
        if (estMinState.temperature < minTempX1) {
            Log.log(toString() + " [estMin.t<T_MIN_X1]");
        }
        if (minTempX0 <= 0.0) {
            Log.log(toString() + " [T_MIN_X0<=0]");
        }
        if (minTempX1 <= 0.0) {
            Log.log(toString() + " [T_MIN_X1<=0]");
        }
        minTempX0 = Math.max(minTempX0, minTempX1);
        // The liquid anchors first get temporary temperatures around lowTempLimit (0 and
        // lowTempLimit + 0.01), so that computeSatPressure and computeBoundaryDensity evaluate
        // helmholtz directly there instead of extrapolating; the real temperature is stored
        // afterwards. The lower anchor repeats this at minTempX0 with a 0.01 offset, which keeps
        // minTempX0 in the helmholtz span as long as it is not above lowTempLimit.
        liquidLowState.temperature = 0.0;
        liquidHighState.temperature = lowTempLimit + 0.01;
        liquidHighState.pressure = computeSatPressure(lowTempLimit);
        liquidHighState.density = computeBoundaryDensity(lowTempLimit);
        liquidHighState.velocity = 1.0 / liquidHighState.density;
        liquidHighState.temperature = lowTempLimit;
        liquidLowState.temperature = minTempX0 - 0.01;
        liquidLowState.pressure = computeSatPressure(minTempX0);
        liquidLowState.density = computeBoundaryDensity(minTempX0);
        liquidLowState.velocity = 1.0 / liquidLowState.density;
        liquidLowState.temperature = minTempX0;
        // Backward-difference slope of the boundary density 0.001 below lowTempLimit. Together
        // with the critical point it fits liquidCoefA and liquidCoefB.
        final double liquidSlope = (liquidHighState.density - computeBoundaryDensity(liquidHighState.temperature - 0.001)) / 0.001;
        final double sqrtSlope = liquidCoefA = RootFinder.sqrtSlope(criticalTemperature, criticalDensity, liquidHighState.temperature,
                liquidHighState.density, liquidSlope);
        liquidCoefB = RootFinder.sqrtRootTerm(criticalTemperature, liquidHighState.temperature, sqrtSlope, liquidSlope);
        acentricFactor = -1.0 - Math.log10(computeSatPressure(criticalTemperature * 0.7) / criticalPressure);
        if (tempCzao <= 10.0) {
            tempCzao = criticalTemperature * 0.9;
            Log.log(toString() + " [CZAO_Tmax<=10]");
        }
        czaoLiquidDensity = computeBoundaryDensity(tempCzao);
        czaoPressure = computeSatPressure(tempCzao);
        // computeTermL holds its value constant above liquidHighState's temperature, so
        // criticalSlope equals the term at lowTempLimit whenever the critical temperature lies
        // above it.
        criticalSlope = computeTermL(criticalTemperature);
        final double rise = (czaoCriticalPressure = computeIsochoreEnthalpy(criticalTemperature, czaoLiquidDensity)) - czaoPressure;
        // czaoPressureSlope is (czaoCriticalPressure - czaoPressure)/(Tc - tempCzao): 6.0E6 and
        // 4.0E6 over a gap of 50 give 40000.
        czaoPressureSlope = rise / (criticalTemperature - tempCzao);
        // Provisional vapor anchors, one at the critical temperature and one with an ideal-form
        // density at minTempX1, give computeSatDensity a span to bracket in until the anchors are
        // replaced below.
        vaporHighState.temperature = criticalTemperature;
        vaporHighState.pressure = computeSatPressure(highTempLimit);
        vaporHighState.density = criticalDensity / 1.2;
        vaporLowState.temperature = minTempX1 - liquidSlope;
        vaporLowState.pressure = computeSatPressure(minTempX1);
        vaporLowState.density = vaporLowState.pressure / helmholtz.coefficients[1] / minTempX1;
        final double computeSatDensity = computeSatDensity(highTempLimit);
        if (RootFinder.isNotFinite(computeSatDensity) || computeSatDensity >= criticalDensity) {
            Log.log(toString() + " [Hdg_PVTdomo(T_MAX_X1)]");
        }
        vaporHighState.density = computeSatDensity;
        vaporHighState.velocity = 1.0 / computeSatDensity;
        vaporHighState.temperature = highTempLimit;
        // A stored minDensityX1 is checked. If computeDensity there differs from the saturation
        // pressure by more than 1.0E-5 relative, the density is re-solved with solveSpanDensity
        // and printMinTestDomo runs as a diagnostic. A value of zero or below is instead computed
        // from computeSatDensity and printed.
        double lowDensity = minDensityX1;
        if (lowDensity <= 0.0) {
            lowDensity = computeSatDensity(minTempX1);
            Log.log("     " + toString() + "  Tmin " + estMinState.temperature + ",  Tdom " + minTempX1);
            Log.log("T_MIN_X1 = " + minTempX1 + ";   D_MIN_X1 = " + lowDensity + ";   // segun Eq_PVT y Eq_Psatur");
            if (RootFinder.isNotFinite(lowDensity)) {
                Log.log(toString() + " [Hdg_PVTdomo(T_MIN_X1)]");
            }
        } else if (Math.abs(1.0 - computeDensity(minTempX1, lowDensity, false) / computeSatPressure(minTempX1)) > 1.0E-5) {
            Log.log(toString() + " [Eq_PVT(T_MIN_X1)!=Eq_Psatur(T_MIN_X1)]");
            Log.logFlagged("   Eq_PVT " + computeDensity(minTempX1, minDensityX1, false) + ", Eq_Psatur " + computeSatPressure(minTempX1), true);
            final double lowTemp = minTempX1;
            lowDensity = solveSpanDensity(lowTemp, computeSatPressure(lowTemp), minDensityX1);
            Log.log("   D_MIN_X1bueno " + lowDensity + ", D_MIN_X1actual " + minDensityX1);
            printMinTestDomo(10.0);
        }
        if (RootFinder.isNotFinite(lowDensity) || lowDensity >= criticalDensity) {
            Log.log(toString() + " [Hdg_PVTdomo(T_MIN_X1)]");
        }
        vaporLowState.density = lowDensity;
        vaporLowState.velocity = 1.0 / lowDensity;
        vaporLowState.temperature = minTempX1;
        final double computeSatDensity2 = computeSatDensity(highTempLimit - 0.001);
        if (RootFinder.isNotFinite(computeSatDensity2) || computeSatDensity2 >= vaporHighState.density) {
            Log.log(toString() + " [Hdg_PVTdomo(T_MAX_X1-PASO)]");
        }
        final double vaporSlope = (vaporHighState.density - computeSatDensity2) / 0.001;
        final double sqrtSlope2 = vaporCoefA = RootFinder.sqrtSlope(criticalTemperature, criticalDensity, vaporHighState.temperature,
                vaporHighState.density, vaporSlope);
        vaporCoefB = RootFinder.sqrtRootTerm(criticalTemperature, vaporHighState.temperature, sqrtSlope2, vaporSlope);
        if (tMaxEqs <= minTempX0) {
            tMaxEqs = estMinTemperature;
            Log.log(toString() + " [EQS_Tmax<T_MIN]");
        }
        maxDensityEq = computeBoundaryDensity(tMaxEqs);
        highPressureFlag = this.pointId == 9054 || this.pointId == 9057 || this.pointId == 9062;
        // Anchor altitudes, sounds and wind values are computed with the extrapolation flags off,
        // so they come straight from the curve and helmholtz forms. xCoord is 1.0 on the vaporHigh
        // and vaporLow anchors and 0.0 on the liquidHigh and liquidLow ones.
        vaporHighState.altitude = computeSpecificEnthalpy(highTempLimit, vaporHighState.density, vaporHighState.pressure, false, false);
        vaporHighState.sound = computeEnthalpy(highTempLimit, vaporHighState.density, false);
        vaporHighState.wind = computeInternalResidual(vaporHighState.pressure, vaporHighState.density, vaporHighState.altitude);
        vaporHighState.xCoord = 1.0;
        vaporLowState.altitude = computeSpecificEnthalpy(minTempX1, vaporLowState.density, vaporLowState.pressure, false, false);
        vaporLowState.sound = computeEnthalpy(minTempX1, vaporLowState.density, false);
        vaporLowState.wind = computeInternalResidual(vaporLowState.pressure, vaporLowState.density, vaporLowState.altitude);
        vaporLowState.xCoord = 1.0;
        final double computeSatDensity3 = computeSatDensity(lowTempLimit);
        if (RootFinder.isNotFinite(computeSatDensity3)) {
            Log.log(toString() + " [Hdg_PVTdomo(T_MAX_X0)]");
        }
        // The liquidHigh and liquidLow altitude and sound are taken from the saturation-density
        // side through the residual forms. These subtract the curve term, times temperature for
        // altitude, multiplied by the volume gap between the two densities.
        liquidHighState.altitude = computeDensityResidual(lowTempLimit, liquidHighState.density, computeSatDensity3,
                computeSpecificEnthalpy(lowTempLimit, computeSatDensity3, liquidHighState.pressure, false, false));
        liquidHighState.sound = computeEnthalpyResidual(lowTempLimit, liquidHighState.density, computeSatDensity3,
                computeEnthalpy(lowTempLimit, computeSatDensity3, false));
        liquidHighState.wind = computeInternalResidual(liquidHighState.pressure, liquidHighState.density, liquidHighState.altitude);
        liquidHighState.xCoord = 0.0;
        double computeSatDensity5 = computeSatDensity(minTempX0);
        // If the saturation density at minTempX0 is not finite, a bracketed solve of residual 200
        // supplies it. The bracket runs from a density extrapolated to 20 below minTempX0 up to
        // vaporLowState's density. A failure there only logs, and array[0] is used as the solver
        // left it.
        if (RootFinder.isNotFinite(computeSatDensity5)) {
            Log.log(toString() + " [Hdg_PVTdomo(T_MIN_X0)]");
            final double[] array = new double[1];
            if (RootFinder.solveBracketed(this, 200, array, criticalDensity, true, new SolveArgs(computeSatPressure(minTempX0), minTempX0, 0.0, 0.0),
                    RootFinder.interpolateLog(vaporLowState.temperature, vaporLowState.density, vaporHighState.temperature, vaporHighState.density,
                            true, true, minTempX0 - 20.0), vaporLowState.density)) {
                Log.log(toString() + " [Hdg_PVTdomo(T_MIN_X0)_2]");
            }
            computeSatDensity5 = array[0];
        }
        liquidLowState.altitude = computeDensityResidual(minTempX0, liquidLowState.density, computeSatDensity5,
                computeSpecificEnthalpy(minTempX0, computeSatDensity5, liquidLowState.pressure, false, false));
        liquidLowState.sound = computeEnthalpyResidual(minTempX0, liquidLowState.density, computeSatDensity5,
                computeEnthalpy(minTempX0, computeSatDensity5, false));
        liquidLowState.wind = computeInternalResidual(liquidLowState.pressure, liquidLowState.density, liquidLowState.altitude);
        liquidLowState.xCoord = 0.0;
        // criticalState gets stage 0, count 1 and its derived altitude, sound and wind, which the
        // region tests in checkLimits compare against.
        criticalState.stage = 0;
        criticalState.count = 1;
        criticalState.phase = 1026;
        criticalState.altitude = computeSpecificEnthalpy(criticalState.temperature, criticalState.density, criticalState.pressure, false, false);
        criticalState.sound = computeEnthalpy(criticalState.temperature, criticalState.density, false);
        criticalState.wind = computeInternalResidual(criticalState.pressure, criticalState.density, criticalState.altitude);
        if (estMinState.pressure <= 0.0) {
            Log.log(toString() + " [estMin.p<=0]");
            estMinState.pressure = computeSatPressure(estMinState.temperature - 1.0) - 1.0;
        }
        if (estMaxState.pressure <= 0.0) {
            Log.log(toString() + " [estMax.p<=0]");
            estMaxState.pressure = 1.25E8;
        }
        // Density bounds come from opposite corners of the box. The minimum density uses the
        // minimum pressure at the maximum temperature, and the maximum density uses the maximum
        // pressure at the minimum temperature; each becomes 1.0E-30 if unsolved. Volumes are
        // crossed to match, estMaxState.velocity = 1/estMinState.density.
        estMinState.density = solveSpecificVolume(estMinState.pressure, estMaxState.temperature);
        if (RootFinder.isNotFinite(estMinState.density)) {
            Log.log(toString() + " [estMin.d]");
            estMinState.density = 1.0E-30;
        }
        estMaxState.velocity = 1.0 / estMinState.density;
        estMaxState.density = solveVaporVolume(estMaxState.pressure, estMinState.temperature);
        if (RootFinder.isNotFinite(estMaxState.density)) {
            Log.log(toString() + " [estMin.d]");
            estMaxState.density = 1.0E-30;
        }
        estMinState.velocity = 1.0 / estMaxState.density;
        final double minTemp = estMinState.temperature;
        // The altitude upper bound is fixed at 1.0E40 and the wind bounds at ±1.0E40, so those
        // limits reject only extreme values. The sound bounds also come from opposite corners.
        estMinState.altitude = computeSpecificEnthalpy(minTemp, computeBoundaryDensity(minTemp), computeSatPressure(estMinState.temperature), true, true);
        estMaxState.altitude = 1.0E40;
        if (RootFinder.isNotFinite(estMaxState.altitude)) {
            Log.log(toString() + " [estMax.h]");
            estMaxState.altitude = 1.0E40;
        }
        estMinState.sound = computeEnthalpy(estMinState.temperature, estMaxState.density, true);
        if (RootFinder.isNotFinite(estMinState.sound)) {
            Log.log(toString() + " [estMin.s]");
            estMinState.sound = -1.0E40;
        }
        estMaxState.sound = computeEnthalpy(estMaxState.temperature, estMinState.density, true);
        if (RootFinder.isNotFinite(estMaxState.sound)) {
            Log.log(toString() + " [estMax.s]");
            estMaxState.sound = 1.0E40;
        }
        estMinState.wind = -1.0E40;
        estMaxState.wind = 1.0E40;
        // The bracket source receives the anchor and box states, so this call comes after all of
        // them are filled.
        bracketCache.updateEnvelope(criticalState, estMinState, estMaxState, liquidLowState, vaporLowState, vaporHighState);
        // mixJ and mixK of the minimum box state hold the saturation temperature at the minimum
        // pressure, raised to at least the minimum temperature. If that solve fails, they hold the
        // minimum temperature itself.
        double computeTempFromPressure = computeTempFromPressure(estMinState.pressure);
        if (RootFinder.isNotFinite(computeTempFromPressure)) {
            Log.log(toString() + " [Htsat_p(estMin.p)]");
            estMinState.mixJ = estMinState.mixK = estMinState.temperature;
        } else {
            double temperature = estMinState.temperature;
            if (temperature > computeTempFromPressure) {
                computeTempFromPressure = temperature;
            }
            estMinState.mixK = computeTempFromPressure;
            estMinState.mixJ = computeTempFromPressure;
        }
        if (estMinState.mixJ < minTempX0) {
            Log.log(toString() + " [estMin.tsatur<T_MIN_X0]");
        }
        if (estMinState.mixJ < minTempX1) {
            Log.log(toString() + " [estMin.tsatur<T_MIN_X1]");
        }
        if (computeSatPressure(estMinState.temperature) < estMinState.pressure) {
            Log.log(toString() + " [Eq_Psatur(estMin.t)<estMin.p]: " + computeSatPressure(estMinState.temperature) + ", " + estMinState.pressure);
        }
    }

    /**
     * Each phase code listed here has its own case in checkLimits; any other code would reach its
     * default case and set stage -3.
     */
    @Override
    protected boolean supportsProperty(final int n) {
        switch (n) {
            default: {
                return false;
            }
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
            case 1056: {
                return true;
            }
        }
    }

    /**
     * Scalar residuals keyed by code for RootFinder: n2 is the unknown, and the SolveArgs fields
     * carry the fixed inputs. Several compare through the logarithm of a ratio, so the residual is
     * zero at a match and does not depend on scale; a pressure twice the target gives about 0.693.
     * Codes 200 and 202 call computeDensity with its two-phase flag off and 201 with it on, so 201
     * returns the saturation pressure within range 2. Unknown codes log and give NaN.
     */
    @Override
    public double evaluate(final int n, final double n2, final Object o) {
        final SolveArgs solveArgs = (SolveArgs) o;
        switch (n) {
            default: {
                Log.errorInt(n, true);
                return Double.NaN;
            }
            case 200: {
                return Math.log(computeDensity(solveArgs.second, n2, false) / solveArgs.first);
            }
            case 201: {
                return Math.log(computeDensity(solveArgs.second, n2, true) / solveArgs.first);
            }
            case 202: {
                return Math.log(computeDensity(solveArgs.second, n2, false) / solveArgs.first);
            }
            case 203: {
                return Math.log(computeSatPressure(n2) / solveArgs.first);
            }
            case 204: {
                return Math.log(computeBoundaryDensity(n2) / solveArgs.first);
            }
            case 205: {
                final double temperature = solveArgs.second;
                return computeSpecificEnthalpy(temperature, n2, computeDensity(temperature, n2, true), true, true) - solveArgs.first;
            }
            case 206: {
                return Math.log(computeDensity(n2, solveArgs.second, true) / solveArgs.first);
            }
            case 207: {
                return computeEnthalpy(solveArgs.second, n2, true) - solveArgs.first;
            }
            case 208: {
                final double computeSatDensity = computeSatDensity(n2);
                if (RootFinder.isNotFinite(computeSatDensity)) {
                    return Double.NaN;
                }
                return computeDensityResidual(n2, computeBoundaryDensity(n2), computeSatDensity,
                        computeSpecificEnthalpy(n2, computeSatDensity, computeSatPressure(n2), true, true)) - solveArgs.first;
            }
            case 209: {
                final double computeSatDensity2 = computeSatDensity(n2);
                if (RootFinder.isNotFinite(computeSatDensity2)) {
                    return Double.NaN;
                }
                return computeEnthalpyResidual(n2, computeBoundaryDensity(n2), computeSatDensity2, computeEnthalpy(n2, computeSatDensity2, true))
                        - solveArgs.first;
            }
            case 210: {
                final double computeSatDensity3 = computeSatDensity(n2);
                if (RootFinder.isNotFinite(computeSatDensity3)) {
                    return Double.NaN;
                }
                return computeEnthalpy(n2, computeSatDensity3, true) - solveArgs.first;
            }
            case 211: {
                final double computeSatDensity4 = computeSatDensity(n2);
                if (RootFinder.isNotFinite(computeSatDensity4)) {
                    return Double.NaN;
                }
                return Math.log(computeSatDensity4 / solveArgs.first);
            }
            case 220: {
                final double n4 = solveArgs.first;
                return computeSpecificEnthalpy(n2, n4, computeDensity(n2, n4, true), true, true) - solveArgs.second;
            }
            case 221: {
                return computeEnthalpy(n2, solveArgs.first, true) - solveArgs.second;
            }
            case 222: {
                return computeEnthalpyResidual(n2, solveArgs.first, computeBoundaryDensity(n2),
                        computeEnthalpy(n2, computeBoundaryDensity(n2), true)) - solveArgs.second;
            }
            case 223: {
                final double computeDensity4 = computeDensity(n2, solveArgs.first, true);
                final double specificEnthalpy = computeSpecificEnthalpy(n2, solveArgs.first, computeDensity4, true, true);
                return computeInternalResidual(computeDensity4, solveArgs.first, specificEnthalpy) - solveArgs.second;
            }
            case 224: {
                final double computeDensity3 = computeDensity(solveArgs.first, n2, true);
                return computeInternalResidual(computeDensity3, n2, computeSpecificEnthalpy(solveArgs.first, n2, computeDensity3, true, true))
                        - solveArgs.second;
            }
            // Constant -1.0 whatever the argument.
            case 230: {
                return -1.0;
            }
            // Zero when the pressure at temperature first and density n2 equals
            // third·(fourth/n2)^second. This is the relation that checkLimits case 1027 solves for
            // density.
            case 231: {
                return Math.log(solveArgs.third) + solveArgs.second * Math.log(solveArgs.fourth)
                        - Math.log(computeDensity(solveArgs.first, n2, true)) + solveArgs.second * Math.log(1.0 / n2);
            }
        }
    }

    /**
     * Two-variable residuals with array = {temperature, density}, each minus the targets n2 and
     * n3: 301 pressure and altitude, 302 pressure and sound, 303 altitude scaled by 0.001 and
     * sound, 305 pressure and wind, 306 altitude and wind, 307 sound and wind. Unknown codes leave
     * array2 untouched. Returns true when either residual is not finite.
     */
    @Override
    public boolean evaluate(final int n, final double[] array, final double[] array2, final double n2, final double n3) {
        switch (n) {
            case 301: {
                final double computeDensity = computeDensity(array[0], array[1], true);
                array2[0] = computeDensity - n2;
                array2[1] = computeSpecificEnthalpy(array[0], array[1], computeDensity, true, true) - n3;
                break;
            }
            case 302: {
                array2[0] = computeDensity(array[0], array[1], true) - n2;
                array2[1] = computeEnthalpy(array[0], array[1], true) - n3;
                break;
            }
            case 303: {
                final double temperature = array[0];
                final double density = array[1];
                array2[0] = (computeSpecificEnthalpy(temperature, density, computeDensity(temperature, density, true), true, true) - n2) * 0.001;
                array2[1] = computeEnthalpy(array[0], array[1], true) - n3;
                break;
            }
            case 305: {
                final double computeDensity = computeDensity(array[0], array[1], true);
                array2[0] = computeDensity - n2;
                final double density = array[1];
                array2[1] = computeInternalResidual(computeDensity, density, computeSpecificEnthalpy(array[0], density, computeDensity, true, true)) - n3;
                break;
            }
            case 306: {
                final double computeDensity = computeDensity(array[0], array[1], true);
                final double specificEnthalpy = computeSpecificEnthalpy(array[0], array[1], computeDensity, true, true);
                array2[0] = specificEnthalpy - n2;
                array2[1] = computeInternalResidual(computeDensity, array[1], specificEnthalpy) - n3;
                break;
            }
            case 307: {
                final double computeDensity = computeDensity(array[0], array[1], true);
                array2[0] = computeEnthalpy(array[0], array[1], true) - n2;
                final double density = array[1];
                array2[1] = computeInternalResidual(computeDensity, density, computeSpecificEnthalpy(array[0], density, computeDensity, true, true)) - n3;
                break;
            }
            default: {
                break;
            }
        }
        return RootFinder.isNotFinite(array2[0]) || RootFinder.isNotFinite(array2[1]);
    }

    /**
     * Boundary density against temperature, in pieces. Between liquidLowState's and
     * liquidHighState's temperatures it is helmholtz.liquidDensity. Above that span it uses the
     * square-root form up to the critical temperature, then a RootFinder.interpolateLog
     * continuation through the upper anchor and the critical point. Below the span it continues
     * through the lower anchor and a point 0.001 above it.
     */
    protected double computeBoundaryDensity(final double n) {
        double highTemp = liquidHighState.temperature;
        if (n > highTemp) {
            double crit = criticalTemperature;
            return n < crit
                    ? RootFinder.sqrtPolynomial(false, crit, criticalDensity, liquidCoefA, liquidCoefB, n)
                    : RootFinder.interpolateLog(highTemp, liquidHighState.density, crit, criticalDensity, false, true, n);
        }
        double lowTemp = liquidLowState.temperature;
        if (n < lowTemp) {
            double near = computeBoundaryDensity(lowTemp + 0.001);
            return RootFinder.interpolateLog(lowTemp + 0.001, near, liquidLowState.temperature, liquidLowState.density, false, false, n);
        }
        return helmholtz.liquidDensity(n, criticalTemperature, criticalDensity);
    }

    /**
     * Unit factor for a property code from FluidTables; runSolverStep passes it to the solver.
     */
    @Override
    public double getProperty(final int n) {
        return FluidTables.unitFactor(n, true);
    }

    /**
     * Altitude at temperature n, density n2 and pressure n3. With z2 set, points outside the box
     * are extended linearly in pressure from the nearest edge, using a slope from a second point
     * 0.001 away. The edge is the maximum or minimum temperature, or range 3's minimum or range
     * 4's maximum density at this temperature. The recursive calls pass z2 false so they evaluate
     * directly, and a missing range gives NaN. z itself is only passed along.
     */
    protected double computeSpecificEnthalpy(final double n, final double n2, final double n3, final boolean z, final boolean z2) {
        if (z2) {
            double maxTemp = estMaxState.temperature;
            if (n > maxTemp) {
                double pressure = computeDensity(maxTemp, n2, true);
                double enthalpy = computeSpecificEnthalpy(estMaxState.temperature, n2, pressure, z, false);
                double nearPressure = computeDensity(estMaxState.temperature - 0.001, n2, true);
                return RootFinder.linearValue(pressure, enthalpy,
                        (computeSpecificEnthalpy(estMaxState.temperature - 0.001, n2, nearPressure, z, false) - enthalpy) / (nearPressure - pressure), n3);
            }
            double minTemp = estMinState.temperature;
            if (n < minTemp) {
                double pressure = computeDensity(minTemp, n2, true);
                double enthalpy = computeSpecificEnthalpy(estMinState.temperature, n2, pressure, z, false);
                double nearPressure = computeDensity(estMinState.temperature + 0.001, n2, true);
                return RootFinder.linearValue(pressure, enthalpy,
                        (computeSpecificEnthalpy(estMinState.temperature + 0.001, n2, nearPressure, z, false) - enthalpy) / (nearPressure - pressure), n3);
            }
            if (n3 < estMinState.pressure) {
                PhaseEnvelope.Range range = bracketCache.interpolate(3, 102, n);
                if (range == null) {
                    return Double.NaN;
                }
                double edge = range.minDensity;
                double pressure = computeDensity(n, edge, true);
                double enthalpy = computeSpecificEnthalpy(n, edge, pressure, z, false);
                double shifted = edge - 0.001;
                double nearPressure = computeDensity(n, shifted, true);
                return RootFinder.linearValue(pressure, enthalpy,
                        (computeSpecificEnthalpy(n, shifted, nearPressure, z, false) - enthalpy) / (nearPressure - pressure), n3);
            }
            if (n3 > estMaxState.pressure) {
                PhaseEnvelope.Range range = bracketCache.interpolate(4, 102, n);
                if (range == null) {
                    return Double.NaN;
                }
                double edge = range.maxDensity;
                double pressure = computeDensity(n, edge, true);
                double enthalpy = computeSpecificEnthalpy(n, edge, pressure, z, false);
                double shifted = edge + 0.001;
                double nearPressure = computeDensity(n, shifted, true);
                return RootFinder.linearValue(pressure, enthalpy,
                        (computeSpecificEnthalpy(n, shifted, nearPressure, z, false) - enthalpy) / (nearPressure - pressure), n3);
            }
        }
        // Within 100 of the saturation pressure, at densities from the saturation density up to
        // 1.000001 times the boundary density, the value comes from the saturation side through
        // computeDensityResidual. Altitude therefore varies linearly with volume across that span.
        if (n <= criticalTemperature) {
            double satPressure = computeSatPressure(n);
            if (Math.abs(satPressure - n3) < 100.0 && n2 <= computeBoundaryDensity(n) * 1.000001) {
                double vaporDensity = computeSatDensity(n);
                if (RootFinder.isNotFinite(vaporDensity)) {
                    return Double.NaN;
                }
                if (n2 >= vaporDensity) {
                    return computeDensityResidual(n, n2, vaporDensity, helmholtz.enthalpy(satPressure, n, vaporDensity, criticalTemperature));
                }
            }
        }
        // Dense side above the critical density. Beyond liquidLowState's density the value is
        // extended by RootFinder.interpolateLog from there and a point 0.001 lower. Below the
        // critical temperature it is the value at the saturation temperature with the same
        // computeEnthalpy value, plus (n3 - psat)/n2. Above the critical temperature it adds the
        // difference between helmholtz at the critical density and criticalState's altitude plus
        // the pressure rise divided by the critical density.
        if (n2 > criticalDensity) {
            double lowDensity = liquidLowState.density;
            if (n2 > lowDensity) {
                double enthalpy = computeSpecificEnthalpy(n, lowDensity, computeDensity(n, lowDensity, true), false, z2);
                double near = liquidLowState.density;
                return RootFinder.interpolateLog(lowDensity, enthalpy, near - 0.001,
                        computeSpecificEnthalpy(n, near - 0.001, computeDensity(n, near - 0.001, true), false, z2), true, false, n2);
            }
            double crit = criticalTemperature;
            if (n < crit) {
                double satTemp = solveScritDensity(computeEnthalpy(n, n2, true));
                double satPressure = computeSatPressure(satTemp);
                double vaporDensity = computeSatDensity(satTemp);
                if (!RootFinder.isNotFinite(vaporDensity) && !(vaporDensity > criticalDensity)) {
                    return computeDensityResidual(satTemp, computeBoundaryDensity(satTemp), vaporDensity,
                            computeSpecificEnthalpy(satTemp, vaporDensity, satPressure, false, false)) + (n3 - satPressure) / n2;
                }
                return Double.NaN;
            }
            double satTemp = solveScritDensity(computeEnthalpy(crit, n2, true));
            double satPressure = computeSatPressure(satTemp);
            double vaporDensity = computeSatDensity(satTemp);
            if (!RootFinder.isNotFinite(vaporDensity) && !(vaporDensity > criticalDensity)) {
                double liquidDensity = computeBoundaryDensity(satTemp);
                double vaporEnthalpy = computeSpecificEnthalpy(satTemp, vaporDensity, satPressure, false, false);
                double base = computeDensityResidual(satTemp, liquidDensity, vaporDensity, vaporEnthalpy) + (n3 - satPressure) / n2;
                double critPressure = computeDensity(n, criticalDensity, false);
                double critEnthalpy = criticalState.altitude;
                double pressureRise = critPressure - criticalPressure;
                double critDensity = criticalDensity;
                return base + 1.0 * (helmholtz.enthalpy(critPressure, n, critDensity, criticalTemperature) - (critEnthalpy + pressureRise / critDensity));
            }
            return Double.NaN;
        }
        return helmholtz.enthalpy(n3, n, n2, criticalTemperature);
    }

    /**
     * Moves the value n4, taken at density n3, to density n2 by subtracting n·L(n)·(1/n3 - 1/n2).
     * With T 300, L 2, n3 10 and n2 800, the gap is 0.09875 and the shift is 59.25.
     */
    protected double computeDensityResidual(final double n, final double n2, final double n3, final double n4) {
        return n4 - n * computeTermL(n) * (1.0 / n3 - 1.0 / n2);
    }

    /**
     * Pressure at temperature n and density n2: evaluate code 200 compares it with
     * computeSatPressure, and checkLimits stores it under code 101. Outside the limits it scales
     * an edge value linearly: by n/Tmax above the box maximum temperature, by n/minTempX1 below
     * minTempX1 for sub-critical densities, and by the density ratio below range 3's minimum or
     * above range 4's maximum density. For n under 10 the factor is 1/(11 - n), e.g. 1/6 at 5; for
     * densities under 1.0E-5 it is 1/(1.00001 - n2).
     */
    protected double computeDensity(final double n, final double n2, final boolean z) {
        double maxTemp = estMaxState.temperature;
        double base;
        double factor;
        if (!(n > maxTemp)) {
            if (n2 < criticalDensity) {
                double lowTemp = minTempX1;
                if (n < lowTemp) {
                    if (n < 10.0) {
                        base = computeDensity(10.0, n2, z);
                        factor = 10.0 / (10.0 - n + 1.0) / 10.0;
                    } else {
                        base = computeDensity(lowTemp, n2, z);
                        factor = n / minTempX1;
                    }
                    return base * factor;
                }
            }
            PhaseEnvelope.Range low = bracketCache.interpolate(3, 102, n);
            if (low != null) {
                double minDensity = low.minDensity;
                if (n2 < minDensity) {
                    if (n2 < 1e-05) {
                        base = computeDensity(n, 1e-05, z);
                        factor = 1e-05 / (1e-05 - n2 + 1.0) / 1e-05;
                    } else {
                        base = computeDensity(n, minDensity, z);
                        factor = n2 / minDensity;
                    }
                    return base * factor;
                }
            }
            PhaseEnvelope.Range high = bracketCache.interpolate(4, 102, n);
            if (high != null) {
                double maxDensity = high.maxDensity;
                if (n2 > maxDensity) {
                    base = computeDensity(n, maxDensity, z);
                    factor = n2 / maxDensity;
                    return base * factor;
                }
            }
            // With z set, below the critical temperature and at most the boundary density, a point
            // in range 2 that is denser than the range maximum, or than the saturation density,
            // gets the saturation pressure, a flat value across that span.
            if (z && n < criticalTemperature && n2 <= computeBoundaryDensity(n)) {
                PhaseEnvelope.Range dome = bracketCache.interpolate(2, 102, n);
                if (dome != null) {
                    if (n2 > dome.maxDensity) {
                        return computeSatPressure(n);
                    }
                    if (n2 > dome.minDensity) {
                        double vaporDensity = computeSatDensity(n);
                        if (RootFinder.isNotFinite(vaporDensity)) {
                            return Double.NaN;
                        }
                        if (n2 > vaporDensity) {
                            return computeSatPressure(n);
                        }
                    }
                }
            }
            // Dense side. Below the critical temperature and above the boundary density, the
            // isochore correlation applies. Between the critical and boundary densities, a log
            // interpolation runs toward half the saturation pressure at the mid density, anchored
            // either at the boundary density with psat or at the critical density with the
            // pressure there. Above the critical temperature, the correlation is shifted by the
            // difference between computeDensity and the correlation at the critical density, so
            // the two agree there.
            if (n2 > criticalDensity) {
                if (n < criticalTemperature) {
                    double liquidDensity = computeBoundaryDensity(n);
                    if (n2 > liquidDensity) {
                        return computeIsochoreEnthalpy(n, n2);
                    }
                    double satPressure = computeSatPressure(n);
                    double critDensity = criticalDensity;
                    double fromDensity;
                    double toDensity;
                    double toPressure;
                    if (n2 > (critDensity + liquidDensity) / 2.0) {
                        fromDensity = liquidDensity;
                        toDensity = (critDensity + liquidDensity) / 2.0;
                        toPressure = satPressure / 2.0;
                    } else {
                        fromDensity = critDensity;
                        double atCritical = computeDensity(n, critDensity, false);
                        toDensity = (criticalDensity + liquidDensity) / 2.0;
                        toPressure = satPressure / 2.0;
                        satPressure = atCritical;
                    }
                    return RootFinder.interpolateLog(fromDensity, satPressure, toDensity, toPressure, true, true, n2);
                }
                double isochore = computeIsochoreEnthalpy(n, n2);
                double atCritical = computeDensity(n, criticalDensity, false);
                return isochore + (atCritical - computeIsochoreEnthalpy(n, criticalDensity));
            }
            // Remaining values come from helmholtz.evalFirstDerivative. Results under 50 are
            // mapped to 50/(51 - p), which stays positive and meets 50 at p = 50: p = 0 gives
            // about 0.98 and p = -49 gives 0.5.
            double pressure = helmholtz.evalFirstDerivative(n, n2, criticalPressure, criticalTemperature);
            return pressure < 50.0 ? 50.0 / (50.0 - pressure + 1.0) : pressure;
        }
        base = computeDensity(maxTemp, n2, false);
        factor = n / estMaxState.temperature;
        return base * factor;
    }

    /**
     * Saturation pressure. Between the two liquid anchor temperatures it is
     * helmholtz.evalExponentialForm. Above them it is a RootFinder.interpolateLog through the
     * upper anchor and the critical point. Below them it continues through the lower anchor and a
     * point 0.001 above it, with the argument replaced by RootFinder.ratioSquare(10.0, n) under
     * 10.
     */
    protected double computeSatPressure(final double n) {
        double highTemp = liquidHighState.temperature;
        if (n > highTemp) {
            return RootFinder.interpolateLog(criticalTemperature, criticalPressure, highTemp, liquidHighState.pressure, false, true, n);
        }
        double lowTemp = liquidLowState.temperature;
        if (n < lowTemp) {
            double m;
            if (n < 10.0) {
                double near = computeSatPressure(lowTemp + 0.001);
                m = RootFinder.interpolateLog(lowTemp + 0.001, near, liquidLowState.temperature, liquidLowState.pressure, true, true,
                        RootFinder.ratioSquare(10.0, n));
            } else {
                double near = computeSatPressure(lowTemp + 0.001);
                m = RootFinder.interpolateLog(lowTemp + 0.001, near, liquidLowState.temperature, liquidLowState.pressure, true, true, n);
            }
            return m;
        }
        return helmholtz.evalExponentialForm(n, criticalPressure, criticalTemperature);
    }

    /**
     * Sound-type value at temperature n and density n2, which checkLimits stores under code 105.
     * With z set, temperatures above the box maximum, or below range 3's minimum temperature for
     * this density, are extended linearly using a difference of helmholtz.entropy over 0.001 below
     * that edge. Inside the region isWithinLimit reports, the value comes from the saturation side
     * through computeEnthalpyResidual.
     */
    protected double computeEnthalpy(final double n, final double n2, final boolean z) {
        if (z) {
            double maxTemp = estMaxState.temperature;
            if (n > maxTemp) {
                double entropy = helmholtz.entropy(maxTemp, n2, criticalTemperature);
                double near = helmholtz.entropy(estMaxState.temperature - 0.001, n2, criticalTemperature);
                return entropy + (n - estMaxState.temperature) * ((entropy - near) / 0.001);
            }
            PhaseEnvelope.Range range = bracketCache.interpolate(3, 108, n2);
            if (range != null) {
                double minTemp = range.minTemperature;
                if (n < minTemp) {
                    double entropy = helmholtz.entropy(minTemp, n2, criticalTemperature);
                    return entropy + (n - minTemp) * ((entropy - helmholtz.entropy(minTemp - 0.001, n2, criticalTemperature)) / 0.001);
                }
            }
        }
        if (n < criticalTemperature && isWithinLimit(102, n, 108, n2)) {
            double vaporDensity = computeSatDensity(n);
            if (RootFinder.isNotFinite(vaporDensity)) {
                return Double.NaN;
            }
            return computeEnthalpyResidual(n, n2, vaporDensity, helmholtz.entropy(n, vaporDensity, criticalTemperature));
        }
        // With highPressureFlag, above the critical temperature and for densities above the
        // critical density up to maxDensityEq, the value is extended in volume from the critical
        // density and 0.999 times it.
        if (highPressureFlag) {
            double critDensity = criticalDensity;
            if (n2 > critDensity) {
                double crit = criticalTemperature;
                if (n >= crit && n2 <= maxDensityEq) {
                    double entropy = helmholtz.entropy(n, critDensity, crit);
                    double critDensity2 = criticalDensity;
                    return RootFinder.interpolateLog(1.0 / critDensity, entropy, 1.0 / (critDensity2 * 0.999),
                            helmholtz.entropy(n, critDensity2 * 0.999, criticalTemperature), true, false, 1.0 / n2);
                }
            }
        }
        // Below the critical temperature and above the critical density. Up to maxDensityEq, the
        // value is interpolated in temperature between the value at the critical temperature and
        // the saturation-side value at the temperature whose boundary density is n2. Beyond
        // maxDensityEq it is extended from maxDensityEq and 0.999 times it. The inner call at the
        // critical temperature cannot re-enter this branch, because the branch needs n below the
        // critical temperature.
        if (n2 > criticalDensity && n < criticalTemperature) {
            double limit = maxDensityEq;
            if (n2 <= limit) {
                double satTemp = solveDensityAtSpec(n2);
                if (RootFinder.isNotFinite(satTemp)) {
                    return Double.NaN;
                }
                double vaporDensity = computeSatDensity(satTemp);
                if (RootFinder.isNotFinite(vaporDensity)) {
                    return Double.NaN;
                }
                double crit;
                return RootFinder.interpolateLog(crit = criticalTemperature, computeEnthalpy(crit, n2, false), satTemp,
                        computeEnthalpyResidual(satTemp, computeBoundaryDensity(satTemp), vaporDensity,
                                helmholtz.entropy(satTemp, vaporDensity, criticalTemperature)), true, false, n);
            }
            double atLimit = computeEnthalpy(n, limit, false);
            double limit2 = maxDensityEq;
            return RootFinder.interpolateLog(limit, atLimit, limit2 * 0.999, computeEnthalpy(n, limit2 * 0.999, false), true, false, n2);
        }
        return helmholtz.entropy(n, n2, criticalTemperature);
    }

    /**
     * Like computeDensityResidual without the temperature factor: n4 - L(n)·(1/n3 - 1/n2).
     */
    protected double computeEnthalpyResidual(final double n, final double n2, final double n3, final double n4) {
        return n4 - computeTermL(n) * (1.0 / n3 - 1.0 / n2);
    }

    /**
     * Returns n3 - n/n2; 300000, 100000 and 2 give 250000. checkLimits uses it for the wind field
     * and the coordT and coordU endpoint values.
     */
    protected double computeInternalResidual(final double n, final double n2, final double n3) {
        return n3 - n / n2;
    }

    /**
     * Entry point. state.phase names the two given properties. The work is done on a cleared
     * copy that is copied back at the end. Any exception sets status -1, and the return value is
     * the copy's activity.
     */
    @Override
    protected boolean checkLimits(final SimState state, final double n, final double n2, final double n3) {
        // The work is done on a copy, so a failed solve leaves no partial results in state. Cases
        // 1017, 1027 and 1037 do write their derived input and phase into state directly.
        final SimState simState = new SimState(state);
        try {
            simState.clear();
            simState.stage = 0;
            simState.phase = state.phase;
            // When differs reports true for this phase, the caller's state gets stage -7 and the
            // method returns at once; the copy is dropped.
            if (simState.differs(state.phase, state, true)) {
                state.stage = -7;
                return state.isUnsolved();
            }
            switch (state.phase) {
                case 1012: {
                    // Phase 1012, pressure and temperature. More than 0.001 above the critical
                    // temperature, the count is 7 or 6 by pressure. More than 0.001 below it, the
                    // pressure is compared with the saturation pressure: above goes to
                    // fillVaporState, below to count 5, and equal to the mixed fill. Within 0.001
                    // of critical, the saturated fill runs when the pressure is within 10 of
                    // critical.
                    if (assignAndValidate(101, state.pressure, simState, true) || assignAndValidate(102, state.temperature, simState, true)) {
                        break;
                    }
                    double temperature = simState.temperature;
                    if (temperature > criticalTemperature + 0.001) {
                        fillPhaseState(simState.pressure > criticalPressure ? 7 : 6, simState);
                        break;
                    }
                    if (temperature < criticalTemperature - 0.001) {
                        if (assignAndValidate(138, temperature, simState, false)
                                || assignAndValidate(139, simState.temperature, simState, false)
                                || assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false)) {
                            break;
                        }
                        final double computeSatPressure2 = computeSatPressure(simState.temperature);
                        double pressure = simState.pressure;
                        if (pressure > computeSatPressure2) {
                            fillVaporState(pressure > criticalPressure ? 2 : 3, simState);
                            break;
                        }
                        if (pressure < computeSatPressure2) {
                            fillPhaseState(5, simState);
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    if (Math.abs(simState.pressure - criticalPressure) <= 10.0) {
                        fillSaturatedState(simState);
                        break;
                    }
                    fillPhaseState(simState.pressure > criticalPressure ? 7 : 6, simState);
                    break;
                }
                case 1013: {
                    // Phase 1013, pressure and volume. More than 10 above the critical pressure,
                    // the density at the critical temperature separates hint 2 (denser) from hint
                    // 7. More than 10 below it, the saturation endpoint volumes separate hints 3
                    // and 6 from the mixed state at the saturation temperature. Near the critical
                    // pressure both endpoints are the critical density, and a volume margin of
                    // 1.0E-5 decides.
                    if (assignAndValidate(101, state.pressure, simState, true) || assignAndValidate(103, state.velocity, simState, true)) {
                        break;
                    }
                    double pressure = simState.pressure;
                    if (pressure > criticalPressure + 10.0) {
                        double specificVolume = solveSpecificVolume(pressure, criticalTemperature);
                        if (RootFinder.isNotFinite(specificVolume)) {
                            simState.stage = -6;
                            break;
                        }
                        double density = simState.density;
                        if (density > specificVolume) {
                            if (assignAndValidate(102, solveEnthalpyTemp(2, simState.pressure, density), simState, false)) {
                                break;
                            }
                            fillVaporState(2, simState);
                            break;
                        }
                        if (assignAndValidate(102, solveEnthalpyTemp(7, simState.pressure, density), simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (pressure < criticalPressure - 10.0) {
                        final double computeTempFromPressure4 = computeTempFromPressure(pressure);
                        if (assignAndValidate(138, computeTempFromPressure4, simState, false)
                                || assignAndValidate(139, computeTempFromPressure4, simState, false)
                                || assignAndValidate(122, computeBoundaryDensity(computeTempFromPressure4), simState, false)
                                || assignAndValidate(123, computeSatDensity(computeTempFromPressure4), simState, false)) {
                            break;
                        }
                        double volume = simState.velocity;
                        if (volume < simState.coordL) {
                            if (assignAndValidate(102, solveEnthalpyTemp(3, simState.pressure, simState.density), simState, false)) {
                                break;
                            }
                            fillVaporState(3, simState);
                            break;
                        }
                        if (volume > simState.coordM) {
                            if (assignAndValidate(102, solveEnthalpyTemp(6, simState.pressure, simState.density), simState, false)) {
                                break;
                            }
                            if (simState.temperature < criticalTemperature) {
                                simState.count = 5;
                            }
                            fillPhaseState(6, simState);
                            break;
                        }
                        if (assignAndValidate(102, computeTempFromPressure4, simState, false)) {
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    if (assignAndValidate(122, criticalDensity, simState, false) || assignAndValidate(123, criticalDensity, simState, false)) {
                        break;
                    }
                    double volume = simState.velocity;
                    if (volume > simState.coordM + 1.0E-5) {
                        if (assignAndValidate(102, solveEnthalpyTemp(7, simState.pressure, simState.density), simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (volume < simState.coordL - 1.0E-5) {
                        if (assignAndValidate(102, solveEnthalpyTemp(2, simState.pressure, simState.density), simState, false)) {
                            break;
                        }
                        fillVaporState(2, simState);
                        break;
                    }
                    fillSaturatedState(simState);
                    break;
                }
                case 1014: {
                    final ValueHolder valueHolder5 = new ValueHolder();
                    final ValueHolder valueHolder6 = new ValueHolder();
                    // Phase 1014, pressure and altitude, uses the same three pressure bands as
                    // 1013. It compares altitude with the endpoint altitudes coordP and coordQ and
                    // solves temperature and density together through solveInitialGuessPair.
                    if (assignAndValidate(101, state.pressure, simState, true) || assignAndValidate(104, state.altitude, simState, true)) {
                        break;
                    }
                    double pressure = simState.pressure;
                    if (pressure > criticalPressure + 10.0) {
                        // Above the critical pressure both endpoints are set to the
                        // critical-temperature density at this pressure, so coordP equals coordQ
                        // and a single comparison chooses between hints 2 and 7.
                        if (assignAndValidate(123, solveSpecificVolume(pressure, criticalTemperature), simState, false)
                                || assignAndValidate(122, simState.coordO, simState, false)
                                || assignAndValidate(125, computeSpecificEnthalpy(criticalTemperature, simState.coordO, simState.pressure, true, true), simState, false)
                                || assignAndValidate(124, simState.coordQ, simState, false)) {
                            break;
                        }
                        double enthalpy = simState.altitude;
                        if (enthalpy < simState.coordQ) {
                            if (solveInitialGuessPair(2, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                    || assignAndValidate(102, valueHolder5.value, simState, false)
                                    || assignAndValidate(108, valueHolder6.value, simState, false)) {
                                break;
                            }
                            fillVaporState(2, simState);
                            break;
                        }
                        if (solveInitialGuessPair(7, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                || assignAndValidate(102, valueHolder5.value, simState, false)
                                || assignAndValidate(108, valueHolder6.value, simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (pressure < criticalPressure - 10.0) {
                        final double computeTempFromPressure3 = computeTempFromPressure(pressure);
                        if (assignAndValidate(138, computeTempFromPressure3, simState, false)
                                || assignAndValidate(139, computeTempFromPressure3, simState, false)
                                || assignAndValidate(122, computeBoundaryDensity(computeTempFromPressure3), simState, false)
                                || assignAndValidate(123, computeSatDensity(computeTempFromPressure3), simState, false)) {
                            break;
                        }
                        if (assignAndValidate(125, computeSpecificEnthalpy(computeTempFromPressure3, simState.coordO, simState.pressure, true, true), simState, false)
                                || assignAndValidate(124, computeDensityResidual(computeTempFromPressure3, simState.coordN, simState.coordO, simState.coordQ), simState, false)) {
                            break;
                        }
                        double enthalpy = simState.altitude;
                        if (enthalpy < simState.coordP) {
                            if (solveInitialGuessPair(3, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                    || assignAndValidate(102, valueHolder5.value, simState, false)
                                    || assignAndValidate(108, valueHolder6.value, simState, false)) {
                                break;
                            }
                            fillVaporState(3, simState);
                            break;
                        }
                        if (enthalpy > simState.coordQ) {
                            if (solveInitialGuessPair(6, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                    || assignAndValidate(102, valueHolder5.value, simState, false)
                                    || assignAndValidate(108, valueHolder6.value, simState, false)) {
                                break;
                            }
                            if (simState.temperature < criticalTemperature) {
                                simState.count = 5;
                            }
                            fillPhaseState(6, simState);
                            break;
                        }
                        if (assignAndValidate(102, computeTempFromPressure3, simState, false)) {
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    if (assignAndValidate(125, computeSpecificEnthalpy(criticalTemperature, criticalDensity, pressure, true, true), simState, false)
                            || assignAndValidate(124, simState.coordQ, simState, false)) {
                        break;
                    }
                    double enthalpy = simState.altitude;
                    if (enthalpy > simState.coordQ + 1.0E-5) {
                        if (solveInitialGuessPair(7, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                || assignAndValidate(102, valueHolder5.value, simState, false)
                                || assignAndValidate(108, valueHolder6.value, simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (enthalpy < simState.coordP - 1.0E-5) {
                        if (solveInitialGuessPair(2, valueHolder5, valueHolder6, simState.pressure, enthalpy)
                                || assignAndValidate(102, valueHolder5.value, simState, false)
                                || assignAndValidate(108, valueHolder6.value, simState, false)) {
                            break;
                        }
                        fillVaporState(2, simState);
                        break;
                    }
                    fillSaturatedState(simState);
                    break;
                }
                case 1015: {
                    final ValueHolder valueHolder = new ValueHolder();
                    final ValueHolder valueHolder2 = new ValueHolder();
                    // Phase 1015, pressure and sound, mirrors 1014 using the sound endpoints
                    // coordR and coordS and solveNewtonGuessPair.
                    if (assignAndValidate(101, state.pressure, simState, true) || assignAndValidate(105, state.sound, simState, true)) {
                        break;
                    }
                    double pressure = simState.pressure;
                    if (pressure > criticalPressure + 10.0) {
                        if (assignAndValidate(123, solveSpecificVolume(pressure, criticalTemperature), simState, false)
                                || assignAndValidate(122, simState.coordO, simState, false)
                                || assignAndValidate(127, computeEnthalpy(criticalTemperature, simState.coordO, true), simState, false)
                                || assignAndValidate(126, simState.coordS, simState, false)) {
                            break;
                        }
                        double entropy = simState.sound;
                        if (entropy < simState.coordS) {
                            if (solveNewtonGuessPair(2, valueHolder, valueHolder2, simState.pressure, entropy)
                                    || assignAndValidate(102, valueHolder.value, simState, false)
                                    || assignAndValidate(108, valueHolder2.value, simState, false)) {
                                break;
                            }
                            fillVaporState(2, simState);
                            break;
                        }
                        if (solveNewtonGuessPair(7, valueHolder, valueHolder2, simState.pressure, entropy)
                                || assignAndValidate(102, valueHolder.value, simState, false)
                                || assignAndValidate(108, valueHolder2.value, simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (pressure < criticalPressure - 10.0) {
                        final double tempFromPressure = computeTempFromPressure(pressure);
                        if (assignAndValidate(138, tempFromPressure, simState, false)
                                || assignAndValidate(139, tempFromPressure, simState, false)
                                || assignAndValidate(122, computeBoundaryDensity(tempFromPressure), simState, false)
                                || assignAndValidate(123, computeSatDensity(tempFromPressure), simState, false)
                                || assignAndValidate(127, computeEnthalpy(tempFromPressure, simState.coordO, true), simState, false)) {
                            break;
                        }
                        if (assignAndValidate(126, computeEnthalpyResidual(tempFromPressure, simState.coordN, simState.coordO, simState.coordS), simState, false)) {
                            break;
                        }
                        double entropy = simState.sound;
                        if (entropy < simState.coordR) {
                            if (solveNewtonGuessPair(3, valueHolder, valueHolder2, simState.pressure, entropy)
                                    || assignAndValidate(102, valueHolder.value, simState, false)
                                    || assignAndValidate(108, valueHolder2.value, simState, false)) {
                                break;
                            }
                            fillVaporState(3, simState);
                            break;
                        }
                        if (entropy > simState.coordS) {
                            if (solveNewtonGuessPair(6, valueHolder, valueHolder2, simState.pressure, entropy)
                                    || assignAndValidate(102, valueHolder.value, simState, false)
                                    || assignAndValidate(108, valueHolder2.value, simState, false)) {
                                break;
                            }
                            if (simState.temperature < criticalTemperature) {
                                simState.count = 5;
                            }
                            fillPhaseState(6, simState);
                            break;
                        }
                        if (assignAndValidate(102, tempFromPressure, simState, false)) {
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    // Near the critical pressure the endpoint sound on both sides is
                    // criticalState's sound, with a margin of 1.0E-5 before the state leaves the
                    // saturated fill.
                    if (assignAndValidate(127, criticalState.sound, simState, false) || assignAndValidate(126, simState.coordS, simState, false)) {
                        break;
                    }
                    double entropy = simState.sound;
                    double vaporEntropy = simState.coordS;
                    if (entropy > vaporEntropy + 1.0E-5) {
                        if (solveNewtonGuessPair(7, valueHolder, valueHolder2, simState.pressure, entropy)
                                || assignAndValidate(102, valueHolder.value, simState, false)
                                || assignAndValidate(108, valueHolder2.value, simState, false)) {
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (entropy < vaporEntropy - 1.0E-5) {
                        if (solveNewtonGuessPair(2, valueHolder, valueHolder2, simState.pressure, entropy)
                                || assignAndValidate(102, valueHolder.value, simState, false)
                                || assignAndValidate(108, valueHolder2.value, simState, false)) {
                            break;
                        }
                        fillVaporState(2, simState);
                        break;
                    }
                    fillSaturatedState(simState);
                    break;
                }
                case 1016: {
                    // Phase 1016, pressure and xCoord. Within 10 of the critical pressure the
                    // saturated fill runs; otherwise the saturation temperature is set and the
                    // mixed fill derives the rest from xCoord.
                    if (assignAndValidate(101, state.pressure, simState, true) || assignAndValidate(106, state.xCoord, simState, true)) {
                        break;
                    }
                    if (Math.abs(simState.pressure - criticalPressure) <= 10.0) {
                        fillSaturatedState(simState);
                        break;
                    }
                    final double computeTempFromPressure2 = computeTempFromPressure(simState.pressure);
                    if (assignAndValidate(138, computeTempFromPressure2, simState, false) || assignAndValidate(139, computeTempFromPressure2, simState, false)) {
                        break;
                    }
                    assignAndValidate(102, computeTempFromPressure2, simState, false);
                    fillLiquidState(simState);
                    break;
                }
                case 1017: {
                    // p·v^n = exp(L), with L from EvalUtil.logCombination(n2, n3, n), gives the
                    // volume from the pressure; the state is then solved as a (p, v) case.
                    // the pair code in phase is swapped for the recursive call and restored afterwards.
                    state.velocity = Math.exp((EvalUtil.logCombination(n2, n3, n) - Math.log(state.pressure)) / n);
                    state.phase = 1013;
                    checkLimits(state, n, n2, n3);
                    state.phase = 1017;
                    // Copying the solved state back into the work copy lets the common tail below
                    // run on it again.
                    simState.copyFrom(state);
                    break;
                }
                case 1019: {
                    ValueHolder valueHolder3 = new ValueHolder();
                    ValueHolder valueHolder4 = new ValueHolder();
                    // Phase 1019, pressure and wind. solveBracketedPair gives temperature and
                    // density, then fillPhaseByDensity classifies and completes the state; the
                    // chain of && stops at the first failing step.
                    if (!assignAndValidate(101, state.pressure, simState, true) && !assignAndValidate(109, state.wind, simState, true)
                            && !solveBracketedPair(valueHolder3, valueHolder4, simState.pressure, simState.wind)
                            && !assignAndValidate(102, valueHolder3.value, simState, false)
                            && !assignAndValidate(108, valueHolder4.value, simState, false)) {
                        fillPhaseByDensity(simState);
                    }
                    break;
                }
                case 1023: {
                    // Phase 1023, temperature and volume. Above the critical temperature the
                    // pressure follows directly and picks count 7 or 6. Below it the volume is
                    // compared with the endpoint volumes. Within 0.001 of critical, the state
                    // leaves the saturated fill only when the volume is more than 1.0E-5 from the
                    // critical volume and the pressure more than 10 from the critical pressure.
                    if (assignAndValidate(102, state.temperature, simState, true) || assignAndValidate(103, state.velocity, simState, true)) {
                        break;
                    }
                    double temperature = simState.temperature;
                    if (temperature > criticalTemperature + 0.001) {
                        if (assignAndValidate(101, computeDensity(temperature, simState.density, false), simState, false)) {
                            break;
                        }
                        if (simState.pressure >= criticalPressure) {
                            fillPhaseState(7, simState);
                            break;
                        }
                        fillPhaseState(6, simState);
                        break;
                    }
                    if (temperature < criticalTemperature - 0.001) {
                        if (assignAndValidate(138, temperature, simState, false)
                                || assignAndValidate(139, simState.temperature, simState, false)
                                || assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false)
                                || assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                            break;
                        }
                        double volume = simState.velocity;
                        if (volume < simState.coordL) {
                            if (assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false)) {
                                break;
                            }
                            fillVaporState(simState.pressure >= criticalPressure ? 2 : 3, simState);
                            break;
                        }
                        if (volume > simState.coordM) {
                            if (assignAndValidate(101, computeDensity(simState.temperature, simState.density, false), simState, false)) {
                                break;
                            }
                            fillPhaseState(simState.pressure >= criticalPressure ? 7 : 6, simState);
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    if (Math.abs(simState.velocity - 1.0 / criticalDensity) > 1.0E-5) {
                        assignAndValidate(101, computeDensity(simState.temperature, simState.density, true), simState, false);
                        if (Math.abs(simState.pressure - criticalPressure) > 10.0) {
                            fillPhaseState(simState.pressure >= criticalPressure ? 7 : 6, simState);
                            break;
                        }
                    }
                    fillSaturatedState(simState);
                    break;
                }
                case 1024: {
                    // Phase 1024, temperature and altitude. Below critical, the endpoint altitudes
                    // at the saturation densities choose between fillVaporState, count 5 and the
                    // mixed fill. Above critical, the altitude at the critical density chooses 6
                    // or 7.
                    if (assignAndValidate(102, state.temperature, simState, true) || assignAndValidate(104, state.altitude, simState, true)) {
                        break;
                    }
                    double temperature = simState.temperature;
                    if (temperature > criticalTemperature + 0.001) {
                        assignAndValidate(125, computeSpecificEnthalpy(temperature, criticalDensity, criticalPressure, true, true), simState, false);
                        assignAndValidate(124, simState.coordQ, simState, false);
                        fillPhaseState(simState.altitude > simState.coordQ ? 6 : 7, simState);
                        break;
                    }
                    if (temperature < criticalTemperature - 0.001) {
                        assignAndValidate(138, temperature, simState, false);
                        assignAndValidate(139, simState.temperature, simState, false);
                        assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
                        final double computeSatPressure = computeSatPressure(simState.temperature);
                        if (assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                            break;
                        }
                        assignAndValidate(125, computeSpecificEnthalpy(simState.temperature, simState.coordO, computeSatPressure, true, true), simState, false);
                        assignAndValidate(124, computeDensityResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordQ), simState, false);
                        double enthalpy = simState.altitude;
                        if (enthalpy < simState.coordP) {
                            fillVaporState(2, simState);
                            break;
                        }
                        if (enthalpy > simState.coordQ) {
                            fillPhaseState(5, simState);
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    assignAndValidate(125, computeSpecificEnthalpy(temperature, criticalDensity, criticalPressure, true, true), simState, false);
                    assignAndValidate(124, simState.coordQ, simState, false);
                    if (Math.abs(simState.altitude - simState.coordQ) <= 1.0E-5) {
                        fillSaturatedState(simState);
                        break;
                    }
                    fillPhaseState(simState.altitude > simState.coordQ ? 6 : 7, simState);
                    break;
                }
                case 1025: {
                    // Phase 1025, temperature and sound, mirrors 1024 using the sound endpoints.
                    // Near critical, a difference of at most 1.0E-5 from the critical-density
                    // value gives the saturated fill.
                    if (assignAndValidate(102, state.temperature, simState, true) || assignAndValidate(105, state.sound, simState, true)) {
                        break;
                    }
                    double temperature = simState.temperature;
                    if (temperature > criticalTemperature + 0.001) {
                        assignAndValidate(127, computeEnthalpy(temperature, criticalDensity, true), simState, false);
                        assignAndValidate(126, simState.coordS, simState, false);
                        if (simState.sound > simState.coordS) {
                            fillPhaseState(6, simState);
                            break;
                        }
                        fillPhaseState(7, simState);
                        break;
                    }
                    if (temperature < criticalTemperature - 0.001) {
                        assignAndValidate(138, temperature, simState, false);
                        assignAndValidate(139, simState.temperature, simState, false);
                        assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
                        if (assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                            break;
                        }
                        assignAndValidate(127, computeEnthalpy(simState.temperature, simState.coordO, true), simState, false);
                        assignAndValidate(126, computeEnthalpyResidual(simState.temperature, simState.coordN, simState.coordO, simState.coordS), simState, false);
                        double entropy = simState.sound;
                        if (entropy < simState.coordR) {
                            fillVaporState(2, simState);
                            break;
                        }
                        if (entropy > simState.coordS) {
                            fillPhaseState(5, simState);
                            break;
                        }
                        fillLiquidState(simState);
                        break;
                    }
                    assignAndValidate(127, computeEnthalpy(temperature, criticalDensity, true), simState, false);
                    assignAndValidate(126, simState.coordS, simState, false);
                    if (Math.abs(simState.sound - simState.coordS) <= 1.0E-5) {
                        fillSaturatedState(simState);
                        break;
                    }
                    if (simState.sound > simState.coordS) {
                        fillPhaseState(6, simState);
                        break;
                    }
                    fillPhaseState(7, simState);
                    break;
                }
                case 1026: {
                    // Phase 1026, temperature and xCoord. A temperature within 0.001 of critical
                    // is snapped to it. xCoord and the two saturation temperatures are
                    // range-checked as inputs before pressure and boundary density are added.
                    if (assignAndValidate(102, state.temperature, simState, true)) {
                        break;
                    }
                    if (Math.abs(state.temperature - criticalTemperature) < 0.001) {
                        simState.temperature = criticalTemperature;
                    }
                    if (assignAndValidate(106, state.xCoord, simState, true)
                            || assignAndValidate(138, simState.temperature, simState, true)
                            || assignAndValidate(139, simState.temperature, simState, true)
                            || assignAndValidate(101, computeSatPressure(simState.temperature), simState, false)
                            || assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false)) {
                        break;
                    }
                    if (simState.temperature < criticalTemperature - 0.001) {
                        fillLiquidState(simState);
                        break;
                    }
                    fillSaturatedState(simState);
                    break;
                }
                case 1027: {
                    final double[] array = new double[3];
                    // Density from residual 231 starting at 1/n3, then solved as a (T, v) case
                    // with the same phase swap.
                    array[0] = 1.0 / n3;
                    // SolveArgs carry the temperature and the three caller numbers to residual
                    // 231.
                    if (runSolverStep(231, array, new SolveArgs(state.temperature, n, n2, n3), 1)) {
                        simState.stage = -6;
                        break;
                    }
                    state.velocity = 1.0 / array[0];
                    state.phase = 1023;
                    checkLimits(state, n, n2, n3);
                    state.phase = 1027;
                    simState.copyFrom(state);
                    break;
                }
                case 1029: {
                    // Phase 1029, temperature and wind: density from solveTempOnIsobar, pressure
                    // from computeDensity with its two-phase flag on, then classification by
                    // density.
                    if (!assignAndValidate(102, state.temperature, simState, true) && !assignAndValidate(109, state.wind, simState, true)
                            && !assignAndValidate(108, solveTempOnIsobar(simState.temperature, simState.wind), simState, false)) {
                        double pressure = computeDensity(simState.temperature, simState.density, true);
                        assignAndValidate(101, pressure, simState, false);
                        fillPhaseByDensity(simState);
                    }
                    break;
                }
                case 1034: {
                    // Phase 1034, volume and altitude. Temperature comes from solveLowerBoundTemp.
                    // Below critical, the density is compared with the boundary and saturation
                    // densities. Above critical, the pressure is recomputed with the two-phase
                    // flag off and picks fillVaporState with count 2 or count 7.
                    if (assignAndValidate(103, state.velocity, simState, true) || assignAndValidate(104, state.altitude, simState, true)
                            || assignAndValidate(102, solveLowerBoundTemp(simState.density, simState.altitude), simState, false)) {
                        break;
                    }
                    assignAndValidate(101, computeDensity(simState.temperature, simState.density, true), simState, false);
                    double temperature = simState.temperature;
                    if (temperature < criticalTemperature) {
                        assignAndValidate(122, computeBoundaryDensity(temperature), simState, false);
                        if (simState.density > simState.coordN) {
                            fillVaporState(3, simState);
                            break;
                        }
                        if (assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                            break;
                        }
                        if (simState.density > simState.coordO) {
                            fillLiquidState(simState);
                            break;
                        }
                        fillPhaseState(5, simState);
                        break;
                    }
                    assignAndValidate(101, computeDensity(temperature, simState.density, false), simState, false);
                    if (simState.pressure > criticalPressure) {
                        fillVaporState(2, simState);
                        break;
                    }
                    fillPhaseState(7, simState);
                    break;
                }
                case 1035: {
                    // Phase 1035, volume and sound. Volumes below the critical volume start from
                    // the temperature where the boundary density matches, volumes above it from
                    // the one where the saturation density matches. A sound above the value there
                    // is handled through solveUpperBoundTemp; otherwise solveDensityGuess finds
                    // the mixed-state temperature. A volume within 1.0E-5 of critical sets no
                    // temperature.
                    if (assignAndValidate(103, state.velocity, simState, true) || assignAndValidate(105, state.sound, simState, true)) {
                        break;
                    }
                    double volume = simState.velocity;
                    double criticalVolume = criticalState.velocity;
                    if (volume < criticalVolume - 1.0E-5) {
                        double satTemp = solveDensityAtSpec(simState.density);
                        if (RootFinder.isNotFinite(satTemp)) {
                            break;
                        }
                        double satEntropy = computeEnthalpy(satTemp, simState.density, true);
                        final double solveUpperBoundTemp = solveUpperBoundTemp(simState.density, simState.sound);
                        if (!RootFinder.isNotFinite(satEntropy) && !RootFinder.isNotFinite(solveUpperBoundTemp)) {
                            double entropy = simState.sound;
                            if (entropy > satEntropy) {
                                if (assignAndValidate(102, solveUpperBoundTemp, simState, false)) {
                                    break;
                                }
                                double criticalEntropy = computeEnthalpy(criticalTemperature, simState.density, true);
                                if (simState.sound < criticalEntropy) {
                                    fillVaporState(3, simState);
                                    break;
                                }
                                fillPhaseState(5, simState);
                                break;
                            }
                            if (!assignAndValidate(102, solveDensityGuess(simState.velocity, entropy, solveUpperBoundTemp), simState, false)) {
                                fillLiquidState(simState);
                            }
                        }
                        break;
                    }
                    if (volume > criticalVolume + 1.0E-5) {
                        final double solveDomeDensity = solveDomeDensity(simState.density);
                        if (!RootFinder.isNotFinite(solveDomeDensity)) {
                            final double solveUpperBoundTemp2 = solveUpperBoundTemp(simState.density, simState.sound);
                            if (!RootFinder.isNotFinite(solveUpperBoundTemp2)) {
                                if (simState.sound > computeEnthalpy(solveDomeDensity, simState.density, true)) {
                                    if (assignAndValidate(102, solveUpperBoundTemp2, simState, false)) {
                                        break;
                                    }
                                    fillPhaseState(5, simState);
                                    break;
                                }
                                if (!assignAndValidate(102, solveDensityGuess(simState.velocity, simState.sound, solveUpperBoundTemp2), simState, false)) {
                                    fillLiquidState(simState);
                                }
                            }
                        }
                    }
                    break;
                }
                case 1036: {
                    // Phase 1036, volume and xCoord. Only 0 and 1 are accepted: 0 solves the
                    // temperature at which the boundary density equals the density, and 1 the one
                    // at which the saturation density does. Other fractions give count 4 and stage
                    // -6.
                    if (assignAndValidate(103, state.velocity, simState, true) || assignAndValidate(106, state.xCoord, simState, true)) {
                        break;
                    }
                    double quality = simState.xCoord;
                    double n5;
                    if (quality == 0.0) {
                        n5 = solveDensityAtSpec(simState.density);
                        if (RootFinder.isNotFinite(n5)) {
                            break;
                        }
                    } else {
                        if (quality != 1.0) {
                            simState.count = 4;
                            simState.stage = -6;
                            break;
                        }
                        n5 = solveDomeDensity(simState.density);
                        if (RootFinder.isNotFinite(n5)) {
                            break;
                        }
                    }
                    if (assignAndValidate(102, n5, simState, false) || assignAndValidate(138, n5, simState, false) || assignAndValidate(139, n5, simState, false)) {
                        break;
                    }
                    fillLiquidState(simState);
                    break;
                }
                case 1037: {
                    // Phase 1037 computes pressure from the volume through
                    // EvalUtil.logCombination, then solves as phase 1013, with the phase swapped
                    // and restored as in 1017.
                    state.pressure = Math.exp(EvalUtil.logCombination(n2, n3, n) - Math.log(state.velocity) * n);
                    state.phase = 1013;
                    checkLimits(state, n, n2, n3);
                    state.phase = 1037;
                    simState.copyFrom(state);
                    break;
                }
                case 1039: {
                    // Phase 1039, volume and wind. Temperature comes from solveMidTemperature. A
                    // NaN temperature carries through to a NaN pressure, and fillPhaseByDensity
                    // then sets stage -6.
                    if (!assignAndValidate(103, state.velocity, simState, true) && !assignAndValidate(109, state.wind, simState, true)) {
                        assignAndValidate(102, solveMidTemperature(simState.density, simState.wind), simState, false);
                        double pressure = computeDensity(simState.temperature, simState.density, true);
                        assignAndValidate(101, pressure, simState, false);
                        fillPhaseByDensity(simState);
                    }
                    break;
                }
                case 1045: {
                    final ValueHolder temperatureHolder = new ValueHolder();
                    final ValueHolder densityHolder = new ValueHolder();
                    // Phase 1045, altitude and sound. solveRootPair gives temperature and density.
                    // Above critical, the pressure picks 7 or 6. Below it, the density compared
                    // with the endpoint densities chooses the mixed fill at saturation pressure,
                    // count 5, or fillVaporState.
                    if (assignAndValidate(104, state.altitude, simState, true) || assignAndValidate(105, state.sound, simState, true)
                            || solveRootPair(temperatureHolder, densityHolder, simState.altitude, simState.sound)
                            || assignAndValidate(102, temperatureHolder.value, simState, false)
                            || assignAndValidate(108, densityHolder.value, simState, false)) {
                        break;
                    }
                    double temperature = simState.temperature;
                    if (temperature > criticalTemperature) {
                        assignAndValidate(101, computeDensity(temperature, simState.density, false), simState, false);
                        fillPhaseState(simState.pressure > criticalPressure ? 7 : 6, simState);
                        break;
                    }
                    assignAndValidate(138, temperature, simState, false);
                    assignAndValidate(139, simState.temperature, simState, false);
                    assignAndValidate(122, computeBoundaryDensity(simState.temperature), simState, false);
                    double satPressure = computeSatPressure(simState.temperature);
                    if (assignAndValidate(123, computeSatDensity(simState.temperature), simState, false)) {
                        break;
                    }
                    double density = simState.density;
                    if (!(density > simState.coordN)) {
                        if (density > simState.coordO) {
                            assignAndValidate(101, satPressure, simState, false);
                            fillLiquidState(simState);
                            break;
                        }
                        assignAndValidate(101, computeDensity(simState.temperature, density, false), simState, false);
                        fillPhaseState(5, simState);
                        break;
                    }
                    assignAndValidate(101, computeDensity(simState.temperature, density, false), simState, false);
                    fillVaporState(simState.pressure > criticalPressure ? 2 : 3, simState);
                    break;
                }
                case 1046: {
                    // Phase 1046, altitude and xCoord. Only an xCoord of 0 is handled:
                    // solveSpanTemperature gives the temperature at which the boundary-side
                    // altitude equals the input. The altitude is stored without a range check.
                    if (assignAndValidate(104, state.altitude, simState, false) || assignAndValidate(106, state.xCoord, simState, true)) {
                        break;
                    }
                    if (simState.xCoord != 0.0) {
                        simState.count = 4;
                        simState.stage = -6;
                        break;
                    }
                    double satTemp = solveSpanTemperature(simState.altitude);
                    if (RootFinder.isNotFinite(satTemp) || assignAndValidate(102, satTemp, simState, false)
                            || assignAndValidate(138, satTemp, simState, false) || assignAndValidate(139, satTemp, simState, false)) {
                        break;
                    }
                    fillLiquidState(simState);
                    break;
                }
                case 1056: {
                    // Phase 1056, sound and xCoord. An xCoord of 0 takes the temperature from
                    // solveScritDensity and 1 from solveSaturationDensity; the mixed fill then
                    // completes the state.
                    if (assignAndValidate(105, state.sound, simState, false) || assignAndValidate(106, state.xCoord, simState, true)) {
                        break;
                    }
                    double quality = simState.xCoord;
                    double n4;
                    if (quality == 0.0) {
                        n4 = solveScritDensity(simState.sound);
                        if (RootFinder.isNotFinite(n4)) {
                            break;
                        }
                    } else {
                        if (quality != 1.0) {
                            simState.count = 4;
                            simState.stage -= 6;
                            break;
                        }
                        n4 = solveSaturationDensity(simState.sound);
                        if (RootFinder.isNotFinite(n4)) {
                            break;
                        }
                    }
                    if (assignAndValidate(102, n4, simState, false) || assignAndValidate(138, n4, simState, false) || assignAndValidate(139, n4, simState, false)) {
                        break;
                    }
                    fillLiquidState(simState);
                    break;
                }
                default: {
                    simState.stage = -3;
                    Log.errorWithDepth(toString() + " Error TipoCaso: " + state.phase, 7, false);
                    break;
                }
            }
            // Common tail. Non-positive pressure, temperature, volume or density become NaN, and a
            // stage still at 0 with any core property NaN becomes -6.
            if (simState.pressure <= 0.0) {
                simState.pressure = Double.NaN;
            }
            if (simState.temperature <= 0.0) {
                simState.temperature = Double.NaN;
            }
            if (simState.velocity <= 0.0 || simState.density <= 0.0) {
                simState.velocity = Double.NaN;
                simState.density = Double.NaN;
            }
            if (simState.stage == 0 && (Double.isNaN(simState.pressure) || Double.isNaN(simState.temperature) || Double.isNaN(simState.velocity)
                    || Double.isNaN(simState.density) || Double.isNaN(simState.altitude) || Double.isNaN(simState.sound))) {
                simState.stage = -6;
            }
            // Counts other than 1 and 4 clear the mixed-state fields. Those two keep them and set
            // both saturation temperatures to the temperature.
            int phase = simState.count;
            if (phase != 4 && phase != 1) {
                simState.xCoord = Double.NaN;
                simState.coordN = Double.NaN;
                simState.coordO = Double.NaN;
                simState.mixJ = Double.NaN;
                simState.mixK = Double.NaN;
                simState.coordL = Double.NaN;
                simState.coordM = Double.NaN;
                simState.coordP = Double.NaN;
                simState.coordQ = Double.NaN;
                simState.coordR = Double.NaN;
                simState.coordS = Double.NaN;
            } else {
                simState.mixK = simState.mixJ = simState.temperature;
            }
            // Missing wind and the endpoint values coordT and coordU are derived with
            // computeInternalResidual; NaN inputs give NaN.
            if (Double.isNaN(simState.wind)) {
                simState.wind = computeInternalResidual(simState.pressure, simState.density, simState.altitude);
            }
            if (Double.isNaN(simState.coordT)) {
                simState.coordT = computeInternalResidual(simState.pressure, simState.coordN, simState.coordP);
            }
            if (Double.isNaN(simState.coordU)) {
                simState.coordU = computeInternalResidual(simState.pressure, simState.coordO, simState.coordQ);
            }
            // Derivative fields for every count except 4. normalX is set only if the density solve
            // at 0.01 below succeeds; otherwise it keeps its previous value. normalY is the
            // central difference of computeInternalResidual at fixed density over ±0.1 in
            // temperature, divided by 0.2. The stage is saved before this block and written back
            // after it.
            if (simState.count != 4) {
                final int status = simState.stage;
                final double[] array = new double[3];
                double density = simState.density;
                array[0] = density;
                // isobaric heat capacity from a density solved at the same pressure, 0.01 K lower
                if (!runSolverStep(201, array, new SolveArgs(simState.pressure, simState.temperature - 0.01, 0.0, 0.0), 1)) {
                    double lowerDensity = array[0];
                    simState.normalX = (computeSpecificEnthalpy(simState.temperature, density, simState.pressure, true, true)
                            - computeSpecificEnthalpy(simState.temperature - 0.01, lowerDensity, simState.pressure, true, true)) / 0.01;
                }
                double upperPressure = computeDensity(simState.temperature + 0.1, simState.density, true);
                double lowerPressure = computeDensity(simState.temperature - 0.1, simState.density, true);
                double density1 = simState.density;
                double upperEnergy = computeInternalResidual(upperPressure, density1,
                        computeSpecificEnthalpy(simState.temperature + 0.1, density1, upperPressure, true, true));
                double density2 = simState.density;
                simState.normalY = (upperEnergy - computeInternalResidual(lowerPressure, density2,
                        computeSpecificEnthalpy(simState.temperature - 0.1, density2, lowerPressure, true, true))) / 0.2;
                simState.stage = status;
            }
            // Results reach the caller only here. An exception before this point leaves state with
            // its inputs, apart from what the derived-input phases wrote into it.
            state.copyFrom(simState);
            if (traceEnabled) {
                final int status = simState.stage;
                if (status != 0 && status != -5 && (status != -6 || simState.phase != 1046) && (status != -6 || simState.phase != 1056)) {
                    state.printState(toString() + " errorFinCalculo " + simState.stage, SteamState.getAltDefault(false));
                    Log.errorWithDepth("   ", 1, false);
                }
            }
        } catch (Exception ex) {
            // Exceptions mark the copy with stage -1, and the return value reports the copy's
            // status.
            Log.errorWithDepth(toString(), 3, false);
            simState.stage = -1;
        }
        return simState.isUnsolved();
    }

    /**
     * Saturation density at temperature n, cached. At or above vaporHighState's temperature it
     * uses the square-root form up to critical and a volume interpolation beyond. At or below
     * vaporLowState's temperature it uses a volume interpolation through both anchors. Between
     * them, residual 200 is solved for a density whose pressure equals the saturation pressure,
     * bracketed by range 2 or by the two anchor densities. The closed-form branches do not touch
     * the cache.
     */
    double computeSatDensity(final double n) {
        final double[] array = new double[3];
        if (n == lastTempCache) {
            return lastResultCache;
        }
        double highTemp = vaporHighState.temperature;
        if (n >= highTemp) {
            double crit = criticalTemperature;
            return n < crit
                    ? RootFinder.sqrtPolynomial(false, crit, criticalDensity, vaporCoefA, vaporCoefB, n)
                    : 1.0 / RootFinder.interpolateLog(highTemp, 1.0 / vaporHighState.density, crit, 1.0 / criticalDensity, false, true, n);
        }
        double lowTemp = vaporLowState.temperature;
        if (n <= lowTemp) {
            return 1.0 / RootFinder.interpolateLog(highTemp, 1.0 / vaporHighState.density, lowTemp, 1.0 / vaporLowState.density, true, true, n);
        }
        if (RootFinder.isNotFinite(n)) {
            return Double.NaN;
        }
        final double computeSatPressure = computeSatPressure(n);
        final PhaseEnvelope.Range interpolate = bracketCache.interpolate(2, 102, n);
        if (interpolate != null) {
            if (!RootFinder.solveBracketed(this, 200, array, criticalDensity, true, new SolveArgs(computeSatPressure, n, 0.0, 0.0),
                    interpolate.minDensity, interpolate.maxDensity)) {
                lastTempCache = n;
                return lastResultCache = array[0];
            }
            Log.errorWithDepth(toString() + " " + n, 1, false);
            return Double.NaN;
        }
        // When the anchor bracket fails, solveSpanDensity starts from the average of the
        // interpolated anchor density and the ideal-form density p/(coefficients[1]·n), and on
        // success it updates the shared cache itself.
        if (!RootFinder.solveBracketed(this, 200, array, criticalDensity, true, new SolveArgs(computeSatPressure, n, 0.0, 0.0),
                vaporHighState.density, vaporLowState.density)) {
            lastTempCache = n;
            return lastResultCache = array[0];
        }
        final double n5 = 1.0 / vaporHighState.density;
        final double n6 = 1.0 / vaporLowState.density;
        return solveSpanDensity(n, computeSatPressure, (1.0 / RootFinder.interpolateLog(vaporHighState.temperature, n5, vaporLowState.temperature,
                n6, true, true, n) + computeSatPressure / helmholtz.coefficients[1] / n) / 2.0);
    }

    /**
     * This class provides no detail stream.
     */
    @Override
    public Stream createDetail() {
        return null;
    }

    /**
     * Density at temperature n and pressure n2 via residual 200, started at n3. Two roots are
     * requested first. Non-positive or NaN roots become Double.MAX_VALUE so the minimum skips
     * them, and the smallest root is kept if it is below the critical density with pressure not
     * falling in density. Otherwise three roots are tried the same way, and NaN is returned if
     * none qualifies. Success writes the shared lastTempCache and lastResultCache.
     */
    double solveSpanDensity(final double n, final double n2, final double n3) {
        final double[] f = new double[3];
        f[0] = n3;
        f[1] = n3;
        if (runSolverStep(200, f, new SolveArgs(n2, n, 0.0, 0.0), 2)) {
            return Double.NaN;
        }
        if (!(f[0] > 0.0)) {
            f[0] = Double.MAX_VALUE;
        }
        if (!(f[1] > 0.0)) {
            f[1] = Double.MAX_VALUE;
        }
        double result = RootFinder.minOf(f[0], f[1]);
        if (result < criticalDensity && numericalDerivative(108, n, result) >= 0.0) {
            lastTempCache = n;
        } else {
            f[2] = n3;
            if (runSolverStep(200, f, new SolveArgs(n2, n, 0.0, 0.0), 3)) {
                return Double.NaN;
            }
            if (!(f[0] > 0.0)) {
                f[0] = Double.MAX_VALUE;
            }
            if (!(f[1] > 0.0)) {
                f[1] = Double.MAX_VALUE;
            }
            if (!(f[2] > 0.0)) {
                f[2] = Double.MAX_VALUE;
            }
            result = RootFinder.minOf3(f[0], f[1], f[2]);
            if (!(result < criticalDensity) || !(numericalDerivative(108, n, result) >= 0.0)) {
                return Double.NaN;
            }
            lastTempCache = n;
        }
        lastResultCache = result;
        return result;
    }

    /**
     * Returns the live box state, the minimum for true and the maximum for false. Changes a caller
     * makes reach every solver that reads these bounds.
     */
    @Override
    public SimState computeBound(final boolean b) {
        return b ? estMinState : estMaxState;
    }

    /**
     * Reference state that configure builds from minTempBound, minPressureBound and
     * minDensityBound.
     */
    @Override
    protected SimState computeReference() {
        return hiState;
    }

    /**
     * Mutable out-parameter for the pair solvers, which write temperature into one holder and
     * density into the other. As a non-static inner class, each instance keeps a reference to its
     * fluid.
     */
    private class ValueHolder {
        public double value;

        public ValueHolder() {}
    }
}
