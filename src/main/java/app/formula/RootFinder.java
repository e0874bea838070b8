/*
 * Static numeric helpers for finding roots and interpolating. The 1-D solvers take a
 * ScalarFunction, map x to x / scale (or its log) internally, and map results back on every exit.
 * solveSecant shrinks a bracket around a sign change and calls secantSignChange when the bounds
 * share a sign. refineRoots runs a Muller-type iteration that deflates by the roots it has already
 * found. solveNewtonSystem takes damped Newton steps with a forward-difference Jacobian from
 * fillJacobian. The interpolators either call solveCubic/solveQuadratic or fall back to straight
 * lines through secantPoint, and the static enabled flag gates all failure logging.
 */
package app.formula;

import app.util.DoubleFormat;
import app.util.Log;

/**
 * Numerical root-finding and interpolation utilities.
 *
 * Provides 1-D root solvers (bracketed bisection with a probe point, Muller iteration with deflation),
 * Newton for 2-D systems, closed-form cubic/quadratic solvers, and several interpolation helpers.
 * All members are static; {@link #enabled} switches the logging of solver failures.
 */
public abstract class RootFinder {
    /** When true, solver failures are logged. */
    public static boolean enabled = true;
    // Constants for the trigonometric solution of the depressed cubic
    private static final double trigCoef = Math.sqrt(3.0D) * 1.5D;
    /**
     * trigScale * sqrt(-p) equals 2 * sqrt(-p / 3), the amplitude used for the three real roots of
     * the depressed cubic in solveCubic.
     */
    private static final double trigScale = 2.0D / (Math.sqrt(3.0D));
    /**
     * About 0.618; its square equals goldenRatioSq, and the two constants sum to 1.
     */
    public static final double goldenRatioInv = (Math.sqrt(5.0D) - 1.0D) / 2.0D;
    public static final double goldenRatioSq = (3.0D - (Math.sqrt(5.0D))) / 2.0D;

    /**
     * Returns -0.5 * steepness / sqrt(|x - start|), plus offset when x >= start and minus offset otherwise.
     */
    public static double sqrtRootTerm(double start, double x, double steepness, double offset) {
        // Example: start 0, x 4, steepness 2, offset 1 gives -1 / 2 + 1 = 0.5. At x == start the
        // division by sqrt(0) yields an infinite or NaN result.
        double scaledSlope = -0.5D * steepness;
        return (x >= start) ? scaledSlope / Math.sqrt(x - start) + offset : scaledSlope / Math.sqrt(start - x) - offset;
    }

    /**
     * Fits a cubic between (x0,y0) and (x1,y1) with the given slopes at the endpoints, then evaluates it at target.
     *
     * @param slope0 derivative at x0
     * @param slope1 derivative at x1
     * @param checkRoots fall back to a straight line if the cubic has a turning point inside [x0,x1]
     */
    public static double cubicInterpolate(double x0, double y0, double slope0, double x1, double y1, double slope1, double target, boolean checkRoots) {
        // Equal end values return y0 even when the slopes are non-zero, so the curve collapses to
        // a flat line.
        if (y0 == y1) { return y0; }

        // Targets within 1e-8 of an endpoint (relative to that endpoint unless it is near zero)
        // return the stored y exactly.
        if (approxEquals(x0, target)) return y0;

        if (approxEquals(x1, target)) return y1;

        // The coefficients are for y = cubic*x^3 + quad*x^2 + linear*x + c in absolute x, not
        // offsets from x0. cubic is the standard Hermite leading term, quad comes from the slope
        // difference, and linear comes from the rise. Example: (0,0) slope 0 to (1,1) slope 0
        // gives cubic -2, quad 3, linear 0, so target 0.5 evaluates to 0.5.
        double dx = x1 - x0;
        double dy = y1 - y0;
        double cubic = ((slope0 + slope1) * dx - dy * 2.0D) / (dx * dx * dx);
        double x1Sq = x1 * x1;
        double x0Sq = x0 * x0;
        double diffSq = x1Sq - x0Sq;
        double quad = (slope1 - slope0 - 3.0D * cubic * diffSq) / (2.0D * dx);
        double linear = (dy - (x1Sq * x1 - x0Sq * x0) * cubic - diffSq * quad) / dx;
        if (checkRoots) {
            // The derivative 3*cubic*x^2 + 2*quad*x + linear has discriminant 4*quad^2 -
            // 12*cubic*linear and roots (-2*quad ± sqrt)/(6*cubic). A zero discriminant (double
            // root) never triggers the fallback.
            double coefA = 4.0D * quad * quad - 12.0D * cubic * linear;
            if (coefA > 0.0D) {
                double rootDiscriminant = Math.sqrt(coefA);
                double negB = -2.0D * quad;
                double denom = 6.0D * cubic;
                // isBetween is inclusive, so a turning point exactly at an endpoint also switches
                // to the line. The 0-to-1 example above has turning points at 0 and 1 and so
                // returns the secant value 0.5.
                if (isBetween((negB + rootDiscriminant) / denom, x0, x1) || isBetween((negB - rootDiscriminant) / denom, x0, x1)) {
                    return secantPoint(x0, y0, x1, y1, target);
                }
            }
        }

        // The constant term is y0 minus the other terms at x0, which forces the curve through (x0,
        // y0).
        return cubic * target * target * target + quad * target * target + linear * target + (y0 - cubic * x0 * x0 * x0 - quad * x0 * x0 - linear * x0);
    }

    /**
     * Finds x at which the cubic of cubicInterpolate equals targetY, using solveCubic.
     *
     * @param checkRoots fall back to a straight line if the cubic has a turning point inside [x0,x1]
     */
    public static double inverseCubicInterpolate(double x0, double y0, double slopeStart, double x1, double y1, double slopeEnd, double targetY, boolean checkRoots) {
        if (x0 == x1) { return x0; }

        // Targets matching an end value return that end's x without solving.
        if (approxEquals(y0, targetY)) return x0;

        if (approxEquals(y1, targetY)) return x1;

        double dx = x1 - x0;
        double dy = y1 - y0;
        double cubic = ((slopeStart + slopeEnd) * dx - dy * 2.0D) / (dx * dx * dx);
        double x1Sq = x1 * x1;
        double x0Sq = x0 * x0;
        double diffSq = x1Sq - x0Sq;
        double quad = (slopeEnd - slopeStart - 3.0D * cubic * diffSq) / (2.0D * dx);
        double linear = (dy - (x1Sq * x1 - x0Sq * x0) * cubic - diffSq * quad) / dx;
        if (checkRoots) {
            double coefA = 4.0D * quad * quad - 12.0D * cubic * linear;
            if (coefA > 0.0D) {
                double rootDiscriminant = Math.sqrt(coefA);
                double negB = -2.0D * quad;
                double coefB = 6.0D * cubic;
                if (isBetween((negB + rootDiscriminant) / coefB, x0, x1) || isBetween((negB - rootDiscriminant) / coefB, x0, x1)) {
                    // The x and y arguments are swapped, so the line gives x as a function of y.
                    return secantPoint(y0, x0, y1, x1, targetY);
                }
            }
        }

        // The target is moved into the constant term so that solveCubic finds cubic(x) = targetY.
        // The search interval is [x0, x1], and the result is NaN if solveCubic finds no root there
        // or on its bounds.
        return solveCubic(cubic, quad, linear, y0 - cubic * x0 * x0 * x0 - quad * x0 * x0 - linear * x0 - targetY,
                          x0, x1);
    }

