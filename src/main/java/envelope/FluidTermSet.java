/*
 * Evaluates a family of correlations chosen by four integer form indices, each branch reading
 * fixed slots of coefficient arrays that the caller fills before any call. The protected methods
 * combine private helpers: enthalpy sums evalBaseTerm, evalResidualTerm and p/rho, entropy sums
 * evalLogTerm and evalDerivedTerm minus coefficients[1]·ln rho, and saturationSlope multiplies an
 * exponent's T-derivative by evalExponentialForm at the same T. baseFormIndex picks
 * evalTemperatureTerm and its two integrals, eqFormIndex the residual, derived and
 * first-derivative forms, rangeFormIndex the exponential forms, and compressionFormIndex
 * liquidDensity. Most methods read T and rho powers from static caches that are refreshed only
 * when the argument differs from the cached value. An unknown index yields NaN, except in
 * evalLogTerm and evalDerivedTerm, which yield 0.
 */
package envelope;

import app.formula.RootFinder;

public class FluidTermSet {

    /**
     * Last T given to setInputPowers. It and the power fields below are static, so every instance
     * shares them, and a call on one instance can overwrite powers that another instance just
     * cached.
     */
    private static double lastInput;
    /**
     * T² to T⁵ for lastInput. They are valid only together with it, so they are written only
     * through setInputPowers.
     */
    private static double inputSquared;
    private static double inputCubed;
    private static double inputQuartic;
    private static double inputQuintic;
    /**
     * The cache for the second argument (the one raised to powers) is kept apart from the
     * first-argument cache. That way, calling with a new rho does not force the input powers to
     * be recomputed.
     */
    private static double lastParam;
    private static double paramSquared;
    private static double paramCubed;
    private static double paramQuartic;
    private static double paramQuintic;
    /**
     * Selects the branch in evalResidualTerm, evalDerivedTerm and evalFirstDerivative. A number
     * without a case gives NaN in the first and third methods and 0 in evalDerivedTerm.
     */
    public int eqFormIndex;
    /**
     * Selects the branch of evalExponentialForm and saturationSlope. Both switches list forms 0 to
     * 4, 6 to 8, 11, 101 and 102, so a form added to one needs its slope or value added to the
     * other.
     */
    public int rangeFormIndex;
    /**
     * Selects the branch of liquidDensity, which has forms 0, 1, 2, 3, 5, 6 and 102. Any other
     * value, including 4, gives NaN.
     */
    public int compressionFormIndex;
    /**
     * Selects the branch of evalTemperatureTerm, evalBaseTerm and evalLogTerm. All three methods
     * have forms 1 to 4, 6, 7, 100 and 102, and the field's default of 0 has no case in any of
     * them.
     */
    public int baseFormIndex;
    /**
     * Main coefficient table, read by the eqFormIndex branches and by form 102 of the base-term
     * methods. The highest slot read is 111, in evalFirstDerivative form 6, and no branch reads
     * slot 0.
     */
    public double[] coefficients = new double[128];
    /**
     * Read by evalExponentialForm and saturationSlope, which use slots 1 to 10.
     */
    public double[] rawCoefficients = new double[32];
    /**
     * Read only by liquidDensity, which uses slots 1 to 8.
     */
    public double[] extraCoefficients = new double[32];
    /**
     * Read by the three baseFormIndex methods. Form 102 reaches slot 21, the highest slot used,
     * and no branch reads slot 0.
     */
    public double[] primaryCoefficients = new double[32];

