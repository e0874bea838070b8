/*
 * Supplies a second fluid's constants and fit coefficients by the same constructor pattern as
 * Fluid9012. Critical constants are written straight to inherited fields, and the other scalars
 * are staged in locals. The parameter pairs and term arrays are written through aliases of the
 * inherited objects, and the locals are then copied into differently named inherited fields. The
 * term set uses form indices 3, 2, 2 and 6, with 21 main, 9 raw, 6 extra and 6 primary entries,
 * all counted from index 1.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9013 extends FluidProperties {

    /**
     * Fills the inherited fields; all arrays are indexed from 1.
     */
    public Fluid9013() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // As in Fluid9012, both aliases point at the inherited objects, so they must be non-null
        // here, and every write through them changes superclass state.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, switchTemperature, lowLimit;
        
    	molarMass = 44.010;
        // criticalTemperature 304.210 must be set before rangeEnd and nearCriticalLimit are
        // derived from it below.
        criticalTemperature = 304.210;
        criticalPressure = 7383500.0; 
        criticalDensity = 464.0;   
        referenceTemperature = 216.54;  
        enthalpyOffset = 0.0;
        // entropyOffset is given as the int 0, which Java widens to 0.0 when assigned to a double
        // field.
        entropyOffset = 0;     
        // The estimate window copied out at the end spans 80000.0 to 125000000.0 for pressure and
        // 215.0 to 1500 for temperature.
        minPressure = 80000.0;  
        minTemperature = 215.0;
        maxPressure = 125000000.0;
        maxTemperature = 1500;        
		rangeStart = 210.0; 
		// 304.210 - 0.5 = 303.71; it must come after criticalTemperature is set.
		rangeEnd = criticalTemperature - 0.5; 
		rangeOffset = 177.45999999997184; 
		// This scale is far larger than the scales of the other fluids (for example 0.0021 for
		// Fluid9021), so it should not be copied between classes.
		rangeScale = 2.2529991149040205;    
		// 304.210 - 3.0 = 301.21, which is below rangeEnd 303.71, so highTempLimit ends lower than
		// lowTempLimit, as in Fluid9012.
		nearCriticalLimit = criticalTemperature - 3.0;
		// switchTemperature 225 is an int literal widened to 225.0, and lowLimit equals
		// minTemperature at 215.0.
		switchTemperature = 225;															
		lowLimit = 215.0;
				
		// Here p5Primary is negative at -0.2 and p4Primary is 0.0, unlike the positive primaries
		// of the other pairs.
		parameters.p1Primary = 400000.0;	 					
		parameters.p1Secondary = 10000000.0;	 					
		parameters.p3Primary = 0.0008;  				
		parameters.p3Secondary = 0.10;  				
		parameters.p2Primary = 215.0;	 	
		parameters.p2Secondary = 450.0;	
		parameters.p4Primary = 0.0;					
		parameters.p4Secondary = 600000.0;			 								
		parameters.p5Primary = -0.2;						
		parameters.p5Secondary = 3600.0;	 								
        
        // eqForm 3 uses 21 coefficients, the same count as Fluid9031, which also uses
        // form 3.
        terms.eqFormIndex = 3;
        terms.rangeFormIndex = 2;
        terms.compressionFormIndex = 2;
        terms.baseFormIndex = 6;
        
        // Only slots 1 to 21 are written, so the array needs at least 22 slots. Any slots above 21
        // keep the values the inherited array already had.
        terms.coefficients[1] = 188.918;
        terms.coefficients[2] = 0.22488558;
        terms.coefficients[3] = -137.17965;
        terms.coefficients[4] = -14430.214;
        terms.coefficients[5] = -2963049.1;
        terms.coefficients[6] = -206060390.0;
        terms.coefficients[7] = 0.000045554393;
        terms.coefficients[8] = 0.07704284;
        terms.coefficients[9] = 40.602371;
        terms.coefficients[10] = 0.00000040029509;
        terms.coefficients[11] = -0.00039436077;
        terms.coefficients[12] = 0.00000000012115286;
        terms.coefficients[13] = 0.00000010783386;
        terms.coefficients[14] = 0.000000000043962336;
        terms.coefficients[15] = -36505.545;
        terms.coefficients[16] = 19490511.0;
        terms.coefficients[17] = -2918671800.0;
        terms.coefficients[18] = 0.024358627;
        terms.coefficients[19] = -37.54653;
        terms.coefficients[20] = 11898.141;
        terms.coefficients[21] = 0.000005;
        
        // Nine raw entries again fill slots 1 to 9, matching the count in Fluid9012.
        terms.rawCoefficients[1] = -6.541261;
        terms.rawCoefficients[2] = -0.27914636;
        terms.rawCoefficients[3] = -3.4716202;
        terms.rawCoefficients[4] = -3.4989637;
        terms.rawCoefficients[5] = -19.770948;
        terms.rawCoefficients[6] = 139.22839;
        terms.rawCoefficients[7] = -276.70389;
        terms.rawCoefficients[8] = -7051.0251;
        terms.rawCoefficients[9] = 250;

		terms.extraCoefficients[1] = 464.00009;
		terms.extraCoefficients[2] = 679.38129;
		terms.extraCoefficients[3] = 1477.68360;
		terms.extraCoefficients[4] = -3126.7676;
		terms.extraCoefficients[5] = 3639.7656;
		terms.extraCoefficients[6] = -1343.7098;

		// Six primary entries fill slots 1 to 6, three fewer than Fluid9012 writes. Slots 7 and up
		// are left as the inherited array had them.
		terms.primaryCoefficients[1] = 8726.361;
		terms.primaryCoefficients[2] = 184.004;
		terms.primaryCoefficients[3] = 1.914025;
		terms.primaryCoefficients[4] = -0.001667825;
		terms.primaryCoefficients[5] = 0.0000007305950;
		terms.primaryCoefficients[6] = -0.00000000012552900;

        // The copy-out mapping matches Fluid9012 field for field. For example, molarMass 44.010
        // becomes referenceValue and rangeScale 2.2529991149040205 becomes minDensityX1.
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
        tempCzao = switchTemperature;
        tMaxEqs = lowLimit;
    } 

}