    /**
     * Quadratic through (x0,y0), (x1,y1) and (x2,y2) evaluated at target; falls back to a line when two abscissas coincide.
     */
    public static double quadraticInterpolate(double x0, double y0, double x1, double y1, double x2, double y2, double target) {
        // Coincident abscissas are merged by averaging their ordinates, and the remaining two
        // distinct points define a line, evaluated at the end through secantPoint.
        if (x0 == x1)
            y1 = (y1 + y0) / 2.0D;
        else if (x0 == x2)
            y2 = (y2 + y0) / 2.0D;
        else if (x1 != x2) {
            // Only reached when all three x values differ.
            double dy1 = y1 - y0;
            double dx2 = x2 - x0;
            double dx1 = x1 - x0;
            double x0Sq = x0 * x0;
            double diffSq1 = x1 * x1 - x0Sq;
            // quad is solved with the linear term eliminated between the two differences from
            // point 0. Example: (0,0), (1,1), (2,4) gives quad 1, linear 0, and target 3 evaluates
            // to 9.
            double quad = (dy1 * dx2 - (y2 - y0) * dx1) / (dx2 * diffSq1 - (x2 * x2 - x0Sq) * dx1);
            double linear = (dy1 - diffSq1 * quad) / dx1;
            return quad * target * target + linear * target + (y0 - quad * x0 * x0 - linear * x0);
        } else {
            // x1 == x2 here. Those two points are merged into (x1, average), and point 2 is
            // replaced by point 0 so the line runs through (x0, y0) and the merged point.
            y1 = (y1 + y2) / 2.0D;
            x2 = x0;
            y2 = y0;
        }

        return secantPoint(x2, y2, x1, y1, target);
    }

    /**
     * Interpolates through three points with a rational segment on the side that contains target; falls back to
     * straight lines when the middle point does not lie between the others or target lies outside them.
     */
    public static double chooseStep(double x0, double y0, double x1, double y1, double x2, double y2, double target) {
        // If the middle point is not between the outer ones, a straight line is used on whichever
        // adjacent pair is farther apart.
        if (! isBetween(x1, x0, x2)) return Math.abs(x0 - x1) >= Math.abs(x1 - x2) ? linearInterp(x0, y0, x1, y1, target)
                : linearInterp(x1, y1, x2, y2, target);

        // Each branch returns y1 at x1 and the segment's outer y at its outer end, and it
        // reproduces straight-line data exactly. Example: points on y = x at 0, 1, 2 with target
        // 0.5 give dx1 -0.5, dx2 -0.5, num -1.5, denominator -1.5, result 0.5.
        if (isBetween(target, x0, x1)) {
            double dx1 = target - x1;
            double dx2 = x0 - target;
            double num = (y2 - y0) * dx2 + (y1 - y0) * dx1;
            double den = dx2 * (x2 - x0);
            double dx0 = x1 - x0;
            return y1 + dx1 * (num / (den + dx0 * dx1));
        } else if (isBetween(target, x1, x2)) {
            double dx1 = target - x1;
            double dx2 = x2 - target;
            double num = (y0 - y2) * dx2 + (y1 - y2) * dx1;
            double den = dx2 * (x0 - x2);
            double dx0 = x1 - x2;
            return y1 + dx1 * (num / (den + dx0 * dx1));
        } else {
            // A positive ratio means target lies beyond x0 on the same side as x0 relative to x1,
            // so the first pair is extrapolated. Example: x0 0, x1 1, target -1 gives 1 / 2 > 0.
            return (x1 - x0) / (x1 - target) > 0.0D ? secantPoint(x0, y0, x1, y1, target) : secantPoint(x1,
                                                                                                        y1, x2,
                                                                                                        y2, target);
        }
    }

    /**
     * Inverse of chooseStep: finds x where the three-point rational interpolation reaches the target y,
     * falling back to straight lines when that is not possible.
     */
    public static double dekkerStep(double x0, double y0, double x1, double y1, double x2, double y2, double target) {
        // Same fallback as chooseStep but in the inverse sense: a line giving x from y on the pair
        // with the wider x spacing.
        if (! isBetween(y1, y0, y2)) {
            return Math.abs(x0 - x1) >= Math.abs(x1 - x2) ? linearInterp(y0, x0, y1, x1, target)
                    : linearInterp(y1, x1, y2, x2, target);
        }

        // The rational segment is rearranged into dy*x^2 + coefB*x + c = 0 and solved with the
        // quadratic formula. Only a root inside the segment's x range is accepted.
        if (isBetween(target, y0, y1)) {
            double offset = (y2 - y0) * x0 + (y0 - y1) * x1;
            double dy = y1 - y2;
            double dt = target - y1;
            double coefB = offset - x1 * dy - (x1 - x2) * dt;
            double negB = -coefB;
            double coefA = coefB * coefB - 4.0D * dy * (-offset * x1 - ((x2 - x0) * x0 + (x0 - x1) * x1) * dt);
            double denom = 2.0D * dy;
            // A negative coefA makes the sqrt NaN, and a zero dy gives an infinite or NaN root;
            // isBetween is false for NaN, so these cases reach the secant fallback.
            double root = (Math.sqrt(coefA) + negB) / denom;
            if (isBetween(root, x0, x1)) return root;

            root = (negB - Math.sqrt(coefA)) / denom;
            if (isBetween(root, x0, x1)) return root;

            return secantPoint(y0, x0, y1, x1, target);
        } else if (isBetween(target, y1, y2)) {
            // Mirror of the first branch for the segment from x1 to x2, with the roles of points 0
            // and 2 exchanged.
            double offset = (y0 - y2) * x2 + (y2 - y1) * x1;
            double dy = y1 - y0;
            double dt = target - y1;
            double coefB = offset - x1 * dy - (x1 - x0) * dt;
            double negB = -coefB;
            double coefA = coefB * coefB - 4.0D * dy * (-offset * x1 - ((x0 - x2) * x2 + (x2 - x1) * x1) * dt);
            double denom = 2.0D * dy;
            double root = (Math.sqrt(coefA) + negB) / denom;
            if (isBetween(root, x1, x2)) return root;

            root = (negB - Math.sqrt(coefA)) / denom;
            if (isBetween(root, x1, x2)) return root;

            return secantPoint(y1, x1, y2, x2, target);
        } else if ((y1 - y0) / (y1 - target) > 0.0D) return secantPoint(y0, x0, y1, x1, target);
        else return secantPoint(y1, x1, y2, x2, target);
    }

