/*
 * Constructor-only subclass of FluidProperties that loads one fluid's fixed constants into
 * inherited state. The constructor writes the critical point straight into inherited fields. It
 * fills the inherited interpolator parameters and the helmholtz term set, which takes four form
 * indices and four coefficient tables, each filled from index 1. Last, it copies a block of scalar
 * locals into the inherited limit fields. Two limits are derived from criticalTemperature, so the
 * critical point must be written before them. Apart from those two subtractions nothing is
 * computed here; later code reads these values from the object.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

// Nitrogen
public class Fluid9014 extends FluidProperties {

    /**
     * Same layout as the other sets. Index 0 of every table is left unassigned.
     */
    public Fluid9014() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        // Both aliases write through to the inherited objects, so helmholtz and interpolator must
        // already be non-null when this body runs; otherwise the first write throws
        // NullPointerException.
        Parameters parameters = interpolator;
        // These locals are read only in the copy block at the end. Java's definite-assignment rule
        // means each one must be assigned before that block, or the class does not compile.
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, midTemperature, startTemperature;

        molecularWeight =  28.0134;
        // The critical point has no locals: these three lines write inherited fields directly, and
        // the two derived limits below read criticalTemperature from here.
        criticalTemperature =  126.2;
        criticalPressure =  3.4e6;
        criticalDensity =  314.03;
        minSaturationTemperature =  63.15;
        // Both reference values are zero here; the copy block sends referenceEnthalpy to
        // minPressureBound and referenceEntropy to minDensityBound.
        referenceEnthalpy =  0;
        referenceEntropy =  0;
        // Observed ordering: extrapolationTemperature 55 < minTemperature 60 = startTemperature 60
        // < minSaturationTemperature 63.15 < midTemperature 80.
        minTemperature = 60.;
        maxTemperature = 2000.;
        // The pressure limits bracket the critical value: 1000 Pa < 3.4e6 Pa < 1.25e8 Pa.
        minPressure = 1000.;
        maxPressure = 1.25e8;
        extrapolationTemperature =  55.0;
        // Depends on criticalTemperature being set above. Example: 126.2 - 0.5 = 125.7.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 43.900000000004624;
        extrapolationCurvature = 0.008713186746748808;
        // Example: 126.2 - 1.0 = 125.2. This stays below both nearCriticalTemperature and
        // criticalTemperature.
        maxSaturationTemperature = criticalTemperature - 1.0;
        midTemperature = 80.;
        startTemperature = 60.;

        // p1Primary 1e4 Pa lies above minPressure 1000 Pa, and p1Secondary 5.0e6 Pa lies above
        // criticalPressure 3.4e6 Pa.
        parameters.p1Primary = 1e4; // Pa
        parameters.p1Secondary = 5.0e6; // Pa

        parameters.p3Primary = 0.0011;
        parameters.p3Secondary = 2.;

        // p2Primary equals extrapolationTemperature; both are 55 K.
        parameters.p2Primary = 55.; // K
        parameters.p2Secondary = 250.; // K

        parameters.p4Primary = 0.0;
        // 0.35e6 equals 350000; it is written in scientific form like the other Secondary values.
        parameters.p4Secondary = 0.35e6;

        parameters.p5Primary = 0.0;
        parameters.p5Secondary = 1.0e4;

        // The forms chosen here differ from Fluid9029 in rangeFormIndex, compressionFormIndex
        // and baseFormIndex. The coefficient tables below are sized to match these choices.
        termSet.eqFormIndex = 4;
        termSet.rangeFormIndex = 4;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 4;

        // Entries 1 to 34 are written, so coefficients needs at least 35 slots, or the index-34
        // line throws ArrayIndexOutOfBoundsException.
        termSet.coefficients[1] = 296.790515164171;
        termSet.coefficients[2] = 0.175889959256970;
        termSet.coefficients[3] =  13.8197604384933;
        termSet.coefficients[4] = -314.918412133921;
        termSet.coefficients[5] =  4403.00150239380;
        termSet.coefficients[6] = -545358.971644916;
        termSet.coefficients[7] = 0.000484413320182919;
        termSet.coefficients[8] = -0.0518964416491365;
        termSet.coefficients[9] = 0.000657265859197103;
        termSet.coefficients[10] = 85129.9771713314;
        termSet.coefficients[11] = 1.33459405162578e-8;
        termSet.coefficients[12] = 0.000383381319826746;
        termSet.coefficients[13] = -0.0835421151028455;
        termSet.coefficients[14] = 2.84874912286101e-7;
        termSet.coefficients[15] = -2.3829611627036e-7;
        termSet.coefficients[16] = -0.000148321912935764;
        termSet.coefficients[17] = 5.6260585319054e-10;
        termSet.coefficients[18] = -2.98201050924595e-13;
        termSet.coefficients[19] = 9.85319087685241e-11;
        termSet.coefficients[20] = -1.92002176056468e-14;
        termSet.coefficients[21] = -78225.0103373122;
        termSet.coefficients[22] = -551801.778744598;
        termSet.coefficients[23] = -0.572781957607352;
        termSet.coefficients[24] = 325.760529488327;
        termSet.coefficients[25] = -1.34659309828737e-6;
        termSet.coefficients[26] = -0.0000192036423064911;
        termSet.coefficients[27] = -3.94564337674524e-12;
        termSet.coefficients[28] = -2.44388245328965e-9;
        termSet.coefficients[29] = -1.50970602460077e-18;
        termSet.coefficients[30] = 1.25854885346038e-16;
        termSet.coefficients[31] = -8.34271144923969e-24;
        termSet.coefficients[32] = -1.17299202018417e-22;
        termSet.coefficients[33] = 9.0654482345573e-22;
        termSet.coefficients[34] = 0.00000713602531283233;

        // This set fills rawCoefficients up to index 10, while Fluid9029 fills only 7. The table
        // must be large enough for the longest set.
        termSet.rawCoefficients[1] = 8394.409444;
        termSet.rawCoefficients[2] = -1878.5191705;
        termSet.rawCoefficients[3] = -7.282229165;
        termSet.rawCoefficients[4] = 0.01022850966;
        termSet.rawCoefficients[5] = 5.556063825e-4;
        termSet.rawCoefficients[6] = -5.944544662e-6;
        termSet.rawCoefficients[7] = 2.715433932e-8;
        termSet.rawCoefficients[8] = -4.879535904e-11;
        termSet.rawCoefficients[9] = 509.5360824;
        termSet.rawCoefficients[10] = 1.95;

        // Six entries are written; the first, 314.02991, rounds to criticalDensity 314.03.
        termSet.extraCoefficients[1] = 314.02991;
        termSet.extraCoefficients[2] =   441.11015;
        termSet.extraCoefficients[3] =   946.22994;
        termSet.extraCoefficients[4] = -2906.7111;
        termSet.extraCoefficients[5] =  4478.5979;
        termSet.extraCoefficients[6] = -2274.6914;

        // Primary
        termSet.primaryCoefficients[1] = -218203.473713518;
        // Nine primary entries are written, so primaryCoefficients needs at least ten slots.
        // Fluid9016 repeats entries 1 to 9 as literal copies, so editing them here does not change
        // that set.
        termSet.primaryCoefficients[2] = 10157.3580096247;
        termSet.primaryCoefficients[3] = -165.50472165724;
        termSet.primaryCoefficients[4] = 743.17599919043;
        termSet.primaryCoefficients[5] = -0.00514605623546025;
        termSet.primaryCoefficients[6] = 5.18347156760489E-6;
        termSet.primaryCoefficients[7] = -1.05922170493616E-9;
        termSet.primaryCoefficients[8] = 298.389393363817;
        termSet.primaryCoefficients[9] = 3353.4061;

        // Locals pair with fields by position, not by name: for example, minSaturationTemperature
        // 63.15 lands in minTempBound and midTemperature 80 in tempCzao. Swapping right-hand sides
        // moves values into other fields.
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
        // highTempLimit gets 125.2 while lowTempLimit gets 125.7, so in this set the field named
        // low holds the larger value.
        highTempLimit = maxSaturationTemperature;
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }

}
