/*
 * Constructor-only FluidProperties subclass that loads a data set on the form numbers 2, 2, 2 and
 * 6, with twelve main coefficients, nine raw entries and six primary entries. It is the only set
 * here that also fills splitTempLow and splitTempHigh, through two extra locals. As in the other
 * sets, the critical point goes straight into inherited fields and interpolator and helmholtz are
 * filled through aliases. The final block copies the locals into inherited limits.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9021 extends FluidProperties {

    /**
     * Fills the inherited fields; index 0 of each array is never written.
     */
    public Fluid9021() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // These aliases write into the inherited objects, which must be non-null by the time this
        // body runs.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, blendLow, blendHigh, switchTemperature, lowLimit;
    	  
    	molarMass = 58.12; 
        criticalTemperature = 423.95; 
        criticalPressure = 3718095.9;
        criticalDensity = 204.0;   
        referenceTemperature = 233.15;  
        enthalpyOffset = 0.0;
        entropyOffset = 0.0;     
        // The int literals 500, 190 and 1500 here are widened to double.
        minPressure = 500;   
        minTemperature = 190;
        maxPressure = 125000000.0;
        maxTemperature = 1500;        
        // rangeStart and rangeOffset hold the same value here, so the range begins exactly at the
        // offset point.
        rangeStart = 164.74999999994128; 
        // Computed from the field set above: 423.95 - 0.5 = 423.45.
        rangeEnd = criticalTemperature - 0.5; 
        rangeOffset = 164.74999999994128; 
        rangeScale = 0.0021212510516860814;    
        // 423.95 - 1.0 = 422.95, so the copy block gives highTempLimit 422.95 and lowTempLimit the
        // larger 423.45.
        nearCriticalLimit = criticalTemperature - 1.0;
        // Only some of the fluids set these two blend limits; here 270.7 < 399.9, both inside the
        // 190 to 423.95 span.
        blendLow = 270.7;
        blendHigh = 399.9;
        switchTemperature = 275.0;
        lowLimit = 190.0;
        		
		// Pressure chain: minPressure 500 < p1Primary 11000 < criticalPressure 3718095.9 <
		// p1Secondary 5.0e6 < maxPressure 1.25e8.
		parameters.p1Primary = 11000.0;	 					
		parameters.p1Secondary = 5000000.0;	 					
		parameters.p3Primary = 0.0015;  				
		parameters.p3Secondary = 2.0;  				
		// The p2 span, 200 K to 900 K, starts above minTemperature 190 and ends below
		// maxTemperature 1500.
		parameters.p2Primary = 200.0;	 	
		parameters.p2Secondary = 900.0;	
		parameters.p4Primary = 0.0;					
		parameters.p4Secondary = 1200000.0;														
		parameters.p5Primary = 0.0;						
		parameters.p5Secondary = 7000.0;
        				
		terms.eqFormIndex = 2;
		terms.rangeFormIndex = 2;
		terms.compressionFormIndex = 2;
		terms.baseFormIndex = 6;
		
		// With eqForm 2, twelve coefficients are used, the same count as Fluid9022,
		// Fluid9023 and Fluid9024, which share the same form numbers.
		terms.coefficients[1] = 143.0797;
		terms.coefficients[2] = 0.001681913;
		terms.coefficients[3] = 258.8747;
		terms.coefficients[4] = 33741530.0;
		terms.coefficients[5] = 454405300.0;
		terms.coefficients[6] = 1749633000.0;
		terms.coefficients[7] = 0.000010545510;
		terms.coefficients[8] = 0.6081677;
		terms.coefficients[9] = 172.8889;
		terms.coefficients[10] = 184601.3;
		terms.coefficients[11] = 0.000000004968935;
		terms.coefficients[12] = 0.000008700251;
		
		terms.rawCoefficients[1] = -6.477378;
		terms.rawCoefficients[2] = -0.030579064;
		terms.rawCoefficients[3] = -2.0756011;
		terms.rawCoefficients[4] = 0.93845364;
		terms.rawCoefficients[5] = -5.7943269;
		terms.rawCoefficients[6] = -5.2770385;
		terms.rawCoefficients[7] = 26.036457;
		terms.rawCoefficients[8] = 62.752788;
		// The ninth raw entry is a whole number set apart from the fitted values before it.
		terms.rawCoefficients[9] = 300;

		// The first extra entry, 203.99757, rounds to criticalDensity 204.0.
		terms.extraCoefficients[1] = 203.99757;
		terms.extraCoefficients[2] = 509.03116;
		terms.extraCoefficients[3] = 709.25596;
		terms.extraCoefficients[4] = -1995.95170;
		terms.extraCoefficients[5] = 1783.8737;
		terms.extraCoefficients[6] = -361.26335;

		// Six primary entries are written here, against nine in Fluid9014, so this table needs
		// only seven slots.
		terms.primaryCoefficients[1] = 9481.7634;
		terms.primaryCoefficients[2] = 396.33418;
		terms.primaryCoefficients[3] = 2.8576075;
		terms.primaryCoefficients[4] = 0.0048802965;
		terms.primaryCoefficients[5] = -0.0000064100047;
		terms.primaryCoefficients[6] = 0.0000000020651236;

        referenceValue = molarMass;
        // referenceTemperature 233.15 lands in minTempBound, between minTemperature 190 and
        // switchTemperature 275.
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
        // Only this set assigns splitTempLow and splitTempHigh; the other sets here leave them
        // untouched, so they keep whatever value they already held.
        splitTempLow = blendLow;
        splitTempHigh = blendHigh;
        tempCzao = switchTemperature;
        tMaxEqs = lowLimit;
    }

}
