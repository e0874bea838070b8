/*
 * Constructor-only FluidProperties subclass holding a second fixed data set with the same
 * structure as Fluid9014. The critical point is written to inherited fields, then come the
 * interpolator parameters and the helmholtz form indices and coefficient tables. A final block
 * copies scalar locals into the inherited limits. The only computed values are the two limits
 * derived from criticalTemperature, so that field must be set first. Each constructor call
 * rewrites every value listed.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Same layout as Fluid9014: the same four form indices and the same coefficient counts per
 * table.
 */
public class Fluid9015 extends FluidProperties {

    public Fluid9015() {
        // The data below keeps the names it was written under: termSet and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet termSet = helmholtz;
        // Writes through these aliases reach the inherited objects, so helmholtz and interpolator
        // must be non-null before this body runs.
        Parameters parameters = interpolator;
        double molecularWeight, minSaturationTemperature, referenceEnthalpy, referenceEntropy,
                minTemperature, maxTemperature, minPressure, maxPressure, extrapolationTemperature,
                nearCriticalTemperature, extrapolationSlope, extrapolationCurvature,
                maxSaturationTemperature, midTemperature, startTemperature;

        molecularWeight = 31.9994;
        // These are fields, not locals: criticalTemperature 154.581 is read twice below to derive
        // the near-critical and maximum saturation limits.
        criticalTemperature = 154.581;
        criticalPressure = 5.0429e6;
        criticalDensity = 436.15;
        minSaturationTemperature = 54.34;
        // Zero reference values; the copy block at the end sends them into minPressureBound and
        // minDensityBound.
        referenceEnthalpy = 0;
        referenceEntropy = 0;
        // The int literal 54 is widened to 54.0. This minTemperature sits just below
        // minSaturationTemperature 54.34.
        minTemperature = 54;
        maxTemperature = 2000.;
        // minPressure 100 Pa is ten times lower than the 1000 Pa in Fluid9014. The pressure chain
        // here is 100 < p1Primary 1e4 < criticalPressure 5.0429e6 < p1Secondary 7.5e6 <
        // maxPressure 1.25e8.
        minPressure = 100.;
        maxPressure = 1.25e8;
        // Observed ordering: extrapolationTemperature 50 < minTemperature 54 <
        // minSaturationTemperature 54.34 < startTemperature 60 < midTemperature 100.
        extrapolationTemperature = 50.0;
        // Example: 154.581 - 0.5 = 154.081.
        nearCriticalTemperature = criticalTemperature - 0.5;
        extrapolationSlope = 53.180999999998434;
        extrapolationCurvature = 0.007234188755690112;
        // Example: 154.581 - 1.0 = 153.581.
        maxSaturationTemperature = criticalTemperature - 1.0;
        midTemperature = 100.;
        startTemperature = 60.;

        // 10000 is the same value as the 1e4 used by the other sets, here written as an int
        // literal that is widened to double.
        parameters.p1Primary = 10000; // Pa
        parameters.p1Secondary = 7.5e6; // Pa

        // p3Primary 7.50E-4 is smaller than the 0.0011 in Fluid9014, and p3Secondary is 1.0
        // against 2.0 there.
        parameters.p3Primary = 7.50E-4;
        parameters.p3Secondary = 1.0;

        // p2Primary matches extrapolationTemperature at 50 K, the same pairing Fluid9014 has at 55
        // K.
        parameters.p2Primary = 50.0; // K
        parameters.p2Secondary = 350.0; // K

        // This set is one of the few with a nonzero p4Primary: 1.0e5 here, against 0 in
        // Fluid9029 and Fluid9014.
        parameters.p4Primary = 100000.0;
        parameters.p4Secondary = 0.5e6;

        parameters.p5Primary = 0.0;
        // 0.7e4 is 7000, lower than the 1.0e4 in Fluid9014.
        parameters.p5Secondary = 0.7e4;

        termSet.eqFormIndex = 4;
        termSet.rangeFormIndex = 4;
        termSet.compressionFormIndex = 2;
        termSet.baseFormIndex = 4;

        // Indices 1 to 34 match the length filled by Fluid9029 and Fluid9014 for eqFormIndex
        // 4.
        termSet.coefficients[1] = 259.820853437877;
        termSet.coefficients[2] = -0.426396872798684;
        termSet.coefficients[3] = 34.8334938784107;
        termSet.coefficients[4] = -577.516910418738;
        termSet.coefficients[5] = 24096.1751553325;
        termSet.coefficients[6] = -1233323.07855543;
        termSet.coefficients[7] = 0.000373585286319658;
        termSet.coefficients[8] = -0.170178244046465;
        termSet.coefficients[9] = -0.000333226903068473;
        termSet.coefficients[10] = 8613.34799901291;
        termSet.coefficients[11] = -6.80394661057309E-7;
        termSet.coefficients[12] = 0.000709583347162704;
        termSet.coefficients[13] = -0.0573905688255053;
        termSet.coefficients[14] = -1.92123080811409E-7;
        termSet.coefficients[15] = 3.11764722329504E-8;
        termSet.coefficients[16] = -8.09463854745591E-6;
        termSet.coefficients[17] = -2.22562296356501E-11;
        termSet.coefficients[18] = 9.18401045361994E-15;
        termSet.coefficients[19] = 5.75758417511114E-12;
        termSet.coefficients[20] = -2.10752269644774E-15;
        termSet.coefficients[21] = 3628.84761272184;
        termSet.coefficients[22] = -1233177.5431711;
        termSet.coefficients[23] = -0.0503800414800672;
        termSet.coefficients[24] = 330.686173177055;
        termSet.coefficients[25] = -5.26259633964252E-8;
        termSet.coefficients[26] = 0.00000553075442383100;
        termSet.coefficients[27] = -2.71042853363688E-13;
        termSet.coefficients[28] = -1.65732450675251E-9;
        termSet.coefficients[29] = -5.82711196409204E-20;
        termSet.coefficients[30] = 4.42953322148281E-17;
        termSet.coefficients[31] = -2.95529679136244E-25;
        termSet.coefficients[32] = -1.92361786708846E-23;
        termSet.coefficients[33] = 9.43758410350413E-23;
        termSet.coefficients[34] = 0.00000546895508389297;

        // Writing up to index 10 needs a rawCoefficients array of at least 11 slots; a shorter one
        // throws ArrayIndexOutOfBoundsException on the last line.
        termSet.rawCoefficients[1] = -558.1932039;
        termSet.rawCoefficients[2] = -109.66262185;
        termSet.rawCoefficients[3] = -0.08345621163;
        termSet.rawCoefficients[4] = 0.002660364433;
        termSet.rawCoefficients[5] = 1.687502383e-5;
        termSet.rawCoefficients[6] = -2.126247712e-7;
        termSet.rawCoefficients[7] = 9.574109678e-10;
        termSet.rawCoefficients[8] = -1.661764045e-12;
        termSet.rawCoefficients[9] = 27.54560571;
        // The last raw slot is index 10, as in Fluid9014.
        termSet.rawCoefficients[10] = 1.91576;

        // The first entry, 436.15175, rounds to criticalDensity 436.15, as the first extra entry
        // does in Fluid9014.
        termSet.extraCoefficients[1] = 436.15175;
        termSet.extraCoefficients[2] =   758.97189;
        termSet.extraCoefficients[3] =   -425.76866;
        termSet.extraCoefficients[4] = 2348.7106;
        termSet.extraCoefficients[5] =  -3047.466;
        termSet.extraCoefficients[6] = 1485.0169;

        // Primary
        termSet.primaryCoefficients[1] =  -1294427.11174062;
        // Entries 1 to 9 reappear unchanged as entries 11 to 19 of Fluid9016's primary table.
        // Those are separate literals, so an edit here is not carried over.
        termSet.primaryCoefficients[2] =   59823.1747005341;
        termSet.primaryCoefficients[3] = -897.850772730944;
        termSet.primaryCoefficients[4] = 655.2361769004;
        termSet.primaryCoefficients[5] = -0.011313125213157;
        termSet.primaryCoefficients[6] = 0.00000349810702442228;
        termSet.primaryCoefficients[7] = 4.21065222886885E-9;
        termSet.primaryCoefficients[8] = 267.997030050139;
        termSet.primaryCoefficients[9] = 2239.18105;

        // Locals pair with fields by position: minSaturationTemperature 54.34 goes to
        // minTempBound, extrapolationTemperature 50 to minTempX0 and startTemperature 60 to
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
        // lowTempLimit receives 154.081 and highTempLimit 153.581, so the two limits sit 0.5 K
        // apart just under the critical temperature.
        lowTempLimit = nearCriticalTemperature;
        minTempX1 = extrapolationSlope;
        minDensityX1 = extrapolationCurvature;
        highTempLimit = maxSaturationTemperature;
        tempCzao = midTemperature;
        tMaxEqs = startTemperature;
    }
}
