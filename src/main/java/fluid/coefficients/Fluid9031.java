/*
 * Loads one fluid's fixed constants into fields inherited from FluidProperties when the object is
 * built. The critical temperature, pressure and density go straight into their fields. The other
 * scalars are staged in locals and copied across in one block at the end. The p1 to p5 Primary and
 * Secondary pairs go into the inherited Parameters, and the four form indices and four coefficient
 * arrays go into the inherited FluidTermSet.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9031 extends FluidProperties {

    /**
     * Fills the inherited fields; every array starts at index 1.
     */
    public Fluid9031() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // Both locals alias objects the superclass already holds, so every write below changes
        // those objects. helmholtz and interpolator must therefore be non-null when this body
        // runs. The arrays must also reach indices 21, 9, 6 and 8, or the writes throw
        // ArrayIndexOutOfBoundsException.
        Parameters parameters = interpolator;
        // Under Java's definite-assignment rule each of these locals needs a value before the copy
        // block reads it, so one can't be dropped from the assignments below on its own.
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, switchTemperature, lowLimit;
        
    	molarMass = 28.054; 
        // This is written before rangeEnd and nearCriticalLimit, which are derived from it; moved
        // after them, both would be computed from the field's earlier value.
        criticalTemperature = 282.65; 
        criticalPressure = 5075000.0;
        criticalDensity = 216.67;  
        referenceTemperature = 150.0; 
        enthalpyOffset = 0.0;
        entropyOffset = 0.0;  
        minPressure = 1000.00;
        minTemperature = 130;
        maxPressure = 125000000.0;
        maxTemperature = 1000;
        
		// rangeStart (125.0) is below minTemperature (130) and lowLimit (140), so the range covers
		// temperatures below the allowed minimum.
		rangeStart = 125.0; 
		// Example: 282.65 - 0.5 = 282.15, which the copy block stores in lowTempLimit.
		rangeEnd = criticalTemperature - 0.5; 
		rangeOffset = 100.5499999999673;
		rangeScale = 0.0037286066421677797;    
		// 282.65 - 4.0 = 278.65, below rangeEnd at 282.15.
		nearCriticalLimit = criticalTemperature - 4.0;
		switchTemperature = 180.0;
		lowLimit = 140.0;
        
		// In every p pair here the Primary value is below the Secondary one, for example 150 and
		// 600 for p2.
		parameters.p1Primary = 10000.00;	 								
		parameters.p1Secondary = 7000000.00;	 					
		parameters.p3Primary = 0.00160;  				
		parameters.p3Secondary = 2.00;  				
		parameters.p2Primary = 150.00;	 	
		parameters.p2Secondary = 600.00;	
		parameters.p4Primary = 0.00;					
		parameters.p4Secondary = 1000000.00;			 								
		parameters.p5Primary = -500.00;						
		parameters.p5Secondary = 10000.00;	 		        
        
        // eqForm 3 goes with the 21 coefficients below; baseForm 2 matches Fluid9012
        // rather than the form 6 used by most of the others.
        terms.eqFormIndex = 3;
        terms.rangeFormIndex = 2;
        terms.compressionFormIndex = 2;
        terms.baseFormIndex = 2;
       
        terms.coefficients[1] = 296.367;
        terms.coefficients[2] = 0.6199009568;
        terms.coefficients[3] = -548.0331377;
        terms.coefficients[4] = 59390.28162;
        terms.coefficients[5] = -29784569.92;
        terms.coefficients[6] = 1410862498.0;
        terms.coefficients[7] = 0.002099253547;
        terms.coefficients[8] = -0.3023961281;
        terms.coefficients[9] = 212.6582512;
        terms.coefficients[10] = 0.000004064840279;
        terms.coefficients[11] = -0.004409410402;
        terms.coefficients[12] = 0.0000000004569939966;
        terms.coefficients[13] = 0.000006188244460;
        terms.coefficients[14] = 0.0000000005116189590;
        terms.coefficients[15] = 59205.92324;
        terms.coefficients[16] = -38685854.34;
        terms.coefficients[17] = 6383210497.0;
        terms.coefficients[18] = -3.452285470;
        terms.coefficients[19] = 2067.324621;
        terms.coefficients[20] = -217912.5512;
        terms.coefficients[21] = 0.000021000000;
        
        terms.rawCoefficients[1] = -5.8351826;
        terms.rawCoefficients[2] = -0.10535323;
        terms.rawCoefficients[3] = -1.4231237;
        terms.rawCoefficients[4] = -0.42199146;
        terms.rawCoefficients[5] = -1.8385922;
        terms.rawCoefficients[6] =11.504786;
        terms.rawCoefficients[7] =-15.509321;
        terms.rawCoefficients[8] =-106.01457;
        terms.rawCoefficients[9] =200;

		terms.extraCoefficients[1] = 216.67533;
		terms.extraCoefficients[2] = 272.38643;
		terms.extraCoefficients[3] = 673.25682;
		terms.extraCoefficients[4] = -1287.9223;
		terms.extraCoefficients[5] = 1355.3807;
		terms.extraCoefficients[6] = -460.55649;

		// Eight primary entries are set, so the array must hold at least 9 slots.
		terms.primaryCoefficients[1] = 1065.7565;
		terms.primaryCoefficients[2] = -2.5996503;
		terms.primaryCoefficients[3] = 0.0030370139;
		terms.primaryCoefficients[4] = 0.000075775277;
		terms.primaryCoefficients[5] = -0.00000025613127;
		terms.primaryCoefficients[6] = 0.00000000035699585;
		terms.primaryCoefficients[7] = -0.00000000000023618747;
		terms.primaryCoefficients[8] = 0.00000000000000006109529700;

        // The copy pairs locals with fields by position, not by the meaning of the names.
        // referenceTemperature 150 lands in minTempBound, enthalpyOffset and entropyOffset land in
        // minPressureBound and minDensityBound, and rangeOffset and rangeScale land in minTempX1
        // and minDensityX1.
        referenceValue = molarMass;
        minTempBound = referenceTemperature;
        minPressureBound = enthalpyOffset;
        minDensityBound = entropyOffset;
        estMinTemperature = minTemperature;
        estMaxTemperature = maxTemperature;
        estMinPressure = minPressure;
        estMaxPressure = maxPressure;
        minTempX0 = rangeStart;
        lowTempLimit = rangeEnd;
        minTempX1 = rangeOffset;
        minDensityX1 = rangeScale;
        // highTempLimit receives 278.65 while lowTempLimit above holds 282.15, so here the high
        // limit is the smaller number.
        highTempLimit = nearCriticalLimit;
        tempCzao = switchTemperature;
        // splitTempLow and splitTempHigh are not written here and keep whatever values they
        // already had.
        tMaxEqs = lowLimit;
    } 

}
