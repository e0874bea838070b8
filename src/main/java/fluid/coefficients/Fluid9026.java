/*
 * Loads a third fluid's constants in the constructor. Critical values are written straight into
 * inherited fields, the inherited term set and parameter pairs are filled through the aliases
 * termSet and parameters, and seventeen scalar locals are copied into inherited fields at the end.
 * Four locals are derived rather than literal: two are offsets from criticalTemperature and two
 * are copies of minTemperature, so each must follow its source.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Unlike most sets, this one assigns rangeLowTemperature and rangeHighTemperature.
 */
public class Fluid9026 extends FluidProperties {

    /**
     * Every value is fixed when this constructor runs; nothing here is recomputed later, so a
     * later change to criticalTemperature does not move the two limits derived from it.
     */
    public Fluid9026() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, rangeLowTemperature, rangeHighTemperature, midTemperature,
                startTemperature;

        molecularWeight =  114.22;
        criticalTemperature =  567.51;
        criticalPressure =  2.3996292e6;
        criticalDensity =  181.05;
        // minSaturationTemperature 300 is read by no other line here; it is only copied into
        // minTempBound.
        minSaturationTemperature =  300.;
        referenceEnthalpy =  0;
        referenceEntropy =  0;
        minTemperature = 290.;
        maxTemperature = 1000.;
        minPressure = 1000.;
        maxPressure = 1.25e8;
        // extrapolationTemperature 240 lies below minTemperature 290, as it does in every set in
        // this package, where this value sits under the lower temperature limit.
        extrapolationTemperature =  240.0;
        // Uses wider offsets than most sets. Example: 567.51 - 20 = 547.51.
        nearCriticalTemperature = criticalTemperature - 20.;
        // extrapolationSlope and extrapolationCurvature are fixed literals; neither is recomputed
        // when extrapolationTemperature changes.
        extrapolationSlope = 255.35999999998302;
        extrapolationCurvature = 0.005374359531296887;
        // Example: 567.51 - 10 = 557.51, still above nearCriticalTemperature here.
        maxSaturationTemperature = criticalTemperature - 10.;
        // Copies minTemperature (290), so it must stay after that assignment. startTemperature
        // below copies the same value.
        rangeLowTemperature = minTemperature;
        // Example: 561.9 lies between maxSaturationTemperature 557.51 and criticalTemperature
        // 567.51.
        rangeHighTemperature = 561.9;
        midTemperature = 450.;
        startTemperature = minTemperature;

        // In every pair the Primary value is the smaller one, for example p4 runs from 25000 to
        // 1.5e6. These pairs are written into the inherited interpolator.
        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 4.0e6; // Pa

        parameters.p3Primary = 0.0014;
        parameters.p3Secondary = 0.4;

        parameters.p2Primary = 300.; // K
        parameters.p2Secondary = 1000.; // K

        // 25000 is an int literal, widened to double on assignment.
        parameters.p4Primary = 25000;
        parameters.p4Secondary = 1.5e6;

        parameters.p5Primary = -1000.;
        parameters.p5Secondary = 6000.;

        // These indices match Fluid9023 and Fluid9024, so the same table sizes apply, including
        // four primary entries.
        termSet.eqFormIndex = 2;
        termSet.rangeFormIndex = 2;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 6;

        // Only indices 1 to 12 are filled, matching the shorter forms selected above.
        termSet.coefficients[1] = 72.80376;
        termSet.coefficients[2] = 0.002661451;
        termSet.coefficients[3] = 168.2414;
        termSet.coefficients[4] = 6.334511E7;
        termSet.coefficients[5] = 2.791813E9;
        termSet.coefficients[6] = 6.796298E9;
        termSet.coefficients[7] = 3.163488E-6;
        termSet.coefficients[8] = 0.1481799;
        termSet.coefficients[9] = 116.2525;
        termSet.coefficients[10] = 223052.7;
        termSet.coefficients[11] = 5.634268E-9;
        termSet.coefficients[12] = 6.568151E-6;

        termSet.rawCoefficients[1] = -7.4537707;
        termSet.rawCoefficients[2] = 1.0592936;
        termSet.rawCoefficients[3] = -2.7218674;
        termSet.rawCoefficients[4] = 2.498412;
        termSet.rawCoefficients[5] = 5.0654376;
        termSet.rawCoefficients[6] = 28.024876;
        termSet.rawCoefficients[7] = 50.827052;
        termSet.rawCoefficients[8] = -39.836446;
        termSet.rawCoefficients[9] = 400.;

        termSet.extraCoefficients[1] = 181.05379;
        termSet.extraCoefficients[2] = -2353.5183;
        termSet.extraCoefficients[3] = 17830.977;
        termSet.extraCoefficients[4] = -38108.204;
        termSet.extraCoefficients[5] = 34999.123;
        termSet.extraCoefficients[6] = -11666.436;

        // Primary
        termSet.primaryCoefficients[1] =  40859.678;
        termSet.primaryCoefficients[2] = -322.50398;
        termSet.primaryCoefficients[3] = 6.6958265;
        termSet.primaryCoefficients[4] = -0.0026759063;

        // Each local lands in its inherited field: minSaturationTemperature 300 in minTempBound,
        // nearCriticalTemperature 547.51 in lowTempLimit, maxSaturationTemperature 557.51 in
        // highTempLimit, and startTemperature 290 in tMaxEqs.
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
        // splitTempLow 290 and splitTempHigh 561.9 bracket midTemperature 450, which goes to
        // tempCzao.
        splitTempLow = rangeLowTemperature;
        splitTempHigh = rangeHighTemperature;
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }
}
