package envelope;

import app.formula.RootFinder;

/**
 * Evaluates one fluid's correlations from its coefficient arrays. The four form indices choose
 * which formula each method uses. The polynomial and exponential formulas read index 1 upward, so
 * slot 0 of every array is never used. An unknown form gives NaN in most methods; evalLogTerm and
 * evalDerivedTerm give 0 instead.
 */
public class FluidTermSet {

    /**
     * The power caches are static, so every instance shares them. Each public evaluation
     * overwrites them with its own argument. Calls on different threads can therefore see each
     * other's powers.
     */
    private static double lastInput;
    private static double inputSquared;
    private static double inputCubed;
    private static double inputQuartic;
    private static double inputQuintic;
    /**
     * The cache for the second argument (the one raised to powers) is kept apart from the
     * first-argument cache. That way, calling with a new param2 does not force the param powers to
     * be recomputed.
     */
    private static double lastParam;
    private static double paramSquared;
    private static double paramCubed;
    private static double paramQuartic;
    private static double paramQuintic;
    public int eqFormIndex;
    public int rangeFormIndex;
    public int compressionFormIndex;
    public int baseFormIndex;
    /**
     * Only the residual and first-derivative formulas index into this array. The largest index
     * shown is 111, in the first-derivative form 6 branch, so the length must stay above that.
     */
    public double[] coefficients = new double[128];
    public double[] rawCoefficients = new double[32];
    public double[] extraCoefficients = new double[32];
    public double[] primaryCoefficients = new double[32];

