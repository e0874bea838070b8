/*
 * Loads a sixth fluid's constants in the constructor, using forms that differ from the other sets
 * here. Indices 4, 3, 3 and 3 are used instead of 2, 2, 2 and 6, so 34 coefficients, seven raw,
 * six extra and six primary entries are written. As in the other sets, critical values go straight
 * into inherited fields, the term set and parameter pairs are filled through the aliases termSet
 * and parameters, and fifteen scalar locals are copied into inherited fields at the end. No line
 * assigns splitTempLow or splitTempHigh, so they keep their value from the superclass constructor.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Coefficient set whose values are all assigned in the constructor. Array slot 0 is never written,
 * so each table is filled from index 1.
 */
public class Fluid9029 extends FluidProperties {

    /**
     * This runs after the superclass constructor, so termSet and parameters refer to the objects
     * that helmholtz and interpolator hold at that point, and every write below lands in those
     * objects.
     */
    public Fluid9029() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, midTemperature, startTemperature;
        // Fields that later assignments derive from are set first. Java assigns in textual order,
        // so moving a line below its use changes the result.
        molecularWeight =  16.043;
        criticalTemperature =  190.555;
        criticalPressure =  4.5988e6;
        criticalDensity =  160.43;
        // minSaturationTemperature 90.68 is read three times: by rawCoefficients[6], by
        // extraCoefficients[6] and by minTempBound.
        minSaturationTemperature =  90.68;
        referenceEnthalpy =  0;
        referenceEntropy =  0;
        // Observed ordering for this set: extrapolationTemperature 65 < minTemperature 75 <
        // startTemperature 80 < minSaturationTemperature 90.68 < midTemperature 120.
        minTemperature = 75.;
        // maxTemperature 1700 is the highest among these sets, above the 1500 used by Fluid9028.
        maxTemperature = 1700.;
        minPressure = 300.;
        maxPressure = 1.25e8;
        extrapolationTemperature =  65.0;
        // Derived from criticalTemperature, so it must follow that assignment. Example: 190.555 -
        // 0.5 = 190.055.
        nearCriticalTemperature = criticalTemperature - 0.5;
        // extrapolationSlope and extrapolationCurvature are literals, not derived from
        // extrapolationTemperature 65.
        extrapolationSlope = 62.004999999989764;
        extrapolationCurvature = 0.0015559982046107468;
        // Example: 190.555 - 1.0 = 189.555, kept below nearCriticalTemperature.
        maxSaturationTemperature = criticalTemperature - 1.0;
        midTemperature = 120.;
        startTemperature = 80.;

        // Each parameter comes as a Primary/Secondary pair. For p1 and p2 the Primary value is the
        // smaller one in every set shown.
        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 7.5e6; // Pa

        // Here p3 runs from 0.0021 to 3, a far wider span than the 0.0014 to 0.5 used by
        // Fluid9023.
        parameters.p3Primary = 2.1e-3;
        parameters.p3Secondary = 3.;

        parameters.p2Primary = 100.; // K
        parameters.p2Secondary = 500.; // K

        // p4Primary and p5Primary are both zero, so each of those pairs starts at 0.
        parameters.p4Primary = 0.0;
        parameters.p4Secondary = 1.0e6;

        parameters.p5Primary = 0.0;
        parameters.p5Secondary = 2.0e4;

        // These indices choose a form for each term table. Changing one without matching the
        // coefficient count may leave slots unused or read at zero.
        termSet.eqFormIndex = 4;
        termSet.rangeFormIndex = 3;
        termSet.compressionFormIndex = 3;
        termSet.baseFormIndex = 3;

        // Indices 1 to 34 are filled here. A form that reads fewer entries ignores the rest.
        termSet.coefficients[1] = 518.253475866;
        termSet.coefficients[2] = -7.25929210183;
        termSet.coefficients[3] = 413.766054566;
        termSet.coefficients[4] = -6321.67316855;
        termSet.coefficients[5] = 334015.577724;
        termSet.coefficients[6] = -16825337.9982;
        termSet.coefficients[7] = 0.0187884851902;
        termSet.coefficients[8] = -11.8673201223;
        termSet.coefficients[9] = 2090.62618015;
        termSet.coefficients[10] = -407532.656958;
        termSet.coefficients[11] = -0.0000573917603241;
        termSet.coefficients[12] = 0.0437711441593;
        termSet.coefficients[13] = -4.38766500673;
        termSet.coefficients[14] = 0.0000113524630779;
        termSet.coefficients[15] = -0.0000507028240949;
        termSet.coefficients[16] = 0.0228002199522;
        termSet.coefficients[17] = 9.2561132959E-9;
        termSet.coefficients[18] = 1.33865662546E-10;
        termSet.coefficients[19] = -1.65439044196E-7;
        termSet.coefficients[20] = 1.8103098011E-10;
        termSet.coefficients[21] = 545753.645958;
        termSet.coefficients[22] = -36319228.1933;
        termSet.coefficients[23] = 4.81463473761;
        termSet.coefficients[24] = 156633.02262;
        termSet.coefficients[25] = 0.0000789977010972;
        termSet.coefficients[26] = 0.013999388121;
        termSet.coefficients[27] = -1.70656092212E-11;
        termSet.coefficients[28] = -0.0000455256623445;
        termSet.coefficients[29] = -2.29314170748E-14;
        termSet.coefficients[30] = 8.31548197665E-12;
        termSet.coefficients[31] = 6.84673626259E-20;
        termSet.coefficients[32] = -4.70845544152E-17;
        termSet.coefficients[33] = 5.21465091383E-16;
        termSet.coefficients[34] = 0.0000372992471469;

        // Seven raw entries are written here, against nine in the sets using forms 2, 2, 2 and 6,
        // so this class does not write slots 8 and 9.
        termSet.rawCoefficients[1] = 4.7774858;
        termSet.rawCoefficients[2] = 1.76065363;
        termSet.rawCoefficients[3] = -0.56788894;
        termSet.rawCoefficients[4] = 1.32786231;
        termSet.rawCoefficients[5] = 1.5;
        // Copies the current value of minSaturationTemperature, so it must stay after that field
        // is set. A later change to the field does not update this slot.
        termSet.rawCoefficients[6] = minSaturationTemperature;
        termSet.rawCoefficients[7] = 11743.5675;

        // extraCoefficients[1] is 451.562 here, not close to criticalDensity 160.43 as it is in
        // the sets using the other forms.
        termSet.extraCoefficients[1] = 451.562;
        termSet.extraCoefficients[2] = -0.178860165;
        termSet.extraCoefficients[3] = 0.04838475;
        termSet.extraCoefficients[4] = -0.01848987;
        termSet.extraCoefficients[5] = 0.360;
        // Takes the same copied value as rawCoefficients[6] above.
        termSet.extraCoefficients[6] = minSaturationTemperature;

        // Primary
        termSet.primaryCoefficients[1] =  1347.4061;
        termSet.primaryCoefficients[2] =   135.51206;
        termSet.primaryCoefficients[3] = -29.3910458;
        termSet.primaryCoefficients[4] = 2.127746;
        termSet.primaryCoefficients[5] = 2446.566;
        termSet.primaryCoefficients[6] = 2009.152;

        // The mapping matches Fluid9028: 190.055 goes to lowTempLimit and 189.555 to
        // highTempLimit, midTemperature 120 goes to tempCzao and startTemperature 80 goes to
        // tMaxEqs.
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
