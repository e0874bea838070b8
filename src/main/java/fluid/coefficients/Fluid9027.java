/*
 * Sets a fourth fluid's constants in the constructor. Critical values go straight into inherited
 * fields, the inherited term set and parameter pairs are filled through the aliases termSet and
 * parameters, and seventeen scalar locals are copied into inherited fields last. Only
 * nearCriticalTemperature and maxSaturationTemperature are derived, both from criticalTemperature.
 * Every other value is a literal, including both range bounds and startTemperature.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Assigns rangeLowTemperature and rangeHighTemperature, like Fluid9026.
 */
public class Fluid9027 extends FluidProperties {

    /**
     * Each value is fixed when this constructor runs; the derived limits are not updated if
     * criticalTemperature changes afterwards.
     */
    public Fluid9027() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, rangeLowTemperature, rangeHighTemperature, midTemperature,
                startTemperature;

        molecularWeight =  72.15;
        // criticalTemperature 467.0 feeds both derived limits below, so it has to be set before
        // them.
        criticalTemperature =  467.0;
        criticalPressure =  3.2395335E6;
        criticalDensity = 196.67;
        minSaturationTemperature = 250.0;
        referenceEnthalpy = 0;
        referenceEntropy = 0;
        // Integer literals in this block are widened to double.
        minTemperature = 200;
        maxTemperature = 1000;
        // minPressure 150 is lower than in every other set here, which start at 300 or more.
        minPressure = 150;
        maxPressure = 1.25e8;
        // Observed ordering: extrapolationTemperature 180 < minTemperature 200 <
        // minSaturationTemperature 250 < startTemperature 275 < midTemperature 330.
        extrapolationTemperature =  180.0;
        // Example: 467.0 - 0.5 = 466.5.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 195.29999999993845;
        extrapolationCurvature = 0.004430791398935986;
        // 467.0 - 1.0 = 466.0, half a degree below nearCriticalTemperature 466.5.
        maxSaturationTemperature = criticalTemperature - 1.0;
        // Both range bounds lie inside [minSaturationTemperature 250, maxSaturationTemperature
        // 466.0].
        rangeLowTemperature = 265.2;
        rangeHighTemperature = 452.2;
        // midTemperature 330 goes to tempCzao and startTemperature 275 goes to tMaxEqs.
        midTemperature = 330.0;
        startTemperature = 275.0;

        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 4.0e6; // Pa

        // p3Secondary 0.5 matches Fluid9023 and Fluid9024, while Fluid9026 uses 0.4; here p2 runs
        // from 200 to 700 K.
        parameters.p3Primary = 0.0014;
        parameters.p3Secondary = 0.5;

        parameters.p2Primary = 200.; // K
        parameters.p2Secondary = 700.; // K

        // 0.0e6 is simply zero.
        parameters.p4Primary = 0.0e6;
        parameters.p4Secondary = 1.6e6;

        parameters.p5Primary = -1000.;
        parameters.p5Secondary = 6000.;

        // Same form choice as Fluid9026, so only 12 coefficients and 4 primary coefficients
        // are filled.
        termSet.eqFormIndex = 2;
        termSet.rangeFormIndex = 2;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 6;

        termSet.coefficients[1] = 115.2638;
        termSet.coefficients[2] = 0.002114907;
        termSet.coefficients[3] = 263.8332;
        termSet.coefficients[4] = 3.567863E7;
        termSet.coefficients[5] = 9.008177E8;
        termSet.coefficients[6] = 1.922074E10;
        termSet.coefficients[7] = 1.2434E-5;
        termSet.coefficients[8] = 0.7244518;
        termSet.coefficients[9] = 96.41415;
        termSet.coefficients[10] = 186511.9;
        termSet.coefficients[11] = 4.578423E-9;
        termSet.coefficients[12] = 8.879302E-6;

        termSet.rawCoefficients[1] = -6.8086867;
        termSet.rawCoefficients[2] = -0.81097531;
        termSet.rawCoefficients[3] = -2.078018;
        termSet.rawCoefficients[4] = 16.335436;
        termSet.rawCoefficients[5] = 128.00516;
        termSet.rawCoefficients[6] = 489.94794;
        termSet.rawCoefficients[7] = 863.53004;
        termSet.rawCoefficients[8] = 591.1158;
        // Slot 9 holds 400, as in Fluid9023, Fluid9024 and Fluid9026.
        termSet.rawCoefficients[9] = 400.;

        // extraCoefficients[1] 196.67315 is close to criticalDensity 196.67, as slot 1 is in the
        // other sets using these forms. The two values are set separately, so a change to one does
        // not carry over to the other.
        termSet.extraCoefficients[1] = 196.67315;
        termSet.extraCoefficients[2] =   272.00889;
        termSet.extraCoefficients[3] =   2291.511;
        termSet.extraCoefficients[4] = -5609.0395;
        termSet.extraCoefficients[5] =  5461.4858;
        termSet.extraCoefficients[6] = -1717.0116;

        // Primary
        termSet.primaryCoefficients[1] = 127665.78;
        termSet.primaryCoefficients[2] = -824.86411;
        termSet.primaryCoefficients[3] = 7.4242679;
        termSet.primaryCoefficients[4] = -0.0029601101;

        // The mapping is the same as in Fluid9026: the bounds 265.2 and 452.2 go to splitTempLow
        // and splitTempHigh, 466.5 goes to lowTempLimit and 466.0 goes to highTempLimit.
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
        splitTempLow = rangeLowTemperature;
        splitTempHigh = rangeHighTemperature;
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }
}
