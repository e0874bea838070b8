/*
 * Models one substance whose heat capacity, enthalpy and entropy come from two sets of six
 * polynomial coefficients, one used below a switch temperature and one above, picked by the
 * species code given to the constructor. The constructor loads the coefficients, fixes the bounds
 * at 300, 1000 and 3000, derives offsets that join the two ranges and then calls setSpecies for
 * codes 9301 to 9323. checkLimits works on a copy of the incoming SimState and branches on its
 * phase code. Each branch fills the missing fields from the polynomial functions, the iterative
 * inverse solvers and static SubstanceModel helpers, and the results are validated before being
 * copied back. The inverse solvers start from a guess built from cpMolar, clamp it to the bounds
 * and iterate at most 100 times.
 */
package app.formula;

import app.steam.SteamState;
import engine.EvalUtil;
import engine.SimState;

public class NasaPolySpecies extends SubstanceModel {
    /**
     * Lower clamp for the first guess of the inverse solvers; with maxTemp it also gives the
     * midpoint 1650 that the entropy solvers and solveTemperatureAtPressure start from.
     */
    private double minTemp;
    /**
     * Switch temperature: t strictly below it uses lowCoefficients plus the matching offset, and t
     * at or above it uses highCoefficients with no offset.
     */
    private double midTemp;
    private double maxTemp;
    /**
     * Coefficients a0..a5: a0..a4 multiply t^0..t^4 in the heat capacity polynomial and a5
     * multiplies 1/t^2; the enthalpy and entropy functions use the integrated forms of the same
     * terms.
     */
    private double[] lowCoefficients;
    /**
     * Same layout as lowCoefficients; for codes 9316 to 9323 and the default it is the very same
     * array object, so the two ranges differ only through the offsets.
     */
    private double[] highCoefficients;
    /**
     * Each of the three offsets is added only on the low branch of its own function, and each
     * stays zero until the constructor computes it, which that computation relies on.
     */
    private double heatCapacityOffset;
    private double enthalpyOffset;
    private double entropyOffset;

