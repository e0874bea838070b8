/*
 * Fills a fifth fluid's constants when the object is built. Critical values are written to
 * inherited fields directly, the inherited term set and parameter pairs are filled through the
 * aliases termSet and parameters, and fifteen scalar locals are copied into inherited fields at
 * the end. There is no local for the split temperatures, so this constructor never writes
 * splitTempLow or splitTempHigh; they keep whatever value they have after the superclass
 * constructor.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Uses the same forms as Fluid9026 and Fluid9027, but fills 6 primary coefficients instead
 * of 4.
 */
public class Fluid9028 extends FluidProperties {

    /**
     * Java runs the superclass constructor before the first line here, so helmholtz and
     * interpolator already hold their superclass values when termSet and parameters are read from
     * them.
     */
    public Fluid9028() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, midTemperature, startTemperature;

        molecularWeight =  44.09;
        criticalTemperature =  369.82;
        criticalPressure =  4.23593E6;
        criticalDensity = 197.38;
        minSaturationTemperature = 233.15;
        referenceEnthalpy = 0;
        referenceEntropy = 0;
        // Observed ordering: extrapolationTemperature 140 < minTemperature 155 < startTemperature
        // 200 < minSaturationTemperature 233.15 < midTemperature 250.
        minTemperature = 155;
        // maxTemperature 1500 is above the 1000 used by Fluid9023 through Fluid9027.
        maxTemperature = 1500;
        minPressure = 450;
        maxPressure = 1.25e8;
        extrapolationTemperature =  140.0;
        // Example: 369.82 - 0.5 = 369.32.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 142.66999999994857;
        extrapolationCurvature = 0.0036943067462901504;
        // Example: 369.82 - 1.0 = 368.82.
        maxSaturationTemperature = criticalTemperature - 1.0;
        midTemperature = 250.0;
        startTemperature = 200.0;

        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 6.0e6; // Pa

        // Here p3 uses 0.0015 and 0.8, and p5Primary is 0.0 rather than the negative value used by
        // the earlier sets.
        parameters.p3Primary = 0.0015;
        parameters.p3Secondary = 0.8;

        parameters.p2Primary = 200.; // K
        parameters.p2Secondary = 550.; // K

        parameters.p4Primary = 0.0e6;
        parameters.p4Secondary = 1.1e6;

        parameters.p5Primary = 0.0;
        parameters.p5Secondary = 6500.;

        // These are the same indices as in Fluid9026 and Fluid9027, so the coefficient table again
        // ends at slot 12 and the array must have at least 13 slots.
        termSet.eqFormIndex = 2;
        termSet.rangeFormIndex = 2;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 6;

        termSet.coefficients[1] = 188.7326;
        termSet.coefficients[2] = 0.001366892;
        termSet.coefficients[3] = 257.9108;
        termSet.coefficients[4] = 3.401044E7;
        termSet.coefficients[5] = 1.076728E9;
        termSet.coefficients[6] = 3.375879E10;
        termSet.coefficients[7] = 1.096523e-5;
        termSet.coefficients[8] = 0.7856721;
        termSet.coefficients[9] = 163.9769;
        termSet.coefficients[10] = 166110.3;
        termSet.coefficients[11] = 5.728034e-9;
        termSet.coefficients[12] = 9.157270e-6;

        // The e0 suffixes leave the values unchanged. For example, 2.763584e2 equals 276.3584.
        termSet.rawCoefficients[1] = -6.2309993e0;
        termSet.rawCoefficients[2] = -0.4422686e0;
        termSet.rawCoefficients[3] = -1.8839624e0;
        termSet.rawCoefficients[4] = 0.36383362e0;
        termSet.rawCoefficients[5] = 15.177354e0;
        termSet.rawCoefficients[6] = 112.16551e0;
        termSet.rawCoefficients[7] = 2.763584e2;
        termSet.rawCoefficients[8] = 235.85357e0;
        // Slot 9 is 300 here, where the other sets with these forms write 400.
        termSet.rawCoefficients[9] = 300.00000e0;

        // 1.9738193e2 is 197.38193, close to criticalDensity 197.38, as in the other sets with
        // these forms.
        termSet.extraCoefficients[1] = 1.9738193e2;
        termSet.extraCoefficients[2] =   -2.1307184e1;
        termSet.extraCoefficients[3] =   3352.2024e0;
        termSet.extraCoefficients[4] =   -7704.0243e0;
        termSet.extraCoefficients[5] =   7522.4059e0;
        termSet.extraCoefficients[6] = -2566.3363e0;

        // Primary
        termSet.primaryCoefficients[1] = 205821.7e0;
        termSet.primaryCoefficients[2] = -1910.9547e0;
        termSet.primaryCoefficients[3] = 11.622054e0;
        termSet.primaryCoefficients[4] = -9.795151e-3;
        termSet.primaryCoefficients[5] = 4.5167026e-6;
        termSet.primaryCoefficients[6] = -8.6345035e-10;

        // nearCriticalTemperature 369.32 goes to lowTempLimit and maxSaturationTemperature 368.82
        // goes to highTempLimit, so lowTempLimit ends up half a degree higher.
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
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }
}
