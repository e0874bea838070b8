/*
 * Loads a second fluid's data in the constructor, in the same way as Fluid9023. Critical constants
 * go straight into inherited fields, the other scalars pass through locals into inherited fields
 * at the end, and the aliases terms and parameters write the inherited term set and parameter
 * pairs. The form indices match Fluid9023, so the tables have the same lengths, except that only
 * four primary entries are set.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9024 extends FluidProperties {

    /**
     * Fills the inherited fields; arrays are indexed from 1.
     */
    public Fluid9024() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // parameters is the inherited interpolator itself, not a copy, so the pairs below change
        // it in place.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, blendLow, blendHigh, switchTemperature, lowLimit;
        
    	molarMass = 86.180;
        criticalTemperature = 506.13;
        criticalPressure = 2926374.7;
        criticalDensity = 191.63;
        // referenceTemperature ends up in minTempBound; at 250 it sits just above minTemperature
        // 249.25.
        referenceTemperature = 250;
        enthalpyOffset = 0.0;
		entropyOffset = 0;		
		minPressure = 1200;
		minTemperature = 249.25;
		maxPressure = 125000000.0;		
		maxTemperature = 1000;			 

		rangeStart = 210; 
		// 506.13 - 2.0 = 504.13; the order after criticalTemperature matters.
		rangeEnd = criticalTemperature - 2.0; 
		// Unlike the other fluids, the offset here is a round 220.0, which is above rangeStart at
		// 210.
		rangeOffset = 220.0; 
		// rangeScale is a fixed literal, not computed from rangeStart or rangeOffset, so changing
		// either of those does not update it.
		rangeScale = 0.006019790772354605;    
		// 506.13 - 1.5 = 504.63, a smaller offset than the 2.0 used by Fluid9023.
		nearCriticalLimit = criticalTemperature - 1.5;
		// 262.7 is above minTemperature at 249.25, and 494.9 is below nearCriticalLimit at 504.63.
		blendLow = 262.7;
		blendHigh = 494.9;
		switchTemperature = 380;			 
		lowLimit = 280.0;
		
		// As in Fluid9023, the Primary value is the smaller one in every pair. This set differs
		// from Fluid9023 only in p1Secondary 5000000 and p2Primary 245.
		parameters.p1Primary = 10000.00;	 									
		parameters.p1Secondary = 5000000.00;	 					
		parameters.p3Primary = 0.00140;  				
		parameters.p3Secondary = 0.50;  				
		parameters.p2Primary = 245.00;	 	
		parameters.p2Secondary = 1000.00;	
		parameters.p4Primary = 200000.00;					
		parameters.p4Secondary = 2500000.00;			 									
		parameters.p5Primary = -2000.00;						
		parameters.p5Secondary = 8000.00;	 												        
        
        // Indices 2, 2, 2 and 6 select the same forms as Fluid9023, so twelve coefficients, nine
        // raw, six extra and four primary entries are written, each table from slot 1.
        terms.eqFormIndex = 2;
        terms.rangeFormIndex = 2;
        terms.compressionFormIndex = 2;
        terms.baseFormIndex = 6;
        
        terms.coefficients[1] =96.50393;
        terms.coefficients[2] =0.001928741;
        terms.coefficients[3] =164.0433;
        terms.coefficients[4] =58754230.0;
        terms.coefficients[5] =3426013000.0;
        terms.coefficients[6] =215937300000.0;
        terms.coefficients[7] =0.000015481780;
        terms.coefficients[8] =1.1391;
        terms.coefficients[9] =47.69149;
        terms.coefficients[10] =257631.8;
        terms.coefficients[11] =0.000000003689017;
        terms.coefficients[12] =0.000007805367;
        
        terms.rawCoefficients[1] = -7.0231374;
        terms.rawCoefficients[2] = -0.21827311;
        terms.rawCoefficients[3] = -1.992818;
        terms.rawCoefficients[4] = 0.39897963;
        terms.rawCoefficients[5] = 10.736773;
        terms.rawCoefficients[6] = 154.36086;
        terms.rawCoefficients[7] = 474.86454;
        terms.rawCoefficients[8] = 505.55122;
        terms.rawCoefficients[9] = 400;

		terms.extraCoefficients[1] = 191.62870;
		terms.extraCoefficients[2] = -327.94532;
		terms.extraCoefficients[3] = 6201.7594;
		terms.extraCoefficients[4] = -14823.173;
		terms.extraCoefficients[5] = 14904.295;
		terms.extraCoefficients[6] = -5186.627;

		// Only four primary entries are written; slots 5 and 6, which Fluid9023 sets
		// to zero explicitly, are left unassigned here.
		terms.primaryCoefficients[1] = 121493.5;
		terms.primaryCoefficients[2] = -783.79325;
		terms.primaryCoefficients[3] = 7.4139795;
		terms.primaryCoefficients[4] = -0.0030234462;

        // The field mapping is the same as in Fluid9023: rangeEnd 504.13 goes to lowTempLimit and
        // nearCriticalLimit 504.63 goes to highTempLimit, so here lowTempLimit lies below
        // highTempLimit.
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
        highTempLimit = nearCriticalLimit;
        splitTempLow = blendLow;
        splitTempHigh = blendHigh;
        tempCzao = switchTemperature;
        tMaxEqs = lowLimit;
    }

}
