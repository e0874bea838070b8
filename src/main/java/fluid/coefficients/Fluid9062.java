/*
 * Writes one fluid's constants and fit tables into the state inherited from FluidProperties, all
 * inside the constructor. Critical values go straight to their fields, and other scalars are held
 * in locals and then copied in a closing block. The p1 to p5 pairs go to the Parameters object,
 * and the form indices and four coefficient tables go to the FluidTermSet. Unlike the two other
 * sets, it also supplies the split temperatures and uses smaller tables.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * The only set shown with every form index at 1.
 */
public class Fluid9062 extends FluidProperties {

    public Fluid9062() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        // Both locals alias the inherited objects, which must already exist. The arrays need slots
        // up to 20 in coefficients, 6 in rawCoefficients, 5 in extraCoefficients and 4 in
        // primaryCoefficients, or the writes throw ArrayIndexOutOfBoundsException.
        Parameters parameters = interpolator;
        // There are seventeen locals, two more than the other shown sets: rangeLowTemperature and
        // rangeHighTemperature feed splitTempLow and splitTempHigh.
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, rangeLowTemperature, rangeHighTemperature, midTemperature,
                startTemperature;

        molecularWeight =  60.09;
        // This is set before nearCriticalTemperature and maxSaturationTemperature, which are
        // derived from it.
        criticalTemperature =  536.85;
        criticalPressure =  5.0751e6;
        criticalDensity =  273.38;
        minSaturationTemperature =  275.;
        referenceEnthalpy =  0;
        referenceEntropy =  0;
        minTemperature = 260.;
        maxTemperature = 700.;
        minPressure = 130.;
        // maxPressure is 1.00e8 here, below the 1.25e8 used by the other sets.
        maxPressure = 1.00e8;
        extrapolationTemperature =  250.0;
        // Example: 536.85 - 0.5 = 536.35, copied into lowTempLimit, which thus exceeds the 532.85
        // in highTempLimit.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 256.39999999996087;
        extrapolationCurvature = 0.0028190652180357244;
        // Uses a wider offset. Example: 536.85 - 4.0 = 532.85.
        maxSaturationTemperature = criticalTemperature - 4.0;
        // This narrow 20 K range, 443.3 to 463.3, lies below maxSaturationTemperature 532.85.
        rangeLowTemperature = 443.3;
        rangeHighTemperature = 463.3;
        midTemperature = 300.0;
        startTemperature = 280;

        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 7.5e6; // Pa

        parameters.p3Primary = 0.0012;
        parameters.p3Secondary = 0.8;

        parameters.p2Primary = 300.; // K
        parameters.p2Secondary = 700.; // K

        // p4Primary is 1.5e5 here, where the other sets use zero.
        parameters.p4Primary = 1.5e5;
        parameters.p4Secondary = 2.0e6;

        parameters.p5Primary = 0.0;
        parameters.p5Secondary = 1.0e4;

        // All four form indices are 1, and this set fills coefficients 1 to 20, one fewer than the
        // form 3 sets; slot 21 is not written.
        termSet.eqFormIndex = 1;
        termSet.rangeFormIndex = 1;
        termSet.compressionFormIndex = 1;
        termSet.baseFormIndex = 1;

        termSet.coefficients[1] = 138.3559;
        termSet.coefficients[2] = 4.87267222E-4;
        termSet.coefficients[3] = -5.42668549E2;
        termSet.coefficients[4] = 0.90549575;
        termSet.coefficients[5] = -0.00189466294;
        termSet.coefficients[6] = 1.1905269E-6;
        // Zero entries are written explicitly, so slots 1 to 20 all hold defined values. Removing
        // one leaves the field at whatever value the table already had.
        termSet.coefficients[7] = 0;
        termSet.coefficients[8] = 0.397987297;
        termSet.coefficients[9] = -4.27456287E-5;
        termSet.coefficients[10] = 0;
        termSet.coefficients[11] = 1.02623102E-9;
        termSet.coefficients[12] = 0;
        termSet.coefficients[13] = -15839.232;
        termSet.coefficients[14] = 59.3029373;
        termSet.coefficients[15] = 0;
        termSet.coefficients[16] = -9.12685005E-5;
        termSet.coefficients[17] = 0;
        termSet.coefficients[18] = 5.0;
        termSet.coefficients[19] = 0;
        termSet.coefficients[20] = 0;

        // The e0 suffix multiplies by 10 to the power 0, so each literal keeps its plain value.
        termSet.rawCoefficients[1] = 75.7783301e0;
        termSet.rawCoefficients[2] = -10499.0282e0;
        termSet.rawCoefficients[3] = -6.0391603e0;
        termSet.rawCoefficients[4] = -0.00529345072e0;
        termSet.rawCoefficients[5] = 0.72646663e0;
        // Six raw coefficients are filled, the fewest after Fluid9029's seven.
        termSet.rawCoefficients[6] = 544.85e0;

        // Only indices 1 to 5 are filled, unlike the 6 used by the other sets.
        termSet.extraCoefficients[1] = 2.733829339e2;
        termSet.extraCoefficients[2] =   8.068327349e2;
        termSet.extraCoefficients[3] =   -1.23035606e3;
        termSet.extraCoefficients[4] =   2.627253614e3;
        termSet.extraCoefficients[5] =   -1.592222689e3;

        // Primary
        termSet.primaryCoefficients[1] = -2.99089291500e2;
        termSet.primaryCoefficients[2] = 6.43466026300e0;
        termSet.primaryCoefficients[3] = -4.04063496000e-3;
        termSet.primaryCoefficients[4] = 9.85326942600e-7;

        referenceValue = molecularWeight;
        minTempBound = minSaturationTemperature;
        minPressureBound = referenceEnthalpy;
        minDensityBound = referenceEntropy;
        estMinTemperature = minTemperature;
        estMaxTemperature = maxTemperature;
        estMinPressure = minPressure;
        estMaxPressure = maxPressure;
        minTempX0 = extrapolationTemperature;
        lowTempLimit = nearCriticalTemperature;
        minTempX1 = extrapolationSlope;
        minDensityX1 = extrapolationCurvature;
        highTempLimit = maxSaturationTemperature;
        // No other shown set writes splitTempLow or splitTempHigh.
        splitTempLow = rangeLowTemperature;
        splitTempHigh = rangeHighTemperature;
        tempCzao = midTemperature;
        // tMaxEqs takes 280 and tempCzao takes 300. Here tMaxEqs is above minSaturationTemperature
        // 275, not below it as in Fluid9032.
        tMaxEqs = startTemperature;
    }
}