    /**
     * Interpolates y at target x between (x0,y0) and (x1,y1) with a cubic whose end slopes come from the
     * neighbouring points, after normalizing the segment to the unit square.
     */
    public static double interpolateInY(double prevX, double prevY, double x0, double y0, double x1, double y1, double nextX, double nextY, double target) {
        // The segment is normalised so that (x0, y0) maps to (0,0) and (x1, y1) maps to (1,1). The
        // neighbours and the target are mapped the same way, and the unit-square result is scaled
        // back by dy. Example: x0 10, x1 20, target 15 becomes 0.5.
        double dx = x1 - x0;
        double dy = y1 - y0;
        return y0 + hermiteOrLinear((prevX - x0) / dx, (prevY - y0) / dy, 0.0D, 0.0D, 1.0D, 1.0D, (nextX - x0) / dx, (nextY - y0) / dy, (target - x0) / dx) * dy;
    }

    /**
     * Inverse of interpolateInY: finds x at which the interpolated curve reaches the target y. Returns x1 when x1 == x0.
     */
    public static double interpolateInX(double prevX, double prevY, double x0, double y0, double x1, double y1, double nextX, double nextY, double target) {
        double dx = x1 - x0;
        // Guards the division by dx, which happens before any call.
        if (dx == 0.0D) return x1;

        // The target is a y value, so it is normalised with y0 and dy.
        double dy = y1 - y0;
        return x0 + hermiteOrLinearInv((prevX - x0) / dx, (prevY - y0) / dy, 0.0D, 0.0D, 1.0D, 1.0D, (nextX - x0) / dx, (nextY - y0) / dy, (target - y0) / dy) * dx;
    }

    /**
     * Cubic between (x0,y0) and (x1,y1) with slopes taken from the neighbouring points, evaluated at target;
     * outside [x0,x1] the value is extrapolated linearly.
     */
    public static double hermiteOrLinear(double prevX, double prevY, double x0, double y0, double x1, double y1, double nextX, double nextY, double target) {
        // Outside [x0, x1], interpolateLog with both flags false is a plain line through the two
        // endpoints.
        if (isBetween(target, x0, x1)) {
            // The end slopes are central differences that skip the endpoint itself: at x0 it is
            // the chord from prev to x1, and at x1 it is the chord from x0 to next.
            double y = cubicInterpolate(x0, y0, (y1 - prevY) / (x1 - prevX), x1, y1, (nextY - y0) / (nextX - x0), target, true);
            // Results within 1e-8 of x0 or x1 are snapped to those numbers. In the unit-square
            // frame used by interpolateInY these equal y0 and y1.
            if (approxEquals(x0, y)) return x0;

            return approxEquals(x1, y) ? x1 : y;
        } else return interpolateLog(x0, y0, x1, y1, false, false, target);
    }

    /**
     * Inverse of hermiteOrLinear: inverts the cubic for the target y, or extrapolates linearly outside [y0,y1].
     */
    public static double hermiteOrLinearInv(double prevX, double prevY, double x0, double y0, double x1, double y1, double nextX, double nextY, double target) {
        // Returns early when either central-difference chord would have zero width (prevX == x1 or
        // nextX == x0). Otherwise it inverts the cubic, or extrapolates a line giving x from y
        // when the target is outside [y0, y1].
        if (isBetween(target, y0, y1)) return prevX == x1 ? prevX : (x0 == nextX ? x0 : inverseCubicInterpolate(x0, y0, (y1 - prevY) / (x1 - prevX), x1, y1, (nextY - y0) / (nextX - x0), target, true));
        else return interpolateLog(y0, x0, y1, x1, false, false, target);
    }

    /**
     * A negative iteration count (callers pass -1 before iterating) labels f1 and f2 as the bound
     * values fmin/fmax and omits f3 and f4.
     */
    private static void logFailure(String method, String message, int code, int iterations, double low, double high, double f1, double f2, double f3, double f4, Object extra) {
        Log.errorWithDepth(method + " (code " + code + ", numIter " + iterations + "): " + message +
                        "\n\t min " + DoubleFormat.toText(low) +
                        "\t max " + DoubleFormat.toText(high) +
                        (iterations >= 0 ? "\n\t  f1 " : "\n\tfmin ") + DoubleFormat.toText(f1) +
                        (iterations >= 0 ? "\t  f2 " : "\tfmax ") + DoubleFormat.toText(f2) +
                        (iterations >= 0 ? "\n\t  f3 " + DoubleFormat.toText(f3) + "\t  f4 " + DoubleFormat.toText(f4) : "") +
                        "\n\t" + extra.toString(), 4, false);
    }

    /**
     * Binary search for the index such that arr[idx] <= x <= arr[idx+1].
     * Returns -1 if x falls outside array bounds
     */
    public static int findInterval(double x, double[] arr) {
        // arr must be non-empty and sorted ascending. Values equal to the last element fall in the
        // last interval.
        int high = arr.length - 1;
        if (x < arr[0] || x > arr[high]) return -1;

        int low = 0;
        // Invariant: arr[low] <= x <= arr[high]. Ties move low up, so x equal to an interior
        // element starts the interval to its right. Example: {0,1,2,3} with x 2 returns 2.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (arr[mid] > x)
                high = mid;
            else {
                low = mid;
            }
        }

