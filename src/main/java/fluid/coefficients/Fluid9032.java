/*
 * Builds the data object for another fluid by writing constants into the fields inherited from
 * FluidProperties. Critical values are set directly, and the remaining scalars pass through named
 * locals into the inherited fields in a final copy block. The p1 to p5 limit pairs go to the
 * Parameters object, and the form indices and coefficient tables go to the FluidTermSet. Nothing
 * is computed beyond two offsets from the critical temperature.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Mixes forms: eqFormIndex 3 with range, compression and base forms at 2.
 */
public class Fluid9032 extends FluidProperties {

    public Fluid9032() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        // termSet and parameters refer to the inherited helmholtz and interpolator objects, not
        // copies, so those must exist before this body runs. The arrays they hold need room for
        // index 21 in coefficients, 9 in rawCoefficients, 6 in extraCoefficients and 7 in
        // primaryCoefficients.
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, midTemperature, startTemperature;

        molecularWeight =  42.08;
        // This must come before the lines computing nearCriticalTemperature and
        // maxSaturationTemperature, which read it.
        criticalTemperature =  364.9;
        criticalPressure =  4.613e6;
        criticalDensity = 227.;
        // Despite its name, this value of 233.15 ends up in minTempBound through the copy block.
        minSaturationTemperature = 233.15;
        referenceEnthalpy = 0;
        referenceEntropy = 0;
        // Observed ordering: extrapolationTemperature 155 < minTemperature 165 < startTemperature
        // 170 < minSaturationTemperature 233.15 < midTemperature 240.
        minTemperature = 165;
        maxTemperature = 800.;
        minPressure = 500.;
        maxPressure = 1.25e8;
        extrapolationTemperature =  155.0;
        // Example: 364.9 - 0.5 = 364.4.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 138.49999999994873;
        extrapolationCurvature = 0.003916393206660331;
        // Example: 364.9 - 1.0 = 363.9.
        maxSaturationTemperature = criticalTemperature - 1.0;
        midTemperature = 240.0;
        startTemperature = 170.0;

        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 7.5e6; // Pa

        parameters.p3Primary = 0.0014;
        parameters.p3Secondary = 0.8;

        parameters.p2Primary = 150.; // K
        parameters.p2Secondary = 600.; // K

        parameters.p4Primary = 0.0e6;
        parameters.p4Secondary = 1.0e6;

        parameters.p5Primary = -1000.0;
        parameters.p5Secondary = 9000.;

        // These are the same four indices as Fluid9031, and the same table sizes are filled, apart
        // from primaryCoefficients with seven entries here against eight there.
        termSet.eqFormIndex = 3;
        termSet.rangeFormIndex = 2;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 2;

        // 21 coefficients are filled for eqFormIndex 3, between the 12 and 34 used by the other
        // forms.
        termSet.coefficients[1] = 197.578;
        termSet.coefficients[2] = 0.7282876415;
        termSet.coefficients[3] = -691.5957872;
        termSet.coefficients[4] = 123272.1329;
        termSet.coefficients[5] = -5.363598403E7;
        termSet.coefficients[6] = 4.704449163E9;
        // Exponents are written with both e and E; Java reads them the same way.
        termSet.coefficients[7] = -1.144303984e-3;
        termSet.coefficients[8] = 1.150332286;
        termSet.coefficients[9] = -63.58860432;
        termSet.coefficients[10] = 1.072352773e-5;
        termSet.coefficients[11] = -7.39684459e-3;
        termSet.coefficients[12] = -1.210690018e-8;
        termSet.coefficients[13] = 1.405092248e-5;
        termSet.coefficients[14] = -4.328660394e-9;
        termSet.coefficients[15] = 66803.14909;
        termSet.coefficients[16] = 3.816884968E7;
        termSet.coefficients[17] = -1.503361977E10;
        termSet.coefficients[18] = -6.299803992E-1;
        termSet.coefficients[19] = 696.4578103;
        termSet.coefficients[20] = 64297.02784;
        termSet.coefficients[21] = 0.000015;

        termSet.rawCoefficients[1] = -6.2416097;
        termSet.rawCoefficients[2] = 0.78213066;
        termSet.rawCoefficients[3] = -1.9298461;
        termSet.rawCoefficients[4] = 1.1630011;
        termSet.rawCoefficients[5] = 4.7498495;
        termSet.rawCoefficients[6] = -20.533619;
        termSet.rawCoefficients[7] = 29.972723;
        termSet.rawCoefficients[8] = -16.098289;
        termSet.rawCoefficients[9] = 200.0;

        termSet.extraCoefficients[1] = 226.99930;
        termSet.extraCoefficients[2] =   381.89547;
        termSet.extraCoefficients[3] =   451.2935;
        termSet.extraCoefficients[4] =   -1120.1552;
        termSet.extraCoefficients[5] =   1549.7893;
        termSet.extraCoefficients[6] = -658.10211;

        // Primary
        termSet.primaryCoefficients[1] =  255.48377;
        termSet.primaryCoefficients[2] = 7.5938490;
        termSet.primaryCoefficients[3] = -4.4360027E-2;
        termSet.primaryCoefficients[4] = 1.8453395E-4;
        termSet.primaryCoefficients[5] = -3.6016319E-7;
        termSet.primaryCoefficients[6] = 3.3232608E-10;
        termSet.primaryCoefficients[7] = -1.180327E-13;

        referenceValue = molecularWeight;
        minTempBound = minSaturationTemperature;
        // The zero enthalpy and entropy references end up in minPressureBound and minDensityBound.
        // The copy pairs by position, and the same pairing appears in Fluid9031 and Fluid9062.
        minPressureBound = referenceEnthalpy;
        minDensityBound = referenceEntropy;
        estMinTemperature = minTemperature;
        estMaxTemperature = maxTemperature;
        estMinPressure = minPressure;
        estMaxPressure = maxPressure;
        minTempX0 = extrapolationTemperature;
        // lowTempLimit gets 364.4 and highTempLimit, two lines down, gets 363.9, so the high limit
        // is the smaller one here too.
        lowTempLimit = nearCriticalTemperature;
        minTempX1 = extrapolationSlope;
        minDensityX1 = extrapolationCurvature;
        highTempLimit = maxSaturationTemperature;
        // tempCzao takes 240 and tMaxEqs takes 170; splitTempLow and splitTempHigh are left
        // untouched.
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }
}
