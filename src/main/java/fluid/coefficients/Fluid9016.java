/*
 * Constructor-only FluidProperties subclass whose data set uses form numbers different from its
 * neighbours: rangeFormIndex 11 and baseFormIndex 100. It also has shorter raw and extra tables
 * and a primary table of two ten-entry groups. The constructor writes the critical point to
 * inherited fields and fills interpolator and the helmholtz term set through local aliases. It
 * ends by copying scalar locals into the inherited limits. Two limits are derived from
 * criticalTemperature, so it is set first.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9016 extends FluidProperties {

    /**
     * Sets the inherited fields in place, so each new instance starts with the same fixed values;
     * index 0 of every coefficient array is never written here.
     */
    public Fluid9016() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // These are aliases, not copies: every write below lands in the inherited objects, which
        // must exist before this body runs.
        Parameters parameters = interpolator;
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, switchTemperature, lowLimit;

    	molarMass = 28.96;
        criticalTemperature = 132.5;
        criticalPressure = 3774360.0; 
        criticalDensity = 343.3; 
        // Unlike the zero reference values in Fluid9014 and Fluid9015, this set copies nonzero
        // values: referenceTemperature 100 into minTempBound, enthalpyOffset 61170.0 into
        // minPressureBound and entropyOffset 1025.70 into minDensityBound.
        referenceTemperature = 100;  
        enthalpyOffset = 61170.0;
        entropyOffset = 1025.70; 
        minPressure = 500.0;
        // Temperature order here: lowLimit 70 < minTemperature 77 < referenceTemperature 100 =
        // switchTemperature 100 < rangeEnd 130.5 < criticalTemperature 132.5 < maxTemperature
        // 2000.
        minTemperature = 77;
        maxPressure = 125000000.0;
        maxTemperature = 2000;            
        rangeStart = 50;    
        // Ends the range 2 below the critical temperature, so with criticalTemperature at 132.5 it
        // is 130.5; it is read after that field is set, so the order of these two lines matters.
        rangeEnd = criticalTemperature - 2.0; 
        // rangeOffset 48.3 sits just below rangeStart 50, whereas in Fluid9021 the two are equal.
        rangeOffset = 48.30000000000375; 
        rangeScale = 0.00360625447006761;
        // Shares the same 2-below offset as rangeEnd, so both equal 130.5 here.
        nearCriticalLimit = criticalTemperature - 2.0; 
        switchTemperature = 100.0;
        lowLimit = 70.0;
        			
		// p1Primary 60000 Pa is above minPressure 500 Pa, and p1Secondary 5.0e6 Pa is above
		// criticalPressure 3774360 Pa.
		parameters.p1Primary = 60000.00;	 				
		parameters.p1Secondary = 5.00e6;	 					
		parameters.p3Primary = 0.0011;  				
		parameters.p3Secondary = 2.0;  				
		parameters.p2Primary = 80.0;	 	
		parameters.p2Secondary = 250.0;	
		// p4Primary -25 is the only negative p4Primary among these sets, and p5Primary 500 is the
		// only positive p5Primary.
		parameters.p4Primary = -25.00;					
		parameters.p4Secondary = 450000.00;			 	
		parameters.p5Primary = 500.00;					
		parameters.p5Secondary = 6000.00;					

		// These form numbers decide how the coefficient arrays below are read; changing one
		// without changing the matching array changes what every entry means.
		terms.eqFormIndex = 4;
		terms.rangeFormIndex = 11;
		terms.compressionFormIndex = 2;
		terms.baseFormIndex = 100;
		
		// Indexes start at 1, and entries run up to 34 here, so the array must hold at least 35
		// slots.
		terms.coefficients[1] = 287.06860;
		terms.coefficients[2] = 0.155623098409137;
		terms.coefficients[3] = 12.5288666202326;
		terms.coefficients[4] = -292.541568638838;
		terms.coefficients[5] = 4294.32480725523;
		terms.coefficients[6] = -558450.959675108;
		terms.coefficients[7] = 0.000392054480883008;
		terms.coefficients[8] = -0.0440985641881347;
		terms.coefficients[9] = 0.000586387178724129;
		terms.coefficients[10] = 79741.138543945;
		terms.coefficients[11] = 9.88045320906742E-9;
		terms.coefficients[12] = 0.000297999237261289;
		terms.coefficients[13] = -0.068178304095907;
		terms.coefficients[14] = 2.02551630992042E-7;
		terms.coefficients[15] = -1.62724281849497E-7;
		terms.coefficients[16] = -0.000106340143152999;
		terms.coefficients[17] = 3.51428501875049E-10;
		terms.coefficients[18] = -1.70388092279449E-13;
		terms.coefficients[19] = 5.91103444646786E-11;
		terms.coefficients[20] = -1.05363473794348E-14;
		terms.coefficients[21] = -73273.2651196979;
		terms.coefficients[22] = -542674.649924748;
		terms.coefficients[23] = -0.448935466142735;
		terms.coefficients[24] = 281.453138446295;
		terms.coefficients[25] = -8.83132042791851E-7;
		terms.coefficients[26] = -1.32229814838386E-5;
		terms.coefficients[27] = -2.16521865046609E-12;
		terms.coefficients[28] = -1.47835008246593E-9;
		terms.coefficients[29] = -6.93219849301501E-19;
		terms.coefficients[30] = 6.06743598768355E-17;
		terms.coefficients[31] = -3.20538718135891E-24;
		terms.coefficients[32] = -4.7317833735513E-23;
		terms.coefficients[33] = 3.83950822306912E-22;
		terms.coefficients[34] = 5.97105475117183E-6;
					
		// Only three raw entries and five extra entries are written here, against ten and six in
		// Fluid9014. Slots beyond them keep whatever the arrays already held.
		terms.rawCoefficients[1] = 85.2176441;
		terms.rawCoefficients[2] = -26665.7734;
		terms.rawCoefficients[3] = 5.46923993;
		
		// The first extra entry equals criticalDensity 343.3 exactly.
		terms.extraCoefficients[1] = 343.3;
		terms.extraCoefficients[2] = 301.8094;
		terms.extraCoefficients[3] = 496.4572;
		terms.extraCoefficients[4] = 501.113;
		terms.extraCoefficients[5] = -544.6173;

		// The twenty entries below form two groups of ten, indexes 1 to 10 and 11 to 20, each with
		// the same layout.
		terms.primaryCoefficients[1] = -218203.473713518;
		// Group one (entries 1 to 9) copies Fluid9014's primary entries 1 to 9, and group two (11
		// to 19) copies Fluid9015's. Each group closes with a tenth value, 0.7809 and 0.2095,
		// which sum to 0.9904. Writing index 20 needs at least 21 slots.
		terms.primaryCoefficients[2] = 10157.3580096247;
		terms.primaryCoefficients[3] = -165.50472165724;
		terms.primaryCoefficients[4] = 743.17599919043;
		terms.primaryCoefficients[5] = -0.00514605623546025;
		terms.primaryCoefficients[6] = 5.18347156760489E-6;
		terms.primaryCoefficients[7] = -1.05922170493616E-9;
		terms.primaryCoefficients[8] = 298.389393363817;
		terms.primaryCoefficients[9] = 3353.4061;
		terms.primaryCoefficients[10] = 0.7809;
		
		terms.primaryCoefficients[11] = -1294427.111740620;
		terms.primaryCoefficients[12] = 59823.1747005341;
		terms.primaryCoefficients[13] = -897.850772730944;
		terms.primaryCoefficients[14] = 655.2361769004;
		terms.primaryCoefficients[15] = -0.011313125213157;
		terms.primaryCoefficients[16] = 3.49810702442228E-6;
		terms.primaryCoefficients[17] = 4.21065222886885E-9;
		terms.primaryCoefficients[18] = 267.997030050139;
		terms.primaryCoefficients[19] = 2239.18105;
		terms.primaryCoefficients[20] = 0.2095;

        referenceValue = molarMass;
        minTempBound = referenceTemperature;
        minPressureBound = enthalpyOffset;
        minDensityBound = entropyOffset;
        estMinTemperature = minTemperature;
        estMaxTemperature = maxTemperature;
        estMinPressure = minPressure;
        estMaxPressure = maxPressure;
        minTempX0 = rangeStart;
        // lowTempLimit and highTempLimit both receive 130.5, so the two limits coincide in this
        // set.
        lowTempLimit = rangeEnd;
        minTempX1 = rangeOffset;
        minDensityX1 = rangeScale;
        highTempLimit = nearCriticalLimit;
        tempCzao = switchTemperature;
        tMaxEqs = lowLimit;
    }

} // class Fluid9016