    /**
     * Returns the integral over T of evalTemperatureTerm for the same baseFormIndex. For form
     * 6, the term c1/T integrates to c1·ln T and c2 integrates to c2·T. Any edit to one branch
     * must be mirrored in evalTemperatureTerm and evalLogTerm, or the three stop agreeing.
     */
    private double evalBaseTerm(double T) {
        // Powers are recomputed only when T differs exactly from the cached value. An equal
        // value reuses the cached powers, even if another instance set them.
        if (T != lastInput) {
            setInputPowers(T);
        }
        double baseTermVal;
        // Each case reads primaryCoefficients from slot 1 upward. Form 102 also subtracts
        // coefficients[1], which ties this table to the eqFormIndex table.
        switch (this.baseFormIndex) {
            case 1:
                // Integral over T of the form 1 temperature term c5/T² + c1 + c2·T + c3·T² +
                // c4·T³, taken term by term. For example, with only c1 = 2 set and T = 3, the
                // result is 6, and evalTemperatureTerm gives 2 at the same point.
                baseTermVal = -this.primaryCoefficients[5] / T + this.primaryCoefficients[1] * T + this.primaryCoefficients[2] * inputSquared / 2 + this.primaryCoefficients[3] * inputCubed / 3 + this.primaryCoefficients[4] * inputQuartic / 4;
                break;
            case 2:
                // Form 2 is the polynomial c1 + c2·T + … + c10·T⁹ integrated term by term, so slot
                // k ends up times T^k/k. Powers above five are built as inputQuintic times a lower
                // cached power, for example T⁸ = inputQuintic·inputCubed, so no further cache
                // fields are needed.
                baseTermVal = this.primaryCoefficients[1] * T + this.primaryCoefficients[2] * inputSquared / 2 + this.primaryCoefficients[3] * inputCubed / 3 + this.primaryCoefficients[4] * inputQuartic / 4 + this.primaryCoefficients[5] * inputQuintic / 5
                        + (this.primaryCoefficients[6] * inputQuintic * T / 6 + this.primaryCoefficients[7] * inputQuintic * inputSquared / 7 + this.primaryCoefficients[8] * inputQuintic * inputCubed / 8 + this.primaryCoefficients[9] * inputQuintic * inputQuartic / 9 + this.primaryCoefficients[10] * inputQuintic * inputQuintic / 10);
                break;
            case 3:
                // Each term is the integral of the matching form 3 temperature term. 0.75·T^(4/3)
                // comes from T^(1/3), 0.6·T^(5/3) from T^(2/3), T²/2 from T, and c5·c6/(exp(c6/T)
                // − 1) from the squared exponential term. That last piece divides by zero when c6
                // is 0, and for positive c6 it tends to 0 as T falls toward 0.
                baseTermVal = this.primaryCoefficients[1] * T + this.primaryCoefficients[2] * (0.75D) * Math.pow(T, 4 / 3.0D) + this.primaryCoefficients[3] * 3 / 5.0D * Math.pow(T, 5 / 3.0D)
                        + (this.primaryCoefficients[4] / 2 * inputSquared + this.primaryCoefficients[5] * this.primaryCoefficients[6] / (Math.exp(this.primaryCoefficients[6] / T) - 1));
                break;
            case 4:
                // Form 4 integrates c1/T³ + c2/T² + c3/T + c4 + c5·T + c6·T² + c7·T³ plus the slot
                // 8/9 exponential term. The negative powers become −c1/(2T²), −c2/T and c3·ln T,
                // so a non-positive T makes the result NaN or infinite.
                baseTermVal = -this.primaryCoefficients[1] / 2.0D / inputSquared - this.primaryCoefficients[2] / T + this.primaryCoefficients[3] * Math.log(T) + this.primaryCoefficients[4] * T + this.primaryCoefficients[5] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[6] * (inputCubed / 3.0D) + this.primaryCoefficients[7] * (inputQuartic / 4.0D) + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / (Math.exp(this.primaryCoefficients[9] / T) - 1)));
                break;
            case 6:
                baseTermVal = this.primaryCoefficients[1] * Math.log(T) + this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4 + this.primaryCoefficients[6] * inputQuintic / 5;
                break;
            case 7:
                // Integral of c1 + c2·exp(−c3/T)/T². The derivative of exp(−c3/T) is
                // exp(−c3/T)·c3/T², which is why c2 is divided by c3. A zero c3 makes the result
                // infinite or NaN.
                baseTermVal = this.primaryCoefficients[1] * T + this.primaryCoefficients[2] / this.primaryCoefficients[3] * Math.exp(-this.primaryCoefficients[3] / T);
                break;
            case 100: {
                // firstPart is the form 4 integral on slots 1 to 9, and secondPart is the same
                // expression shifted by ten slots to 11 to 19. Slots 10 and 20 weight the two
                // parts, so both parts must keep the same shape for the shift by ten to line up.
                double firstPart = -this.primaryCoefficients[1] / 2.0D / inputSquared - this.primaryCoefficients[2] / T + this.primaryCoefficients[3] * Math.log(T) + this.primaryCoefficients[4] * T + this.primaryCoefficients[5] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[6] * (inputCubed / 3.0D) + this.primaryCoefficients[7] * (inputQuartic / 4.0D) + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / (Math.exp(this.primaryCoefficients[9] / T) - 1)));
                double secondPart = -this.primaryCoefficients[11] / 2.0D / inputSquared - this.primaryCoefficients[12] / T + this.primaryCoefficients[13] * Math.log(T) + this.primaryCoefficients[14] * T + this.primaryCoefficients[15] * (inputSquared / 2.0D)
                        + (this.primaryCoefficients[16] * (inputCubed / 3.0D) + this.primaryCoefficients[17] * (inputQuartic / 4.0D) + this.primaryCoefficients[18] * (this.primaryCoefficients[19] / (Math.exp(this.primaryCoefficients[19] / T) - 1)));
                // The fixed term is T times the same constant that evalTemperatureTerm adds
                // and evalLogTerm multiplies by ln(T). All three must change together.
                baseTermVal = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + T * 2.9970432D;
                break;
            }
            // This is three weighted polynomials of degree 6 in T, each integrated term by
            // term. The same coefficients[1] offset appears in evalTemperatureTerm, so their
            // difference stays consistent.
            case 102:
                baseTermVal = this.primaryCoefficients[1] * (this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4 + this.primaryCoefficients[6] * inputQuintic / 5 + this.primaryCoefficients[7] * inputQuintic * T / 6)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] * T + this.primaryCoefficients[10] * inputSquared / 2 + this.primaryCoefficients[11] * inputCubed / 3 + this.primaryCoefficients[12] * inputQuartic / 4 + this.primaryCoefficients[13] * inputQuintic / 5 + this.primaryCoefficients[14] * inputQuintic * T / 6)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] * T + this.primaryCoefficients[17] * inputSquared / 2 + this.primaryCoefficients[18] * inputCubed / 3 + this.primaryCoefficients[19] * inputQuartic / 4 + this.primaryCoefficients[20] * inputQuintic / 5 + this.primaryCoefficients[21] * inputQuintic * T / 6)
                        - this.coefficients[1];
                break;
            default:
                // A fresh instance has baseFormIndex 0, which has no case, so it returns NaN until
                // the index is set. That NaN then passes through enthalpy.
                baseTermVal = Double.NaN;
                break;
        }
        return baseTermVal;
    }

    /**
     * This is the residual contribution for eqFormIndex. T is the variable cached in the input
     * powers, rho is the one cached in the param powers, and Tc appears only in the form 1
     * exponential. Form 0 and form 102 contribute nothing here.
     */
    private double evalResidualTerm(double T, double rho, double Tc) {
        if (T != lastInput) {
            setInputPowers(T);
        }
        // rho has its own cache, so a call that changes only rho keeps the input powers
        // already computed.
        if (rho != lastParam) {
            setParamPowers(rho);
        }
        double residualTermVal;
        // Forms 1 and 8 work in 1/rho and cannot take rho = 0. Forms 2, 3, 4, 6, 7 and 12 use rho
        // and its cached powers directly.
        switch (this.eqFormIndex) {
            case 0:
                residualTermVal = 0;
                break;
            case 1: {
                // Form 1 works in 1/rho. Every denominator below is a power of (1/rho − c2).
                // They become infinite when 1/rho equals c2.
                double resVol = 1 / rho;
                // With x = c18·T/Tc, expTerm is e^(−x) and tempFactor is (1 + x)·e^(−x).
                // tempFactor is 1 at T = 0 and falls toward 0 as x grows. A zero Tc can make both
                // NaN.
                double expTerm = Math.exp(-this.coefficients[18] * T / Tc);
                double tempFactor = (this.coefficients[18] * T / Tc + 1) * expTerm;
                residualTermVal = (this.coefficients[3] + this.coefficients[13] * tempFactor) / (resVol - this.coefficients[2]);
                // Powers 2 to 4 of (1/rho − c2) use the slot pairs (4, 14), (5, 15) and (6, 16),
                // and each term is divided by its order. For i = 4 the term is (c4 +
                // c14·tempFactor)/(2·(1/rho − c2)²).
                for (int i = 4; i <= 6; i++) {
                    double order = i - 2;
                    residualTermVal += (this.coefficients[i] + this.coefficients[i + 10] * tempFactor) / (order * Math.pow(resVol - this.coefficients[2], order));
                }
                // With c20 = 0 the exponential-volume term is skipped entirely, which also keeps
                // c20 out of the denominator of volIntegral.
                if (this.coefficients[20] != 0) {
                    double expVol = Math.exp(-this.coefficients[20] * resVol);
                    // The c19 = 0 case is split out because the general expression divides expVol
                    // by c19 inside the logarithm. With c19 = 0, volIntegral is simply
                    // exp(−c20/rho)/c20.
                    double volIntegral = this.coefficients[19] == 0 ?
                            expVol / this.coefficients[20] :
                            (expVol - this.coefficients[19] * Math.log(expVol / this.coefficients[19] + 1)) / this.coefficients[20];
                    residualTermVal += (this.coefficients[7] + this.coefficients[17] * expTerm + this.coefficients[17] * T * this.coefficients[18] * expTerm / Tc) * volIntegral;
                }
                break;
            }
            case 2: {
                // Form 2 has three parts. The first is linear in rho, with a coefficient mixing c3
                // with c4 to c6 over T² to T⁴. The second is in rho² and rho⁵, built from c8, c9
                // and c11. The third is a Gaussian part in c10 and c12, and c12 must be non-zero.
                residualTermVal = (-this.coefficients[3] - this.coefficients[4] * 3 / inputSquared + this.coefficients[5] * 4 / inputCubed - this.coefficients[6] * 5 / inputQuartic) * rho;
                residualTermVal = residualTermVal + ((-this.coefficients[8] - this.coefficients[9] * 2 / T) * paramSquared / 2.0D + paramQuintic * this.coefficients[11] * (this.coefficients[8] + this.coefficients[9] * 2 / T) / 5.0D);
                double expTerm = Math.exp(-this.coefficients[12] * paramSquared);
                // At rho = 0 the bracket is (1 − 1)/c12 − 0 = 0, so the Gaussian part vanishes at
                // zero density.
                residualTermVal = residualTermVal + ((1 - expTerm) / this.coefficients[12] - paramSquared * expTerm / 2.0D) * 3 * this.coefficients[10] / inputSquared;
                break;
            }
            case 3: {
                // Form 3 reads slots 3 to 21, with slot 21 as the Gaussian decay. Slot 21 must be
                // non-zero because firstQuintic divides by it.
                double expTerm = Math.exp(-this.coefficients[21] * paramSquared);
                double decay = this.coefficients[21];
                // firstQuintic is the integral of r·exp(−c21·r²) from 0 to rho. The last bracket
                // below, −rho²·expTerm/(2·c21) + firstQuintic/c21, is the integral of
                // r³·exp(−c21·r²). Both are 0 at rho = 0.
                double firstQuintic = (1 - expTerm) / (decay * 2);
                residualTermVal = (this.coefficients[3] + this.coefficients[4] * 2 / T + this.coefficients[5] * 3 / inputSquared + this.coefficients[6] * 4 / inputCubed + this.coefficients[7] * 5 / inputQuartic) * rho
                        + (this.coefficients[8] + this.coefficients[9] * 2 / T) * paramSquared / 2
                        + (this.coefficients[11] * paramCubed / 3 + this.coefficients[13] * paramQuartic / 4 + this.coefficients[14] * paramQuintic / 5)
                        + (this.coefficients[15] * 3 / inputSquared + this.coefficients[16] * 4 / inputCubed + this.coefficients[17] * 5 / inputQuartic) * firstQuintic
                        + (this.coefficients[18] * 3 / inputSquared + this.coefficients[19] * 4 / inputCubed + this.coefficients[20] * 5 / inputQuartic) * (-paramSquared * expTerm / (decay * 2) + firstQuintic / decay);
                break;
            }
            case 4: {
                // The levels built below are the integrals from 0 to rho of r, r³, r⁵, r⁷, r⁹ and
                // r¹¹ times exp(−c34·r²): expTermMax for r, expTermOne for r³, and so on up to
                // expTermFive for r¹¹. For c34 = 1 and rho = 1, expTermMax = (1 − e⁻¹)/2 ≈ 0.316.
                double expTerm = Math.exp(-this.coefficients[34] * paramSquared);
                double decay = this.coefficients[34];
                // The expTerm chain is a recurrence. Each level reuses the previous one times
                // k/decay, plus a power of rho times halfExp. They must therefore be built in
                // this order, and c34 must be non-zero.
                double halfExp = expTerm / (decay * 2);
                double expTermMax = (1 - expTerm) / (decay * 2);
                double expTermOne = -paramSquared * halfExp + expTermMax / decay;
                double expTermTwo = -paramQuartic * halfExp + expTermOne * 2 / decay;
                double expTermThree = -paramQuintic * rho * halfExp + expTermTwo * 3 / decay;
                double expTermFour = -paramQuintic * paramCubed * halfExp + expTermThree * 4 / decay;
                // The top level uses rho^10, which continues the even-power pattern 2, 4, 6, 8
                // of the levels before it.
                double expTermFive = -Math.pow(rho, 10) * halfExp + expTermFour * 5 / this.coefficients[34];
                // densityPart collects the non-Gaussian terms, each power of rho divided by its
                // order. For example, c12 and c13 sit over paramCubed/3 and c14 over
                // paramQuartic/4. The highest power is rho⁸, formed as paramQuintic·paramCubed
                // with slot 20.
                double densityPart = (this.coefficients[3] * Math.sqrt(T) / 2 + this.coefficients[4] + this.coefficients[5] * 2 / T + this.coefficients[6] * 3 / inputSquared) * rho
                        + (this.coefficients[8] + this.coefficients[9] * 2 / T + this.coefficients[10] * 3 / inputSquared) * paramSquared / 2;
                densityPart = densityPart + (this.coefficients[12] + this.coefficients[13] * 2 / T) * paramCubed / 3;
                densityPart = densityPart + (this.coefficients[14] * (paramQuartic / 4) + (this.coefficients[15] * 2 / T + this.coefficients[16] * 3 / inputSquared) / 5 * paramQuintic)
                        + (this.coefficients[17] * 2 * paramQuintic * rho / (6 * T) + paramSquared * paramQuintic * ((this.coefficients[18] * 2 / T + this.coefficients[19] * 3 / inputSquared) / 7))
                        + paramQuintic * 3 * paramCubed * (this.coefficients[20] / (8 * inputSquared));
                residualTermVal = densityPart
                        + ((this.coefficients[21] * 3 / inputSquared + this.coefficients[22] * 4 / inputCubed) * expTermMax + (this.coefficients[23] * 3 / inputSquared + this.coefficients[24] * 5 / inputQuartic) * expTermOne)
                        + ((this.coefficients[25] * 3 / inputSquared + this.coefficients[26] * 4 / inputCubed) * expTermTwo + (this.coefficients[27] * 3 / inputSquared + this.coefficients[28] * 5 / inputQuartic) * expTermThree)
                        + ((this.coefficients[29] * 3 / inputSquared + this.coefficients[30] * 4 / inputCubed) * expTermFour + (this.coefficients[31] * 3 / inputSquared + this.coefficients[32] * 4 / inputCubed + this.coefficients[33] * 5 / inputQuartic) * expTermFive);
                break;
            }
            case 6: {
                // expAlpha = exp(−c72·rho) is shared by every strand of the loop below, so it is
                // computed once.
                double expAlpha = Math.exp(-rho * this.coefficients[72]);
                double weight = 0.0D;
                residualTermVal = 0.0D;
                // Strands 2 to 7 each choose a weight from T and slots 73, 81 and 82. Each then
                // reads the ten slots base − 8 to base + 1, with base = i·10, so strand 2 reads 12
                // to 21 and strand 7 reads 62 to 71. The shift slots 91 to 97 are the same for
                // every strand.
                for (int i = 2; i <= 7; i++) {
                    switch (i) {
                        case 2:
                            // Strand 2's weight is −c73/T². Strand 3 adds a factor linear in T,
                            // and strands 4 to 7 carry (−c73 + c82·T) to the powers 1 to 4. The
                            // denominators run from T² up to T⁷.
                            weight = -this.coefficients[73] / inputSquared;
                            break;
                        case 3:
                            weight = this.coefficients[73] * (-2 * this.coefficients[73] + this.coefficients[81] * T + this.coefficients[82] * T) / inputCubed;
                            break;
                        case 4:
                            weight = (this.coefficients[73] * 3 - T * 2 * this.coefficients[81] - T * this.coefficients[82]) * this.coefficients[73] * (-this.coefficients[73] + this.coefficients[82] * T) / inputQuartic;
                            break;
                        case 5:
                            weight = (-4 * this.coefficients[73] + T * 3 * this.coefficients[81] + T * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + T * this.coefficients[82], 2) / inputQuintic;
                            break;
                        case 6:
                            weight = (this.coefficients[73] * 5 - T * 4 * this.coefficients[81] - T * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + this.coefficients[82] * T, 3) / (inputQuintic * T);
                            break;
                        case 7:
                            weight = (-6 * this.coefficients[73] + T * 5 * this.coefficients[81] + T * this.coefficients[82]) * this.coefficients[73] * Math.pow(-this.coefficients[73] + T * this.coefficients[82], 4) / (inputQuintic * inputSquared);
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
                    // The leading term mixes the top polynomial power rho^8 with the two
                    // exponential coefficients at base and base+1.
                    double leading = paramQuintic * paramCubed * coefM1 + (this.coefficients[base] * rho + this.coefficients[base + 1] * paramSquared) * expAlpha;
                    // The lower-order coefficients follow a binomial pattern in the shifts: 7, 21,
                    // 35 along one row and 6, 15, 20 along the next. They expand a polynomial in
                    // rho about a shifted origin, so the rows must keep these binomial
                    // coefficients.
                    residualTermVal -= (leading
                            + paramQuintic * paramSquared * (coefM2 - 7 * coefM1 * shift1)
                            + paramQuintic * rho * (coefM3 - 6 * coefM2 * shift1 + 21 * coefM1 * shift2)
                            + paramQuintic * (coefM4 - coefM3 * 5 * shift1 + 15 * coefM2 * shift2 - 35 * coefM1 * shift3)
                            + paramQuartic * (coefM5 - coefM4 * 4 * shift1 + 10 * coefM3 * shift2 - 20 * coefM2 * shift3 + 35 * coefM1 * shift4)
                            + paramCubed * (coefM6 - coefM5 * 3 * shift1 + 6 * coefM4 * shift2 - 10 * coefM3 * shift3 + 15 * coefM2 * shift4 - 21 * coefM1 * shift5)
                            + paramSquared * (coefM7 - coefM6 * 2 * shift1 + coefM5 * 3 * shift2 - coefM4 * 4 * shift3 + coefM3 * 5 * shift4 - 6 * coefM2 * shift5 + 7 * coefM1 * shift6)
                            + rho * (coefM8 - coefM7 * shift1 + coefM6 * shift2 - coefM5 * shift3 + coefM4 * shift4 - coefM3 * shift5 + coefM2 * shift6 - coefM1 * shift7)) * weight;
                }
                // The accumulated sum is scaled once, at the end, by T² times coefficients[1].
                // It is not applied per strand.
                residualTermVal = residualTermVal * (inputSquared * this.coefficients[1]);
                break;
            }
            case 7: {
                // Both uses of c3 share the factor exp(c2 + c3/T). partial is that factor's
                // contribution multiplied through by T.
                double scaled = rho * T * Math.exp(this.coefficients[2] + this.coefficients[3] / T);
                double partial = T * scaled - this.coefficients[3] * scaled;
                partial = partial + paramSquared * inputSquared * (this.coefficients[5] / inputSquared + this.coefficients[6] * 2 / inputCubed)
                        * Math.exp(this.coefficients[4] + this.coefficients[5] / T + this.coefficients[6] / inputSquared) / 2.0D;
                residualTermVal = partial + -paramCubed * inputSquared * (this.coefficients[8] / inputSquared + 2 * this.coefficients[9] / inputCubed)
                        * Math.exp(this.coefficients[7] + this.coefficients[8] / T + this.coefficients[9] / inputSquared) / 3.0D;
                break;
            }
            case 8: {
                // Form 8 uses 1/rho in a logarithm. It needs c3 + 1/rho to have the same
                // sign as 1/rho and c3 to be non-zero.
                double v = 1 / rho;
                residualTermVal = this.coefficients[2] * 3.0D * Math.log(v / (this.coefficients[3] + v)) / (this.coefficients[3] * 2.0D * Math.sqrt(T));
                break;
            }
            // Form 12 uses five strands, 2..6. Each strand reads nine slots, base−7..base+1 with
            // base = strand·9, so strand 6 reads 47..55. Slots 56 and 57 hold the weight
            // parameters, just past the last block.
            case 12: {
                double resVolTerm = -this.coefficients[56] + this.coefficients[57] * T;
                double weight = 0.0D;
                residualTermVal = 0.0D;
                // Strand 1, slots 2 to 10, enters evalDerivedTerm and evalFirstDerivative but not
                // this sum, because the loop starts at 2.
                for (int strand = 2; strand <= 6; strand++) {
                    switch (strand) {
                        case 2:
                            weight = -this.coefficients[56] / inputSquared;
                            break;
                        case 3:
                            weight = this.coefficients[56] * 2 * (-this.coefficients[56] + this.coefficients[57] * T) / inputCubed;
                            break;
                        case 4:
                            // resVolTerm equals −c56 + c57·T, so from strand 4 on the weights
                            // are powers of the same linear term.
                            weight = this.coefficients[56] * -3 * Math.pow(resVolTerm, 2) / inputQuartic;
                            break;
                        case 5:
                            weight = this.coefficients[56] * 4 * Math.pow(resVolTerm, 3) / inputQuintic;
                            break;
                        case 6:
                            weight = this.coefficients[56] * -5 * Math.pow(resVolTerm, 4) / (inputQuintic * T);
                            break;
                    }
                    // For strand 2, base = 18 and the slots read are 11 to 19. The highest power,
                    // rho⁹ formed as paramQuintic·paramQuartic, takes base + 1, and rho itself
                    // takes base − 7.
                    int base = strand * 9;
                    residualTermVal -= (paramQuintic * paramQuartic * this.coefficients[base + 1] + paramQuintic * paramCubed * this.coefficients[base] + paramQuintic * paramSquared * this.coefficients[base - 1]
                            + (paramQuintic * rho * this.coefficients[base - 2] + paramQuintic * this.coefficients[base - 3] + paramQuartic * this.coefficients[base - 4])
                            + (paramCubed * this.coefficients[base - 5] + paramSquared * this.coefficients[base - 6] + this.coefficients[base - 7] * rho)) * weight;
                }
                residualTermVal = residualTermVal * (inputSquared * this.coefficients[1]);
                break;
            }
            case 102:
                residualTermVal = 0.0D;
                break;
            default:
                // Unknown forms give NaN here, while evalDerivedTerm returns 0 for them.
                residualTermVal = Double.NaN;
                break;
        }
        return residualTermVal;
    }

    /**
     * Returns the integral of evalTemperatureTerm / T for the same baseFormIndex. For form 6,
     * c1/T² integrates to −c1/T and c2/T integrates to c2·ln T. Unlike the other base-term
     * methods, an unknown form gives 0 here, not NaN.
     */
    private double evalLogTerm(double T) {
        double logTermVal;
        double expFactor;
        if (T != lastInput) {
            setInputPowers(T);
        }
        switch (this.baseFormIndex) {
            case 1:
                // Integral of (c5/T² + c1 + c2·T + c3·T² + c4·T³)/T. c1 becomes c1·ln T and c5/T³
                // becomes −c5/(2T²). T must be positive for the logarithm.
                logTermVal = this.primaryCoefficients[1] * Math.log(T) + this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 - this.primaryCoefficients[5] / (inputSquared * 2);
                break;
            case 2:
                // Form 2 divided by T and integrated. c1 gives c1·ln T, and slot k above 1 gives
                // T^(k−1)/(k−1), so c10 ends up as T⁹/9.
                logTermVal = this.primaryCoefficients[1] * Math.log(T) + this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared / 2 + this.primaryCoefficients[4] * inputCubed / 3 + this.primaryCoefficients[5] * inputQuartic / 4
                        + (this.primaryCoefficients[6] * inputQuintic / 5 + this.primaryCoefficients[7] * inputQuintic * T / 6 + this.primaryCoefficients[8] * inputQuintic * inputSquared / 7 + this.primaryCoefficients[9] * inputQuintic * inputCubed / 8 + this.primaryCoefficients[10] * inputQuintic * inputQuartic / 9);
                break;
            case 3: {
                // thetaRatio/expTerm + thetaRatio − ln(expTerm) is the integral of the exponential
                // term in form 3 after dividing by T. The term blows up as T falls toward
                // 0, or when primaryCoefficients[6] is 0.
                double thetaRatio = this.primaryCoefficients[6] / T;
                double expTerm = Math.exp(thetaRatio) - 1;
                logTermVal = this.primaryCoefficients[1] * Math.log(T) + this.primaryCoefficients[2] * Math.pow(T, 1 / 3.0D) * 3 + this.primaryCoefficients[3] * Math.pow(T, 2 / 3.0D) * 1.5D
                        + (this.primaryCoefficients[4] * T + this.primaryCoefficients[5] * (thetaRatio / expTerm + thetaRatio - Math.log(expTerm)));
                break;
            }
            case 4:
                expFactor = Math.exp(this.primaryCoefficients[9] / T);
                // The same exponential term as form 3 appears here with slot 9. expFactor − 1 must
                // be non-zero, so primaryCoefficients[9] must be non-zero.
                logTermVal = -this.primaryCoefficients[1] / (inputCubed * 3) - this.primaryCoefficients[2] / (inputSquared * 2) - this.primaryCoefficients[3] / T + this.primaryCoefficients[4] * Math.log(T) + this.primaryCoefficients[5] * T + (this.primaryCoefficients[6] * inputSquared / 2 + this.primaryCoefficients[7] * inputCubed / 3 + this.primaryCoefficients[8] * (this.primaryCoefficients[9] / T / (expFactor - 1) + this.primaryCoefficients[9] / T - Math.log(expFactor - 1)));
                break;
            case 6:
                logTermVal = -this.primaryCoefficients[1] / T + this.primaryCoefficients[2] * Math.log(T) + this.primaryCoefficients[3] * T + this.primaryCoefficients[4] * inputSquared / 2 + this.primaryCoefficients[5] * inputCubed / 3 + this.primaryCoefficients[6] * inputQuartic / 4;
                break;
            case 7:
                // Integral of (c1 + c2·exp(−c3/T)/T²)/T. Differentiating c2·exp(−c3/T)·(1/T +
                // 1/c3)/c3 gives back c2·exp(−c3/T)/T³, so c3 must be non-zero.
                logTermVal = this.primaryCoefficients[1] * Math.log(T) + this.primaryCoefficients[2] * Math.exp(-this.primaryCoefficients[3] / T) * (1 / T + 1 / this.primaryCoefficients[3]) / this.primaryCoefficients[3];
                break;
            case 100: {
                double thetaRatio1 = this.primaryCoefficients[9] / T;
                double expTerm1 = Math.exp(thetaRatio1) - 1;
                double firstPart = -this.primaryCoefficients[1] / (inputCubed * 3) - this.primaryCoefficients[2] / (inputSquared * 2) - this.primaryCoefficients[3] / T + this.primaryCoefficients[4] * Math.log(T)
                        + this.primaryCoefficients[5] * T + (this.primaryCoefficients[6] * inputSquared / 2 + this.primaryCoefficients[7] * inputCubed / 3 + this.primaryCoefficients[8] * (thetaRatio1 / expTerm1 + thetaRatio1 - Math.log(expTerm1)));
                double thetaRatio2 = this.primaryCoefficients[19] / T;
                double expTerm2 = Math.exp(thetaRatio2) - 1;
                double secondPart = -this.primaryCoefficients[11] / (inputCubed * 3) - this.primaryCoefficients[12] / (inputSquared * 2) - this.primaryCoefficients[13] / T + this.primaryCoefficients[14] * Math.log(T)
                        + this.primaryCoefficients[15] * T + (this.primaryCoefficients[16] * inputSquared / 2 + this.primaryCoefficients[17] * inputCubed / 3 + this.primaryCoefficients[18] * (thetaRatio2 / expTerm2 + thetaRatio2 - Math.log(expTerm2)));
                // The constant enters as ln(T) times itself. This matches the constant term
                // added in evalTemperatureTerm for form 100.
                logTermVal = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + Math.log(T) * 2.9970432D;
                break;
            }
            case 102:
                // Each of the three weighted polynomials c·(a0 + a1·T + … + a5·T⁵) becomes
                // c·(a0·ln T + a1·T + a2·T²/2 + … + a5·T⁵/5), the integral after dividing by T.
                logTermVal = this.primaryCoefficients[1] * (this.primaryCoefficients[2] * Math.log(T) + this.primaryCoefficients[3] * T + this.primaryCoefficients[4] * inputSquared / 2 + this.primaryCoefficients[5] * inputCubed / 3 + this.primaryCoefficients[6] * inputQuartic / 4 + this.primaryCoefficients[7] * inputQuintic / 5)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] * Math.log(T) + this.primaryCoefficients[10] * T + this.primaryCoefficients[11] * inputSquared / 2 + this.primaryCoefficients[12] * inputCubed / 3 + this.primaryCoefficients[13] * inputQuartic / 4 + this.primaryCoefficients[14] * inputQuintic / 5)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] * Math.log(T) + this.primaryCoefficients[17] * T + this.primaryCoefficients[18] * inputSquared / 2 + this.primaryCoefficients[19] * inputCubed / 3 + this.primaryCoefficients[20] * inputQuartic / 4 + this.primaryCoefficients[21] * inputQuintic / 5)
                        + this.coefficients[1];
                break;
            default:
                logTermVal = 0.0D;
                break;
        }
        return logTermVal;
    }

    /**
     * Companion of evalResidualTerm, used by entropy. It shares the same caches and eqFormIndex
     * switch and gives the part added to evalLogTerm. Form 0, form 102 and any unknown form return
     * 0. Tc enters only in form 1, and rho must be non-zero for forms 1 and 8, which work in
     * 1/rho.
     */
    private double evalDerivedTerm(double T, double rho, double Tc) {
        double derivedTermVal;
        if (T != lastInput) {
            setInputPowers(T);
        }
        if (rho != lastParam) {
            setParamPowers(rho);
        }
        switch (this.eqFormIndex) {
            case 1: {
                double resVol = 1 / rho;
                double decay = this.coefficients[18];
                // Unlike evalResidualTerm, the decay factor already carries the 1/Tc scaling.
                // The coefficients below are paired by subtraction rather than addition.
                double expTerm = decay * Math.exp(-decay * T / Tc) / Tc;
                derivedTermVal = -(this.coefficients[8] - this.coefficients[13] * expTerm) / (resVol - this.coefficients[2]);
                // The leading term pairs c8 with c13 over (1/rho − c2). The loop then pairs slots
                // 9 to 11 with slots 14 to 16 for orders 2 to 4. For i = 3 the term is (c9 −
                // c14·expTerm)/(2·(1/rho − c2)²).
                for (int i = 3; i < 6; i++) {
                    double order = i - 1;
                    derivedTermVal -= (this.coefficients[i + 6] - this.coefficients[i + 11] * expTerm) / (order * Math.pow(resVol - this.coefficients[2], order));
                }
                // The guards match evalResidualTerm. Nothing is added when c20 is 0, and the
                // logarithm correction is applied only when c19 is non-zero, so in this branch c19
                // is never a divisor at 0.
                if (this.coefficients[20] != 0) {
                    double expVol = Math.exp(-this.coefficients[20] * resVol);
                    if (this.coefficients[19] != 0) {
                        expVol -= this.coefficients[19] * Math.log(expVol / this.coefficients[19] + 1);
                    }
                    derivedTermVal -= (this.coefficients[12] - this.coefficients[17] * expTerm) * (expVol / this.coefficients[20]);
                }
                break;
            }
            case 2: {
                // The linear part scales c4 to c6 by 2, 3 and 4 over T³ to T⁵. c2 here and c7 on
                // the next line are both multiplied by coefficients[1].
                double linearPart = (-this.coefficients[2] * this.coefficients[1] - 2 * this.coefficients[4] / inputCubed + 3 * this.coefficients[5] / inputQuartic - 4 * this.coefficients[6] / inputQuintic) * rho;
                derivedTermVal = linearPart + -(this.coefficients[7] * this.coefficients[1] + this.coefficients[9] / inputSquared) * paramSquared / 2 + paramQuintic * this.coefficients[11] * this.coefficients[9] / (inputSquared * 5);
                // At rho = 0 the bracket is 2/c12 − 2/c12 = 0, so this Gaussian term vanishes at
                // zero density. c12 must be non-zero.
                derivedTermVal += this.coefficients[10] * (2 / this.coefficients[12] - (2 / this.coefficients[12] + paramSquared) * Math.exp(-this.coefficients[12] * paramSquared)) / inputCubed;
                break;
            }
            case 3: {
                // Form 3 builds the polynomial and Gaussian parts, then negates their sum once at
                // the end. firstQuintic and the bracket after it are the same rho-integrals of r
                // and r³ times exp(−c21·r²) that evalResidualTerm uses.
                double expTerm = Math.exp(-this.coefficients[21] * paramSquared);
                double decay = this.coefficients[21];
                double firstQuintic = (1 - expTerm) / (decay * 2);
                derivedTermVal = (this.coefficients[2] - this.coefficients[4] / inputSquared - this.coefficients[5] * 2 / inputCubed - this.coefficients[6] * 3 / inputQuartic) * rho + paramSquared * (this.coefficients[7] - this.coefficients[9] / inputSquared) / 2
                        + (paramCubed * this.coefficients[10] / 3 + paramQuartic * this.coefficients[12] / 4);
                double midterm = -this.coefficients[15] * 2 / inputCubed - this.coefficients[16] * 3 / inputQuartic;
                derivedTermVal = -(derivedTermVal + firstQuintic * (midterm - this.coefficients[17] * 4 / inputQuintic)
                        + (-paramSquared * expTerm / (decay * 2) + firstQuintic / decay) * (-this.coefficients[18] * 2 / inputCubed - this.coefficients[19] * 3 / inputQuartic - this.coefficients[20] * 4 / inputQuintic));
                break;
            }
            case 4: {
                // The same recurrence as evalResidualTerm form 4 is rebuilt here rather than
                // shared, so the two copies must change together. Only the grouping of k/decay
                // differs.
                double expTerm = Math.exp(-this.coefficients[34] * paramSquared);
                double decay = this.coefficients[34];
                double halfExp = expTerm / (decay * 2);
                double expTermMax = (1 - expTerm) / (decay * 2);
                double expTermOne = -paramSquared * halfExp + expTermMax / decay;
                double expTermTwo = -paramQuartic * halfExp + expTermOne / decay * 2;
                double expTermThree = -paramQuintic * rho * halfExp + expTermTwo / decay * 3;
                double expTermFour = -paramQuintic * paramCubed * halfExp + expTermThree / decay * 4;
                double expTermFive = -Math.pow(rho, 10) * halfExp + expTermFour / this.coefficients[34] * 5;
                // c3/(2·√T) is the derivative of the c3·√T term in evalFirstDerivative form 4. T
                // must be positive.
                double leadTerm = this.coefficients[2] + this.coefficients[3] / 2 / Math.sqrt(T);
                derivedTermVal = -(leadTerm - this.coefficients[5] / inputSquared - this.coefficients[6] * 2 / inputCubed) * rho + -paramSquared * (this.coefficients[7] - this.coefficients[9] / inputSquared - this.coefficients[10] * 2 / inputCubed) / 2;
                derivedTermVal = derivedTermVal + -paramCubed * (this.coefficients[11] - this.coefficients[13] / inputSquared) / 3;
                derivedTermVal = derivedTermVal + (this.coefficients[15] / inputSquared + this.coefficients[16] * 2 / inputCubed) * paramQuintic / 5
                        + (rho * paramQuintic * this.coefficients[17] / (6 * inputSquared) + paramSquared * paramQuintic * (this.coefficients[18] / inputSquared + this.coefficients[19] * 2 / inputCubed) / 7)
                        + paramQuintic * paramCubed * this.coefficients[20] / (inputCubed * 4);
                derivedTermVal = derivedTermVal
                        + ((this.coefficients[21] * 2 / inputCubed + this.coefficients[22] * 3 / inputQuartic) * expTermMax + (this.coefficients[23] * 2 / inputCubed + this.coefficients[24] * 4 / inputQuintic) * expTermOne)
                        + ((this.coefficients[25] * 2 / inputCubed + this.coefficients[26] * 3 / inputQuartic) * expTermTwo + (this.coefficients[27] * 2 / inputCubed + this.coefficients[28] * 4 / inputQuintic) * expTermThree)
                        + ((this.coefficients[29] * 2 / inputCubed + this.coefficients[30] * 3 / inputQuartic) * expTermFour + (this.coefficients[31] * 2 / inputCubed + this.coefficients[32] * 3 / inputQuartic + this.coefficients[33] * 4 / inputQuintic) * expTermFive);
                break;
            }
            case 6: {
                // Unlike evalResidualTerm form 6, this version adds a leading strand on slots 2 to
                // 11, with its own shifts in slots 101 to 107, weighted by coefficients[1]. It
                // also folds coefficients[1] into every strand weight in the loop, so no final
                // scaling follows.
                double expAlpha = Math.exp(-rho * this.coefficients[72]);
                double tau = this.coefficients[73];
                double beta = this.coefficients[82];
                // tauDiff = c73 − c82·T is the negative of the linear term in the residual
                // weights. Its powers supply the extra factors of strands 4 to 7.
                double tauDiff = tau - T * beta;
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
                double firstLeading = paramQuintic * paramCubed * coef9 + (this.coefficients[10] * rho + this.coefficients[11] * paramSquared) * expAlpha;
                derivedTermVal = 0.0D - (firstLeading
                        + paramQuintic * paramSquared * (coef8 - coef9 * 7 * mix1)
                        + paramQuintic * rho * (coef7 - coef8 * 6 * mix1 + 21 * coef9 * mix2)
                        + paramQuintic * (coef6 - coef7 * 5 * mix1 + 15 * coef8 * mix2 - 35 * coef9 * mix3)
                        + paramQuartic * (coef5 - coef6 * 4 * mix1 + coef7 * 10 * mix2 - 20 * coef8 * mix3 + 35 * coef9 * mix4)
                        + paramCubed * (coef4 - coef5 * 3 * mix1 + coef6 * 6 * mix2 - coef7 * 10 * mix3 + 15 * coef8 * mix4 - 21 * coef9 * mix5)
                        + paramSquared * (coef3 - coef4 * 2 * mix1 + coef5 * 3 * mix2 - coef6 * 4 * mix3 + coef7 * 5 * mix4 - coef8 * 6 * mix5 + coef9 * 7 * mix6)
                        + rho * (this.coefficients[2] - coef3 * mix1 + coef4 * mix2 - coef5 * mix3 + coef6 * mix4 - coef7 * mix5 + coef8 * mix6 - coef9 * this.coefficients[107])) * weight;
                // The loop body repeats evalResidualTerm's strand sum exactly, and only the
                // weights differ. An edit to one strand sum must therefore be copied to the other.
                for (int i = 2; i <= 7; i++) {
                    switch (i) {
                        case 2:
                            // Strand 2's weight is −c1·c81, constant in T, and strand 3 adds
                            // −c73²/T². Strands 4 to 7 carry tauDiff to the powers 1 to 4.
                            weight = -this.coefficients[1] * this.coefficients[81];
                            break;
                        case 3:
                            weight = this.coefficients[1] * (gammaBeta - Math.pow(this.coefficients[73], 2) / inputSquared);
                            break;
                        case 4:
                            weight = this.coefficients[1] * tauDiff * (-2 * tauSquared + T * tauGamma + inputSquared * gammaBeta) / inputCubed;
                            break;
                        case 5:
                            weight = this.coefficients[1] * tauDiff * tauDiff * (-3 * tauSquared + T * 2 * tauGamma + inputSquared * gammaBeta) / inputQuartic;
                            break;
                        case 6:
                            weight = this.coefficients[1] * tauDiffCubed * (-4 * tauSquared + T * 3 * tauGamma + inputSquared * gammaBeta) / inputQuintic;
                            break;
                        case 7:
                            weight = this.coefficients[1] * tauDiff * tauDiffCubed * (-5 * tauSquared + T * 4 * tauGamma + inputSquared * gammaBeta) / (inputQuintic * T);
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
                    double leading = paramQuintic * paramCubed * coefM1 + (this.coefficients[base] * rho + this.coefficients[base + 1] * paramSquared) * expAlpha;
                    derivedTermVal -= (leading
                            + paramQuintic * paramSquared * (coefM2 - 7 * coefM1 * shift1)
                            + paramQuintic * rho * (coefM3 - 6 * coefM2 * shift1 + 21 * coefM1 * shift2)
                            + paramQuintic * (coefM4 - coefM3 * 5 * shift1 + 15 * coefM2 * shift2 - 35 * coefM1 * shift3)
                            + paramQuartic * (coefM5 - coefM4 * 4 * shift1 + 10 * coefM3 * shift2 - 20 * coefM2 * shift3 + 35 * coefM1 * shift4)
                            + paramCubed * (coefM6 - coefM5 * 3 * shift1 + 6 * coefM4 * shift2 - 10 * coefM3 * shift3 + 15 * coefM2 * shift4 - 21 * coefM1 * shift5)
                            + paramSquared * (coefM7 - coefM6 * 2 * shift1 + coefM5 * 3 * shift2 - coefM4 * 4 * shift3 + coefM3 * 5 * shift4 - 6 * coefM2 * shift5 + 7 * coefM1 * shift6)
                            + rho * (coefM8 - coefM7 * shift1 + coefM6 * shift2 - coefM5 * shift3 + coefM4 * shift4 - coefM3 * shift5 + coefM2 * shift6 - coefM1 * shift7)) * weight;
                }
                break;
            }
            case 7: {
                // The three exponentials match the factors used by form 7 in evalResidualTerm and
                // evalFirstDerivative. Slot 10 enters only through the rho⁴ term.
                double exp1 = Math.exp(this.coefficients[2] + this.coefficients[3] / T);
                double exp2 = Math.exp(this.coefficients[4] + this.coefficients[5] / T + this.coefficients[6] / inputSquared);
                double exp3 = Math.exp(this.coefficients[7] + this.coefficients[8] / T + this.coefficients[9] / inputSquared);
                derivedTermVal = T * 2 * rho * exp1 - rho * this.coefficients[3] * exp1;
                derivedTermVal = derivedTermVal - paramSquared * exp2 / 2 + paramCubed * exp3 / 3 - paramQuartic * this.coefficients[10] / 4;
                derivedTermVal = derivedTermVal + paramSquared * T * (this.coefficients[5] / inputSquared + this.coefficients[6] * 2 / inputCubed) * exp2 / 2
                        + -paramCubed * T * (this.coefficients[8] / inputSquared + this.coefficients[9] * 2 / inputCubed) * exp3 / 3;
                break;
            }
            case 8: {
                double v = 1 / rho;
                // Form 8 differs from its residual counterpart only in the factor: c2 instead of
                // 3·c2, and T^1.5 instead of √T in the denominator.
                derivedTermVal = this.coefficients[2] * Math.log(v / (this.coefficients[3] + v)) / (this.coefficients[3] * 2.0D * Math.pow(T, 1.5D));
                break;
            }
            case 12: {
                double weight = 0.0D;
                derivedTermVal = 0.0D;
                // Form 12 here starts at strand 1, whose base of 9 reads slots 2 to 10, and each
                // weight already contains coefficients[1]. The residual form has no strand 1 and
                // scales by T²·c1 afterwards.
                for (int strand = 1; strand <= 6; strand++) {
                    switch (strand) {
                        case 1:
                            weight = this.coefficients[1];
                            break;
                        case 2:
                            weight = -this.coefficients[1] * this.coefficients[57];
                            break;
                        case 3:
                            weight = this.coefficients[1] * (-(Math.pow(this.coefficients[56], 2) / inputSquared) + this.coefficients[57] * this.coefficients[57]);
                            break;
                        case 4:
                            weight = this.coefficients[1] * (Math.pow(this.coefficients[56] / T, 3) * -2 + Math.pow(this.coefficients[56] / T, 2) * 3 * this.coefficients[57] - Math.pow(this.coefficients[57], 3));
                            break;
                        case 5:
                            weight = this.coefficients[1] * Math.pow(-this.coefficients[56] + T * this.coefficients[57], 3) * (this.coefficients[56] * 3 + this.coefficients[57] * T) / inputQuartic;
                            break;
                        case 6:
                            weight = -this.coefficients[1] * Math.pow(-this.coefficients[56] + T * this.coefficients[57], 4) * (this.coefficients[56] * 4 + this.coefficients[57] * T) / inputQuintic;
                            break;
                    }
                    int base = strand * 9;
                    derivedTermVal -= (paramQuintic * paramQuartic * this.coefficients[base + 1] + paramQuintic * paramCubed * this.coefficients[base] + paramQuintic * paramSquared * this.coefficients[base - 1]
                            + (paramQuintic * rho * this.coefficients[base - 2] + paramQuintic * this.coefficients[base - 3] + paramQuartic * this.coefficients[base - 4])
                            + (paramCubed * this.coefficients[base - 5] + paramSquared * this.coefficients[base - 6] + this.coefficients[base - 7] * rho)) * weight;
                }
                break;
            }
            default:
                // Forms 0 and 102 also reach this default, so their derived term is 0.
                derivedTermVal = 0.0D;
                break;
        }
        return derivedTermVal;
    }

    /**
     * Stores the value first, then its powers 2 to 5 in the static param cache. For a value of 2
     * the cache holds 4, 8, 16 and 32. Powers up to ten are formed elsewhere as products, such as
     * paramQuintic·paramCubed for rho⁸.
     */
    private static void setParamPowers(double value) {
        lastParam = value;
        paramSquared = Math.pow(value, 2);
        paramCubed = Math.pow(value, 3);
        paramQuartic = Math.pow(value, 4);
        paramQuintic = Math.pow(value, 5);
    }

    /**
     * Works like setParamPowers, but for the T cache. The starting cached value 0.0 already
     * matches its all-zero powers, so a first call with T = 0 reuses them correctly. A NaN
     * argument never equals the cache, so it is recomputed on every call.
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
     * integral over T, and evalLogTerm holds the integral over T after dividing by T.
     */
    protected double evalTemperatureTerm(double T) {
        double temperatureTerm;
        if (T != lastInput) {
            setInputPowers(T);
        }
        switch (this.baseFormIndex) {
            case 1:
                // Form 1 is c5/T² + c1 + c2·T + c3·T² + c4·T³. Slot 5 holds the inverse-square
                // coefficient, not a fifth-power one.
                temperatureTerm = this.primaryCoefficients[5] / inputSquared + this.primaryCoefficients[1] + this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared + this.primaryCoefficients[4] * inputCubed;
                break;
            case 2:
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * T + this.primaryCoefficients[3] * inputSquared + this.primaryCoefficients[4] * inputCubed + this.primaryCoefficients[5] * inputQuartic
                        + (this.primaryCoefficients[6] * inputQuintic + this.primaryCoefficients[7] * inputQuintic * T + this.primaryCoefficients[8] * inputQuintic * inputSquared + this.primaryCoefficients[9] * inputQuintic * inputCubed + this.primaryCoefficients[10] * inputQuintic * inputQuartic);
                break;
            case 3: {
                double expTerm = Math.exp(this.primaryCoefficients[6] / T);
                // The squared exponential term grows large as T approaches 0. It is undefined
                // when primaryCoefficients[6] is 0, because expTerm − 1 is then 0.
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * Math.pow(T, 1 / 3.0D) + this.primaryCoefficients[3] * Math.pow(T, 2 / 3.0D) + this.primaryCoefficients[4] * T + this.primaryCoefficients[5] * expTerm * Math.pow(this.primaryCoefficients[6] / T / (expTerm - 1), 2);
                break;
            }
            case 4: {
                double expTerm = Math.exp(this.primaryCoefficients[9] / T);
                // Form 4 has inverse powers from c1/T³ down to c3/T, a cubic in T from c4 to c7,
                // and the squared exponential term on slots 8 and 9. Slot 9 must be non-zero, or
                // expTerm − 1 is 0.
                temperatureTerm = this.primaryCoefficients[1] / inputCubed + this.primaryCoefficients[2] / inputSquared + this.primaryCoefficients[3] / T + this.primaryCoefficients[4] + this.primaryCoefficients[5] * T + this.primaryCoefficients[6] * inputSquared + this.primaryCoefficients[7] * inputCubed + this.primaryCoefficients[8] * expTerm * Math.pow(this.primaryCoefficients[9] / T / (expTerm - 1), 2);
                break;
            }
            case 6:
                temperatureTerm = this.primaryCoefficients[1] / T + this.primaryCoefficients[2] + this.primaryCoefficients[3] * T + this.primaryCoefficients[4] * inputSquared + this.primaryCoefficients[5] * inputCubed + this.primaryCoefficients[6] * inputQuartic;
                break;
            case 7:
                // For c3 > 0 the exponential term tends to 0 as T falls toward 0, leaving c1.
                temperatureTerm = this.primaryCoefficients[1] + this.primaryCoefficients[2] * Math.exp(-this.primaryCoefficients[3] / T) / inputSquared;
                break;
            case 100: {
                double expTerm1 = Math.exp(this.primaryCoefficients[9] / T);
                double firstPart = this.primaryCoefficients[1] / inputCubed + this.primaryCoefficients[2] / inputSquared + this.primaryCoefficients[3] / T + this.primaryCoefficients[4] + this.primaryCoefficients[5] * T + this.primaryCoefficients[6] * inputSquared + this.primaryCoefficients[7] * inputCubed + this.primaryCoefficients[8] * expTerm1 * Math.pow(this.primaryCoefficients[9] / T / (expTerm1 - 1), 2);
                double expTerm2 = Math.exp(this.primaryCoefficients[19] / T);
                double secondPart = this.primaryCoefficients[11] / inputCubed + this.primaryCoefficients[12] / inputSquared + this.primaryCoefficients[13] / T + this.primaryCoefficients[14] + this.primaryCoefficients[15] * T + this.primaryCoefficients[16] * inputSquared + this.primaryCoefficients[17] * inputCubed + this.primaryCoefficients[18] * expTerm2 * Math.pow(this.primaryCoefficients[19] / T / (expTerm2 - 1), 2);
                // The same constant is added here as a plain term. evalBaseTerm adds T times
                // it, and evalLogTerm adds ln(T) times it.
                temperatureTerm = this.primaryCoefficients[10] * firstPart + this.primaryCoefficients[20] * secondPart + 2.9970432D;
                break;
            }
            case 102:
                // This is three weighted quintics. Slot 1 weights slots 2 to 7, slot 8 weights
                // slots 9 to 14, and slot 15 weights slots 16 to 21. coefficients[1] is then
                // subtracted, matching the subtraction in evalBaseTerm form 102.
                temperatureTerm = this.primaryCoefficients[1] * (this.primaryCoefficients[2] + this.primaryCoefficients[3] * T + this.primaryCoefficients[4] * inputSquared + this.primaryCoefficients[5] * inputCubed + this.primaryCoefficients[6] * inputQuartic + this.primaryCoefficients[7] * inputQuintic)
                        + this.primaryCoefficients[8] * (this.primaryCoefficients[9] + this.primaryCoefficients[10] * T + this.primaryCoefficients[11] * inputSquared + this.primaryCoefficients[12] * inputCubed + this.primaryCoefficients[13] * inputQuartic + this.primaryCoefficients[14] * inputQuintic)
                        + this.primaryCoefficients[15] * (this.primaryCoefficients[16] + this.primaryCoefficients[17] * T + this.primaryCoefficients[18] * inputSquared + this.primaryCoefficients[19] * inputCubed + this.primaryCoefficients[20] * inputQuartic + this.primaryCoefficients[21] * inputQuintic)
                        - this.coefficients[1];
                break;
            default:
                temperatureTerm = Double.NaN;
                break;
        }
        return temperatureTerm;
    }

    /**
     * Selected by compressionFormIndex. Tc acts as the reference value, and T is measured
     * against it as 1 − T/Tc. rhoc is the scale that several forms multiply by. Forms
     * that take a root need T ≤ Tc, otherwise Math.pow and Math.sqrt return NaN.
     */
    protected double liquidDensity(double T, double Tc, double rhoc) {
        double compressionTerm;
        // Tref is only an alias of Tc. Forms 0 to 3 and 102 read Tref, while form 5 reads Tc
        // directly, so the two names must keep the same value.
        double Tref = Tc;
        switch (this.compressionFormIndex) {
            case 0:
                // Form 0 is simply rhoc·Tc/T. For example, 2·300/150 = 4.
                compressionTerm = rhoc * Tref / T;
                break;
            case 1: {
                // theta = 1 − T/Tc. The result is c1, plus c2 to c5 times theta to the powers 1/3,
                // 2/3, 1 and 4/3, plus c6·√theta and c7·theta². At T = Tc theta is 0 and the
                // result is exactly c1. rhoc is not used in this form.
                double theta = 1 - T / Tref;
                compressionTerm = this.extraCoefficients[6] * Math.sqrt(theta) + this.extraCoefficients[7] * (theta * theta) + this.extraCoefficients[1];
                for (int i = 2; i != 6; i++) {
                    compressionTerm += this.extraCoefficients[i] * Math.pow(theta, (i - 1) / 3.0D);
                }
                break;
            }
            case 2: {
                double theta = 1 - T / Tref;
                compressionTerm = this.extraCoefficients[1];
                // The loop runs i = 2 to 6, giving exponents 1/3 to 5/3. Like form 1, this form
                // returns c1 at T = Tc and ignores rhoc. At T = 0 theta is 1 and the result is the
                // sum of c1 to c6.
                for (int i = 2; i < 7; i++) {
                    compressionTerm += this.extraCoefficients[i] * Math.pow(theta, (i - 1) / 3.0D);
                }
                break;
            }
            case 3: {
                // scaledTheta is 1 when T equals extraCoefficients[6] and 0 when T equals
                // Tc. At 1 all the exponential corrections vanish and the result is
                // extraCoefficients[1]. At 0, with a positive exponent in slot 5, the result is
                // rhoc.
                double scaledTheta = (Tref - T) / (Tref - this.extraCoefficients[6]);
                compressionTerm = (this.extraCoefficients[1] - rhoc) * (Math.pow(scaledTheta, this.extraCoefficients[5]) * Math.exp(this.extraCoefficients[2] * (1 - Math.pow(scaledTheta, 2 / 3.0D)) + this.extraCoefficients[3] * (1 - Math.pow(scaledTheta, 4 / 3.0D)) + this.extraCoefficients[4] * (1 - scaledTheta * scaledTheta)));
                // rhoc is subtracted inside and added back here. The expression therefore
                // interpolates between rhoc and extraCoefficients[1].
                compressionTerm += rhoc;
                break;
            }
            case 5: {
                double theta = 1 - T / Tc;
                // The powers run from 1/3 up to 8/3 and the constant term is fixed at 1. At T
                // equal to Tc, the result is exactly rhoc.
                compressionTerm = (1 + this.extraCoefficients[1] * Math.pow(theta, 1 / 3.0D) + this.extraCoefficients[2] * Math.pow(theta, 2 / 3.0D)
                        + this.extraCoefficients[3] * theta + this.extraCoefficients[4] * Math.pow(theta, 4 / 3.0D) + this.extraCoefficients[5] * Math.pow(theta, 5 / 3.0D) + this.extraCoefficients[6] * Math.pow(theta, 6 / 3.0D) + this.extraCoefficients[7] * Math.pow(theta, 7 / 3.0D) + this.extraCoefficients[8] * Math.pow(theta, 8 / 3.0D));
                compressionTerm *= rhoc;
                break;
            }
            case 6: {
                // Form 6 is a cubic in T − c5 and uses neither Tc nor rhoc. At T = c5 it returns
                // c1 exactly.
                double shifted = T - this.extraCoefficients[5];
                compressionTerm = this.extraCoefficients[1] + this.extraCoefficients[2] * shifted + this.extraCoefficients[3] * Math.pow(shifted, 2) + this.extraCoefficients[4] * Math.pow(shifted, 3);
                break;
            }
            case 102: {
                // The cube root is taken before the shift by extraCoefficients[6]. A quartic in
                // that shifted variable then scales rhoc.
                double reducedTemp = Math.pow(1 - T / Tref, 1 / 3.0D) - this.extraCoefficients[6];
                compressionTerm = this.extraCoefficients[1] + this.extraCoefficients[2] * reducedTemp + this.extraCoefficients[3] * Math.pow(reducedTemp, 2) + this.extraCoefficients[4] * Math.pow(reducedTemp, 3) + this.extraCoefficients[5] * Math.pow(reducedTemp, 4);
                compressionTerm *= rhoc;
                break;
            }
            default:
                compressionTerm = Double.NaN;
                break;
        }
        return compressionTerm;
    }

    /**
     * Evaluates the base term and residual term at T, plus p divided by rho. The residual
     * call passes rho as its second variable and Tc as the decay scale. A zero rho makes
     * the final quotient infinite.
     */
    protected double enthalpy(double p, double T, double rho, double Tc) {
        // evalBaseTerm runs first and refreshes the T cache, so evalResidualTerm finds T already
        // cached and refreshes only the rho powers.
        return evalBaseTerm(T) + evalResidualTerm(T, rho, Tc) + p / rho;
    }

    /**
     * This is the main first-derivative quantity for eqFormIndex. T and rho fill the two
     * power caches; Pc is passed only to the recursive calls in form 6; Tc is used only by
     * form 1. Forms 0, 2, 3, 4, 6, 7 and 12 start from coefficients[1]·T·rho, and the
     * remaining terms correct it.
     */
    protected double evalFirstDerivative(double T, double rho, double Pc, double Tc) {
        double firstDerivVal;
        if (T != lastInput) {
            setInputPowers(T);
        }
        if (rho != lastParam) {
            setParamPowers(rho);
        }
        switch (this.eqFormIndex) {
            case 0:
                // Form 0 is just coefficients[1]·T·rho. For example, 2·3·4 = 24.
                firstDerivVal = this.coefficients[1] * T * rho;
                break;
            case 1: {
                double v = 1 / rho;
                // Form 1 works in v = 1/rho. The leading term c1·T/(v − c2) is infinite when v
                // equals c2, and rho = 0 makes v infinite.
                firstDerivVal = this.coefficients[1] * T / (v - this.coefficients[2]);
                double expTerm = Math.exp(-this.coefficients[18] * T / Tc);
                // Here the exponent i itself is the power, 2..5. Each power combines three slots:
                // i+1, i+6 scaled by T, and i+11 scaled by the exponential.
                for (int i = 2; i < 6; i++) {
                    firstDerivVal += (this.coefficients[i + 1] + this.coefficients[i + 6] * T + this.coefficients[i + 11] * expTerm) / Math.pow(v - this.coefficients[2], i);
                }
                // expVolCoef pairs slot 7 with T·c12 and expTerm·c17 for the exp(c20·v) term, the
                // same three-way pattern the loop uses.
                double expVolCoef = this.coefficients[7] + this.coefficients[12] * T + this.coefficients[17] * expTerm;
                double midTerm = Math.exp(v * this.coefficients[20]);
                // When exp(c20/rho) overflows, the last term is dropped instead of letting
                // infinity or NaN into the sum. Its true value tends to 0 in that case.
                if (!RootFinder.isNotFinite(midTerm)) {
                    firstDerivVal += expVolCoef / (midTerm * (this.coefficients[19] * midTerm + 1));
                }
                break;
            }
            case 2: {
                // Form 2 collects rho², rho³ and rho⁶ coefficients, with rho⁶ formed as
                // paramQuintic·rho. Slot 1 also multiplies c2·T and c7·T, so a zero c1 removes
                // those pieces as well as the leading term.
                firstDerivVal = this.coefficients[1] * T * rho + (this.coefficients[2] * this.coefficients[1] * T - this.coefficients[3] - this.coefficients[4] / inputSquared + this.coefficients[5] / inputCubed - this.coefficients[6] / inputQuartic) * paramSquared;
                firstDerivVal = firstDerivVal + (this.coefficients[7] * this.coefficients[1] * T - this.coefficients[8] - this.coefficients[9] / T) * paramCubed + paramQuintic * rho * this.coefficients[11] * (this.coefficients[8] + this.coefficients[9] / T);
                // The Gaussian term c10·rho³·(1 + c12·rho²)·exp(−c12·rho²)/T² is 0 at rho = 0 and,
                // for positive c12, goes to 0 at large rho.
                firstDerivVal = firstDerivVal + this.coefficients[10] * paramCubed * (this.coefficients[12] * paramSquared + 1) * Math.exp(-this.coefficients[12] * paramSquared) / inputSquared;
                break;
            }
            case 3: {
                // Form 3 collects the powers rho² to rho⁶ from slots 2 to 14, plus a Gaussian term
                // on slots 15 to 20 with slot 21 as its decay.
                firstDerivVal = this.coefficients[1] * T * rho + (this.coefficients[2] * T + this.coefficients[3] + this.coefficients[4] / T + this.coefficients[5] / inputSquared + this.coefficients[6] / inputCubed + this.coefficients[7] / inputQuartic) * paramSquared
                        + (this.coefficients[7] * T + this.coefficients[8] + this.coefficients[9] / T) * paramCubed + (this.coefficients[10] * T + this.coefficients[11]) * paramQuartic;
                firstDerivVal = firstDerivVal + (this.coefficients[12] * T + this.coefficients[13]) * paramQuintic + this.coefficients[14] * paramQuintic * rho
                        + ((this.coefficients[15] / inputSquared + this.coefficients[16] / inputCubed + this.coefficients[17] / inputQuartic) * paramCubed + (this.coefficients[18] / inputSquared + this.coefficients[19] / inputCubed + this.coefficients[20] / inputQuartic) * paramQuintic) * Math.exp(-this.coefficients[21] * paramSquared);
                break;
            }
            case 4: {
                // Form 4 sums powers of rho up to rho⁹ without the Gaussian. It then adds rho³ to
                // rho¹³ in odd steps, times exp(−c34·rho²). T must be non-negative for √T.
                firstDerivVal = this.coefficients[1] * T * rho + paramSquared * (this.coefficients[2] * T + this.coefficients[3] * Math.sqrt(T) + this.coefficients[4] + this.coefficients[5] / T + this.coefficients[6] / inputSquared)
                        + (this.coefficients[7] * T + this.coefficients[8] + this.coefficients[9] / T + this.coefficients[10] / inputSquared) * paramCubed;
                firstDerivVal = firstDerivVal + (this.coefficients[11] * T + this.coefficients[12] + this.coefficients[13] / T) * paramQuartic;
                double quinticPart = this.coefficients[14] * paramQuintic + (this.coefficients[15] / T + this.coefficients[16] / inputSquared) * paramQuintic * rho;
                firstDerivVal = firstDerivVal + (quinticPart + this.coefficients[17] * (paramQuintic * paramSquared / T))
                        + ((this.coefficients[18] / T + this.coefficients[19] / inputSquared) * paramQuintic * paramCubed + this.coefficients[20] * paramQuintic * paramQuartic / inputSquared);
                double expPart = (this.coefficients[21] / inputSquared + this.coefficients[22] / inputCubed) * paramCubed + (this.coefficients[23] / inputSquared + this.coefficients[24] / inputQuartic) * paramQuintic
                        + ((this.coefficients[25] / inputSquared + this.coefficients[26] / inputCubed) * paramQuintic * paramSquared + (this.coefficients[27] / inputSquared + this.coefficients[28] / inputQuartic) * paramQuintic * paramQuartic);
                // Math.pow is used for rho¹¹ and rho¹³ because the cache stops at rho⁵.
                double highPowers = (this.coefficients[29] / inputSquared + this.coefficients[30] / inputCubed) * Math.pow(rho, 11);
                firstDerivVal = firstDerivVal + (expPart + (highPowers + (this.coefficients[31] / inputSquared + this.coefficients[32] / inputCubed + this.coefficients[33] / inputQuartic) * Math.pow(rho, 13)))
                        * Math.exp(-this.coefficients[34] * paramSquared);
                break;
            }
            case 6: {
                double upperValue;
                double lowerValue;
                double nearPoint;
                // Form 6 has two boundaries, c110 and c111. Within 0.001 of either, the value is
                // not computed directly but rebuilt from the two points boundary ± 0.001.
                double boundary = this.coefficients[110];
                if ((T < (boundary + 0.001D)) && (T > (boundary - 0.001D))) {
                    // These recursive calls land exactly on the window edges, where the strict
                    // comparisons fail. They therefore take the direct branch and do not recurse
                    // again, unless the point falls inside the other boundary's window. They also
                    // overwrite the static caches, but later calls compare against lastInput and
                    // recompute.
                    upperValue = evalFirstDerivative(boundary + 0.001D, rho, Pc, Tc);
                    lowerValue = evalFirstDerivative(this.coefficients[110] - 0.001D, rho, Pc, Tc);
                    nearPoint = this.coefficients[110];
                } else if ((T < (this.coefficients[111] + 0.001D)) && (T > (this.coefficients[111] - 0.001D))) {
                    boundary = this.coefficients[111];
                    upperValue = evalFirstDerivative(boundary + 0.001D, rho, Pc, Tc);
                    lowerValue = evalFirstDerivative(this.coefficients[111] - 0.001D, rho, Pc, Tc);
                    nearPoint = this.coefficients[111];
                } else {
                    // vReciprocal1 = 1/(c73/T − c81) is infinite when c73/T equals c81. The sums
                    // below start with c2 and c3 in (rho − c74), then add slots 4 to 9.
                    double vReciprocal1 = 1 / (this.coefficients[73] / T - this.coefficients[81]);
                    double sumEPTTimesXFirstIntegral_ept = this.coefficients[2] * vReciprocal1 + (rho - this.coefficients[74]) * (this.coefficients[3] * vReciprocal1);
                    double sumEPTTimesXFirstIntegral_vDenom = this.coefficients[3] * vReciprocal1 + 0.0D;
                    double eptTimesXPow = 1.0D;
                    // Powers of (rho − c74) are built up incrementally. Slots 4..9 are paired
                    // with powers 2..7 of the displacement.
                    for (int i = 3; i <= 8; i++) {
                        eptTimesXPow *= rho - this.coefficients[74];
                        double powerTerm = this.coefficients[i + 1] * vReciprocal1 * eptTimesXPow;
                        sumEPTTimesXFirstIntegral_ept += (rho - this.coefficients[74]) * powerTerm;
                        sumEPTTimesXFirstIntegral_vDenom += powerTerm * (i - 1);
                    }
                    double vPower = 1 / (this.coefficients[73] / T - this.coefficients[82]);
                    double evptTimesXPow = rho - this.coefficients[75];
                    // vPower starts at 1/(c73/T − c82), and each pass multiplies it by that
                    // same base. The first pass therefore gives exponent 0, and the last gives
                    // exponent 5.
                    for (int i = 2; i <= 7; i++) {
                        vPower = (this.coefficients[73] / T - this.coefficients[82]) * vPower;
                        // Strand i reads slots base − 8, base − 7 and base − 6 to base − 1, so
                        // strand 2 reads 12 to 19 and strand 7 reads 62 to 69. All of them use the
                        // displacement (rho − c75).
                        int base = i * 10;
                        double linearTerm = this.coefficients[base - 7] * vPower;
                        sumEPTTimesXFirstIntegral_ept = sumEPTTimesXFirstIntegral_ept + this.coefficients[base - 8] * vPower + linearTerm * evptTimesXPow;
                        sumEPTTimesXFirstIntegral_vDenom += linearTerm;
                        double tempSigmaSum = 1.0D;
                        for (int j = 3; j <= 8; j++) {
                            tempSigmaSum *= evptTimesXPow;
                            double sigmaTerm = this.coefficients[j + base - 9] * vPower * tempSigmaSum;
                            sumEPTTimesXFirstIntegral_ept += sigmaTerm * evptTimesXPow;
                            sumEPTTimesXFirstIntegral_vDenom += sigmaTerm * (j - 1);
                        }
                    }
                    // The exponential block uses slots 10, 11, 20 and 21 with explicit factors.
                    // Each pair contributes (c0 + rho·c1) to densitySum and its rho-derivative
                    // form to derivativeSum.
                    double expAlpha = Math.exp(-rho * this.coefficients[72]);
                    double tau = this.coefficients[73];
                    double sumVTAlpha = expAlpha / (tau / T - this.coefficients[81]);
                    double coef10 = this.coefficients[10];
                    double coef11 = this.coefficients[11];
                    double alpha = this.coefficients[72];
                    double coef20 = this.coefficients[20];
                    double coef21 = this.coefficients[21];
                    double densitySum = sumEPTTimesXFirstIntegral_ept + (coef10 + rho * coef11) * sumVTAlpha + (coef20 + rho * coef21) * expAlpha;
                    double derivativeSum = sumEPTTimesXFirstIntegral_vDenom + sumVTAlpha * (coef11 * (1 - alpha * rho) - coef10 * alpha)
                            + (coef21 * (1 - alpha * rho) - alpha * coef20) * expAlpha;
                    double vDenom2 = tau / T - this.coefficients[82];
                    double tempPowerTotal = 1.0D;
                    // tempPowerTotal is vDenom2^(i−2), so pair (30, 31) gets the first power and
                    // pair (70, 71) gets the fifth.
                    for (int i = 3; i <= 7; i++) {
                        tempPowerTotal *= vDenom2;
                        double tempVi = expAlpha * tempPowerTotal;
                        double nC0i = this.coefficients[i * 10];
                        double nC1i = this.coefficients[i * 10 + 1];
                        densitySum += (nC0i + rho * nC1i) * tempVi;
                        double alphaI = this.coefficients[72];
                        derivativeSum += tempVi * (nC1i * (1 - alphaI * rho) - alphaI * nC0i);
                    }
                    double vDenom1 = this.coefficients[73] / T - this.coefficients[81];
                    // The inner expression is 1 plus the sums scaled by powers of rho. When
                    // every sum is zero, the result reduces to coefficients[1]·T·rho.
                    firstDerivVal = this.coefficients[1] * T * rho * (rho * vDenom1 * densitySum + 1.0D + vDenom1 * paramSquared * derivativeSum);
                    // This break leaves the switch, so only the two boundary branches reach the
                    // interpolation below.
                    break;
                }
                // Interpolates between the values at nearPoint ± 0.001 to get the value at T.
                // The argument order and the two false flags must match the neighbourhood branches
                // that set these variables.
                firstDerivVal = RootFinder.interpolateLog(nearPoint + 0.001D, upperValue, nearPoint - 0.001D, lowerValue, false, false, T);
                break;
            }
            case 7:
                // Form 7 alternates signs across rho², rho³ and rho⁴, each with its own
                // exponential in T. Slot 10 adds a plain c10·rho⁵·T term.
                firstDerivVal = this.coefficients[1] * T * rho + -paramSquared * inputSquared * Math.exp(this.coefficients[2] + this.coefficients[3] / T);
                firstDerivVal = firstDerivVal + paramCubed * T * Math.exp(this.coefficients[4] + this.coefficients[5] / T + this.coefficients[6] / inputSquared);
                firstDerivVal = firstDerivVal + -paramQuartic * T * Math.exp(this.coefficients[7] + this.coefficients[8] / T + this.coefficients[9] / inputSquared) + paramQuintic * T * this.coefficients[10];
                break;
            case 8: {
                double v = 1 / rho;
                // Form 8 works in v = 1/rho. It needs v ≠ c3, v ≠ −c3, v ≠ 0 and T > 0.
                firstDerivVal = this.coefficients[1] * T / (v - this.coefficients[3]) - this.coefficients[2] / (v * (this.coefficients[3] + v) * Math.sqrt(T));
                break;
            }
            case 12: {
                // resVolTerm = c56/T − c57. sum1 starts with slots 2, 11, 20, 29, 38 and 47, times
                // resVolTerm to the powers 0 to 5.
                double resVolTerm = this.coefficients[56] / T - this.coefficients[57];
                double sum1 = 0.0D;
                for (int strLoop = 1; strLoop <= 6; strLoop++) {
                    sum1 += this.coefficients[strLoop * 9 - 7] * Math.pow(resVolTerm, strLoop - 1);
                }
                double sum2 = 0.0D;
                // The double loop adds rho powers 0 to 7 for each strand. sum1 gets each term
                // times rho, and sum2 gets it times its order, i − 1.
                for (int i = 2; i <= 9; i++) {
                    double rhoPower = Math.pow(rho, i - 2);
                    for (int j = 1; j <= 6; j++) {
                        // Each strand j covers eight powers of rho, 0..7. The slots read are
                        // j·9 + i − 8, so strand 1 reads 3..10 and strand 6 reads 48..55.
                        double term2 = this.coefficients[j * 9 + i - 8] * rhoPower * Math.pow(this.coefficients[56] / T - this.coefficients[57], j - 1);
                        sum1 += term2 * rho;
                        sum2 += term2 * (i - 1);
                    }
                }
                // With every slot from 2 to 55 at zero, both sums are 0 and the result is
                // c1·T·rho, the same as form 0.
                firstDerivVal = this.coefficients[1] * T * rho * (sum1 * rho + 1.0D + sum2 * paramSquared);
                break;
            }
            case 102: {
                // Three-component Peng-Robinson style mixture
                double reducedTemp1 = T / this.coefficients[3];
                // Component 1 reads slots 3 to 6 with weight c2, component 2 reads slots 8 to 11
                // with weight c7, and component 3 reads slots 13 to 16 with weight c12. Slots 17,
                // 18 and 19 are the parameters for the pairs (1,2), (1,3) and (2,3). c1 multiplies
                // every attraction and covolume.
                double omega1 = this.coefficients[5];
                double alpha1 = Math.pow((1.4897153 * omega1 + 0.378893 - Math.pow(omega1, 2) * 0.17131848 + Math.pow(this.coefficients[5], 3) * 0.0196554
                        + this.coefficients[6] * ((Math.sqrt(reducedTemp1) + 1) * (0.7 - reducedTemp1))) * (1 - Math.sqrt(reducedTemp1)) + 1, 2);
                double attraction1 = alpha1 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[3] * this.coefficients[3] / this.coefficients[4]);
                double reducedTemp2 = T / this.coefficients[8];
                double omega2 = this.coefficients[10];
                double alpha2 = Math.pow((1.4897153 * omega2 + 0.378893 - Math.pow(omega2, 2) * 0.17131848 + Math.pow(this.coefficients[10], 3) * 0.0196554
                        + this.coefficients[11] * ((Math.sqrt(reducedTemp2) + 1) * (0.7 - reducedTemp2))) * (1 - Math.sqrt(reducedTemp2)) + 1, 2);
                double attraction2 = alpha2 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[8] * this.coefficients[8] / this.coefficients[9]);
                double reducedTemp3 = T / this.coefficients[13];
                double omega3 = this.coefficients[15];
                double alpha3 = Math.pow((1.4897153 * omega3 + 0.378893 - Math.pow(omega3, 2) * 0.17131848 + Math.pow(this.coefficients[15], 3) * 0.0196554
                        + this.coefficients[16] * ((Math.sqrt(reducedTemp3) + 1) * (0.7 - reducedTemp3))) * (1 - Math.sqrt(reducedTemp3)) + 1, 2);
                double attraction3 = alpha3 * (0.457235 * this.coefficients[1] * this.coefficients[1] * this.coefficients[13] * this.coefficients[13] / this.coefficients[14]);
                double cross12 = attraction1 * attraction2;
                // mixed1, mixed2 and mixed3 are the rows of a weighted sum over pairs, where each
                // cross term is √(a_i·a_j)·(1 − k_ij). attraction3·c12 joins mixed3 in the final
                // expression rather than here.
                double mixed1 = this.coefficients[2] * attraction1 + this.coefficients[7] * Math.sqrt(cross12) * (1 - this.coefficients[17]);
                double cross13 = attraction1 * attraction3;
                mixed1 = mixed1 + this.coefficients[12] * Math.sqrt(cross13) * (1 - this.coefficients[18]);
                double cross23 = attraction2 * attraction3;
                double mixed2 = this.coefficients[2] * Math.sqrt(cross12) * (1 - this.coefficients[17]) + this.coefficients[7] * attraction2
                        + this.coefficients[12] * Math.sqrt(cross23) * (1 - this.coefficients[19]);
                double mixed3 = this.coefficients[2] * Math.sqrt(cross13) * (1 - this.coefficients[18]) + this.coefficients[7] * Math.sqrt(cross23) * (1 - this.coefficients[19]);
                // covolume is a weighted sum of 0.077796·c1 times slot 3, 8 or 13, divided by slot
                // 4, 9 or 14 respectively.
                double covolume = this.coefficients[2] * (0.077796 * this.coefficients[1] * this.coefficients[3] / this.coefficients[4])
                        + this.coefficients[7] * (0.077796 * this.coefficients[1] * this.coefficients[8] / this.coefficients[9])
                        + this.coefficients[12] * (0.077796 * this.coefficients[1] * this.coefficients[13] / this.coefficients[14]);
                double molarVolume = 1 / rho;
                // The result is c1·T/(v − b) − a/(v² + 2bv − b²), with a the weighted double sum
                // and b the covolume. It is infinite at v = b and wherever the quadratic
                // denominator is 0.
                firstDerivVal = this.coefficients[1] * T / (molarVolume - covolume)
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
     * This is the range correlation selected by rangeFormIndex. T is the variable that fills
     * the input power cache, Pc is the scale that several forms multiply by, and Tc is the
     * reference point. Forms 2, 6 and 11 equal Pc exactly when T equals Tc, because
     * their exponent vanishes there.
     */
    protected double evalExponentialForm(double T, double Pc, double Tc) {
        double polyFormVal;
        double zeroTemp;

        if (T != lastInput) {
            setInputPowers(T);
        }
        switch (this.rangeFormIndex) {
            case 0:
                // Form 0 is linear, Pc·T/Tc, and gives exactly Pc at T = Tc. saturationSlope
                // returns 0 for it.
                polyFormVal = Pc * T / Tc;
                break;
            case 1:
                // Form 1's exponent is c1 + c2/T + c3·ln T + c4·T, plus the optional c5 term
                // below. T must be positive.
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / T + this.rawCoefficients[3] * Math.log(T);
                polyFormVal += (this.rawCoefficients[4] * T);
                // When rawCoefficients[5] is 0, the log term is skipped. Without the check, 0
                // times a NaN log (for T above rawCoefficients[6]) would turn the whole result
                // into NaN.
                polyFormVal += (this.rawCoefficients[5] == 0 ? 0 : (this.rawCoefficients[5] * (this.rawCoefficients[6] - T) * Math.log(this.rawCoefficients[6] - T)) / T
                );
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 2:
                polyFormVal = this.rawCoefficients[1];
                // The loop adds c2 to c8 times (T/c9 − 1) to the powers 1 to 7. c9 must be
                // non-zero.
                for (int i = 2; i < 9; i++) {
                    polyFormVal += this.rawCoefficients[i] * Math.pow(T / this.rawCoefficients[9] - 1, i - 1);
                }
                // Adding log(Pc) inside the exponent scales the result by Pc. For example,
                // an exponent of 0 at T = Tc gives exactly Pc.
                polyFormVal = Math.exp(polyFormVal * (Tc / T - 1) + Math.log(Pc));
                break;
            case 3:
                zeroTemp = this.rawCoefficients[6];
                // tempTerm is 0 when T equals rawCoefficients[6] and 1 when T equals
                // Tc. The result is scaled by rawCoefficients[7] through its logarithm.
                double tempTerm = (1 - zeroTemp / T) / (1 - zeroTemp / Tc);
                polyFormVal = this.rawCoefficients[4] * tempTerm * Math.pow(1 - tempTerm, this.rawCoefficients[5]);
                polyFormVal += (this.rawCoefficients[1] * tempTerm + this.rawCoefficients[2] * Math.pow(tempTerm, 2) + this.rawCoefficients[3] * Math.pow(tempTerm, 3) + Math.log(this.rawCoefficients[7]));
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 4:
                // Math.pow(Tc − T, rawCoefficients[10]) is NaN for T above Tc
                // unless the exponent is an integer.
                polyFormVal = this.rawCoefficients[1] / T + this.rawCoefficients[2] + this.rawCoefficients[3] * T + this.rawCoefficients[4] * Math.pow(Tc - T, this.rawCoefficients[10])
                        + (this.rawCoefficients[5] * inputCubed + this.rawCoefficients[6] * inputQuartic + this.rawCoefficients[7] * inputQuintic + this.rawCoefficients[8] * inputQuintic * T + this.rawCoefficients[9] * Math.log(T));
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 6: {
                // Form 6 evaluates a degree-7 polynomial in c9·(T − c10), multiplies it by (Tc/T −
                // 1), exponentiates, and scales by Pc. At T = Tc the exponent is 0 and the result
                // is Pc.
                double shifted = this.rawCoefficients[9] * (T - this.rawCoefficients[10]);
                polyFormVal = (this.rawCoefficients[1]
                        + this.rawCoefficients[2] * shifted
                        + this.rawCoefficients[3] * Math.pow(shifted, 2)
                        + this.rawCoefficients[4] * Math.pow(shifted, 3)
                        + this.rawCoefficients[5] * Math.pow(shifted, 4)
                        + this.rawCoefficients[6] * Math.pow(shifted, 5)
                        + this.rawCoefficients[7] * Math.pow(shifted, 6)
                        + this.rawCoefficients[8] * Math.pow(shifted, 7)) * (Tc / T - 1);

                polyFormVal = Math.exp(polyFormVal);

                polyFormVal *= Pc;
                break;
            }
            case 7:
                // Form 7 keeps only the first three exponent terms of form 1, and it uses neither
                // Pc nor Tc.
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / T + Math.log(T) * this.rawCoefficients[3];
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 8:
                // Form 8 extends form 7 with c4·T + c5·T² + c6·T³ inside the exponent. Tc and Pc
                // are not used.
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / T + this.rawCoefficients[3] * Math.log(T);
                polyFormVal = polyFormVal + this.rawCoefficients[4] * T + this.rawCoefficients[5] * inputSquared + this.rawCoefficients[6] * inputCubed;
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 11:
                double x = 1.0D / Tc - 1.0D / T;
                // x is 0 at T = Tc, so the result there is exp(log Pc) = Pc.
                // For example, with T = Tc = 400 and Pc = 5, the result is 5.
                polyFormVal = this.rawCoefficients[1] * x + this.rawCoefficients[2] * x * x + this.rawCoefficients[3] * Math.log(T / Tc) + Math.log(Pc);
                polyFormVal = Math.exp(polyFormVal);
                break;
            case 101:
                // Form 101 is the base-10 counterpart of form 1, with 3 added to the exponent it
                // passes on. T must be below c6, because Math.log10(c6 − T) is NaN above it and no
                // c5 = 0 guard is applied.
                polyFormVal = this.rawCoefficients[1] + this.rawCoefficients[2] / T + this.rawCoefficients[3] * Math.log10(T);
                polyFormVal += this.rawCoefficients[4] * T;
                polyFormVal = RootFinder.pow10(polyFormVal + this.rawCoefficients[5] * (this.rawCoefficients[6] - T) * Math.log10(this.rawCoefficients[6] - T) / T + 3);
                break;
            case 102:
                // Form 102 reads slots 5 to 8 and multiplies the result by 1000. Pc and Tc are not
                // used.
                polyFormVal = this.rawCoefficients[5] + this.rawCoefficients[6] / T + this.rawCoefficients[7] * Math.log(T) + this.rawCoefficients[8] * inputSquared;
                polyFormVal = Math.exp(polyFormVal);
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
     * rho. rho must be positive, or the log makes the result NaN.
     */
    protected double entropy(double T, double rho, double Tc) {
        double combVal = 0.0D;

        // evalLogTerm runs first and caches T, so evalDerivedTerm refreshes only the rho powers,
        // and only if rho changed.
        combVal = evalLogTerm(T) + evalDerivedTerm(T, rho, Tc);
        combVal -= this.coefficients[1] * Math.log(rho);

        return combVal;
    }

    /**
     * This is the derivative of evalExponentialForm with respect to T for the same
     * rangeFormIndex. Each branch computes d/dT of the exponent and multiplies by the form's
     * value, since d(eᶠ) = f′·eᶠ. Form 0 returns 0.
     */
    protected double saturationSlope(double T, double Pc, double Tc) {
        double _param2;
        double specntrm1;
        double polySlope;
        // Stays 0 for form 0, whose case only breaks.
        double secondDerivVal = 0.0D;

        if (T != lastInput) {
            setInputPowers(T);
        }
        switch (this.rangeFormIndex) {
            case 0:
                break;
            case 1:
                double limit = this.rawCoefficients[6];
                // For T above rawCoefficients[6], the logarithm in the exponent has no real
                // value, so a different derivative is used. Any change to the exponent in
                // evalExponentialForm must be mirrored in both branches.
                if (limit < T) {
                    secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / T + this.rawCoefficients[4] - this.rawCoefficients[5] / T;
                } else {
                    // This is the derivative of c5·(c6 − T)·ln(c6 − T)/T. The ±ln(c6 − T)/T pieces
                    // cancel, leaving −1/T − c6·ln(c6 − T)/T².
                    secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / T + this.rawCoefficients[4] + this.rawCoefficients[5] * (-limit * Math.log(limit - T) / inputSquared - 1 / T);
                }
                // evalExponentialForm is called at the same T, so the input cache is not refreshed
                // a second time.
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 2:
                secondDerivVal = this.rawCoefficients[1];

                _param2 = T / this.rawCoefficients[9] - 1;

                for (int i = 2; i < 9; i++) {
                    secondDerivVal = secondDerivVal + (this.rawCoefficients[i] * Math.pow(_param2, i - 1));
                }

                // Product rule for the exponent p(T)·(Tc/T − 1): this is the
                // derivative of the second factor times the polynomial.
                secondDerivVal = -Tc / inputSquared * secondDerivVal;

                // This adds the derivative of the polynomial in (T/rawCoefficients[9] − 1).
                // Each term's power drops by one and the term is divided by rawCoefficients[9].
                polySlope = this.rawCoefficients[2] / this.rawCoefficients[9];

                for (int i = 3; i < 9; i++) {
                    polySlope = (polySlope + this.rawCoefficients[i] * (i - 1) * Math.pow(_param2, i - 2) / this.rawCoefficients[9]);
                }

                secondDerivVal = secondDerivVal + (polySlope * (Tc / T - 1));

                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 3:
                _param2 = this.rawCoefficients[6];

                specntrm1 = (1 - _param2 / T) / (1 - _param2 / Tc);
                // The bracket is the derivative with respect to tempTerm of c1·t + c2·t² + c3·t³ +
                // c4·t·(1 − t)^c5. By the product rule, the c4 part splits into (1 − t)^c5 and
                // −c5·t·(1 − t)^(c5 − 1).
                secondDerivVal = this.rawCoefficients[1] + (this.rawCoefficients[2] * 2 * specntrm1);

                secondDerivVal = (secondDerivVal + this.rawCoefficients[3] * 3 * Math.pow(specntrm1, 2));
                secondDerivVal = (secondDerivVal + this.rawCoefficients[4] * Math.pow((1 - specntrm1), this.rawCoefficients[5]));

                secondDerivVal = (secondDerivVal + (-this.rawCoefficients[4] * this.rawCoefficients[5] * specntrm1 * Math.pow((1 - specntrm1), (this.rawCoefficients[5] - 1))));

                // Chain rule: the derivative of tempTerm with respect to T is
                // rawCoefficients[6]/(1 − rawCoefficients[6]/Tc)/T², which is applied once
                // to the whole bracket.
                secondDerivVal = (secondDerivVal * (_param2 / (1 - _param2 / Tc) / inputSquared));
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 4:
                secondDerivVal = -this.rawCoefficients[1] / inputSquared + this.rawCoefficients[3];
                // Differentiating (Tc − T)^c10 brings in a minus sign and lowers the power
                // by one.
                secondDerivVal = (secondDerivVal - this.rawCoefficients[4] * this.rawCoefficients[10] * Math.pow((Tc - T), (this.rawCoefficients[10] - 1)));
                // Each cached power drops by one: c5·T³ gives 3c5·T², and so on up to c8·T⁶ giving
                // 6c8·T⁵. c9·ln T gives c9/T.
                secondDerivVal = (secondDerivVal + this.rawCoefficients[5] * 3 * inputSquared + (this.rawCoefficients[6] * 4 * inputCubed + this.rawCoefficients[7] * 5 * inputQuartic + this.rawCoefficients[8] * 6 * inputQuintic + this.rawCoefficients[9] / T));
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 6: {
                double shifted = T - this.rawCoefficients[10];
                double polySum = 0.0D;
                for (int i = 1; i < 9; i++) {
                    polySum += this.rawCoefficients[i] * Math.pow(this.rawCoefficients[9] * shifted, i - 1);
                }
                // The value and slope parts follow the product rule for polySum·(Tc/T −
                // 1). The slope sum carries an extra factor of rawCoefficients[9] per order, from
                // the inner scaling.
                double valuePart = -Tc / Math.pow(T, 2) * polySum;
                double slopeSum = 0.0D;
                for (int i = 2; i < 9; i++) {
                    double order = i - 1;
                    slopeSum += this.rawCoefficients[i] * order * Math.pow(this.rawCoefficients[9], order) * Math.pow(shifted, i - 2);
                }
                double slopePart = slopeSum * (Tc / T - 1);
                secondDerivVal = (valuePart + slopePart) * evalExponentialForm(T, Pc, Tc);
                break;
            }
            case 7:
                // The slope of the exponent c1 + c2/T + c3·ln T, times the value of form 7.
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / T;
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 8:
                // Form 8 adds c4 + 2c5·T + 3c6·T² to the form 7 slope.
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] / T + this.rawCoefficients[4] + this.rawCoefficients[5] * 2 * T + this.rawCoefficients[6] * 3 * inputSquared;
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 11:
                specntrm1 = 1.0D / inputSquared;
                // Form 11's exponent is c1·x + c2·x² + c3·ln(T/Tc), where x = 1/Tc −
                // 1/T and dx/dT = 1/T². Its derivative is therefore (c1 +
                // 2c2·x)/T² + c3/T.
                secondDerivVal = this.rawCoefficients[1] * specntrm1 + this.rawCoefficients[2] * 2 * (1.0D / Tc - 1.0D / T) * specntrm1 + this.rawCoefficients[3] / T;
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            case 101:
                // specntrm1 is 1/ln 10. It turns the natural-log derivatives into base-10 ones in
                // the exponent derivative.
                specntrm1 = 1 / Math.log(10);
                secondDerivVal = -this.rawCoefficients[2] / inputSquared + this.rawCoefficients[3] * specntrm1 / T + this.rawCoefficients[4];
                double limit101 = this.rawCoefficients[6];
                // This branch uses the log-term derivative valid only for T below
                // rawCoefficients[6]. Above it, Math.log returns NaN.
                secondDerivVal = (secondDerivVal - this.rawCoefficients[5] * specntrm1 * (limit101 * Math.log(limit101 - T) + T) / inputSquared);
                // Dividing by specntrm1 multiplies by ln 10, because the value is 10 raised to the
                // exponent f and d(10^f)/dT = ln 10·f′·10^f.
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc) / specntrm1;
                break;
            case 102:
                // The slope of c5 + c6/T + c7·ln T + c8·T². The constant c5 and the factor 1000
                // reach the result only through evalExponentialForm.
                secondDerivVal = -this.rawCoefficients[6] / inputSquared + this.rawCoefficients[7] / T + this.rawCoefficients[8] * 2 * T;
                secondDerivVal = secondDerivVal * evalExponentialForm(T, Pc, Tc);
                break;
            default:
                secondDerivVal = Double.NaN;
                break;
        }
        return secondDerivVal;
    }
}