        return low;
    }

    /**
     * The same as solveSecant with tracing off.
     */
    public static final boolean solveBracketed(ScalarFunction function, int funcId, double[] result, double scale, boolean logScale, Object context, double x1, double x2) {
        return solveSecant(function, funcId, result, scale, logScale, context, x1, x2, false);
    }

    /**
     * Fills values with the two residuals at point. A true return is treated by the callers as an
     * evaluation failure.
     */
    public interface SystemEvaluator {
        boolean evaluate(int funcId, double[] point, double[] values, double param1, double param2);
    }

    public interface ScalarFunction {
        double evaluate(int funcId, double x, Object context);
    }

    /**
     * Bracketed 1-D solver combining bisection with an auxiliary probe point, with optional log-domain handling
     * and a sign-change search when the bounds do not bracket a root. Stores the root in result[0].
     * Returns true on failure/NaN.
     *
     * @param logScale solve in log(x / scale) space when true
     */
    public static boolean solveSecant(ScalarFunction function, int funcId, double[] result, double scale, boolean logScale, Object context, double x1, double x2, boolean verbose) {
        // The bounds are ordered so that low <= high whichever way they were passed.
        double low;
        double high;
        if (x1 < x2) {
            low = x1;
            high = x2;
        } else {
            low = x2;
            high = x1;
        }

        // xa and xb are internal coordinates: x / scale, or its natural log when logScale is set,
        // which needs low / scale and high / scale to be positive. Every evaluation maps back with
        // exp(.)*scale or scale*(.).
        double normalizedX = low / scale;
        double xa = logScale ? Math.log(normalizedX) : normalizedX;
        normalizedX = high / scale;
        double xb = logScale ? Math.log(normalizedX) : normalizedX;
        double fa = function.evaluate(funcId, low, context);
        double fb = function.evaluate(funcId, high, context);
        // A bound whose residual is already within 1e-8 of zero is returned directly, without
        // iterating.
        if (Math.abs(fa) <= 1.0E-8D) {
            result[0] = logScale ? (Math.exp(xa) * scale) : scale * xa;
            return false;
        } else if (Math.abs(fb) <= 1.0E-8D) {
            result[0] = logScale ? (Math.exp(xb) * scale) : scale * xb;
            return false;
        } else if (isNotFinite(fa) || isNotFinite(fb)) {
            if (enabled) {
                logFailure("falloSecante0", "Uno de los limites infX o supX devuelve f=NaN", funcId, -1, low, high, fa, fb, Double.NaN, Double.NaN, context);
            }

            result[0] = Double.NaN;
            return true;
        }

        // Equal signs mean the bounds do not bracket a root.
        if (fa / fb > 0.0D) {
            // Bounds do not bracket a root: look for a sign change first
            double xChange = secantSignChange(xa, fa, xb, fb, function, funcId, scale, logScale, context, false);
            if (Double.isNaN(xChange)) {
                if (enabled) {
                    logFailure("falloSecante1", "No hay solucion entre min y max", funcId, -1, low, high, fa, fb, Double.NaN, Double.NaN, context);
                }

                return true;
            }

            double fChange = function.evaluate(funcId, logScale ? (Math.exp(xChange) * scale) : (scale * xChange), context);
            // The bound with the larger residual is replaced by the sign-change point. The bound
            // closer to zero is kept as one end.
            if (Math.abs(fa) < Math.abs(fb)) {
                xb = xChange;
                fb = fChange;
            } else {
                xa = xChange;
                fa = fChange;
            }
        }

        if (fa / fb > 0.0D) {
            if (enabled) {
                logFailure("falloSecante2", "Sigue sin haber solucion entre min y max", funcId, -1, low, high, fa, fb, Double.NaN, Double.NaN, context);
            }

            return true;
        }

        // Auxiliary probe point, starting at a quarter of the bracket
        double xc = xa + (xb - xa) * 0.25D;
        double fc = function.evaluate(funcId, logScale ? (Math.exp(xc) * scale) : (scale * xc), context);
        // fMid starts at 0 so the finiteness test passes on the first pass. A non-finite midpoint
        // value then ends the loop.
        double xMid = 0.0D;
        double fMid = 0.0D;

        int k = 1;
        while (k < 100 && ! isNotFinite(fMid)) {
            // Each pass bisects. The end opposite the sign change moves to whichever of the
            // midpoint and the old probe xc is nearer to that end. The other of the two becomes
            // the next probe, so the probe stays inside the new bracket.
            xMid = (xa + xb) / 2.0D;
            fMid = function.evaluate(funcId, logScale ? (Math.exp(xMid) * scale) : (scale * xMid), context);
            double fNext;
            double xNext;
            // fa and fMid differ in sign, so the change lies between xa and xMid and the upper end
            // xb moves.
            if (fa / fMid < 0.0D) {
                if (Math.abs(xb - xc) > Math.abs(xb - xMid)) {
                    fb = fMid;
                    xNext = xc;
                    xb = xMid;
                    xc = xa;
                    fNext = fc;
                } else {
                    fb = fc;
                    xNext = xMid;
                    xb = xc;
                    xc = xa;
                    fNext = fMid;
                }
            } else if (Math.abs(xa - xc) > Math.abs(xa - xMid)) {
                fNext = fc;
                xNext = xc;
                xc = xMid;
                fa = fMid;
            } else {
                xNext = xMid;
                fNext = fMid;
                fa = fc;
            }

            if (verbose) {
                System.out.println("\t Iter " + k + " x1 " + xc + "\tx2 " + xb + "\tx3 " + xNext + "\tx4 " + xMid);
                System.out.println("\t        f1 " + fa + "\tf2 " + fb + "\tf3 " + fNext + "\tf4 " + fMid);
            }

            // At this point xc holds the next lower end, so the first test is the new bracket
            // width in internal coordinates. In log mode this is a relative width in x.
            if (Math.abs(xc - xb) < 1.0E-8D || Math.abs(fMid) < 1.0E-8D) {
                result[0] = logScale ? (Math.exp(xMid) * scale) : (scale * xMid);
                return false;
            }

            k++;
            // These shifts install the new lower end, probe and probe value for the next pass.
            xa = xc;
            fc = fNext;
            xc = xNext;
        }

        // After 100 passes or a non-finite midpoint value, the last midpoint is still stored, but
        // failure is reported.
        result[0] = logScale ? (Math.exp(xMid) * scale) : (scale * xMid);
        if (enabled) {
            logFailure("falloSecante3", "Maximo numero de iteraciones permitido o ha habido NaN", funcId, k, low, high, fa, fb, fc, fMid, context);
        }

        return true;
    }

    /**
     * Real root of a*x^3 + b*x^2 + c*x + d = 0, preferring roots at or inside [min, max]; falls back to
     * solveQuadratic when a is zero or negligible against the other coefficients.
     */
    public static double solveCubic(double a, double b, double c, double d, double min, double max) {
        // The ratios are formed before a is tested. With a == 0 they are infinite, but the test
        // then goes to solveQuadratic anyway.
        double ratioB = b / a;
        double ratioC = c / a;
        double ratioD = d / a;
        if ((a == 0.0D) || ((Math.abs(ratioB) > 1.0E12D) && (Math.abs(ratioC) > 1.0E12D) && (Math.abs(ratioD) > 1.0E12D))) {
            return solveQuadratic(b, c, d, min, max);
        }

        // Depressed cubic t^3 + p*t + q = 0 with x = t - shift
        double p = ratioC - ratioB * ratioB / 3.0D;
        double q = Math.pow(ratioB, 3.0D) * 2.0D / 27.0D - ratioC * ratioB / 3.0D + ratioD;
        double disc = Math.pow(q, 2.0D) / 4.0D + Math.pow(p, 3.0D) / 27.0D;
        double shift = ratioB / 3.0D;
        // A positive discriminant gives one real root, computed by Cardano's formula with a
        // sign-preserving cube root because Math.pow returns NaN for negative bases.
        if (disc > 0.0D) {
            double halfQ = -q / 2.0D;
            double u = halfQ + Math.sqrt(disc);
            double v = halfQ - Math.sqrt(disc);
            double cbrtU = u < 0.0D ? (-Math.pow(-u, (1.0D / 3.0D))) : Math.pow(u, (1.0D / 3.0D));
            double root = cbrtU + (v < 0.0D ? (-Math.pow(-v, (1.0D / 3.0D))) : Math.pow(v, (1.0D / 3.0D))) - shift;
            if (approxEquals(min, root)) return min;

            if (approxEquals(max, root)) return max;

            // A NaN root with a discriminant below 1e-8 falls through to the repeated-root
            // formulas at the end.
            if (! Double.isNaN(root) || disc >= 1.0E-8D) return root;
        }

        // A negative discriminant gives three real roots, taken from the sine form. The first root
        // inside [min, max] is returned, tested in the order root1, root2, root3.
        if (disc < 0.0D) {
            double negP = -p;
            double sqrtNegP = Math.sqrt(negP);
            double sinArg = trigCoef * q / Math.pow(negP, 1.5D);
            // Clamp rounding overshoot so asin stays defined
            if ((sinArg > 1.0D) && (sinArg < 1.0001D)) {
                sinArg = 1.0D;
            } else if ((sinArg < -1.0D) && (sinArg > -1.0001D)) {
                sinArg = -1.0D;
            }

            double angle = Math.asin(sinArg) / 3.0D;
            double root1 = Math.sin(angle) * sqrtNegP * trigScale - shift;
            if (isBetween(root1, min, max)) return root1;

            double root2 = -trigScale * (Math.sin(angle + Math.PI / 3.0D) * sqrtNegP) - shift;
            if (isBetween(root2, min, max)) return root2;

            double root3 = trigScale * (sqrtNegP * Math.cos(angle + Math.PI / 6.0D)) - shift;
            if (isBetween(root3, min, max)) return root3;

            // If no root lies inside the range, a root within 1e-8 of a bound is reported as that
            // bound. Otherwise control falls to the repeated-root block.
            if (approxEquals(min, root1) || approxEquals(min, root2) || approxEquals(min, root3)) return min;

            if (approxEquals(max, root1) || approxEquals(max, root2) || approxEquals(max, root3)) return max;
        }

        // Repeated-root case, also reached when the discriminant is exactly 0. The roots are
        // 2*cbrt(-q/2) - shift and -cbrt(-q/2) - shift. Example: x^3 - 3x + 2 gives p -3, q 2,
        // discriminant 0, and roots -2 and 1.
        double root1;
        double cbrtHalfQ;
        if (q < 0.0D) {
            double cbrt = Math.pow((-q / 2.0D), (1.0D / 3.0D));
            root1 = cbrt * 2.0D - shift;
            cbrtHalfQ = -cbrt;
        } else {
            cbrtHalfQ = Math.pow((q / 2.0D), (1.0D / 3.0D));
            root1 = -2.0D * cbrtHalfQ - shift;
        }

        double root2 = cbrtHalfQ - shift;
        if (approxEquals(min, root1) || approxEquals(min, root2)) return min;

        if (approxEquals(max, root1) || approxEquals(max, root2)) return max;

        if (isBetween(root1, min, max)) return root1;
        else if (isBetween(root2, min, max)) return root2;
        else return Double.NaN;
    }

    public static double solveQuadratic(double a, double b, double c, double min, double max) {
        // With a == 0 the equation is linear, and this returns -c/b regardless of [min, max].
        if (a == 0.0D) return (-c) / b;
        else {
            // A negative discriminant makes this sqrt NaN, so both roots and the returned root1
            // are NaN.
            double root = Math.sqrt((b * b - 4.0D * a * c));
            if (root < 0.0D) return Double.NaN;
            else {
                double root1 = (-b + root) / (2.0D * a);
                // The root inside [min, max] is preferred; if neither is inside, root1 is
                // returned. Example: x^2 - 3x + 2 on [0, 1.5] gives root1 2, which is outside, so
                // root2 = 1 is returned.
                if (isBetween(root1, min, max)) return root1;
                else {
                    double root2 = (-b - root) / (2.0D * a);
                    if (isBetween(root2, min, max)) return root2;
                    else return root1;
                }
            }
        }
    }

    // Muller refinement with default tolerances
    public static boolean solveWithDefaults(ScalarFunction function, int funcId, double[] roots, double scale, boolean logScale, Object context, int count) {
        // Residual tolerance 1e-8, minimum separation 1e-3, relative step tolerance 1e-8 (digits
        // 8), and nudge 0.1. The separation and nudge are in internal coordinates.
        return refineRoots(function, funcId, roots, scale, logScale, context, count, 1.0E-8D, 0.001D,
                           8, 0.1D);
    }

    /**
     * Refines the first count root estimates in roots with Muller's method, working on x / scale (optionally in
     * log space) and deflating by the roots already found so that each estimate converges to a distinct root.
     * Returns true on failure/NaN.
     *
     * @param roots initial estimates, replaced by the refined roots
     * @param digits relative step tolerance as a power of ten
     * @param nudge shift applied when an iterate comes too close to an earlier root
     */
    public static boolean refineRoots(ScalarFunction function, int funcId, double[] roots, double scale,
                                      boolean logScale, Object context, int count, double tolerance, double minSeparation, int digits,
                                      double nudge) {
        // The last estimate is kept in original units for the failure message.
        int last = count - 1;
        double original = roots[last];
        // Estimates are converted to internal coordinates (divide by scale, then log) in the
        // reverse order of the final conversion back.
        for (int i = 0; i < count; ++i) {
            roots[i] /= scale;
        }

        if (logScale) {
            for (int i = 0; i < count; i++) {
                roots[i] = Math.log(roots[i]);
            }
        }

        double relTol = Math.pow(10.0D, (-digits));
        double guess = 0.0D;
        double f2 = 0.0D;
        double f1 = 0.0D;
        double ratio = 0.0D;
        double f0 = 0.0D;
        double step = 0.0D;
        int index = 0;
        // Used when an estimate is zero: the start triple is -1, 1 and the guess left from the
        // previous root (0 for the first).
        double lowGuess = -1.0D;
        double highGuess = 1.0D;

        while (index < count) {
            double start = roots[index];
            // For a non-zero estimate s, the first three evaluations are at 0.9s, 1.1s and s.
            if (start != 0.0D) {
                lowGuess = 0.9D * start;
                highGuess = 1.1D * start;
                guess = start;
            }

            double x = lowGuess;
            int iterations = 0;
            while (true) {
                iterations++;
                double fx = function.evaluate(funcId, logScale ? (Math.exp(x) * scale) : (scale * x), context);
                // On more than 100 iterations or a non-finite residual, the current x is stored if
                // its value was finite. All roots are converted back to original units and failure
                // is reported.
                if (iterations > 100 || isNotFinite(fx)) {
                    if (! isNotFinite(fx)) {
                        roots[index] = x;
                    }

                    if (logScale) {
                        for (int i = 0; i < count; i++) {
                            roots[i] = Math.exp(roots[i]);
                        }
                    }

                    for (int i = 0; i < count; i++) {
                        roots[i] *= scale;
                    }

                    if (enabled) {
                        Log.errorWithDepth("falloZReal " + funcId + " (iter " + iterations + ") orig " + original + ", res " + roots[last] + "; " + context.toString(), 5, false);
                    }

                    return true;
                }

                // Deflate by the roots already found
                double deflated = fx;
                boolean separated = true;
                for (int i = 0; i < index && separated; i++) {
                    double diff = x - roots[i];
                    if (Math.abs(diff) > minSeparation) {
                        deflated /= diff;
                    } else {
                        // Too close to an earlier root: shift away and repeat this iteration
                        x += nudge;
                        // The nudged point is evaluated on the next pass without counting as an
                        // iteration. Its deflated value is not used for a step.
                        iterations--;
                        separated = false;
                    }
                }

                // Convergence requires both the raw and the deflated residual to be below
                // tolerance.
                boolean searching = !(Math.abs(fx) < tolerance && Math.abs(deflated) < tolerance);
                if (separated && searching) {
                    if (iterations == 1) {
                        x = highGuess;
                        f0 = deflated;
                    } else if (iterations == 2) {
                        x = guess;
                        f1 = deflated;
                    } else if (iterations == 3) {
                        // firstStep equals the spacing from the second start point to the third:
                        // -0.1s, or -1 with the default triple 1 to 0.
                        double current = roots[index];
                        double firstStep = (current == 0.0D) ? (-1.0D) : (current * -0.1D);
                        double half = (f0 - f1) * 0.25D;
                        // First Muller step from the three start residuals. Of the two
                        // quadratic-formula denominators, the one with the larger magnitude is
                        // used, which gives the smaller step. A zero denominator is replaced by 1.
                        double radicand = half * half + deflated * ((f0 + f1) * -0.5D + deflated);
                        double root = radicand > 0.0D ? Math.sqrt(radicand) : 0.0D;
                        double denom = half + root;
                        double alt = half - root;
                        if (!(Math.abs(denom) > Math.abs(alt))) {
                            denom = alt;
                        }

                        if (denom == 0.0D) {
                            denom = 1.0D;
                        }

                        ratio = -deflated / denom;
                        step = firstStep * ratio;
                        x += step;
                        f2 = deflated;
                        if (Math.abs(step) < Math.abs(x) * relTol) {
                            searching = false;
                        }
                    } else if (Math.abs(deflated) < Math.abs(f2 * 10.0D)) {
                        if (f2 == deflated) {
                            deflated = f2;
                            f2 = f1;
                            f1 = f0;
                        }

                        // Here ratio is the last step divided by the step before it. The quadratic
                        // through the last three deflated residuals is written in that ratio, and
                        // the new ratio scales the step. The larger-magnitude denominator is
                        // chosen as in the first step.
                        double ratioPlus = ratio + 1.0D;
                        double scaledF1 = f1 * ratio;
                        double scaledF2 = f2 * ratioPlus;
                        double coefB = scaledF1 * ratio - scaledF2 * ratioPlus + (ratioPlus + ratio) * deflated;
                        double radicand = coefB * coefB - 4.0D * deflated * ratio * ratioPlus * (scaledF1 - scaledF2 + deflated);
                        double root = radicand > 0.0D ? Math.sqrt(radicand) : 0.0D;
                        double denom = coefB + root;
                        double alt = coefB - root;
                        if (!(Math.abs(denom) > Math.abs(alt))) {
                            denom = alt;
                        }

                        if (denom == 0.0D) {
                            denom = 1.0D;
                        }

                        ratio = -ratioPlus * (deflated + deflated) / denom;
                        step *= ratio;
                        x += step;
                        f0 = f1;
                        // Converged when the step is below relTol times |x|. Example: digits 8 and
                        // x 2 need a step under 2e-8.
                        if (Math.abs(step) < Math.abs(x) * relTol) {
                            searching = false;
                        }

                        f1 = f2;
                        f2 = deflated;
                    }

                    // While still searching, ratio and step are halved and x moves back by the new
                    // half step before the next evaluation.
                    if (searching) {
                        ratio *= 0.5D;
                        step *= 0.5D;
                        x -= step;
                    }
                }

                if (!searching) {
                    // The refined root is stored in internal coordinates, so later estimates
                    // deflate by it in the same space.
                    roots[index] = x;
                    index++;
                    break;
                }
            }
        }

        // Conversion back runs exp before multiplying by scale, the inverse of the forward order.
        if (logScale) {
            for (int i = 0; i < count; i++) {
                roots[i] = Math.exp(roots[i]);
            }
        }

        for (int i = 0; i < count; ++i) {
            roots[i] *= scale;
        }

        return false;
    }

    public static double pow10(double exponent) {
        return Math.pow(10.0D, exponent);
    }

    /**
     * Steps away from the bound with the smaller residual until the function changes sign relative to f1.
     * Returns the point found, or NaN if none is found within 100 steps.
     */
    private static double secantSignChange(double x1, double f1, double x2, double f2, ScalarFunction function, int funcId, double scale, boolean logScale, Object context, boolean verbose) {
        // The search starts from the bound whose residual is smaller.
        double prev = Math.abs(f1) < Math.abs(f2) ? x1 : x2;
        double fPrev = Math.abs(f1) < Math.abs(f2) ? f1 : f2;
        // The secant zero is found by treating x as a line in f, and its distance from the better
        // bound is doubled. Example: (x 0, f 1) and (x 1, f 2) give a secant zero at -1, so the
        // first trial x is -2.
        double x = (secantPoint(f1, x1, f2, x2, 0.0D) - prev) * 2.0D + prev;
        if (verbose) {
            System.out.println("getValorDeCambioDeSignoDeError");
            System.out.println("x1 " + x1 + "\tf1 " + f1 + "\tx2 " + x2 + "\tf2 " + f2);
        }

        for (int i = 0; i < 100; ++i) {
            double fx = function.evaluate(funcId, logScale ? (Math.exp(x) * scale) : (scale * x), context);
            if (verbose) {
                System.out.println("\ti " + i + "\tx " + x + "\tf " + fx);
            }

            if (Double.isNaN(fx)) {
                // A NaN residual pulls x 10% of the way back toward the previous point and
                // retries.
                x = x * 0.9D + 0.1D * prev;
            } else {
                if (f1 / fx > 0.0D) {
                    double next;
                    // If the residual grew, x retreats to the midpoint with prev. Otherwise next =
                    // 3*prev - 2*x, which lands on the far side of prev, twice as far from it.
                    // Example: prev 0, x -2 gives 6.
                    if (Math.abs(fx) > Math.abs(fPrev)) {
                        next = x * 0.5D + prev * 0.5D;
                    } else {
                        next = x + (prev - x) * 3.0D;
                    }

                    prev = x;
                    x = next;
                    fPrev = fx;
                } else return x;
            }
        }

        // The coordinates are internal (scaled or logged), the same as the inputs.
        return Double.NaN;
    }

    public static double ratioSquare(double a, double b) {
        // Example: a 2, b 1 gives 4 / 3.
        return a * a / (a * 2.0D - b);
    }

    public static final boolean isBetween(double x, double a, double b) {
        // Inclusive and independent of the order of a and b. Any NaN argument makes it false.
        return (a < b) ? ((a <= x) && (x <= b)) : ((b <= x) && (x <= a));
    }

    public static final boolean isStrictlyBetween(double x, double a, double b) {
        // Exclusive, so it is false whenever a == b.
        return (a < b) ? ((a < x) && (x < b)) : ((b < x) && (x < a));
    }

    public static final boolean isBetweenOrClose(double x, double a, double b, double tolerance) {
        return isBetween(x, a, b) || approxEqualsTol(a, x, tolerance) || approxEqualsTol(b, x, tolerance);
    }

    public static double linearInterp(double x0, double y0, double x1, double y1, double x) {
        // Coincident abscissas give the average of the ordinates instead of dividing by zero.
        return (x1 == x0) ? (y0 + y1) / 2.0D : y0 + (y1 - y0) * ((x - x0) / (x1 - x0));
    }

    public static final boolean approxEquals(double a, double b) {
        return approxEqualsTol(a, b, 1e-8);
    }

    // Absolute comparison when a is near zero, relative otherwise
    public static final boolean approxEqualsTol(double a, double b, double tolerance) {
        // The tolerance is relative to a, not to b, so approxEquals(a, b) and approxEquals(b, a)
        // can differ. Example: a 1000 and b 1000.000001 differ by 1e-9 relative, so the result is
        // true.
        return Math.abs(a) < tolerance ? Math.abs(a - b) < tolerance : Math.abs((a - b) / a) < tolerance;
    }

    public static boolean isNotFinite(double x) {
        return Double.isNaN(x) || Double.isInfinite(x);
    }

    public static double interpolateLog(double x0, double y0, double x1, double y1, boolean logX, boolean logY, double target) {
        // Equal abscissas give the mean of the ordinates, geometric when logY is set.
        if (x1 == x0)
            return logY ? Math.sqrt(y0 * y1) : (y0 + y1) / 2.0D;
        else {
            if (logX) {
                target = Math.log(target);
                x0 = Math.log(x0);
                x1 = Math.log(x1);
            }

            if (logY) {
                y0 = Math.log(y0);
                y1 = Math.log(y1);
            }

            // With logY set this interpolates the logs and exponentiates, which needs positive y
            // values. Example: y0 1, y1 100 at the midpoint gives 10.
            double y = y0 + (y1 - y0) * ((target - x0) / (x1 - x0));
            return logY ? Math.exp(y) : y;
        }
    }

    public static double maxOf(double a, double b) {
        // A NaN in a returns b, because the comparison is false.
        return (a > b) ? a : b;
    }

    public static double maxOf3(double a, double b, double c) {
        // The pairwise comparisons mean NaN handling depends on argument position, as in maxOf.
        double max = (a > b) ? a : b;
        return (max > c) ? max : c;
    }

    public static double maxOf4(double a, double b, double c, double d) {
        return maxOf(maxOf(a, b), maxOf(c, d));
    }

    public static double minOf(double a, double b) {
        return (a < b) ? a : b;
    }

    public static double minOf3(double a, double b, double c) {
        // Mirrors maxOf3 with reversed comparisons.
        double min = (a < b) ? a : b;
        return (min < c) ? min : c;
    }

    public static double minOf4(double a, double b, double c, double d) {
        return minOf(minOf(a, b), minOf(c, d));
    }

    public static boolean solveSystem(SystemEvaluator system, int funcId, double[] point, double param1, double param2) {
        // Zero bounds make the bounded flag false, so this is an unbounded Newton solve in linear
        // space.
        return solveNewtonSystem(system, funcId, point, param1, param2, false, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Damped Newton iteration for a 2-D system. point holds the start and receives the solution.
     * Returns true on failure/NaN.
     *
     * @param system function evaluating the residuals
     * @param funcId identifier passed through
     * @param logScale solve for the second coordinate in log space
     * @param minX lower bound for the first coordinate
     * @param maxX upper bound for the first coordinate
     * @param minY lower bound for the second coordinate
     * @param maxY upper bound for the second coordinate; bounds apply only when both ranges are non-empty
     */
    public static boolean solveNewtonSystem(SystemEvaluator system, int funcId, double[] point, double param1, double param2, boolean logScale, double minX, double maxX, double minY, double maxY) {
        double[] step = new double[2];
        double[] values = new double[2];
        double[][] jacobian = new double[2][2];
        // Bounds apply only when both ranges are non-empty, so passing all zeros disables
        // clamping.
        boolean bounded = (minX < maxX) && (minY < maxY);
        // previous holds the last clamped point in internal coordinates and is used to pull
        // escaped iterates back.
        double[] previous = new double[]{point[0], logScale ? Math.log(point[1]) : point[1]};
        double lowY;
        // In log mode the y bounds are logged, so they must be positive whenever bounded is true.
        if (logScale) {
            lowY = Math.log(minY);
        } else {
            lowY = minY;
        }

        double highY;
        if (logScale) {
            highY = Math.log(maxY);
        } else {
            highY = maxY;
        }

        if (logScale) {
            point[1] = Math.log(point[1]);
        }

        int iteration;
        for (iteration = 0; iteration < 100; ++iteration) {
            // point is shared with the system, so the second coordinate is converted back to
            // original units for each evaluation and converted again to log afterwards.
            if (logScale) {
                point[1] = Math.exp(point[1]);
            }

            if (system.evaluate(funcId, point, values, param1, param2)) {
                if (enabled) {
                    Log.errorWithDepth("falloNewton1_" + funcId + " (NaN) [" + iteration + "]: " + param1 + ", " + param2 + ", min " + minX + ", " + minY + ", max " + maxX + ", " + maxY, 5, false);
                }

                return true;
            }

            if (logScale) {
                point[1] = Math.log(point[1]);
            }

            // Forward differences with step 1e-6 in both coordinates; the divisor equals that
            // step.
            if (fillJacobian(system, funcId, point, jacobian, values, param1, param2, logScale, 1.0E-6D, 1.0E-6D, 1.0E-6D)) {
                if (enabled) {
                    Log.errorWithDepth("falloNewton2_" + funcId + " (NaN) [" + iteration + "]: " + param1 + ", " + param2 + ", min " + minX + ", " + minY + ", max " + maxX + ", " + maxY, 5, false);
                }

                if (logScale) {
                    point[1] = Math.exp(point[1]);
                }

                return true;
            }

            // Cramer's rule solves J * step = -values.
            double determinant = jacobian[0][0] * jacobian[1][1] - jacobian[1][0] * jacobian[0][1];
            if (determinant == 0.0D) {
                // A singular Jacobian gives a fixed nudge of 1e-6 per coordinate. Its norm is
                // about 1.4e-6, so it never satisfies the convergence test.
                step[0] = 1.0E-6D;
                step[1] = 1.0E-6D;
                point[0] += step[0];
                point[1] += step[1];
            } else {
                step[0] = (-values[0] * jacobian[1][1] + jacobian[0][1] * values[1]) / determinant;
                step[1] = (values[0] * jacobian[1][0] - values[1] * jacobian[0][0]) / determinant;
                // Only half the Newton step is applied. Convergence is still judged on the full
                // step below.
                point[0] += step[0] * 0.5D;
                point[1] += step[1] * 0.5D;
            }

            double stepX = step[0];
            double stepY = step[1];
            // Converged when the full Newton step is shorter than 1e-8 in internal coordinates.
            if (Math.sqrt(stepX * stepX + stepY * stepY) < 1.0E-8D) {
                if (logScale) {
                    point[1] = Math.exp(point[1]);
                }

                return false;
            }

            if (bounded) {
                // Pull iterates that leave the box back just inside it
                if (point[0] < minX) {
                    // An escaped coordinate is placed at 99% bound plus 1% of the last accepted
                    // value. Example: minX 0, previous 1, iterate -5 becomes 0.01.
                    point[0] = minX * 0.99D + previous[0] * 0.01D;
                } else if (point[0] > maxX) {
                    point[0] = maxX * 0.99D + previous[0] * 0.01D;
                }

                if (point[1] < lowY) {
                    point[1] = 0.99D * lowY + previous[1] * 0.01D;
                } else if (point[1] > highY) {
                    point[1] = 0.99D * highY + previous[1] * 0.01D;
                }

                previous[0] = point[0];
                previous[1] = point[1];
            }
        }

        if (enabled) {
            Log.errorWithDepth("falloNewton3_" + funcId + "[" + iteration + "]: " + param1 + ", " + param2 + ", min " + minX + ", " + minY + ", max " + maxX + ", " + maxY, 5, false);
        }

        // On failure the point is still converted back, so the caller sees original units.
        if (logScale) {
            point[1] = Math.exp(point[1]);
        }

        return true;
    }

    /**
     * Forward-difference Jacobian of the system at point. Returns true if an evaluation fails.
     */
    private static boolean fillJacobian(SystemEvaluator system, int funcId, double[] point, double[][] jacobian, double[] values, double param1, double param2, boolean logScale, double stepX, double stepY, double divisor) {
        // values must already hold the residuals at point, because each column is (f(point + h) -
        // f(point)) / divisor.
        double[] result = new double[2];
        // The first column perturbs the first coordinate. The second column perturbs the second
        // coordinate in internal (possibly log) space.
        double[] pt = new double[]{point[0] + stepX, point[1]};
        if (logScale) {
            pt[1] = Math.exp(pt[1]);
        }

        if (system.evaluate(funcId, pt, result, param1, param2)) return true;
        else {
            if (logScale) {
                pt[1] = Math.log(pt[1]);
            }

            jacobian[0][0] = (result[0] - values[0]) / divisor;
            jacobian[1][0] = (result[1] - values[1]) / divisor;
            pt[0] = point[0];
            pt[1] = point[1] + stepY;
            if (logScale) {
                pt[1] = Math.exp(pt[1]);
            }

            if (system.evaluate(funcId, pt, result, param1, param2)) {
                return true;
            } else {
                if (logScale) {
                    pt[1] = Math.log(pt[1]);
                }

                jacobian[0][1] = (result[0] - values[0]) / divisor;
                jacobian[1][1] = (result[1] - values[1]) / divisor;
                return false;
            }
        }
    }

    public static double linearValue(double x0, double y0, double slope, double x) {
        // Point-slope line through (x0, y0).
        return y0 + slope * (x - x0);
    }

    public static double secantPoint(double x0, double y0, double x1, double y1, double x) {
        // Evaluates the line through the two points at x. Coincident x values give the average of
        // the ordinates. Callers swap the arguments to obtain x from y.
        if (x0 != x1) {
            double slope = (y0 - y1) / (x0 - x1);
            return x * slope + (y0 - slope * x0);
        } else return (y0 + y1) / 2.0D;
    }

    public static double sqrtPolynomial(boolean forward, double originX, double originY, double sqrtCoef, double linearCoef, double x) {
        double sqrtTerm;
        double linearTerm;
        // The forward branch measures distance to the right of the origin, the other branch to the
        // left. A point on the wrong side gives a negative distance and a NaN sqrt term. Example:
        // origin (1,2), sqrtCoef 3, linearCoef 1, forward, x 5 gives 6 + 4 + 2 = 12.
        if (forward) {
            double dist = x - originX;
            sqrtTerm = sqrtCoef * Math.sqrt(dist);
            linearTerm = linearCoef * dist;
        } else {
            double dist = originX - x;
            sqrtTerm = sqrtCoef * Math.sqrt(dist);
            linearTerm = linearCoef * dist;
        }

        return sqrtTerm + linearTerm + originY;
    }

    public static double sqrtSlope(double originX, double originY, double x, double y, double linearCoef) {
        double rise = y - originY;
        double numerator;
        double root;
        // Example: origin (1,2), point (5,12), linearCoef 1 gives numerator 12, root 2 and result
        // 6, twice the sqrtCoef of 3 in the sqrtPolynomial example. Left of the origin the linear
        // term is added instead of subtracted. x == originX divides by zero.
        if (x >= originX) {
            double dist = x - originX;
            numerator = (rise - linearCoef * dist) * 2.0D;
            root = Math.sqrt(dist);
        } else {
            double dist = originX - x;
            numerator = (rise + linearCoef * dist) * 2.0D;
            root = Math.sqrt(dist);
        }

        return numerator / root;
    }
}
