/*
 * Constructor-only FluidProperties subclass with the same form numbers and table lengths as
 * Fluid9021, apart from a tenth raw entry. It writes the critical point into inherited fields and
 * fills interpolator and the helmholtz term set through aliases. At the end it copies the scalar
 * locals into the inherited limits. Unlike Fluid9021, it does not assign splitTempLow or
 * splitTempHigh.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9022 extends FluidProperties {

    /**
     * Fills the inherited fields; index 0 of each array is unused.
     */
    public Fluid9022() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // Writes through these aliases change the inherited objects, so both must exist before the
        // constructor body runs.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, switchTemperature, lowLimit;

    	molarMass = 30.070; 
        criticalTemperature = 305.88; 
        criticalPressure = 5010605.1;
        criticalDensity = 217.59;   
        // referenceTemperature 150 equals lowLimit 150 and sits above minTemperature 145. The copy
        // block sends these to minTempBound, tMaxEqs and estMinTemperature.
        referenceTemperature = 150;  
        enthalpyOffset = 0.0;
		entropyOffset = 0;
		minPressure = 5000;
		minTemperature = 145;
		maxPressure = 125000000.0;		
		maxTemperature = 1500;
		// rangeOffset 106.33 lies below rangeStart 130, and both lie below minTemperature 145.
		rangeStart = 130.0; 
        // 305.88 - 0.5 = 305.38, computed from the field set two lines earlier.
        rangeEnd = criticalTemperature - 0.5; 
        rangeOffset = 106.32999999996125;
        rangeScale = 0.0016989964894815494;  
        // 305.88 - 2.0 = 303.88 goes to highTempLimit, while lowTempLimit gets 305.38, which is
        // 0.5 below the critical temperature.
        nearCriticalLimit = criticalTemperature - 2.0;
        switchTemperature = 200.0;
        lowLimit = 150.0;
		
		// Pressure chain: minPressure 5000 < p1Primary 7500 < criticalPressure 5010605.1 <
		// p1Secondary 1.0e7 < maxPressure 1.25e8.
		parameters.p1Primary = 7500.00;	 					
		parameters.p1Secondary = 10000000.00;	 					
		parameters.p3Primary = 0.00160;  				
		parameters.p3Secondary = 2.00;  				
		parameters.p2Primary = 150.00;	 	
		parameters.p2Secondary = 800.00;	
		parameters.p4Primary = 0.00;					
		parameters.p4Secondary = 1000000.00;			 								
		// A negative value is allowed for this parameter; Fluid9031,
		// Fluid9023 and Fluid9024 also use negative values here.
		parameters.p5Primary = -1000.00;						
		parameters.p5Secondary = 10000.00;	 								
        
        terms.eqFormIndex = 2;
        terms.rangeFormIndex = 2;
        terms.compressionFormIndex = 2;
        terms.baseFormIndex = 6;
        
        terms.coefficients[1] = 276.7735;
        terms.coefficients[2] = 0.001716337;
        terms.coefficients[3] = 400.0173;
        terms.coefficients[4] = 27118530.0;
        terms.coefficients[5] = 1314084000.0;
        terms.coefficients[6] = 41628850000.0;
        terms.coefficients[7] = 0.000013434790;
        terms.coefficients[8] = 1.385571;
        terms.coefficients[9] = 24.12543;
        terms.coefficients[10] = 130143.4;
        terms.coefficients[11] = 0.000000008159501;
        terms.coefficients[12] = 0.000012936180;
        
        terms.rawCoefficients[1] = -5.9040507;
        terms.rawCoefficients[2] = 0.0026293983;
        terms.rawCoefficients[3] = -1.6989361;
        terms.rawCoefficients[4] = 0.25761218;
        terms.rawCoefficients[5] = -0.96655814;
        terms.rawCoefficients[6] = 3.7608925;
        terms.rawCoefficients[7] = -6.2752642;
        terms.rawCoefficients[8] = -25.027513;
        // The ninth raw entry is a whole number, 200 here against 300 in Fluid9021.
        terms.rawCoefficients[9] = 200;
        // This tenth raw entry repeats criticalPressure exactly, so changing one without the other
        // makes them disagree; no other fluid sets a tenth entry.
        terms.rawCoefficients[10] = 5010605.1;

		// The first extra entry, 217.58939, rounds to criticalDensity 217.59.
		terms.extraCoefficients[1] = 217.58939;
		terms.extraCoefficients[2] = 395.12352;
		terms.extraCoefficients[3] = -410.74978;
		terms.extraCoefficients[4] = 2002.1645;
		terms.extraCoefficients[5] = -3275.0407;
		terms.extraCoefficients[6] = 1944.7815;
		
		// Six primary entries are written, the same count as Fluid9021, so the table needs at
		// least seven slots.
		terms.primaryCoefficients[1] = 26209.109;
		terms.primaryCoefficients[2] = 397.31855;
		terms.primaryCoefficients[3] = 2.0372154;
		terms.primaryCoefficients[4] = 0.0063813897;
		terms.primaryCoefficients[5] = -0.0000072185581;
		terms.primaryCoefficients[6] = 0.0000000022048025;		

        // The critical-point fields were written directly above; only the locals pass through this
        // copy block.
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