    /**
     * Returns the integral over param of evalTemperatureTerm for the same baseFormIndex. For form
     * 6, the term c1/T integrates to c1·ln T and c2 integrates to c2·T. Any edit to one branch
     * must be mirrored in evalTemperatureTerm and evalLogTerm, or the three stop agreeing.
     */
    private double evalBaseTerm(double param) {
        // Powers are recomputed only when param differs exactly from the cached value. An equal
        // value reuses the cached powers, even if another instance set them.
        if (param != lastInput) {
            setInputPowers(param);
        }
        double baseTermVal;
        switch (this.baseFormIndex) {
            case 1:
                // This branch is the integral of c5/T² + c1 + c2T + c3T² + c4T³, so c5 appears
                // here as -c5/T.
                baseTermVal = -this.primaryCoefficients[5] / param + this.primaryCoefficients[1] * param + this.primaryCoefficients[2] * inputSquared / 2 + this.primaryCoefficients[3] * inputCubed / 3 + this.primaryCoefficients[4] * inputQuartic / 4;
                break;
            case 2:
                baseTermVal = this.primaryCoefficients[1] * param + this.primaryCoefficients[2] * inputSquared / 2 + this.primaryCoefficients[3] * inputCubed / 3 + this.primaryCoefficients[4] * inputQuartic / 4 + this.primaryCoefficients[5] * inputQuintic / 5
                        + (this.primaryCoefficients[6] * inputQuintic * param / 6 + this.primaryCoefficients[7] * inputQuintic * inputSquared / 7 + this.primaryCoefficients[8] * inputQuintic * inputCubed / 8 + this.primaryCoefficients[9] * inputQuintic * inputQuartic / 9 + this.primaryCoefficients[10] * inputQuintic * inputQuintic / 10);
                break;
            case 3:
                // The fractional powers come from integrating T^(1/3) and T^(2/3). For example,
                // ∫c2·T^(1/3) dT = 0.75·c2·T^(4/3).
                baseTermVal = this.primaryCoefficients[1] * param + this.primaryCoefficients[2] * (0.75D) * Math.pow(param, 4 / 3.0D) + this.primaryCoefficients[3] * 3 / 5.0D * Math.pow(param, 5 / 3.0D)
                        + (this.primaryCoefficients[4] / 2 * inputSquared + this.primaryCoefficients[5] * this.primaryCoefficients[6] / (Math.exp(this.primaryCoefficients[6] / param) - 1));
                break;
            case 4:
                baseTermVal = -this.primaryCoefficients[1] / 2.0D / inputSquared - this.primaryCoefficients[2] / param + this.primaryCoefficients[3] * Math.log(param) + this.primaryCoefficients[4] * param + this.primaryCoefficients[5] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[6] * (inputCubed / 3.0D) + this.primaryCoefficients[7] * (inputQuartic / 4.0D) + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / (Math.exp(this.primaryCoefficients[9] / param) - 1)));
                break;
            case 6:
                baseTermVal = this.primaryCoefficients[1] * Math.log(param) + this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4 + this.primaryCoefficients[6] * inputQuintic / 5;
                break;
            case 7:
                baseTermVal = this.primaryCoefficients[1] * param + this.primaryCoefficients[2] / this.primaryCoefficients[3] * Math.exp(-this.primaryCoefficients[3] / param);
                break;
            // This is two weighted copies of the form 4 expression. It uses slots 1–9 and 11–19,
            // with weights in slots 10 and 20.
            case 100: {
                double firstPart = -this.primaryCoefficients[1] / 2.0D / inputSquared - this.primaryCoefficients[2] / param + this.primaryCoefficients[3] * Math.log(param) + this.primaryCoefficients[4] * param + this.primaryCoefficients[5] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[6] * (inputCubed / 3.0D) + this.primaryCoefficients[7] * (inputQuartic / 4.0D) + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / (Math.exp(this.primaryCoefficients[9] / param) - 1)));
                double secondPart = -this.primaryCoefficients[11] / 2.0D / inputSquared - this.primaryCoefficients[12] / param + this.primaryCoefficients[13] * Math.log(param) + this.primaryCoefficients[14] * param + this.primaryCoefficients[15] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[16] * (inputCubed / 3.0D) + this.primaryCoefficients[17] * (inputQuartic / 4.0D) + this.primaryCoefficients[18] * (this.primaryCoefficients[19] / (Math.exp(this.primaryCoefficients[19] / param) - 1)));
                // The fixed term is param times the same constant that evalTemperatureTerm adds
                // and evalLogTerm multiplies by ln(param). All three must change together.
                baseTermVal = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + param * 2.9970432D;
                break;
            }
            // This is three weighted polynomials of degree 6 in param, each integrated term by
            // term. The same coefficients[1] offset appears in evalTemperatureTerm, so their
            // difference stays consistent.
            case 102:
                baseTermVal = this.primaryCoefficients[1] * (this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4 + this.primaryCoefficients[6] * inputQuintic / 5 + this.primaryCoefficients[7] * inputQuintic * param / 6)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] * param + this.primaryCoefficients[10] * inputSquared / 2 + this.primaryCoefficients[11] * inputCubed / 3 + this.primaryCoefficients[12] * inputQuartic / 4 + this.primaryCoefficients[13] * inputQuintic / 5 + this.primaryCoefficients[14] * inputQuintic * param / 6)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] * param + this.primaryCoefficients[17] * inputSquared / 2 + this.primaryCoefficients[18] * inputCubed / 3 + this.primaryCoefficients[19] * inputQuartic / 4 + this.primaryCoefficients[20] * inputQuintic / 5 + this.primaryCoefficients[21] * inputQuintic * param / 6)
                        - this.coefficients[1];
                break;
            default:
                baseTermVal = Double.NaN;
                break;
        }
        return baseTermVal;
    }

    /**
     * This is the residual contribution for eqFormIndex. param is the variable cached in the input
     * powers, param2 is the one cached in the param powers, and param3 appears only in the form 1
     * exponential. Form 0 and form 102 contribute nothing here.
     */
    private double evalResidualTerm(double param, double param2, double param3) {
        if (param != lastInput) {
            setInputPowers(param);
        }
        // param2 has its own cache, so a call that changes only param2 keeps the param powers
        // already computed.
        if (param2 != lastParam) {
            setParamPowers(param2);
        }
        double residualTermVal;
        switch (this.eqFormIndex) {
            case 0:
                residualTermVal = 0;
                break;
            case 1: {
                // Form 1 works in 1/param2. Every denominator below is a power of (1/param2 − c2).
                // They become infinite when 1/param2 equals c2.
                double resVol = 1 / param2;
                double expTerm = Math.exp(-this.coefficients[18] * param / param3);
                double tempFactor = (this.coefficients[18] * param / param3 + 1) * expTerm;
                residualTermVal = (this.coefficients[3] + this.coefficients[13] * tempFactor) / (resVol - this.coefficients[2]);
                // With i = 4..6 the orders are 2..4. Slot i pairs with slot i+10 as its
                // temperature-dependent partner, so slots 14..16 are read.
                for (int i = 4; i <= 6; i++) {
                    double order = i - 2;
                    residualTermVal += (this.coefficients[i] + this.coefficients[i + 10] * tempFactor) / (order * Math.pow(resVol - this.coefficients[2], order));
                }
                // The whole exponential term is skipped when c20 is 0, because volIntegral divides
                // by c20.
                if (this.coefficients[20] != 0) {
                    double expVol = Math.exp(-this.coefficients[20] * resVol);
                    // When c19 is 0 the simpler expression is used. The general expression would
                    // otherwise divide by c19 inside the logarithm.
                    double volIntegral = this.coefficients[19] == 0 ?
                            expVol / this.coefficients[20] :
                            (expVol - this.coefficients[19] * Math.log(expVol / this.coefficients[19] + 1)) / this.coefficients[20];
                    residualTermVal += (this.coefficients[7] + this.coefficients[17] * expTerm + this.coefficients[17] * param * this.coefficients[18] * expTerm / param3) * volIntegral;
                }
                break;
            }
            case 2: {
                residualTermVal = (-this.coefficients[3] - this.coefficients[4] * 3 / inputSquared + this.coefficients[5] * 4 / inputCubed - this.coefficients[6] * 5 / inputQuartic) * param2;
                residualTermVal = residualTermVal + ((-this.coefficients[8] - this.coefficients[9] * 2 / param) * paramSquared / 2.0D + paramQuintic * this.coefficients[11] * (this.coefficients[8] + this.coefficients[9] * 2 / param) / 5.0D);
                double expTerm = Math.exp(-this.coefficients[12] * paramSquared);
                // This term divides by c12, so form 2 needs c12 to be non-zero.
                residualTermVal = residualTermVal + ((1 - expTerm) / this.coefficients[12] - paramSquared * expTerm / 2.0D) * 3 * this.coefficients[10] / inputSquared;
                break;
            }
            case 3: {
                double expTerm = Math.exp(-this.coefficients[21] * paramSquared);
                double decay = this.coefficients[21];
                // Form 3 divides by decay (c21) here and below, so c21 must be non-zero.
                double firstQuintic = (1 - expTerm) / (decay * 2);
                residualTermVal = (this.coefficients[3] + this.coefficients[4] * 2 / param + this.coefficients[5] * 3 / inputSquared + this.coefficients[6] * 4 / inputCubed + this.coefficients[7] * 5 / inputQuartic) * param2
                        + (this.coefficients[8] + this.coefficients[9] * 2 / param) * paramSquared / 2
                        + (this.coefficients[11] * paramCubed / 3 + this.coefficients[13] * paramQuartic / 4 + this.coefficients[14] * paramQuintic / 5)
                        + (this.coefficients[15] * 3 / inputSquared + this.coefficients[16] * 4 / inputCubed + this.coefficients[17] * 5 / inputQuartic) * firstQuintic
                        + (this.coefficients[18] * 3 / inputSquared + this.coefficients[19] * 4 / inputCubed + this.coefficients[20] * 5 / inputQuartic) * (-paramSquared * expTerm / (decay * 2) + firstQuintic / decay);
                break;
            }
            case 4: {
                double expTerm = Math.exp(-this.coefficients[34] * paramSquared);
                double decay = this.coefficients[34];
                // The expTerm chain is a recurrence. Each level reuses the previous one times
                // k/decay, plus a power of param2 times halfExp. They must therefore be built in
                // this order, and c34 must be non-zero.
                double halfExp = expTerm / (decay * 2);
                double expTermMax = (1 - expTerm) / (decay * 2);
                double expTermOne = -paramSquared * halfExp + expTermMax / decay;
                double expTermTwo = -paramQuartic * halfExp + expTermOne * 2 / decay;
                double expTermThree = -paramQuintic * param2 * halfExp + expTermTwo * 3 / decay;
                double expTermFour = -paramQuintic * paramCubed * halfExp + expTermThree * 4 / decay;
                // The top level uses param2^10, which continues the even-power pattern 2, 4, 6, 8
                // of the levels before it.
                double expTermFive = -Math.pow(param2, 10) * halfExp + expTermFour * 5 / this.coefficients[34];
                double densityPart = (this.coefficients[3] * Math.sqrt(param) / 2 + this.coefficients[4] + this.coefficients[5] * 2 / param + this.coefficients[6] * 3 / inputSquared) * param2
                        + (this.coefficients[8] + this.coefficients[9] * 2 / param + this.coefficients[10] * 3 / inputSquared) * paramSquared / 2;
                densityPart = densityPart + (this.coefficients[12] + this.coefficients[13] * 2 / param) * paramCubed / 3;
                densityPart = densityPart + (this.coefficients[14] * (paramQuartic / 4) + (this.coefficients[15] * 2 / param + this.coefficients[16] * 3 / inputSquared) / 5 * paramQuintic)
                        + (this.coefficients[17] * 2 * paramQuintic * param2 / (6 * param) + paramSquared * paramQuintic * ((this.coefficients[18] * 2 / param + this.coefficients[19] * 3 / inputSquared) / 7))
                        + paramQuintic * 3 * paramCubed * (this.coefficients[20] / (8 * inputSquared));
                residualTermVal = densityPart
                        + ((this.coefficients[21] * 3 / inputSquared + this.coefficients[22] * 4 / inputCubed) * expTermMax + (this.coefficients[23] * 3 / inputSquared + this.coefficients[24] * 5 / inputQuartic) * expTermOne)
                        + ((this.coefficients[25] * 3 / inputSquared + this.coefficients[26] * 4 / inputCubed) * expTermTwo + (this.coefficients[27] * 3 / inputSquared + this.coefficients[28] * 5 / inputQuartic) * expTermThree)
                        + ((this.coefficients[29] * 3 / inputSquared + this.coefficients[30] * 4 / inputCubed) * expTermFour + (this.coefficients[31] * 3 / inputSquared + this.coefficients[32] * 4 / inputCubed + this.coefficients[33] * 5 / inputQuartic) * expTermFive);
                break;
            }
            case 6: {
                // Form 6 sums six strands, i = 2..7. Each strand has its own weight, and its
                // coefficients sit in the block ending at i·10+1. For i = 7, slots 62..71 are
                // read. Slots 91..97 hold shifts shared by every strand.
                double expAlpha = Math.exp(-param2 * this.coefficients[72]);
                double weight = 0.0D;
                residualTermVal = 0.0D;
                // The weight is recomputed for each i and is only valid for the same iteration.
                // Moving the switch after the sum would pair each strand with the previous
                // strand's weight.
                for (int i = 2; i <= 7; i++) {
                    switch (i) {
                        case 2:
                            weight = -this.coefficients[73] / inputSquared;
                            break;
                        case 3:
                            weight = this.coefficients[73] * (-2 * this.coefficients[73] + this.coefficients[81] * param + this.coefficients[82] * param) / inputCubed;
                            break;
                        case 4:
                            weight = (this.coefficients[73] * 3 - param * 2 * this.coefficients[81] - param * this.coefficients[82]) * this.coefficients[73] * (-this.coefficients[73] + this.coefficients[82] * param) / inputQuartic;
                            break;
                        case 5:
                            weight = (-4 * this.coefficients[73] + param * 3 * this.coefficients[81] + param * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + param * this.coefficients[82], 2) / inputQuintic;
                            break;
                        case 6:
                            weight = (this.coefficients[73] * 5 - param * 4 * this.coefficients[81] - param * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + this.coefficients[82] * param, 3) / (inputQuintic * param);
                            break;
                        case 7:
                            weight = (-6 * this.coefficients[73] + param * 5 * this.coefficients[81] + param * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + param * this.coefficients[82], 4) / (inputQuintic * inputSquared);
                            break;
                    }
                    int base = i * 10;
                    double coefM1 = this.coefficients[base - 1];
                    double coefM2 = this.coefficients[base - 2];
                    double coefM3 = this.coefficients[base - 3];
                    double coefM4 = this.coefficients[base - 4];
                    double coefM5 = this.coefficients[base - 5];
                    double coefM6 = this.coefficients[base - 6];
                    double coefM7 = this.coefficients[base - 7];
                    double coefM8 = this.coefficients[base - 8];
                    double shift1 = this.coefficients[91];
                    double shift2 = this.coefficients[92];
                    double shift3 = this.coefficients[93];
                    double shift4 = this.coefficients[94];
                    double shift5 = this.coefficients[95];
                    double shift6 = this.coefficients[96];
                    double shift7 = this.coefficients[97];
                    // The leading term mixes the top polynomial power param2^8 with the two
                    // exponential coefficients at base and base+1.
                    double leading = paramQuintic * paramCubed * coefM1 + (this.coefficients[base] * param2 + this.coefficients[base + 1] * paramSquared) * expAlpha;
                    // The lower-order coefficients follow a binomial pattern in the shifts: 7, 21,
                    // 35 along one row and 6, 15, 20 along the next. They expand a polynomial in
                    // param2 about a shifted origin, so the rows must keep these binomial
                    // coefficients.
                    residualTermVal -= (leading
                            + paramQuintic * paramSquared * (coefM2 - 7 * coefM1 * shift1)
                            + paramQuintic * param2 * (coefM3 - 6 * coefM2 * shift1 + 21 * coefM1 * shift2)
                            + paramQuintic * (coefM4 - coefM3 * 5 * shift1 + 15 * coefM2 * shift2 - 35 * coefM1 * shift3)
                            + paramQuartic * (coefM5 - coefM4 * 4 * shift1 + 10 * coefM3 * shift2 - 20 * coefM2 * shift3 + 35 * coefM1 * shift4)
                            + paramCubed * (coefM6 - coefM5 * 3 * shift1 + 6 * coefM4 * shift2 - 10 * coefM3 * shift3 + 15 * coefM2 * shift4 - 21 * coefM1 * shift5)
                            + paramSquared * (coefM7 - coefM6 * 2 * shift1 + coefM5 * 3 * shift2 - coefM4 * 4 * shift3 + coefM3 * 5 * shift4 - 6 * coefM2 * shift5 + 7 * coefM1 * shift6)
                            + param2 * (coefM8 - coefM7 * shift1 + coefM6 * shift2 - coefM5 * shift3 + coefM4 * shift4 - coefM3 * shift5 + coefM2 * shift6 - coefM1 * shift7)) * weight;
                }
                // The accumulated sum is scaled once, at the end, by param² times coefficients[1].
                // It is not applied per strand.
                residualTermVal = residualTermVal * (inputSquared * this.coefficients[1]);
                break;
            }
            case 7: {
                // Both uses of c3 share the factor exp(c2 + c3/param). tmpx is that factor's
                // contribution multiplied through by param.
                double scaled = param2 * param * Math.exp(this.coefficients[2] + this.coefficients[3] / param);
                double tmpx = param * scaled - this.coefficients[3] * scaled;
                tmpx = tmpx + paramSquared * inputSquared * (this.coefficients[5] / inputSquared + this.coefficients[6] * 2 / inputCubed)
                        * Math.exp(this.coefficients[4] + this.coefficients[5] / param + this.coefficients[6] / inputSquared) / 2.0D;
                residualTermVal = tmpx + -paramCubed * inputSquared * (this.coefficients[8] / inputSquared + 2 * this.coefficients[9] / inputCubed)
                        * Math.exp(this.coefficients[7] + this.coefficients[8] / param + this.coefficients[9] / inputSquared) / 3.0D;
                break;
            }
            case 8: {
                // Form 8 uses 1/param2 in a logarithm. It needs c3 + 1/param2 to have the same
                // sign as 1/param2 and c3 to be non-zero.
                double iz = 1 / param2;
                residualTermVal = this.coefficients[2] * 3.0D * Math.log(iz / (this.coefficients[3] + iz)) / (this.coefficients[3] * 2.0D * Math.sqrt(param));
                break;
            }
            // Form 12 uses five strands, 2..6. Each strand reads nine slots, base−7..base+1 with
            // base = strLoop·9, so strand 6 reads 47..55. Slots 56 and 57 hold the weight
            // parameters, just past the last block.
            case 12: {
                double resVolTerm = -this.coefficients[56] + this.coefficients[57] * param;
                double weight = 0.0D;
                residualTermVal = 0.0D;
                // As in form 6, each weight must be set in the same iteration as the strand it
                // multiplies.
                for (int strLoop = 2; strLoop <= 6; strLoop++) {
                    switch (strLoop) {
                        case 2:
                            weight = -this.coefficients[56] / inputSquared;
                            break;
                        case 3:
                            weight = this.coefficients[56] * 2 * (-this.coefficients[56] + this.coefficients[57] * param) / inputCubed;
                            break;
                        case 4:
                            // resVolTerm equals −c56 + c57·param, so from strand 4 on the weights
                            // are powers of the same linear term.
                            weight = this.coefficients[56] * -3 * Math.pow(resVolTerm, 2) / inputQuartic;
                            break;
                        case 5:
                            weight = this.coefficients[56] * 4 * Math.pow(resVolTerm, 3) / inputQuintic;
                            break;
                        case 6:
                            weight = this.coefficients[56] * -5 * Math.pow(resVolTerm, 4) / (inputQuintic * param);
                            break;
                    }
                    int base = strLoop * 9;
                    residualTermVal -= (paramQuintic * paramQuartic * this.coefficients[base + 1] + paramQuintic * paramCubed * this.coefficients[base] + paramQuintic * paramSquared * this.coefficients[base - 1]
                            + (paramQuintic * param2 * this.coefficients[base - 2] + paramQuintic * this.coefficients[base - 3] + paramQuartic * this.coefficients[base - 4])
                            + (paramCubed * this.coefficients[base - 5] + paramSquared * this.coefficients[base - 6] + this.coefficients[base - 7] * param2)) * weight;
                }
                residualTermVal = residualTermVal * (inputSquared * this.coefficients[1]);
                break;
            }
            case 102:
                residualTermVal = 0.0D;
                break;
            default:
                residualTermVal = Double.NaN;
                break;
        }
        return residualTermVal;
    }

    /**
     * Returns the integral of evalTemperatureTerm / param for the same baseFormIndex. For form 6,
     * c1/T² integrates to −c1/T and c2/T integrates to c2·ln T. Unlike the other base-term
     * methods, an unknown form gives 0 here, not NaN.
     */
    private double evalLogTerm(double param) {
        double logTermVal;
        double _lastParam;
        if (param != lastInput) {
            setInputPowers(param);
        }
        switch (this.baseFormIndex) {
            case 1:
                // For form 1, c5/T³ integrates to −c5/(2T²), which is the last term.
                logTermVal = this.primaryCoefficients[1] * Math.log(param) + this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 - this.primaryCoefficients[5] / (inputSquared * 2);
                break;
            case 2:
                logTermVal = this.primaryCoefficients[1] * Math.log(param) + this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4
                        + (this.primaryCoefficients[6] * inputQuintic / 5 + this.primaryCoefficients[7] * inputQuintic * param / 6 + this.primaryCoefficients[8] * inputQuintic * inputSquared / 7 + this.primaryCoefficients[9] * inputQuintic * inputCubed / 8 + this.primaryCoefficients[10] * inputQuintic * inputQuartic / 9);
                break;
            case 3: {
                // thetaRatio/expTerm + thetaRatio − ln(expTerm) is the integral of the exponential
                // term in form 3 after dividing by param. The term blows up as param falls toward
                // 0, or when primaryCoefficients[6] is 0.
                double thetaRatio = this.primaryCoefficients[6] / param;
                double expTerm = Math.exp(thetaRatio) - 1;
                logTermVal = this.primaryCoefficients[1] * Math.log(param) + this.primaryCoefficients[2] * Math.pow(param, 1 / 3.0D) * 3 + this.primaryCoefficients[3] * Math.pow(param, 2 / 3.0D) * 1.5D
                        + (this.primaryCoefficients[4] * param + this.primaryCoefficients[5] * (thetaRatio / expTerm + thetaRatio - Math.log(expTerm)));
                break;
            }
            case 4:
                _lastParam = Math.exp(this.primaryCoefficients[9] / param);
                // The same exponential term as form 3 appears here with slot 9. expTerm − 1 must
                // be non-zero, so primaryCoefficients[9] must be non-zero.
                logTermVal = -this.primaryCoefficients[1] / (inputCubed * 3) - this.primaryCoefficients[2] / (inputSquared * 2) - this.primaryCoefficients[3] / param + this.primaryCoefficients[4] * Math.log(param) + this.primaryCoefficients[5] * param + (this.primaryCoefficients[6] * inputSquared / 2 + this.primaryCoefficients[7] * inputCubed / 3 + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / param / (_lastParam - 1) + this.primaryCoefficients[9] / param - Math.log(_lastParam - 1)));
                break;
            case 6:
                logTermVal = -this.primaryCoefficients[1] / param + this.primaryCoefficients[2] * Math.log(param) + this.primaryCoefficients[3] * param + this.primaryCoefficients[4] * inputSquared / 2 + this.primaryCoefficients[5] * inputCubed / 3 + this.primaryCoefficients[6] * inputQuartic / 4;
                break;
            case 7:
                logTermVal = this.primaryCoefficients[1] * Math.log(param) + this.primaryCoefficients[2] * Math.exp(-this.primaryCoefficients[3] / param) * (1 / param + 1 / this.primaryCoefficients[3]) / this.primaryCoefficients[3];
                break;
            case 100: {
                double thetaRatio1 = this.primaryCoefficients[9] / param;
                double expTerm1 = Math.exp(thetaRatio1) - 1;
                double firstPart = -this.primaryCoefficients[1] / (inputCubed * 3) - this.primaryCoefficients[2] / (inputSquared * 2) - this.primaryCoefficients[3] / param + this.primaryCoefficients[4] * Math.log(param)
                        + this.primaryCoefficients[5] * param + (this.primaryCoefficients[6] * inputSquared / 2 + this.primaryCoefficients[7] * inputCubed / 3 + this.primaryCoefficients[8] * (thetaRatio1 / expTerm1 + thetaRatio1 - Math.log(expTerm1)));
                double thetaRatio2 = this.primaryCoefficients[19] / param;
                double expTerm2 = Math.exp(thetaRatio2) - 1;
                double secondPart = -this.primaryCoefficients[11] / (inputCubed * 3) - this.primaryCoefficients[12] / (inputSquared * 2) - this.primaryCoefficients[13] / param + this.primaryCoefficients[14] * Math.log(param)
                        + this.primaryCoefficients[15] * param + (this.primaryCoefficients[16] * inputSquared / 2 + this.primaryCoefficients[17] * inputCubed / 3 + this.primaryCoefficients[18] * (thetaRatio2 / expTerm2 + thetaRatio2 - Math.log(expTerm2)));
                // The constant enters as ln(param) times itself. This matches the constant term
                // added in evalTemperatureTerm for form 100.
                logTermVal = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + Math.log(param) * 2.9970432D;
                break;
            }
            case 102:
                // The coefficients[1] offset is added here but subtracted in evalBaseTerm and
                // evalTemperatureTerm for form 102.
                logTermVal = this.primaryCoefficients[1] * (this.primaryCoefficients[2] * Math.log(param) + this.primaryCoefficients[3] * param + this.primaryCoefficients[4] * inputSquared / 2 + this.primaryCoefficients[5] * inputCubed / 3 + this.primaryCoefficients[6] * inputQuartic / 4 + this.primaryCoefficients[7] * inputQuintic / 5)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] * Math.log(param) + this.primaryCoefficients[10] * param + this.primaryCoefficients[11] * inputSquared / 2 + this.primaryCoefficients[12] * inputCubed / 3 + this.primaryCoefficients[13] * inputQuartic / 4 + this.primaryCoefficients[14] * inputQuintic / 5)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] * Math.log(param) + this.primaryCoefficients[17] * param + this.primaryCoefficients[18] * inputSquared / 2 + this.primaryCoefficients[19] * inputCubed / 3 + this.primaryCoefficients[20] * inputQuartic / 4 + this.primaryCoefficients[21] * inputQuintic / 5)
                        + this.coefficients[1];
                break;
            default:
                logTermVal = 0.0D;
                break;
        }
        return logTermVal;
    }

    /**
     * This is the companion of evalResidualTerm, using the same coefficients and the same
     * eqFormIndex. An unknown form gives 0, not NaN. Form 0 and form 102 fall into that default.
     */
    private double evalDerivedTerm(double param, double param2, double param3) {
        double derivedTermVal;
        if (param != lastInput) {
            setInputPowers(param);
        }
        if (param2 != lastParam) {
            setParamPowers(param2);
        }
        switch (this.eqFormIndex) {
            case 1: {
                double resVol = 1 / param2;
                double decay = this.coefficients[18];
                // Unlike evalResidualTerm, the decay factor already carries the 1/param3 scaling.
                // The coefficients below are paired by subtraction rather than addition.
                double expTerm = decay * Math.exp(-decay * param / param3) / param3;
                derivedTermVal = -(this.coefficients[8] - this.coefficients[13] * expTerm) / (resVol - this.coefficients[2]);
                // With i = 3..5 the orders are 2..4, the same range as evalResidualTerm's i =
                // 4..6. The slots read are i+6 = 9..11 and i+11 = 14..16.
                for (int i = 3; i < 6; i++) {
                    double order = i - 1;
                    derivedTermVal -= (this.coefficients[i + 6] - this.coefficients[i + 11] * expTerm) / (order * Math.pow(resVol - this.coefficients[2], order));
                }
                if (this.coefficients[20] != 0) {
                    double expVol = Math.exp(-this.coefficients[20] * resVol);
                    // The logarithmic correction is applied only when c19 is non-zero, which
                    // avoids dividing by c19.
                    if (this.coefficients[19] != 0) {
                        expVol -= this.coefficients[19] * Math.log(expVol / this.coefficients[19] + 1);
                    }
                    derivedTermVal -= (this.coefficients[12] - this.coefficients[17] * expTerm) * (expVol / this.coefficients[20]);
                }
                break;
            }
            case 2: {
                double _derivedTermVal = (-this.coefficients[2] * this.coefficients[1] - 2 * this.coefficients[4] / inputCubed + 3 * this.coefficients[5] / inputQuartic - 4 * this.coefficients[6] / inputQuintic) * param2;
                derivedTermVal = _derivedTermVal + -(this.coefficients[7] * this.coefficients[1] + this.coefficients[9] / inputSquared) * paramSquared / 2 + paramQuintic * this.coefficients[11] * this.coefficients[9] / (inputSquared * 5);
                derivedTermVal += this.coefficients[10] * (2 / this.coefficients[12] - (2 / this.coefficients[12] + paramSquared) * Math.exp(-this.coefficients[12] * paramSquared)) / inputCubed;
                break;
            }
            case 3: {
                double expTerm = Math.exp(-this.coefficients[21] * paramSquared);
                double decay = this.coefficients[21];
                double firstQuintic = (1 - expTerm) / (decay * 2);
                derivedTermVal = (this.coefficients[2] - this.coefficients[4] / inputSquared - this.coefficients[5] * 2 / inputCubed - this.coefficients[6] * 3 / inputQuartic) * param2 + paramSquared * (this.coefficients[7] - this.coefficients[9] / inputSquared) / 2
                        + (paramCubed * this.coefficients[10] / 3 + paramQuartic * this.coefficients[12] / 4);
                double midterm = -this.coefficients[15] * 2 / inputCubed - this.coefficients[16] * 3 / inputQuartic;
                derivedTermVal = -(derivedTermVal + firstQuintic * (midterm - this.coefficients[17] * 4 / inputQuintic)
                        + (-paramSquared * expTerm / (decay * 2) + firstQuintic / decay) * (-this.coefficients[18] * 2 / inputCubed - this.coefficients[19] * 3 / inputQuartic - this.coefficients[20] * 4 / inputQuintic));
                break;
            }
            case 4: {
                double expTerm = Math.exp(-this.coefficients[34] * paramSquared);
                double decay = this.coefficients[34];
                double halfExp = expTerm / (decay * 2);
                double expTermMax = (1 - expTerm) / (decay * 2);
                double expTermOne = -paramSquared * halfExp + expTermMax / decay;
                double expTermTwo = -paramQuartic * halfExp + expTermOne / decay * 2;
                double expTermThree = -paramQuintic * param2 * halfExp + expTermTwo / decay * 3;
                double expTermFour = -paramQuintic * paramCubed * halfExp + expTermThree / decay * 4;
                // This chain is the same recurrence as in evalResidualTerm form 4. It is written
                // with division before the multiplier, which gives the same value.
                double expTermFive = -Math.pow(param2, 10) * halfExp + expTermFour / this.coefficients[34] * 5;
                double leadTerm = this.coefficients[2] + this.coefficients[3] / 2 / Math.sqrt(param);
                derivedTermVal = -(leadTerm - this.coefficients[5] / inputSquared - this.coefficients[6] * 2 / inputCubed) * param2 + -paramSquared * (this.coefficients[7] - this.coefficients[9] / inputSquared - this.coefficients[10] * 2 / inputCubed) / 2;
                derivedTermVal = derivedTermVal + -paramCubed * (this.coefficients[11] - this.coefficients[13] / inputSquared) / 3;
                derivedTermVal = derivedTermVal + (this.coefficients[15] / inputSquared + this.coefficients[16] * 2 / inputCubed) * paramQuintic / 5
                        + (param2 * paramQuintic * this.coefficients[17] / (6 * inputSquared) + paramSquared * paramQuintic * (this.coefficients[18] / inputSquared + this.coefficients[19] * 2 / inputCubed) / 7)
                        + paramQuintic * paramCubed * this.coefficients[20] / (inputCubed * 4);
                derivedTermVal = derivedTermVal
                        + ((this.coefficients[21] * 2 / inputCubed + this.coefficients[22] * 3 / inputQuartic) * expTermMax + (this.coefficients[23] * 2 / inputCubed + this.coefficients[24] * 4 / inputQuintic) * expTermOne)
                        + ((this.coefficients[25] * 2 / inputCubed + this.coefficients[26] * 3 / inputQuartic) * expTermTwo + (this.coefficients[27] * 2 / inputCubed + this.coefficients[28] * 4 / inputQuintic) * expTermThree)
                        + ((this.coefficients[29] * 2 / inputCubed + this.coefficients[30] * 3 / inputQuartic) * expTermFour + (this.coefficients[31] * 2 / inputCubed + this.coefficients[32] * 3 / inputQuartic + this.coefficients[33] * 4 / inputQuintic) * expTermFive);
                break;
            }
            case 6: {
                // Form 6 first adds a strand built from slots 2..11, weighted by coefficients[1].
                // It uses its own shifts in slots 101..107, not 91..97. The loop below then
                // subtracts the six strands again with temperature-derivative weights.
                double expAlpha = Math.exp(-param2 * this.coefficients[72]);
                double tau = this.coefficients[73];
                double beta = this.coefficients[82];
                double tauDiff = tau - param * beta;
                double tauSquared = tau * tau;
                double gamma = this.coefficients[81];
                double tauGamma = tau * gamma;
                double gammaBeta = gamma * beta;
                double tauDiffCubed = Math.pow(tauDiff, 3);
                double weight = this.coefficients[1];
                double coef9 = this.coefficients[9];
                double coef8 = this.coefficients[8];
                double coef7 = this.coefficients[7];
                double coef6 = this.coefficients[6];
                double coef5 = this.coefficients[5];
                double coef4 = this.coefficients[4];
                double coef3 = this.coefficients[3];
                double mix1 = this.coefficients[101];
                double mix2 = this.coefficients[102];
                double mix3 = this.coefficients[103];
                double mix4 = this.coefficients[104];
                double mix5 = this.coefficients[105];
                double mix6 = this.coefficients[106];
                double firstLeading = paramQuintic * paramCubed * coef9 + (this.coefficients[10] * param2 + this.coefficients[11] * paramSquared) * expAlpha;
                derivedTermVal = 0.0D - (firstLeading
                        + paramQuintic * paramSquared * (coef8 - coef9 * 7 * mix1)
                        + paramQuintic * param2 * (coef7 - coef8 * 6 * mix1 + 21 * coef9 * mix2)
                        + paramQuintic * (coef6 - coef7 * 5 * mix1 + 15 * coef8 * mix2 - 35 * coef9 * mix3)
                        + paramQuartic * (coef5 - coef6 * 4 * mix1 + coef7 * 10 * mix2 - 20 * coef8 * mix3 + 35 * coef9 * mix4)
                        + paramCubed * (coef4 - coef5 * 3 * mix1 + coef6 * 6 * mix2 - coef7 * 10 * mix3 + 15 * coef8 * mix4 - 21 * coef9 * mix5)
                        + paramSquared * (coef3 - coef4 * 2 * mix1 + coef5 * 3 * mix2 - coef6 * 4 * mix3 + coef7 * 5 * mix4 - coef8 * 6 * mix5 + coef9 * 7 * mix6)
                        + param2 * (this.coefficients[2] - coef3 * mix1 + coef4 * mix2 - coef5 * mix3 + coef6 * mix4 - coef7 * mix5 + coef8 * mix6 - coef9 * this.coefficients[107])) * weight;
                // Here `weight` is reused and overwritten for each strand. The value
                // coefficients[1] already went into the first strand above.
                for (int i = 2; i <= 7; i++) {
                    switch (i) {
                        case 2:
                            weight = -this.coefficients[1] * this.coefficients[81];
                            break;
                        case 3:
                            weight = this.coefficients[1] * (gammaBeta - Math.pow(this.coefficients[73], 2) / inputSquared);
                            break;
                        case 4:
                            weight = this.coefficients[1] * tauDiff * (-2 * tauSquared + param * tauGamma + inputSquared * gammaBeta) / inputCubed;
                            break;
                        case 5:
                            weight = this.coefficients[1] * tauDiff * tauDiff * (-3 * tauSquared + param * 2 * tauGamma + inputSquared * gammaBeta) / inputQuartic;
                            break;
                        case 6:
                            weight = this.coefficients[1] * tauDiffCubed * (-4 * tauSquared + param * 3 * tauGamma + inputSquared * gammaBeta) / inputQuintic;
                            break;
                        case 7:
                            weight = this.coefficients[1] * tauDiff * tauDiffCubed * (-5 * tauSquared + param * 4 * tauGamma + inputSquared * gammaBeta) / (inputQuintic * param);
                            break;
                    }
                    int base = i * 10;
                    double coefM1 = this.coefficients[base - 1];
                    double coefM2 = this.coefficients[base - 2];
                    double coefM3 = this.coefficients[base - 3];
                    double coefM4 = this.coefficients[base - 4];
                    double coefM5 = this.coefficients[base - 5];
                    double coefM6 = this.coefficients[base - 6];
                    double coefM7 = this.coefficients[base - 7];
                    double coefM8 = this.coefficients[base - 8];
                    double shift1 = this.coefficients[91];
                    double shift2 = this.coefficients[92];
                    double shift3 = this.coefficients[93];
                    double shift4 = this.coefficients[94];
                    double shift5 = this.coefficients[95];
                    double shift6 = this.coefficients[96];
                    double shift7 = this.coefficients[97];
                    double leading = paramQuintic * paramCubed * coefM1 + (this.coefficients[base] * param2 + this.coefficients[base + 1] * paramSquared) * expAlpha;
                    derivedTermVal -= (leading
                            + paramQuintic * paramSquared * (coefM2 - 7 * coefM1 * shift1)
                            + paramQuintic * param2 * (coefM3 - 6 * coefM2 * shift1 + 21 * coefM1 * shift2)
                            + paramQuintic * (coefM4 - coefM3 * 5 * shift1 + 15 * coefM2 * shift2 - 35 * coefM1 * shift3)
                            + paramQuartic * (coefM5 - coefM4 * 4 * shift1 + 10 * coefM3 * shift2 - 20 * coefM2 * shift3 + 35 * coefM1 * shift4)
                            + paramCubed * (coefM6 - coefM5 * 3 * shift1 + 6 * coefM4 * shift2 - 10 * coefM3 * shift3 + 15 * coefM2 * shift4 - 21 * coefM1 * shift5)
                            + paramSquared * (coefM7 - coefM6 * 2 * shift1 + coefM5 * 3 * shift2 - coefM4 * 4 * shift3 + coefM3 * 5 * shift4 - 6 * coefM2 * shift5 + 7 * coefM1 * shift6)
                            + param2 * (coefM8 - coefM7 * shift1 + coefM6 * shift2 - coefM5 * shift3 + coefM4 * shift4 - coefM3 * shift5 + coefM2 * shift6 - coefM1 * shift7)) * weight;
                }
                break;
            }
            case 7: {
                double _lastParam = Math.exp(this.coefficients[2] + this.coefficients[3] / param);
                double _lastParam1 = Math.exp(this.coefficients[4] + this.coefficients[5] / param + this.coefficients[6] / inputSquared);
                double _locLogVol = Math.exp(this.coefficients[7] + this.coefficients[8] / param + this.coefficients[9] / inputSquared);
                derivedTermVal = param * 2 * param2 * _lastParam - param2 * this.coefficients[3] * _lastParam;
                derivedTermVal = derivedTermVal - paramSquared * _lastParam1 / 2 + paramCubed * _locLogVol / 3 - paramQuartic * this.coefficients[10] / 4;
                derivedTermVal = derivedTermVal + paramSquared * param * (this.coefficients[5] / inputSquared + this.coefficients[6] * 2 / inputCubed) * _lastParam1 / 2
                        + -paramCubed * param * (this.coefficients[8] / inputSquared + this.coefficients[9] * 2 / inputCubed) * _locLogVol / 3;
                break;
            }
            case 8: {
                double _param2 = 1 / param2;
                derivedTermVal = this.coefficients[2] * Math.log(_param2 / (this.coefficients[3] + _param2)) / (this.coefficients[3] * 2.0D * Math.pow(param, 1.5D));
                break;
            }
            case 12: {
                double specntrm = 0.0D;
                derivedTermVal = 0.0D;
                // Strand 1 here uses weight coefficients[1] and reads slots 2..10. The loop
                // therefore starts at 1, one below the evalResidualTerm form 12 loop.
                for (int strLoop = 1; strLoop <= 6; strLoop++) {
                    switch (strLoop) {
                        case 1:
                            specntrm = this.coefficients[1];
                            break;
                        case 2:
                            specntrm = -this.coefficients[1] * this.coefficients[57];
                            break;
                        case 3:
                            specntrm = this.coefficients[1] * (-(Math.pow(this.coefficients[56], 2) / inputSquared) + this.coefficients[57] * this.coefficients[57]);
                            break;
                        case 4:
                            specntrm = this.coefficients[1] * (Math.pow(this.coefficients[56] / param, 3) * -2 + Math.pow(this.coefficients[56] / param, 2) * 3 * this.coefficients[57] - Math.pow(this.coefficients[57], 3));
                            break;
                        case 5:
                            specntrm = this.coefficients[1] * Math.pow(-this.coefficients[56] + param * this.coefficients[57], 3) * (this.coefficients[56] * 3 + this.coefficients[57] * param) / inputQuartic;
                            break;
                        case 6:
                            specntrm = -this.coefficients[1] * Math.pow(-this.coefficients[56] + param * this.coefficients[57], 4) * (this.coefficients[56] * 4 + this.coefficients[57] * param) / inputQuintic;
                            break;
                    }
                    int base = strLoop * 9;
                    derivedTermVal -= (paramQuintic * paramQuartic * this.coefficients[base + 1] + paramQuintic * paramCubed * this.coefficients[base] + paramQuintic * paramSquared * this.coefficients[base - 1]
                            + (paramQuintic * param2 * this.coefficients[base - 2] + paramQuintic * this.coefficients[base - 3] + paramQuartic * this.coefficients[base - 4])
                            + (paramCubed * this.coefficients[base - 5] + paramSquared * this.coefficients[base - 6] + this.coefficients[base - 7] * param2)) * specntrm;
                }
                break;
            }
            default:
                derivedTermVal = 0.0D;
                break;
        }
        return derivedTermVal;
    }

    /**
     * The value is stored first, so the equality check in callers matches the powers that follow.
     * Every power is computed from the same argument.
     */
    private static void setParamPowers(double value) {
        lastParam = value;
        paramSquared = Math.pow(value, 2);
        paramCubed = Math.pow(value, 3);
        paramQuartic = Math.pow(value, 4);
        paramQuintic = Math.pow(value, 5);
    }

    /**
     * The same caching rule applies as for setParamPowers. The powers are shared by all instances
     * until the next different argument.
     */
    private static void setInputPowers(double value) {
        lastInput = value;
        inputSquared = Math.pow(value, 2);
        inputCubed = Math.pow(value, 3);
        inputQuartic = Math.pow(value, 4);
        inputQuintic = Math.pow(value, 5);
    }

    /**
     * This is the base polynomial or exponential term for baseFormIndex. evalBaseTerm holds its
     * integral over param, and evalLogTerm holds the integral over param after dividing by param.
     */
    protected double evalTemperatureTerm(double param) {
        double temperatureTerm;
        if (param != lastInput) {
            setInputPowers(param);
        }
        switch (this.baseFormIndex) {
            case 1:
                temperatureTerm = this.primaryCoefficients[5] / inputSquared + this.primaryCoefficients[1] + this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared + this.primaryCoefficients[4] * inputCubed;
                break;
            case 2:
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * param + this.primaryCoefficients[3] * inputSquared + this.primaryCoefficients[4] * inputCubed + this.primaryCoefficients[5] * inputQuartic
                        + (this.primaryCoefficients[6] * inputQuintic + this.primaryCoefficients[7] * inputQuintic * param + this.primaryCoefficients[8] * inputQuintic * inputSquared + this.primaryCoefficients[9] * inputQuintic * inputCubed + this.primaryCoefficients[10] * inputQuintic * inputQuartic);
                break;
            case 3: {
                double expTerm = Math.exp(this.primaryCoefficients[6] / param);
                // The squared exponential term grows large as param approaches 0. It is undefined
                // when primaryCoefficients[6] is 0, because expTerm − 1 is then 0.
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * Math.pow(param, 1 / 3.0D) + this.primaryCoefficients[3] * Math.pow(param, 2 / 3.0D) + this.primaryCoefficients[4] * param + this.primaryCoefficients[5] * expTerm * Math.pow(this.primaryCoefficients[6] / param / (expTerm - 1), 2);
                break;
            }
            case 4: {
                double expTerm = Math.exp(this.primaryCoefficients[9] / param);
                temperatureTerm = this.primaryCoefficients[1] / inputCubed + this.primaryCoefficients[2] / inputSquared + this.primaryCoefficients[3] / param + this.primaryCoefficients[4] + this.primaryCoefficients[5] * param + this.primaryCoefficients[6] * inputSquared + this.primaryCoefficients[7] * inputCubed + this.primaryCoefficients[8] * expTerm * Math.pow(this.primaryCoefficients[9] / param / (expTerm - 1), 2);
                break;
            }
            case 6:
                temperatureTerm = this.primaryCoefficients[1] / param + this.primaryCoefficients[2] + this.primaryCoefficients[3] * param + this.primaryCoefficients[4] * inputSquared + this.primaryCoefficients[5] * inputCubed + this.primaryCoefficients[6] * inputQuartic;
                break;
            case 7:
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * Math.exp(-this.primaryCoefficients[3] / param) / inputSquared;
                break;
            case 100: {
                double expTerm1 = Math.exp(this.primaryCoefficients[9] / param);
                double firstPart = this.primaryCoefficients[1] / inputCubed + this.primaryCoefficients[2] / inputSquared + this.primaryCoefficients[3] / param + this.primaryCoefficients[4] + this.primaryCoefficients[5] * param + this.primaryCoefficients[6] * inputSquared + this.primaryCoefficients[7] * inputCubed + this.primaryCoefficients[8] * expTerm1 * Math.pow(this.primaryCoefficients[9] / param / (expTerm1 - 1), 2);
                double expTerm2 = Math.exp(this.primaryCoefficients[19] / param);
                double secondPart = this.primaryCoefficients[11] / inputCubed + this.primaryCoefficients[12] / inputSquared + this.primaryCoefficients[13] / param + this.primaryCoefficients[14] + this.primaryCoefficients[15] * param + this.primaryCoefficients[16] * inputSquared + this.primaryCoefficients[17] * inputCubed + this.primaryCoefficients[18] * expTerm2 * Math.pow(this.primaryCoefficients[19] / param / (expTerm2 - 1), 2);
                // The same constant is added here as a plain term. evalBaseTerm adds param times
                // it, and evalLogTerm adds ln(param) times it.
                temperatureTerm = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + 2.9970432D;
                break;
            }
            case 102:
                temperatureTerm = this.primaryCoefficients[1] * (this.primaryCoefficients[2] + this.primaryCoefficients[3] * param + this.primaryCoefficients[4] * inputSquared + this.primaryCoefficients[5] * inputCubed + this.primaryCoefficients[6] * inputQuartic + this.primaryCoefficients[7] * inputQuintic)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] + this.primaryCoefficients[10] * param + this.primaryCoefficients[11] * inputSquared + this.primaryCoefficients[12] * inputCubed + this.primaryCoefficients[13] * inputQuartic + this.primaryCoefficients[14] * inputQuintic)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] + this.primaryCoefficients[17] * param + this.primaryCoefficients[18] * inputSquared + this.primaryCoefficients[19] * inputCubed + this.primaryCoefficients[20] * inputQuartic + this.primaryCoefficients[21] * inputQuintic)
                        - this.coefficients[1];
                break;
            default:
                temperatureTerm = Double.NaN;
                break;
        }
        return temperatureTerm;
    }

    /**
     * Selected by compressionFormIndex. param2 acts as the reference value, and param is measured
     * against it as 1 − param/param2. param3 is the scale that several forms multiply by. Forms
     * that take a root need param ≤ param2, otherwise Math.pow and Math.sqrt return NaN.
     */
    protected double liquidDensity(double param, double param2, double param3) {
        double compressionTerm;
        double absoluteV = param2;
        switch (this.compressionFormIndex) {
            case 0:
                // Form 0 is simply param3·param2/param. For example, 2·300/150 = 4.
                compressionTerm = param3 * absoluteV / param;
                break;
            case 1: {
                double reducedVol = 1 - param / absoluteV;
                compressionTerm = this.extraCoefficients[6] * Math.sqrt(reducedVol) + this.extraCoefficients[7] * (reducedVol * reducedVol) + this.extraCoefficients[1];
                // The loop runs i = 2..5, giving exponents 1/3, 2/3, 1 and 4/3. Slots 6 and 7 are
                // used separately as the square-root and squared terms, so the loop must stop
                // before 6.
                for (int i = 2; i != 6; i++) {
                    compressionTerm += this.extraCoefficients[i] * Math.pow(reducedVol, (i - 1) / 3.0D);
                }
                break;
            }
            case 2: {
                double reducedVol = 1 - param / absoluteV;
                compressionTerm = this.extraCoefficients[1];
                // Form 2 runs i = 2..6, so slot 6 is the 5/3 power here, not a square-root
                // coefficient as in form 1.
                for (int i = 2; i < 7; i++) {
                    compressionTerm += this.extraCoefficients[i] * Math.pow(reducedVol, (i - 1) / 3.0D);
                }
                break;
            }
            case 3: {
                // reducedVol1 is 1 when param equals extraCoefficients[6] and 0 when param equals
                // param2. At 1 all the exponential corrections vanish and the result is
                // extraCoefficients[1]. At 0, with a positive exponent in slot 5, the result is
                // param3.
                double reducedVol1 = (absoluteV - param) / (absoluteV - this.extraCoefficients[6]);
                compressionTerm = (this.extraCoefficients[1] - param3) * (Math.pow(reducedVol1, this.extraCoefficients[5]) * Math.exp(this.extraCoefficients[2] * (1 - Math.pow(reducedVol1, 2 / 3.0D)) + this.extraCoefficients[3] * (1 - Math.pow(reducedVol1, 4 / 3.0D)) + this.extraCoefficients[4] * (1 - reducedVol1 * reducedVol1)));
                // param3 is subtracted inside and added back here. The expression therefore
                // interpolates between param3 and extraCoefficients[1].
                compressionTerm += param3;
                break;
            }
            case 5: {
                double reducedVol2 = 1 - param / param2;
                // The powers run from 1/3 up to 8/3 and the constant term is fixed at 1. At param
                // equal to param2, the result is exactly param3.
                compressionTerm = (1 + this.extraCoefficients[1] * Math.pow(reducedVol2, 1 / 3.0D) + this.extraCoefficients[2] * Math.pow(reducedVol2, 2 / 3.0D)
                        + this.extraCoefficients[3] * reducedVol2 + this.extraCoefficients[4] * Math.pow(reducedVol2, 4 / 3.0D) + this.extraCoefficients[5] * Math.pow(reducedVol2, 5 / 3.0D) + this.extraCoefficients[6] * Math.pow(reducedVol2, 6 / 3.0D) + this.extraCoefficients[7] * Math.pow(reducedVol2, 7 / 3.0D) + this.extraCoefficients[8] * Math.pow(reducedVol2, 8 / 3.0D));
                compressionTerm *= param3;
                break;
            }
            case 6: {
                double shifted = param - this.extraCoefficients[5];
                compressionTerm = this.extraCoefficients[1] + this.extraCoefficients[2] * shifted + this.extraCoefficients[3] * Math.pow(shifted, 2) + this.extraCoefficients[4] * Math.pow(shifted, 3);
                break;
            }
            case 102: {
                // The cube root is taken before the shift by extraCoefficients[6]. A quartic in
                // that shifted variable then scales param3.
                double reducedTemp = Math.pow(1 - param / absoluteV, 1 / 3.0D) - this.extraCoefficients[6];
                compressionTerm = this.extraCoefficients[1] + this.extraCoefficients[2] * reducedTemp + this.extraCoefficients[3] * Math.pow(reducedTemp, 2) + this.extraCoefficients[4] * Math.pow(reducedTemp, 3) + this.extraCoefficients[5] * Math.pow(reducedTemp, 4);
                compressionTerm *= param3;
                break;
            }
            default:
                compressionTerm = Double.NaN;
                break;
        }
        return compressionTerm;
    }

    /**
     * Evaluates the base term and residual term at logT, plus absT divided by irhonT. The residual
     * call passes irhonT as its second variable and params as the decay scale. A zero irhonT makes
     * the final quotient infinite.
     */
    protected double enthalpy(double absT, double logT, double irhonT, double params) {
        return evalBaseTerm(logT) + evalResidualTerm(logT, irhonT, params) + absT / irhonT;
    }

    /**
     * This is the main first-derivative quantity for eqFormIndex. param and param1 fill the two
     * power caches; param2 is passed only to the recursive calls in form 6; param3 is used only by
     * form 1. Forms 0, 2, 3, 4, 6, 7 and 12 start from coefficients[1]·param·param1, and the
     * remaining terms correct it.
     */
    protected double evalFirstDerivative(double param, double param1, double param2, double param3) {
        double firstDerivVal;
        if (param != lastInput) {
            setInputPowers(param);
        }
        if (param1 != lastParam) {
            setParamPowers(param1);
        }
        switch (this.eqFormIndex) {
            case 0:
                firstDerivVal = this.coefficients[1] * param * param1;
                break;
            case 1: {
                double _param3 = 1 / param1;
                firstDerivVal = this.coefficients[1] * param / (_param3 - this.coefficients[2]);
                double _lastParam1 = Math.exp(-this.coefficients[18] * param / param3);
                // Here the exponent i itself is the power, 2..5. Each power combines three slots:
                // i+1, i+6 scaled by param, and i+11 scaled by the exponential.
                for (int i = 2; i < 6; i++) {
                    firstDerivVal += (this.coefficients[i + 1] + this.coefficients[i + 6] * param + this.coefficients[i + 11] * _lastParam1) / Math.pow(_param3 - this.coefficients[2], i);
                }
                double _param_1 = this.coefficients[7] + this.coefficients[12] * param + this.coefficients[17] * _lastParam1;
                double midTerm = Math.exp(_param3 * this.coefficients[20]);
                // When exp(c20/param1) overflows, the last term is dropped instead of letting
                // infinity or NaN into the sum. Its true value tends to 0 in that case.
                if (!RootFinder.isNotFinite(midTerm)) {
                    firstDerivVal += _param_1 / (midTerm * (this.coefficients[19] * midTerm + 1));
                }
                break;
            }
            case 2: {
                firstDerivVal = this.coefficients[1] * param * param1 + (this.coefficients[2] * this.coefficients[1] * param - this.coefficients[3] - this.coefficients[4] / inputSquared + this.coefficients[5] / inputCubed - this.coefficients[6] / inputQuartic) * paramSquared;
                firstDerivVal = firstDerivVal + (this.coefficients[7] * this.coefficients[1] * param - this.coefficients[8] - this.coefficients[9] / param) * paramCubed + paramQuintic * param1 * this.coefficients[11] * (this.coefficients[8] + this.coefficients[9] / param);
                firstDerivVal = firstDerivVal + this.coefficients[10] * paramCubed * (this.coefficients[12] * paramSquared + 1) * Math.exp(-this.coefficients[12] * paramSquared) / inputSquared;
                break;
            }
            case 3: {
                firstDerivVal = this.coefficients[1] * param * param1 + (this.coefficients[2] * param + this.coefficients[3] + this.coefficients[4] / param + this.coefficients[5] / inputSquared + this.coefficients[6] / inputCubed + this.coefficients[7] / inputQuartic) * paramSquared
                        + (this.coefficients[7] * param + this.coefficients[8] + this.coefficients[9] / param) * paramCubed + (this.coefficients[10] * param + this.coefficients[11]) * paramQuartic;
                firstDerivVal = firstDerivVal + (this.coefficients[12] * param + this.coefficients[13]) * paramQuintic + this.coefficients[14] * paramQuintic * param1
                        + ((this.coefficients[15] / inputSquared + this.coefficients[16] / inputCubed + this.coefficients[17] / inputQuartic) * paramCubed + (this.coefficients[18] / inputSquared + this.coefficients[19] / inputCubed + this.coefficients[20] / inputQuartic) * paramQuintic) * Math.exp(-this.coefficients[21] * paramSquared);
                break;
            }
            case 4: {
                firstDerivVal = this.coefficients[1] * param * param1 + paramSquared * (this.coefficients[2] * param + this.coefficients[3] * Math.sqrt(param) + this.coefficients[4] + this.coefficients[5] / param + this.coefficients[6] / inputSquared)
                        + (this.coefficients[7] * param + this.coefficients[8] + this.coefficients[9] / param + this.coefficients[10] / inputSquared) * paramCubed;
                firstDerivVal = firstDerivVal + (this.coefficients[11] * param + this.coefficients[12] + this.coefficients[13] / param) * paramQuartic;
                double quinticPart = this.coefficients[14] * paramQuintic + (this.coefficients[15] / param + this.coefficients[16] / inputSquared) * paramQuintic * param1;
                firstDerivVal = firstDerivVal + (quinticPart + this.coefficients[17] * (paramQuintic * paramSquared / param))
                        + ((this.coefficients[18] / param + this.coefficients[19] / inputSquared) * paramQuintic * paramCubed + this.coefficients[20] * paramQuintic * paramQuartic / inputSquared);
                double expPart = (this.coefficients[21] / inputSquared + this.coefficients[22] / inputCubed) * paramCubed + (this.coefficients[23] / inputSquared + this.coefficients[24] / inputQuartic) * paramQuintic
                        + ((this.coefficients[25] / inputSquared + this.coefficients[26] / inputCubed) * paramQuintic * paramSquared + (this.coefficients[27] / inputSquared + this.coefficients[28] / inputQuartic) * paramQuintic * paramQuartic);
                double highPowers = (this.coefficients[29] / inputSquared + this.coefficients[30] / inputCubed) * Math.pow(param1, 11);
                firstDerivVal = firstDerivVal + (expPart + (highPowers + (this.coefficients[31] / inputSquared + this.coefficients[32] / inputCubed + this.coefficients[33] / inputQuartic) * Math.pow(param1, 13)))
                        * Math.exp(-this.coefficients[34] * paramSquared);
                break;
            }
            case 6: {
                double upperValue;
                double lowerValue;
                double nearPoint;
                double _locLogVol = this.coefficients[110];
                // Within 0.001 of either coefficients[110] or coefficients[111], the direct
                // formula is not used. Instead the value is interpolated between evaluations 0.001
                // above and 0.001 below the point. The recursion ends because those points lie
                // exactly on the boundary of the strict comparisons and so take the direct path.
                if ((param < (_locLogVol + 0.001D)) && (param > (_locLogVol - 0.001D))) {
                    // These recursive calls overwrite the shared power caches with the offset
                    // points. Nothing after the interpolation reads the caches, so the order is
                    // safe as long as that stays true.
                    upperValue = evalFirstDerivative(_locLogVol + 0.001D, param1, param2, param3);
                    lowerValue = evalFirstDerivative(this.coefficients[110] - 0.001D, param1, param2, param3);
                    nearPoint = this.coefficients[110];
                } else if ((param < (this.coefficients[111] + 0.001D)) && (param > (this.coefficients[111] - 0.001D))) {
                    _locLogVol = this.coefficients[111];
                    upperValue = evalFirstDerivative(_locLogVol + 0.001D, param1, param2, param3);
                    lowerValue = evalFirstDerivative(this.coefficients[111] - 0.001D, param1, param2, param3);
                    nearPoint = this.coefficients[111];
                } else {
                    double vReciprocal1 = 1 / (this.coefficients[73] / param - this.coefficients[81]);
                    double sumEPTTimesXFirstIntegral_ept = this.coefficients[2] * vReciprocal1 + (param1 - this.coefficients[74]) * (this.coefficients[3] * vReciprocal1);
                    double sumEPTTimesXFirstIntegral_vDenom = this.coefficients[3] * vReciprocal1 + 0.0D;
                    double eptTimesXPow = 1.0D;
                    // Powers of (param1 − c74) are built up incrementally. Slots 4..9 are paired
                    // with powers 2..7 of the displacement.
                    for (int i = 3; i <= 8; i++) {
                        eptTimesXPow *= param1 - this.coefficients[74];
                        double powerTerm = this.coefficients[i + 1] * vReciprocal1 * eptTimesXPow;
                        sumEPTTimesXFirstIntegral_ept += (param1 - this.coefficients[74]) * powerTerm;
                        sumEPTTimesXFirstIntegral_vDenom += powerTerm * (i - 1);
                    }
                    double vPower = 1 / (this.coefficients[73] / param - this.coefficients[82]);
                    double evptTimesXPow = param1 - this.coefficients[75];
                    // vPower starts at 1/(c73/param − c82), and each pass multiplies it by that
                    // same base. The first pass therefore gives exponent 0, and the last gives
                    // exponent 5.
                    for (int i = 2; i <= 7; i++) {
                        vPower = (this.coefficients[73] / param - this.coefficients[82]) * vPower;
                        int base = i * 10;
                        double linearTerm = this.coefficients[base - 7] * vPower;
                        sumEPTTimesXFirstIntegral_ept = sumEPTTimesXFirstIntegral_ept + this.coefficients[base - 8] * vPower + linearTerm * evptTimesXPow;
                        sumEPTTimesXFirstIntegral_vDenom += linearTerm;
                        double tempSigmaSum = 1.0D;
                        for (int j = 3; j <= 8; j++) {
                            tempSigmaSum *= evptTimesXPow;
                            // The block for strand i starts at i·10 − 9. For example, strand 2
                            // with j = 3..8 reads slots 14..19.
                            double sigmaTerm = this.coefficients[j + base - 9] * vPower * tempSigmaSum;
                            sumEPTTimesXFirstIntegral_ept += sigmaTerm * evptTimesXPow;
                            sumEPTTimesXFirstIntegral_vDenom += sigmaTerm * (j - 1);
                        }
                    }
                    double expAlpha = Math.exp(-param1 * this.coefficients[72]);
                    double tau = this.coefficients[73];
                    double sumVTAlpha = expAlpha / (tau / param - this.coefficients[81]);
                    double coef10 = this.coefficients[10];
                    double coef11 = this.coefficients[11];
                    double alpha = this.coefficients[72];
                    double coef20 = this.coefficients[20];
                    double coef21 = this.coefficients[21];
                    double densitySum = sumEPTTimesXFirstIntegral_ept + (coef10 + param1 * coef11) * sumVTAlpha + (coef20 + param1 * coef21) * expAlpha;
                    double derivativeSum = sumEPTTimesXFirstIntegral_vDenom + sumVTAlpha * (coef11 * (1 - alpha * param1) - coef10 * alpha)
                            + (coef21 * (1 - alpha * param1) - alpha * coef20) * expAlpha;
                    double vDenom2 = tau / param - this.coefficients[82];
                    double tempPowerTotal = 1.0D;
                    // These exponential strands start at i = 3 because strand 2's exponential
                    // slots, 20 and 21, were already added above. tempPowerTotal reaches vDenom2⁵
                    // at i = 7.
                    for (int i = 3; i <= 7; i++) {
                        tempPowerTotal *= vDenom2;
                        double tempVi = expAlpha * tempPowerTotal;
                        double nC0i = this.coefficients[i * 10];
                        double nC1i = this.coefficients[i * 10 + 1];
                        densitySum += (nC0i + param1 * nC1i) * tempVi;
                        double alphaI = this.coefficients[72];
                        derivativeSum += tempVi * (nC1i * (1 - alphaI * param1) - alphaI * nC0i);
                    }
                    double vDenom1 = this.coefficients[73] / param - this.coefficients[81];
                    // The inner expression is 1 plus the sums scaled by powers of param1. When
                    // every sum is zero, the result reduces to coefficients[1]·param·param1.
                    firstDerivVal = this.coefficients[1] * param * param1 * (param1 * vDenom1 * densitySum + 1.0D + vDenom1 * paramSquared * derivativeSum);
                    // This break leaves the switch directly, so the interpolation below runs only
                    // for the two neighbourhood branches.
                    break;
                }
                // Interpolates between the values at nearPoint ± 0.001 to get the value at param.
                // The argument order and the two false flags must match the neighbourhood branches
                // that set these variables.
                firstDerivVal = RootFinder.interpolateLog(nearPoint + 0.001D, upperValue, nearPoint - 0.001D, lowerValue, false, false, param);
                break;
            }
            case 7:
                firstDerivVal = this.coefficients[1] * param * param1 + -paramSquared * inputSquared * Math.exp(this.coefficients[2] + this.coefficients[3] / param);
                firstDerivVal = firstDerivVal + paramCubed * param * Math.exp(this.coefficients[4] + this.coefficients[5] / param + this.coefficients[6] / inputSquared);
                firstDerivVal = firstDerivVal + -paramQuartic * param * Math.exp(this.coefficients[7] + this.coefficients[8] / param + this.coefficients[9] / inputSquared) + paramQuintic * param * this.coefficients[10];
                break;
            case 8: {
                double _param3 = 1 / param1;
                firstDerivVal = this.coefficients[1] * param / (_param3 - this.coefficients[3]) - this.coefficients[2] / (_param3 * (this.coefficients[3] + _param3) * Math.sqrt(param));
                break;
            }
            case 12: {
                double resVolTerm = this.coefficients[56] / param - this.coefficients[57];
                double sum1 = 0.0D;
                for (int strLoop = 1; strLoop <= 6; strLoop++) {
                    // Slot strLoop·9 − 7 gives the constant term of each strand. The slots read
                    // are 2, 11, 20, 29, 38 and 47.
                    sum1 += this.coefficients[strLoop * 9 - 7] * Math.pow(resVolTerm, strLoop - 1);
                }
                double sum2 = 0.0D;
                for (int itemp = 2; itemp <= 9; itemp++) {
                    double density = Math.pow(param1, itemp - 2);
                    for (int jtemp = 1; jtemp <= 6; jtemp++) {
                        // Each strand j covers eight powers of param1, 0..7. The slots read are
                        // j·9 + itemp − 8, so strand 1 reads 3..10 and strand 6 reads 48..55.
                        double term2 = this.coefficients[jtemp * 9 + itemp - 8] * density * Math.pow(this.coefficients[56] / param - this.coefficients[57], jtemp - 1);
                        sum1 += term2 * param1;
                        sum2 += term2 * (itemp - 1);
                    }
                }
                firstDerivVal = this.coefficients[1] * param * param1 * (sum1 * param1 + 1.0D + sum2 * paramSquared);
                break;
            }
            case 102: {
                // Three-component Peng-Robinson style mixture
                double reducedTemp1 = param / this.coefficients[3];
                double omega1 = this.coefficients[5];
                // The same alpha polynomial in the acentric value is repeated for each component,
                // with component offsets of 5. Components start at slots 1, 6 and 11 and share the
                // scale in coefficients[1]; slots 3/8/13, 4/9/14 and 5/10/15 hold the
                // per-component values used here.
                double alpha1 = Math.pow((1.4897153 * omega1 + 0.378893 - Math.pow(omega1, 2) * 0.17131848 + Math.pow(this.coefficients[5], 3) * 0.0196554
                        + this.coefficients[6] * ((Math.sqrt(reducedTemp1) + 1) * (0.7 - reducedTemp1))) * (1 - Math.sqrt(reducedTemp1)) + 1, 2);
                double attraction1 = alpha1 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[3] * this.coefficients[3] / this.coefficients[4]);
                double reducedTemp2 = param / this.coefficients[8];
                double omega2 = this.coefficients[10];
                double alpha2 = Math.pow((1.4897153 * omega2 + 0.378893 - Math.pow(omega2, 2) * 0.17131848 + Math.pow(this.coefficients[10], 3) * 0.0196554
                        + this.coefficients[11] * ((Math.sqrt(reducedTemp2) + 1) * (0.7 - reducedTemp2))) * (1 - Math.sqrt(reducedTemp2)) + 1, 2);
                double attraction2 = alpha2 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[8] * this.coefficients[8] / this.coefficients[9]);
                double reducedTemp3 = param / this.coefficients[13];
                double omega3 = this.coefficients[15];
                double alpha3 = Math.pow((1.4897153 * omega3 + 0.378893 - Math.pow(omega3, 2) * 0.17131848 + Math.pow(this.coefficients[15], 3) * 0.0196554
                        + this.coefficients[16] * ((Math.sqrt(reducedTemp3) + 1) * (0.7 - reducedTemp3))) * (1 - Math.sqrt(reducedTemp3)) + 1, 2);
                double attraction3 = alpha3 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[13] * this.coefficients[13] / this.coefficients[14]);
                double cross12 = attraction1 * attraction2;
                // The cross terms use the geometric mean of two attraction values, reduced by the
                // binary parameters in slots 17, 18 and 19. Slots 2, 7 and 12 serve as the
                // component weights.
                double mixed1 = this.coefficients[2] * attraction1 + this.coefficients[7] * Math.sqrt(cross12) * (1 - this.coefficients[17]);
                double cross13 = attraction1 * attraction3;
                mixed1 = mixed1 + this.coefficients[12] * Math.sqrt(cross13) * (1 - this.coefficients[18]);
                double cross23 = attraction2 * attraction3;
                double mixed2 = this.coefficients[2] * Math.sqrt(cross12) * (1 - this.coefficients[17]) + this.coefficients[7] * attraction2
                        + this.coefficients[12] * Math.sqrt(cross23) * (1 - this.coefficients[19]);
                double mixed3 = this.coefficients[2] * Math.sqrt(cross13) * (1 - this.coefficients[18]) + this.coefficients[7] * Math.sqrt(cross23) * (1 - this.coefficients[19]);
                double covolume = this.coefficients[2] * (0.077796 * this.coefficients[1] * this.coefficients[3] / this.coefficients[4])
                        + this.coefficients[7] * (0.077796 * this.coefficients[1] * this.coefficients[8] / this.coefficients[9])
                        + this.coefficients[12] * (0.077796 * this.coefficients[1] * this.coefficients[13] / this.coefficients[14]);
                // The denominator v² + 2bv − b² is zero when v = b(√2 − 1). The first term also
                // blows up as v approaches the covolume.
                double molarVolume = 1 / param1;
                firstDerivVal = this.coefficients[1] * param / (molarVolume - covolume)
                        - (mixed1 * this.coefficients[2] + mixed2 * this.coefficients[7] + (mixed3 + attraction3 * this.coefficients[12]) * this.coefficients[12])
                        / (molarVolume * molarVolume + 2 * covolume * molarVolume - covolume * covolume);
                break;
            }
            default:
                firstDerivVal = Double.NaN;
                break;
        }

        return firstDerivVal;
    }

    /**
     * This is the range correlation selected by rangeFormIndex. param is the variable that fills
     * the input power cache, param2 is the scale that several forms multiply by, and param3 is the
     * reference point. Forms 2, 6 and 11 equal param2 exactly when param equals param3, because
     * their exponent vanishes there.
     */
    protected double evalExponentialForm(double param, double param2, double param3) {
        double polyFormVal;
        double _param;

        if (param != lastInput) {
            setInputPowers(param);
        }
        switch (this.rangeFormIndex) {
            case 0:
                polyFormVal = param2 * param / param3;
                break;
            case 1:
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / param + this.rawCoefficients[3] * Math.log(param);
                polyFormVal += (this.rawCoefficients[4] * param);
                // When rawCoefficients[5] is 0, the log term is skipped. Without the check, 0
                // times a NaN log (for param above rawCoefficients[6]) would turn the whole result
                // into NaN.
                polyFormVal += (this.rawCoefficients[5] == 0 ? 0 : (this.rawCoefficients[5] * (this.rawCoefficients[6] - param) * Math.log(this.rawCoefficients[6] - param)) / param
                );
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 2:
                polyFormVal = this.rawCoefficients[1];
                for (int i = 2; i < 9; i++) {
                    polyFormVal += this.rawCoefficients[i] * Math.pow(param / this.rawCoefficients[9] - 1, i - 1);
                }
                // Adding log(param2) inside the exponent scales the result by param2. For example,
                // an exponent of 0 at param = param3 gives exactly param2.
                polyFormVal = Math.exp(polyFormVal * (param3 / param - 1) + Math.log(param2));
                break;
            case 3:
                _param = this.rawCoefficients[6];
                // tempTerm is 0 when param equals rawCoefficients[6] and 1 when param equals
                // param3. The result is scaled by rawCoefficients[7] through its logarithm.
                double tempTerm = (1 - _param / param) / (1 - _param / param3);
                polyFormVal = this.rawCoefficients[4] * tempTerm * Math.pow(1 - tempTerm, this.rawCoefficients[5]);
                polyFormVal += (this.rawCoefficients[1] * tempTerm + this.rawCoefficients[2] * Math.pow(tempTerm, 2) + this.rawCoefficients[3] * Math.pow(tempTerm, 3) + Math.log(this.rawCoefficients[7]));
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 4:
                // Math.pow(param3 − param, rawCoefficients[10]) is NaN for param above param3
                // unless the exponent is an integer.
                polyFormVal = this.rawCoefficients[1] / param + this.rawCoefficients[2] + this.rawCoefficients[3] * param + this.rawCoefficients[4] * Math.pow(param3 - param, this.rawCoefficients[10])
                        + (this.rawCoefficients[5] * inputCubed + this.rawCoefficients[6] * inputQuartic + this.rawCoefficients[7] * inputQuintic + this.rawCoefficients[8] * inputQuintic * param + this.rawCoefficients[9] * Math.log(param));
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 6: {
                double shifted = this.rawCoefficients[9] * (param - this.rawCoefficients[10]);
                polyFormVal = (this.rawCoefficients[1]
                        + this.rawCoefficients[2] * shifted
                        + this.rawCoefficients[3] * Math.pow(shifted, 2)
                        + this.rawCoefficients[4] * Math.pow(shifted, 3)
                        + this.rawCoefficients[5] * Math.pow(shifted, 4)
                        + this.rawCoefficients[6] * Math.pow(shifted, 5)
                        + this.rawCoefficients[7] * Math.pow(shifted, 6)
                        + this.rawCoefficients[8] * Math.pow(shifted, 7)) * (param3 / param - 1);

                polyFormVal = Math.exp(polyFormVal);

                polyFormVal *= param2;
                break;
            }
            case 7:
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / param + Math.log(param) * this.rawCoefficients[3];
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 8:
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / param + this.rawCoefficients[3] * Math.log(param);
                polyFormVal = polyFormVal + this.rawCoefficients[4] * param + this.rawCoefficients[5] * inputSquared + this.rawCoefficients[6] * inputCubed;
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 11:
                double varI = 1.0D / param3 - 1.0D / param;
                // varI is 0 at param = param3, so the result there is exp(log param2) = param2.
                // For example, with param = param3 = 400 and param2 = 5, the result is 5.
                polyFormVal = this.rawCoefficients[1] * varI + this.rawCoefficients[2] * varI * varI + this.rawCoefficients[3] * Math.log(param / param3) + Math.log(param2);
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 101:
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / param + this.rawCoefficients[3] * Math.log10(param);
                polyFormVal += this.rawCoefficients[4] * param;
                // The +3 in the base-10 exponent multiplies the result by 1000. For example, an
                // exponent of 2 gives 10⁵ instead of 10².
                polyFormVal = RootFinder.pow10(polyFormVal + this.rawCoefficients[5] * (this.rawCoefficients[6] - param) * Math.log10(this.rawCoefficients[6] - param) / param + 3);
                break;
            case 102:
                polyFormVal = this.rawCoefficients[5] + this.rawCoefficients[6] / param + this.rawCoefficients[7] * Math.log(param) + this.rawCoefficients[8] * inputSquared;
                polyFormVal = Math.exp(polyFormVal);
                // The ×1000 here matches the +3 decade shift applied to form 101.
                polyFormVal *= 1000;
                break;
            default:
                polyFormVal = Double.NaN;
                break;
        }
        return polyFormVal;
    }

    /**
     * Adds the log and derived terms at the same point, minus coefficients[1] times the log of
     * param2. param2 must be positive, or the log makes the result NaN.
     */
    protected double entropy(double param, double param2, double param3) {
        double combVal = 0.0D;

        combVal = evalLogTerm(param) + evalDerivedTerm(param, param2, param3);
        combVal -= this.coefficients[1] * Math.log(param2);

        return combVal;
    }

    /**
     * This is the derivative of evalExponentialForm with respect to param for the same
     * rangeFormIndex. Each branch computes d/dparam of the exponent and multiplies by the form's
     * value, since d(eᶠ) = f′·eᶠ. Form 0 returns 0.
     */
    protected double saturationSlope(double param, double param2, double param3) {
        double _param2;
        double specntrm1;
        double _locLogVol;
        double secondDerivVal = 0.0D;

        if (param != lastInput) {
            setInputPowers(param);
        }
        switch (this.rangeFormIndex) {
            case 0:
                break;
            case 1:
                double logVol = this.rawCoefficients[6];
                // For param above rawCoefficients[6], the logarithm in the exponent has no real
                // value, so a different derivative is used. Any change to the exponent in
                // evalExponentialForm must be mirrored in both branches.
                if (logVol < param) {
                    secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / param + this.rawCoefficients[4] - this.rawCoefficients[5] / param;
                } else {
                    secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / param + this.rawCoefficients[4] + this.rawCoefficients[5] * (-logVol * Math.log(logVol - param) / inputSquared - 1 / param);
                }
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 2:
                secondDerivVal = this.rawCoefficients[1];

                _param2 = param / this.rawCoefficients[9] - 1;

                for (int i = 2; i < 9; i++) {
                    secondDerivVal = secondDerivVal + (this.rawCoefficients[i] * Math.pow(_param2, i - 1));
                }

                // Product rule for the exponent p(param)·(param3/param − 1): this is the
                // derivative of the second factor times the polynomial.
                secondDerivVal = -param3 / inputSquared * secondDerivVal;

                // This adds the derivative of the polynomial in (param/rawCoefficients[9] − 1).
                // Each term's power drops by one and the term is divided by rawCoefficients[9].
                _locLogVol = this.rawCoefficients[2] / this.rawCoefficients[9];

                for (int i = 3; i < 9; i++) {
                    _locLogVol = (_locLogVol + this.rawCoefficients[i] * (i - 1) * Math.pow(_param2, i - 2) / this.rawCoefficients[9]);
                }

                secondDerivVal = secondDerivVal + (_locLogVol * (param3 / param - 1));

                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 3:
                _param2 = this.rawCoefficients[6];

                specntrm1 = (1 - _param2 / param) / (1 - _param2 / param3);
                secondDerivVal = this.rawCoefficients[1] + (this.rawCoefficients[2] * 2 * specntrm1);

                secondDerivVal = (secondDerivVal + this.rawCoefficients[3] * 3 * Math.pow(specntrm1, 2));
                secondDerivVal = (secondDerivVal + this.rawCoefficients[4] * Math.pow((1 - specntrm1), this.rawCoefficients[5]));

                secondDerivVal = (secondDerivVal + (-this.rawCoefficients[4] * this.rawCoefficients[5] * specntrm1 * Math.pow((1 - specntrm1), (this.rawCoefficients[5] - 1))));

                // Chain rule: the derivative of tempTerm with respect to param is
                // rawCoefficients[6]/(1 − rawCoefficients[6]/param3)/param², which is applied once
                // to the whole bracket.
                secondDerivVal = (secondDerivVal * (_param2 / (1 - _param2 / param3) / inputSquared));
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 4:
                secondDerivVal = -this.rawCoefficients[1] / inputSquared + this.rawCoefficients[3];
                // Differentiating (param3 − param)^c10 brings in a minus sign and lowers the power
                // by one.
                secondDerivVal = (secondDerivVal - this.rawCoefficients[4] * this.rawCoefficients[10] * Math.pow((param3 - param), (this.rawCoefficients[10] - 1)));
                secondDerivVal = (secondDerivVal + this.rawCoefficients[5] * 3 * inputSquared + (this.rawCoefficients[6] * 4 * inputCubed + this.rawCoefficients[7] * 5 * inputQuartic + this.rawCoefficients[8] * 6 * inputQuintic + this.rawCoefficients[9] / param));
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 6: {
                double shifted = param - this.rawCoefficients[10];
                double polySum = 0.0D;
                for (int i = 1; i < 9; i++) {
                    polySum += this.rawCoefficients[i] * Math.pow(this.rawCoefficients[9] * shifted, i - 1);
                }
                // The value and slope parts follow the product rule for polySum·(param3/param −
                // 1). The slope sum carries an extra factor of rawCoefficients[9] per order, from
                // the inner scaling.
                double valuePart = -param3 / Math.pow(param, 2) * polySum;
                double slopeSum = 0.0D;
                for (int i = 2; i < 9; i++) {
                    double order = i - 1;
                    slopeSum += this.rawCoefficients[i] * order * Math.pow(this.rawCoefficients[9], order) * Math.pow(shifted, i - 2);
                }
                double slopePart = slopeSum * (param3 / param - 1);
                secondDerivVal = (valuePart + slopePart) * evalExponentialForm(param, param2, param3);
                break;
            }
            case 7:
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / param;
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 8:
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / param + this.rawCoefficients[4] + this.rawCoefficients[5] * 2 * param + this.rawCoefficients[6] * 3 * inputSquared;
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 11:
                specntrm1 = 1.0D / inputSquared;
                // Form 11's exponent is c1·x + c2·x² + c3·ln(param/param3), where x = 1/param3 −
                // 1/param and dx/dparam = 1/param². Its derivative is therefore (c1 +
                // 2c2·x)/param² + c3/param.
                secondDerivVal = this.rawCoefficients[1] * specntrm1 + this.rawCoefficients[2] * 2 * (1.0D / param3 - 1.0D / param) * specntrm1 + this.rawCoefficients[3] / param;
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            case 101:
                // The base-10 exponent is differentiated in natural-log units and converted back
                // with 1/ln 10. The final division by that factor undoes the conversion, so the
                // result matches the base-10 form.
                specntrm1 = 1 / Math.log(10);
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] * specntrm1 / param + this.rawCoefficients[4];
                double logVol101 = this.rawCoefficients[6];
                // This branch uses the log-term derivative valid only for param below
                // rawCoefficients[6]. Above it, Math.log returns NaN.
                secondDerivVal = (secondDerivVal - this.rawCoefficients[5] * specntrm1 * (logVol101 * Math.log(logVol101 - param) + param) / inputSquared);
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3) / specntrm1;
                break;
            case 102:
                secondDerivVal = -this.rawCoefficients[6] / inputSquared + this.rawCoefficients[7] / param + this.rawCoefficients[8] * 2 * param;
                secondDerivVal = secondDerivVal * evalExponentialForm(param, param2, param3);
                break;
            default:
                secondDerivVal = Double.NaN;
                break;
        }
        return secondDerivVal;
    }
}