    /**
     * Steps run in a fixed order: load coefficients, overwrite the bounds, derive the offsets,
     * then register the species. Computing the offsets before the coefficient switch would
     * dereference null arrays, and computing them before the bound assignments would join the
     * ranges at whatever midTemp the switch set.
     */
    public NasaPolySpecies(int speciesCode) {
        this.pointId = speciesCode;

        // Codes 9301 to 9315 load separate low and high arrays, codes 9316 to 9323 load one array
        // for both, and any other code falls to the default.
        switch (speciesCode) {
            case 9301:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.7210000E+00, -1.8740000E-03,  4.7190000E-06, -3.4450000E-09,  8.5310000E-13,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.7860000E+00,  1.9250000E-03, -9.4650000E-07,  2.3210000E-10, -2.2290000E-14,  0.0000000E+00
                };

                break;
            case 9302:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{4.1320000E+00, -1.5590000E-03,  5.3150000E-06, -4.2090000E-09,  1.2840000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.7980000E+00,  2.6930000E-03, -5.3920000E-07, -1.7830000E-12,  9.0270000E-15,  0.0000000E+00
                };
                break;
            case 9303:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.7760000E+00, -2.0930000E-03,  4.8800000E-06, -3.2710000E-09,  6.9840000E-13,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.6540000E+00,  2.2260000E-03, -1.1460000E-06,  2.8510000E-10, -2.7620000E-14,  0.0000000E+00
                };
                break;
            case 9304:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{2.2270000E+00,  9.9920000E-03, -9.8020000E-06,  5.3970000E-09, -1.2810000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{3.2470000E+00,  5.8470000E-03, -3.4120000E-06,  9.4690000E-10, -1.0090000E-13,  0.0000000E+00
                };
                break;
            case 9305:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{4.5030000E+00, -8.9650000E-03,  3.7380000E-05, -3.6490000E-08,  1.2220000E-11,  0.0000000E+00
                };
                this.highCoefficients = new double[]{-6.9920000E-01,  1.5310000E-02, -7.6950000E-06,  1.8960000E-09, -1.8490000E-13,  0.0000000E+00
                };
                break;
            case 9306:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{8.0210000E-01,  2.3510000E-02, -3.5950000E-05,  2.8610000E-08, -8.7640000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{3.8250000E+00,  6.7670000E-03, -3.0140000E-06,  6.9310000E-10, -6.4690000E-14,  0.0000000E+00
                };
                break;
            case 9307:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{1.5750000E+00,  1.0190000E-02,  1.1250000E-05, -1.9910000E-08,  8.1980000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.5300000E-01,  1.8670000E-02, -9.9780000E-06,  2.6030000E-09, -2.6680000E-13,  0.0000000E+00
                };
                break;
            case 9308:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{2.4960000E+00,  2.9770000E-05, -7.6550000E-08,  8.2380000E-11, -3.1580000E-14,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.5670000E+00, -1.5090000E-04,  1.2190000E-07, -4.1840000E-11,  5.1820000E-15,  0.0000000E+00
                };
                break;
            case 9309:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{2.8920000E+00,  3.8840000E-03, -8.8500000E-06,  8.6940000E-09, -2.9880000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{3.7170000E+00, -9.2200000E-04,  1.2210000E-06, -4.3280000E-10,  5.2020000E-14,  0.0000000E+00
                };
                break;
            case 9310:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{2.4960000E+00,  2.9770000E-05, -7.6550000E-08,  8.2380000E-11, -3.1580000E-14,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.4830000E+00,  3.0330000E-05, -1.5170000E-08,  1.8790000E-13,  9.6570000E-16,  0.0000000E+00
                };
                break;
            case 9311:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.7250000E+00, -1.5620000E-03,  3.2080000E-06, -1.5540000E-09,  1.1540000E-13,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.4690000E+00,  2.4670000E-03, -1.3120000E-06,  3.4010000E-10, -3.4540000E-14,  0.0000000E+00
                };
                break;
            case 9312:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{4.1200000E+00, -4.2250000E-03,  1.0770000E-05, -9.7640000E-09,  3.1850000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.7300000E+00,  2.3720000E-03, -1.3380000E-06,  3.6040000E-10, -3.7430000E-14,  0.0000000E+00
                };
                break;
            case 9313:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.0200000E+00, -2.1760000E-03,  3.7930000E-06, -3.0620000E-09,  9.4020000E-13,  0.0000000E+00
                };
                this.highCoefficients = new double[]{2.6620000E+00, -3.0510000E-04,  2.2500000E-07, -7.4470000E-11,  9.3830000E-15,  0.0000000E+00
                };
                break;
            case 9314:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.8370000E+00, -3.4200000E-03,  1.0990000E-05, -1.0960000E-08,  3.7470000E-12,  0.0000000E+00
                };
                this.highCoefficients = new double[]{3.1560000E+00,  1.8090000E-03, -1.0520000E-06,  3.1900000E-10, -3.6290000E-14,  0.0000000E+00
                };
                break;
            case 9315:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = new double[]{3.8740000E+00, -1.3490000E-03,  1.6700000E-06, -5.6700000E-10,  6.1890000E-14,  0.0000000E+00
                };
                this.highCoefficients = new double[]{3.2290000E+00,  2.0140000E-04,  4.3570000E-07, -2.0430000E-10,  2.6960000E-14,  0.0000000E+00
                };
                break;
            case 9316:
                // The bounds set here and in the following cases are replaced by 300, 1000 and
                // 3000 after the switch, so only the coefficient array carries over from this
                // case.
                this.minTemp = 2.730000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{4.1699040453000479E+00,  2.8204283202274625E-04,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9317:
                this.minTemp = 3.000000E+02;
                this.midTemp = 3.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{3.2726590444942114E+00,  5.0358777726193540E-04,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9318:
                this.minTemp = 2.730000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{3.4242044467750900E+00,  4.2300411096972220E-04,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9319:
                this.minTemp = 2.730000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{3.3736893126814640E+00,  4.2300411096972220E-04,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9320:
                this.minTemp = 2.730000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{3.4891524763240382E+00,  4.1795259756035956E-04,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9321:
                this.minTemp = 3.000000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{4.4369126112235010E+00, -9.5678069455903900E-04,  1.1173466564994938E-06,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9322:
                this.minTemp = 3.000000E+02;
                this.midTemp = 2.000000E+03;
                this.maxTemp = 2.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{4.0484271752177560E+00,  3.5252347149623424E-04,  2.5678526497593317E-06,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            case 9323:
                this.minTemp = 3.000000E+02;
                this.midTemp = 2.500000E+03;
                this.maxTemp = 2.500000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{3.8776379123297824E+00,  2.6688829179465842E-03, -4.1855396820433134E-07,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
            // Fallback for unknown codes: a0 = 1 and all other terms zero, so heatCapacity is the
            // constant 8.31434 and enthalpyTerm(1000) gives 8314.34; setSpecies is not called for
            // these codes.
            default:
                this.minTemp = 3.000000E+02;
                this.midTemp = 1.000000E+03;
                this.maxTemp = 3.000000E+03;
                this.lowCoefficients = this.highCoefficients = new double[]{1.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00,  0.0000000E+00
                };
                break;
        }

        // These assignments run for every code, so the offsets and the solvers see 300, 1000 and
        // 3000 whatever the switch set.
        this.minTemp = 300.0;
        this.midTemp = 1000.0;
        this.maxTemp = 3000.0;
        // offsets that make the low-range polynomials continuous with the high range at midTemp
        this.heatCapacityOffset = heatCapacity(this.midTemp + 1e-10) - heatCapacity(this.midTemp - 1e-10);
        this.enthalpyOffset = enthalpyTerm(this.midTemp + 1e-10) - enthalpyTerm(this.midTemp - 1e-10);
        this.entropyOffset = entropy(this.midTemp + 1e-10) - entropy(this.midTemp - 1e-10);

        // Registers the species under the code 100 lower (9301 → 9201, through 9323 → 9223); codes
        // outside this list reach no setSpecies call.
        switch (speciesCode) {
            case 9301:
                setSpecies(9201);
                break;
            case 9302:
                setSpecies(9202);
                break;
            case 9303:
                setSpecies(9203);
                break;
            case 9304:
                setSpecies(9204);
                break;
            case 9305:
                setSpecies(9205);
                break;
            case 9306:
                setSpecies(9206);
                break;
            case 9307:
                setSpecies(9207);
                break;
            case 9308:
                setSpecies(9208);
                break;
            case 9309:
                setSpecies(9209);
                break;
            case 9310:
                setSpecies(9210);
                break;
            case 9311:
                setSpecies(9211);
                break;
            case 9312:
                setSpecies(9212);
                break;
            case 9313:
                setSpecies(9213);
                break;
            case 9314:
                setSpecies(9214);
                break;
            case 9315:
                setSpecies(9215);
                break;
            case 9316:
                setSpecies(9216);
                break;
            case 9317:
                setSpecies(9217);
                break;
            case 9318:
                setSpecies(9218);
                break;
            case 9319:
                setSpecies(9219);
                break;
            case 9320:
                setSpecies(9220);
                break;
            case 9321:
                setSpecies(9221);
                break;
            case 9322:
                setSpecies(9222);
                break;
            case 9323:
                setSpecies(9223);
                break;
        }
    }

    /**
     * Returns 8.31434 times a0 + a1·t + a2·t^2 + a3·t^3 + a4·t^4 + a5/t^2. Example for code 9316
     * (one array): at t = 500 the sum is 4.1699 + 0.1410 = 4.3109, giving about 35.84. At t = 0,
     * 1/t^2 is infinite, so the a5 term gives NaN even when a5 is zero.
     */
    protected double heatCapacity(double t) {
        double t2 = t * t;
        double t3 = t2 * t;
        double t4 = t3 * t;
        double invt2 = 1.0 / t2;
        return t < this.midTemp
            ? this.heatCapacityOffset + (this.lowCoefficients[0] + this.lowCoefficients[1] * t + this.lowCoefficients[2] * t2 + this.lowCoefficients[3] * t3 + this.lowCoefficients[4] * t4 + this.lowCoefficients[5] * invt2) * 8.31434
            : (this.highCoefficients[0] + this.highCoefficients[1] * t + this.highCoefficients[2] * t2 + this.highCoefficients[3] * t3 + this.highCoefficients[4] * t4 + this.highCoefficients[5] * invt2) * 8.31434;
    }

    /**
     * Integral of heatCapacity/t with no constant term: a0·ln t + a1·t + a2·t^2/2 + a3·t^3/3 +
     * a4·t^4/4 − a5/(2·t^2), times 8.31434. heatCapacity equals t times the derivative of this
     * polynomial part, which the entropy solvers use as their slope in ln t. For t <= 0, Math.log
     * gives NaN or negative infinity.
     */
    protected double entropy(double t) {
        double t2 = t * t;
        double t3 = t * t2;
        double t4 = t * t3;
        double invt2 = 1.0 / t2;
        return t < this.midTemp
            ? this.entropyOffset + (this.lowCoefficients[0] * Math.log(t) + this.lowCoefficients[1] * t + this.lowCoefficients[2] * t2 / 2.0 + this.lowCoefficients[3] * t3 / 3.0 + this.lowCoefficients[4] * t4 / 4.0 + this.lowCoefficients[5] * invt2 / -2.0) * 8.31434
            : (this.highCoefficients[0] * Math.log(t) + this.highCoefficients[1] * t + this.highCoefficients[2] * t2 / 2.0 + this.highCoefficients[3] * t3 / 3.0 + this.highCoefficients[4] * t4 / 4.0 + this.highCoefficients[5] * invt2 / -2.0) * 8.31434;
    }

    /**
     * Removes 8.31434·ln t from entropy; temperatureFromEntropyStd inverts this form.
     */
    protected double entropyAtStdPressure(double t) {
        return this.entropy(t) - Math.log(t) * 8.31434;
    }

    /**
     * Integral of heatCapacity over t with no constant: a0·t + a1·t^2/2 + a2·t^3/3 + a3·t^4/4 +
     * a4·t^5/5 − a5/t, times 8.31434. Its slope is heatCapacity apart from the low-range offsets,
     * and for the default coefficients it reduces to 8.31434·t.
     */
    protected double enthalpyTerm(double t) {
        double t2 = t * t;
        double t3 = t2 * t;
        double t4 = t3 * t;
        double t5 = t4 * t;
        double invt = 1.0 / t;
        return t < this.midTemp
            ? this.enthalpyOffset + (this.lowCoefficients[0] * t + this.lowCoefficients[1] * t2 / 2.0 + this.lowCoefficients[2] * t3 / 3.0 + this.lowCoefficients[3] * t4 / 4.0 + this.lowCoefficients[4] * t5 / 5.0 + this.lowCoefficients[5] * invt / -1.0) * 8.31434
            : (this.highCoefficients[0] * t + this.highCoefficients[1] * t2 / 2.0 + this.highCoefficients[2] * t3 / 3.0 + this.highCoefficients[3] * t4 / 4.0 + this.highCoefficients[4] * t5 / 5.0 + this.highCoefficients[5] * invt / -1.0) * 8.31434;
    }

    /**
     * Solves s = entropy(t) − 8.31434·ln p for p, inverting entropyFromPressure at fixed t. When
     * the entropy argument equals entropy(t), the exponent is zero and the result is 1.0, the
     * reference pressure both methods share.
     */
    protected double pressureFromEntropy(double t, double entropy) {
        return Math.exp((this.entropy(t) - entropy) / 8.31434) * 1.0;
    }

    /**
     * Shifts entropy(t) by −8.31434·ln p, so p = 1.0 leaves it unchanged and p = e lowers it by
     * 8.31434; p <= 0 makes the log NaN or negative infinity.
     */
    protected double entropyFromPressure(double p, double t) {
        return this.entropy(t) - Math.log(p / 1.0) * 8.31434;
    }

    /**
     * Solves one state on a private copy and writes it back into s. stage records the outcome: 0
     * when a case ran cleanly, −5 when a case's required input is not positive, −6 when index
     * makes a formula singular or a result is not positive, −3 for an unhandled phase and −7 when
     * differs reports true. On the −7 path s is left unchanged and isUnsolved() of the copy is
     * returned; otherwise the result is isUnsolved() of the updated s.
     */
    @Override
    protected boolean checkLimits(SimState s, double index, double lower, double upper) {

        // All work happens on s1, so s receives results only through copyFrom at the end.
        SimState s1 = new SimState(s);
        s1.clear();
        s1.stage = 0;
        s1.count = 6;
        s1.phase = s.phase;
        // This early return skips both writeProp calls and copyFrom, so stage −7 exists only on
        // the copy.
        if (s1.differs(s.phase, s, true)) {
            s1.stage = -7;
            return s1.isUnsolved();
        }
        // Runs before any case reads the fields, and is paired with the call passing true just
        // before copyFrom.
        SteamState.writeProp(s1, false, this.molarMass);
        // calcprop combines the interpolated values for lower and upper with index. It is computed
        // for every phase, but only cases 1017, 1027, 1037, 1047, 1057 and 1097 read it.
        double calcprop = EvalUtil.logCombination(SteamState.calcPropInterp(lower, 101, false, this.molarMass), SteamState.calcPropInterp(upper, 103, false, this.molarMass), index);
        // Each case computes temperature, or takes it as given, before calling entropyFromPressure
        // or enthalpyTerm, which both need it.
        switch (s1.phase) {
            case 1012:
                // Given pressure and temperature, every other field follows directly without
                // iteration.
                if (s1.pressure > 0.0 && s1.temperature > 0.0) {
                    s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                // Reached when a required input is zero, negative or NaN, since a > 0.0 test fails
                // for NaN.
                s1.stage = -5;
                break;
            case 1013:
                if (s1.pressure > 0.0 && s1.velocity > 0.0) {
                    s1.temperature = SubstanceModel.densityFromPressure(s1.pressure, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1014:
                if (s1.pressure > 0.0) {
                    s1.temperature = this.temperatureFromEnthalpy(s1.altitude);
                    s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1015:
                if (s1.pressure > 0.0) {
                    s1.temperature = this.temperatureFromPressureEntropy(s1.pressure, s1.sound);
                    s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1017:
                if (s1.pressure > 0.0) {
                    // Guard for the division by index below: |index| < 1e-5 sets stage −6.
                    if (Math.abs(index) < 1e-05) {
                        s1.stage = -6;
                        break;
                    }

                    // Solves ln p + index·ln v = calcprop for velocity. Example: calcprop = 2,
                    // pressure = e and index = 0.5 give exp((2 − 1)/0.5) = e^2 ≈ 7.389.
                    s1.velocity = Math.exp((calcprop - Math.log(s1.pressure)) / index);
                    s1.temperature = SubstanceModel.densityFromPressure(s1.pressure, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1019:
                if (s1.pressure > 0.0) {
                    s1.temperature = this.temperatureFromInternalEnergy(s1.wind);
                    s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    break;
                }
                s1.stage = -5;
                break;
            case 1023:
                if (s1.temperature > 0.0 && s1.velocity > 0.0) {
                    s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1025:
                if (s1.temperature > 0.0) {
                    s1.pressure = this.pressureFromEntropy(s1.temperature, s1.sound);
                    s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1027:
                if (s1.temperature > 0.0) {
                    // The exponent below divides by index − 1, so an index within 1e-5 of 1 is
                    // rejected.
                    if (Math.abs(index - 1.0) < 1e-05) {
                        s1.stage = -6;
                        break;
                    }
                    // Solves ln(0.0831434·t) + (index − 1)·ln v = calcprop for velocity, where
                    // 0.0831434 is 8.31434/100. Example: t = 1/0.0831434 makes the log zero, so
                    // calcprop = 1 and index = 2 give v = e.
                    s1.velocity = Math.exp((calcprop - Math.log(s1.temperature * 0.08314339999999999)) / (index - 1.0));
                    s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1034:
                if (s1.velocity > 0.0) {
                    s1.temperature = this.temperatureFromEnthalpy(s1.altitude);
                    s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1035:
                if (s1.velocity > 0.0) {
                    s1.temperature = this.temperatureFromPressureEntropyStd(s1.velocity, s1.sound);
                    s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1037:
                if (s1.velocity > 0.0) {
                    // Rejects |index| >= 9000 with stage −6 before exponentiating; any other
                    // index, including zero, passes because nothing here divides by it.
                    if (Math.abs(index) >= 9000.0) {
                        s1.stage = -6;
                        break;
                    }
                    // Solves the same relation as case 1017, ln p + index·ln v = calcprop, for
                    // pressure instead. Example: velocity = 1 makes ln v zero, so pressure =
                    // exp(calcprop).
                    s1.pressure = Math.exp(calcprop - Math.log(s1.velocity) * index);
                    s1.temperature = SubstanceModel.densityFromPressure(s1.pressure, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                    break;
                }
                s1.stage = -5;
                break;
            case 1039:
                if (s1.velocity > 0.0) {
                    s1.temperature = this.temperatureFromInternalEnergy(s1.wind);
                    s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                    s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                    s1.altitude = this.enthalpyTerm(s1.temperature);
                    break;
                }
                s1.stage = -5;
                break;
            // This case has no positivity test up front: temperature comes from altitude and
            // pressure from sound and temperature, and the checks after the switch catch bad
            // results.
            case 1045:
                s1.temperature = this.temperatureFromEnthalpy(s1.altitude);
                s1.pressure = this.pressureFromEntropy(s1.temperature, s1.sound);
                s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                break;
            case 1047:
                if (Math.abs(index - 1.0) < 1e-05) {
                    s1.stage = -6;
                    break;
                }
                s1.temperature = this.temperatureFromEnthalpy(s1.altitude);
                // Uses the same velocity relation as case 1027, but temperature first comes from
                // altitude through temperatureFromEnthalpy.
                s1.velocity = Math.exp((calcprop - Math.log(s1.temperature * 0.08314339999999999)) / (index - 1.0));
                s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                break;
            case 1057:
                // Rejects index within 1e-5 of getPolytropicExponent(); solveTemperatureAtPressure is
                // not tried there.
                if (Math.abs(index - this.getPolytropicExponent()) < 1e-05) {
                    s1.stage = -6;
                    break;
                }
                // Searches for the temperature at fixed entropy sound; a NaN from a non-converging
                // search fails the test below.
                s1.temperature = this.solveTemperatureAtPressure(s1.sound, calcprop, index);
                // Written as !(t > 0.0) so NaN from the solver is caught along with zero and
                // negative values.
                if (!(s1.temperature > 0.0)) {
                    s1.stage = -6;
                    break;
                }
                s1.pressure = this.pressureFromEntropy(s1.temperature, s1.sound);
                s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                s1.altitude = this.enthalpyTerm(s1.temperature);
                s1.wind = SubstanceModel.residualIntegral(s1.pressure, s1.velocity, s1.altitude);
                break;
            case 1059:
                s1.temperature = this.temperatureFromInternalEnergy(s1.wind);
                s1.pressure = this.pressureFromEntropy(s1.temperature, s1.sound);
                s1.velocity = SubstanceModel.pressureFromVolume(s1.pressure, s1.temperature);
                s1.altitude = this.enthalpyTerm(s1.temperature);
                break;
            case 1097:
                if (Math.abs(index - 1.0) < 1e-05) {
                    s1.stage = -6;
                    break;
                }
                // Same steps as case 1047 with temperature from wind through
                // temperatureFromInternalEnergy; like cases 1019, 1039 and 1059, it leaves wind as
                // given.
                s1.temperature = this.temperatureFromInternalEnergy(s1.wind);
                s1.velocity = Math.exp((calcprop - Math.log(s1.temperature * 0.08314339999999999)) / (index - 1.0));
                s1.pressure = SubstanceModel.volumeIdeal(s1.temperature, s1.velocity);
                s1.sound = this.entropyFromPressure(s1.pressure, s1.temperature);
                s1.altitude = this.enthalpyTerm(s1.temperature);
                break;
            // Any other phase leaves the fields as they were after clear() and skips the checks
            // below, because stage is no longer 0.
            default:
                s1.stage = -3;
                break;
        }
        // Runs only when stage is still 0. Pressure, temperature and velocity must each be
        // strictly positive; a failing one is set to NaN and marks stage −6, and the remaining
        // ones are still checked.
        if (s1.stage == 0) {
            if (s1.pressure > 0.0) {
            } else {
                s1.pressure = Double.NaN;
                s1.stage = -6;
            }
            if (s1.temperature > 0.0) {
            } else {
                s1.temperature = Double.NaN;
                s1.stage = -6;
            }

            // density is set only here, as the reciprocal of velocity: velocity 0.5 gives density
            // 2.
            if (s1.velocity > 0.0) {
                s1.density = 1.0 / s1.velocity;
            } else {
                s1.velocity = Double.NaN;
                s1.density = Double.NaN;
                s1.stage = -6;
            }
            // lateralB is entropy(t) without the pressure term, unlike sound. These three lines
            // also run when stage was just set to −6, and then a NaN temperature makes them NaN.
            s1.lateralB = this.entropy(s1.temperature);
            s1.normalX = this.heatCapacity(s1.temperature);
            s1.normalY = SubstanceModel.toCv(s1.normalX);
        }
        // Runs after every field is final and before copyFrom, so s receives the processed copy,
        // and the return value then reports on s.
        SteamState.writeProp(s1, true, this.molarMass);
        s.copyFrom(s1);
        return s.isUnsolved();
    }

    /**
     * Returns fixed bounds chosen by two flags: with absError, 1000 for lower and 0.01 otherwise;
     * without it, 3000 for lower and 100 otherwise.
     */
    @Override
    double epsilonBound(boolean lower, boolean absError) {

        if (absError) return lower ? 1000.0 : 0.01;
        return lower ? 3000 : 100;
    }

    /**
     * Inverts enthalpyTerm by a damped iteration that uses the constant cpMolar as its slope. The
     * first guess is enthalpy/cpMolar clamped to [minTemp, maxTemp]. If cpMolar were 29 and
     * enthalpy 20000, the guess would be about 689.7.
     */
    protected double temperatureFromEnthalpy(double enthalpy) {
        double t0 = enthalpy / this.cpMolar;
        if (t0 < this.minTemp) {
            t0 = this.minTemp;
        } else if (t0 > this.maxTemp) {
            t0 = this.maxTemp;
        }
        double tr = this.enthalpyTerm(t0);
        for (int i = 0; i < 100; ++i) {
            // The factor 1/2 halves each correction. When the true slope is near cpMolar the gap
            // roughly halves per step, so closing a relative gap of 1 to 1e-10 takes about 34
            // steps, within the cap of 100.
            double t1 = t0 + (enthalpy - tr) / this.cpMolar / 2.0;
            double r2 = this.enthalpyTerm(t1);
            // Stops when the relative error is below 1e-10. Because the error is divided by
            // enthalpy, a target of 0 never passes (the quotient is Infinity or NaN), so all 100
            // steps run.
            if (!(Math.abs(enthalpy - r2) / enthalpy < 1.0E-10)) {
                t0 = t1;
                tr = r2;
                continue;
            }
            return t1;
        }
        // After 100 steps without convergence the last iterate is returned rather than an error
        // value; only solveTemperatureAtPressure signals failure with NaN.
        return t0;
    }

    protected double temperatureFromPressureEntropy(double p, double s) {
        // entropyFromPressure subtracts 8.31434·ln p, so adding it back turns s into the
        // entropy(t) value at p = 1.0, which temperatureFromEntropy inverts.
        return this.temperatureFromEntropy(s + Math.log(p / 1.0) * 8.31434);
    }

    protected double temperatureFromEntropy(double entropy) {
        // First guess is the midpoint 1650 scaled by exp(entropy/cpMolar), then clamped to [300,
        // 3000].
        double t0 = (this.minTemp + this.maxTemp) / 2.0 * Math.exp(entropy / this.cpMolar);
        if (t0 < this.minTemp) {
            t0 = this.minTemp;
        } else if (t0 > this.maxTemp) {
            t0 = this.maxTemp;
        }
        double sr = this.entropy(t0);
        for (int i = 0; i < 100; ++i) {
            // Newton step in ln t: heatCapacity(t0) is the slope of entropy against ln t, so t1 =
            // t0·exp(Δs/Cp). Example: Δs = 0 keeps t1 = t0, and Δs equal to Cp multiplies t by e.
            // The relative test below, like the enthalpy solver's, never passes for a target of 0.
            double t1 = t0 * Math.exp((entropy - sr) / this.heatCapacity(t0));
            double r2 = this.entropy(t1);
            if (!(Math.abs(entropy - r2) / entropy < 1.0E-10)) {
                t0 = t1;
                sr = r2;
                continue;
            }
            return t1;
        }
        return t0;
    }

    /**
     * Same scheme as temperatureFromEntropy applied to entropyAtStdPressure. The guess divides by
     * cpMolar − 8.31434, and each step divides by toCv(heatCapacity(t0)) in place of heatCapacity.
     */
    protected double temperatureFromEntropyStd(double entropy) {
        double t0 = (this.minTemp + this.maxTemp) / 2.0 * Math.exp(entropy / (this.cpMolar - 8.31434));
        if (t0 < this.minTemp) {
            t0 = this.minTemp;
        } else if (t0 > this.maxTemp) {
            t0 = this.maxTemp;
        }
        double sr = this.entropyAtStdPressure(t0);
        for (int i = 0; i < 100; ++i) {
            double t1 = t0 * Math.exp((entropy - sr) / SubstanceModel.toCv(this.heatCapacity(t0)));
            double r2 = this.entropyAtStdPressure(t1);
            if (!(Math.abs(entropy - r2) / entropy < 1.0E-10)) {
                t0 = t1;
                sr = r2;
                continue;
            }
            return t1;
        }
        return t0;
    }

    /**
     * Inverts subtractRT(t, enthalpyTerm(t)) with the enthalpy solver's half-step scheme. It uses
     * cpMolar − 8.31434 as the constant slope for both the first guess and each step, and an
     * energy target of 0 never meets the relative test.
     */
    protected double temperatureFromInternalEnergy(double energy) {
        double t0 = energy / (this.cpMolar - 8.31434);
        if (t0 < this.minTemp) {
            t0 = this.minTemp;
        } else if (t0 > this.maxTemp) {
            t0 = this.maxTemp;
        }
        double ur = SubstanceModel.subtractRT(t0, this.enthalpyTerm(t0));
        for (int i = 0; i < 100; ++i) {
            double t1 = t0 + (energy - ur) / (this.cpMolar - 8.31434) / 2.0;
            double r2 = SubstanceModel.subtractRT(t1, this.enthalpyTerm(t1));
            if (!(Math.abs(energy - r2) / energy < 1.0E-10)) {
                t0 = t1;
                ur = r2;
                continue;
            }
            return t1;
        }
        return t0;
    }

    protected double temperatureFromPressureEntropyStd(double p, double s) {
        // The target handed to temperatureFromEntropyStd is s − 8.31434·ln(100·p/8.31434). p =
        // 0.0831434 makes the log argument 1, so the target is s itself; p <= 0 gives an infinite
        // or NaN target.
        return this.temperatureFromEntropyStd(s - Math.log(p * 100.0 * 1.0 / 8.31434) * 8.31434);
    }

    /**
     * Fixed-point search for a temperature consistent with both pressureFromEntropy(t, s) and the
     * case 1017 relation ln p + index·ln v = calcprop. It starts at the midpoint 1650 with no
     * clamping and accepts once successive temperatures differ by less than 1e-5 in absolute
     * terms.
     */
    protected double solveTemperatureAtPressure(double s, double calcprop, double index) {
        double t = (this.minTemp + this.maxTemp) / 2.0;
        for (int i = 0; i < 100; ++i) {
            double p = this.pressureFromEntropy(t, s);
            // Each pass maps t to the next temperature: entropy fixes p, the power relation fixes
            // v, and densityFromPressure(p, v) gives the new t, the same chain as case 1017.
            double t2 = SubstanceModel.densityFromPressure(p, Math.exp((calcprop - Math.log(p)) / index));
            if (!(Math.abs(t2 - t) < 1.0E-5))
                t = t2;
            else
                return t2;
        }
        // NaN after 100 passes, which the !(t > 0.0) test in case 1057 turns into stage −6.
        return Double.NaN;
    }
}
