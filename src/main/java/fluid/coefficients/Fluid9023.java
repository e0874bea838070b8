/*
 * Fills one fluid's fixed data into inherited FluidProperties state when the object is built. The
 * critical constants are written straight into inherited fields, while the other scalars go into
 * locals first and are copied into inherited fields at the end. Through the aliases terms and
 * parameters, the constructor also fills the inherited term set (its form indices and four
 * coefficient tables) and the Primary/Secondary parameter pairs. Only three values are derived,
 * two from criticalTemperature and one from minTemperature, so the order of lines matters only for
 * those.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9023 extends FluidProperties {

    /**
     * Fills the inherited fields; index 0 of every array stays unset.
     */
    public Fluid9023() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // terms and parameters are the inherited helmholtz and interpolator objects themselves,
        // not copies, so every write below changes superclass state in place.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, blendLow, blendHigh, switchTemperature, lowLimit;

    	// The critical constants have no local and are inherited fields set directly; rangeEnd and
    	// nearCriticalLimit read criticalTemperature, so it must be set before them.
    	molarMass = 100.2;
        criticalTemperature = 537.68;
        criticalPressure = 2619743.5; 
        criticalDensity = 197.6;
        referenceTemperature = 300;  
        enthalpyOffset = 0.0;
        entropyOffset = 0.0;
		minPressure = 500;        
		minTemperature = 275;
		maxPressure = 125000000.0;
		maxTemperature = 1000;

		rangeStart = 230; 
		// The second term is 230 - 230 = 0 while rangeStart is 230, so rangeEnd is 537.68 - 1.0 =
		// 536.68; changing rangeStart lowers rangeEnd by the same amount.
		rangeEnd = (criticalTemperature-1.0)-(rangeStart - 230.0); 
		rangeOffset = 237.12999999995986;
		rangeScale = 0.005064580187226622;   
		// 537.68 - 2.0 = 535.68, which lies between blendHigh 529.9 and rangeEnd 536.68.
		nearCriticalLimit = criticalTemperature - 2.0;
		// Tied to minTemperature, so it is 275 and follows any change to that field; it must stay
		// after that line.
		blendLow = minTemperature;
		blendHigh = 529.9;
		switchTemperature = 400;
		lowLimit = 280.0;
		
		// In every pair the Primary value is the smaller one, for example p5 runs from -2000 to
		// 8000.
		parameters.p1Primary = 10000.00;	 										
		parameters.p1Secondary = 4000000.00;	 					
		parameters.p3Primary = 0.00140;  				
		parameters.p3Secondary = 0.50;  				
		parameters.p2Primary = 280.00;	 	
		parameters.p2Secondary = 1000.00;	
		parameters.p4Primary = 200000.00;					
		parameters.p4Secondary = 2500000.00;			 									
		parameters.p5Primary = -2000.00;						
		parameters.p5Secondary = 8000.00;	 												        
        
        terms.eqFormIndex = 2;
        terms.rangeFormIndex = 2;
        terms.compressionFormIndex = 2;		
        terms.baseFormIndex = 6;
        
        // Slots 1 to 12 are written, so the array must have at least 13 slots or the last line
        // throws ArrayIndexOutOfBoundsException.
        terms.coefficients[1] = 82.99504;
        terms.coefficients[2] = 0.002246032;
        terms.coefficients[3] = 208.2990;
        terms.coefficients[4] = 50857460.0;
        terms.coefficients[5] = 3566396000.0;
        terms.coefficients[6] = 1622168000.0;
        terms.coefficients[7] = 0.000010652370;
        terms.coefficients[8] = 0.5987922;
        terms.coefficients[9] = 7.736602;
        terms.coefficients[10] = 192938.6;
        terms.coefficients[11] = 0.000000005291379;
        terms.coefficients[12] = 0.000009611604;
        
        terms.rawCoefficients[1] = -7.2298764;
        terms.rawCoefficients[2] = 0.38607475;
        terms.rawCoefficients[3] = -3.4216472;
        terms.rawCoefficients[4] = 0.46274432;
        terms.rawCoefficients[5] = -9.7926124;
        terms.rawCoefficients[6] = -42.058094;
        terms.rawCoefficients[7] = 75.468678;
        terms.rawCoefficients[8] = 317.58992;
        terms.rawCoefficients[9] = 400;

		terms.extraCoefficients[1] = 197.60405;
		terms.extraCoefficients[2] = 894.51237;
		terms.extraCoefficients[3] = -1146.2908;
		terms.extraCoefficients[4] = 1799.6947;
		terms.extraCoefficients[5] = -1725.0843;
		terms.extraCoefficients[6] = 970.88329;
		
		terms.primaryCoefficients[1] = 119252.13;
		terms.primaryCoefficients[2] = -772.31363;
		terms.primaryCoefficients[3] = 7.4463527;
		terms.primaryCoefficients[4] = -0.0030888167;	
		// Explicit zeros keep all six primary slots assigned, matching the six entries set by
		// Fluid9021, Fluid9013 and Fluid9022.
		terms.primaryCoefficients[5] = 0.0;
		terms.primaryCoefficients[6] = 0.0;

        // The fields here are named differently from the locals: referenceTemperature 300 goes to
        // minTempBound, the two zero offsets go to minPressureBound and minDensityBound, and
        // rangeStart 230 goes to minTempX0.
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
