/*
 * Loads one fluid's fixed data into the inherited fields of FluidProperties when an instance is
 * built, computing nothing beyond two offsets from the critical temperature. The constructor
 * writes the critical constants straight into inherited fields and collects the other scalars in
 * locals. It then fills the parameter pairs and the coefficient arrays through local aliases of
 * inherited objects. Last, it copies each local into an inherited field whose name differs from
 * its own. Because the aliases refer to the inherited objects, every write lands in state the
 * superclass owns, and readers see this data once construction returns.
 */
package fluid.coefficients;

import engine.Parameters;
import envelope.FluidProperties;
import envelope.FluidTermSet;

/**
 * Fixed property data and fit coefficients for a single fluid.
 */
public class Fluid9012 extends FluidProperties {

    /**
     * Fills the inherited fields for this fluid; index 0 of every array is left untouched, so all
     * indexing starts at 1.
     */
    public Fluid9012() {
        // The data below keeps the names it was written under: terms and parameters are the
        // inherited term set and limits, and the scalars are copied into the fields at the end.
        FluidTermSet terms = helmholtz;
        // Like terms, this alias refers to the inherited object itself, not a copy, so the p-field
        // writes below change interpolator directly. Both inherited references must already be
        // non-null when this body runs, or the first write through them throws
        // NullPointerException.
        Parameters parameters = interpolator;
        // These locals get no defaults, and Java requires each to be assigned before the copies at
        // the end read it. Dropping an assignment below therefore stops compilation rather than
        // silently leaving a zero.
        double molarMass, referenceTemperature, enthalpyOffset, entropyOffset, minTemperature,
                maxTemperature, minPressure, maxPressure, rangeStart, rangeEnd, rangeOffset, rangeScale,
                nearCriticalLimit, switchTemperature, lowLimit;
    	        		
    	molarMass = 17.03; 
        // Unlike molarMass, the three critical constants go directly into inherited fields, and
        // rangeEnd and nearCriticalLimit read criticalTemperature afterwards.
        criticalTemperature = 406.80; 
        criticalPressure = 11627000.0;
        criticalDensity = 237.64;   
        referenceTemperature = 233.15;  
        // Both offsets are zero here, unlike Fluid9016, so the reference adds nothing
        // to the results.
        enthalpyOffset = 0.0;
        entropyOffset = 0.0;     
        // The estimate window spans 400 to 30000000.0 for pressure and 175 to 1500 for
        // temperature. The four values reach estMinPressure, estMaxPressure, estMinTemperature and
        // estMaxTemperature at the end.
        minPressure = 400;   
        minTemperature = 175;
        maxPressure = 30000000.0;
        maxTemperature = 1500;        
        rangeStart = 160;    
        // Evaluated after criticalTemperature is set, giving 406.80 - 1.0 = 405.8; moving this
        // above that line would compute it from the field's earlier value.
        rangeEnd = criticalTemperature - 1.0; 
        // rangeOffset and rangeScale are used exactly as given and end up in minTempX1 and
        // minDensityX1.
        rangeOffset = 150.59999999994403; 
        rangeScale = 0.0006979220809666005;    
        // Sits 10 below critical, at 396.8, which is lower than rangeEnd, so the two limits are
        // not the same here.
        nearCriticalLimit = criticalTemperature - 10.0; 
        // switchTemperature 345.0 and lowLimit 150.0 are copied into tempCzao and tMaxEqs. Note
        // that lowLimit sits below rangeStart of 160.
        switchTemperature = 345.0;
        lowLimit = 150.0;

		// Each of the five p-fields is set as a primary and secondary pair. These are plain field
		// assignments with no dependence on one another, so their order here has no effect.
		parameters.p1Primary = 8500.0;	 					
		parameters.p1Secondary = 25000000.0;	 					
		parameters.p3Primary = 0.0013;  				
		parameters.p3Secondary = 5.0;  				
		parameters.p2Primary = 250.0;	 	
		parameters.p2Secondary = 550.0;	
		parameters.p4Primary = 300.0;					
		parameters.p4Secondary = 3500000.0;			 	
		parameters.p5Primary = 0.0;						
		parameters.p5Secondary = 10000.0;		 		 

		// These form numbers differ from those of the other fluids, so the arrays below have their
		// own lengths and layout: 57 coefficients, 9 raw and 6 extra entries.
		terms.eqFormIndex = 12;
		// The remaining three form indices are all 2 here, whereas Fluid9013 sets its base form to
		// 6.
		terms.rangeFormIndex = 2;
		terms.compressionFormIndex = 2;
		terms.baseFormIndex = 2;
		
		// Entries run up to 57, so the array must hold at least 58 slots.
		terms.coefficients[1] = 488.20981;
		terms.coefficients[2] = -0.006453022304053;
		terms.coefficients[3] = 8.080094367688E-6;
		terms.coefficients[4] = 1.032994880724E-9;
		terms.coefficients[5] = -8.948264632008E-12;
		terms.coefficients[6] = -6.692285882015E-14;
		terms.coefficients[7] = 2.473417459954E-16;
		terms.coefficients[8] = -3.06557885431E-19;
		terms.coefficients[9] = 1.617910033375E-22;
		terms.coefficients[10] = -2.782168879368E-26;
		terms.coefficients[11] = -0.0137199267705;
		terms.coefficients[12] = 0.00001435692000561;
		terms.coefficients[13] = 0.00000005584395580933;
		terms.coefficients[14] = -0.0000000001697777441391;
		terms.coefficients[15] = -1.75394377532E-15;
		terms.coefficients[16] = 2.999839155475E-16;
		terms.coefficients[17] = 2.411655109855E-20;
		terms.coefficients[18] = -5.074780704643E-22;
		terms.coefficients[19] = 2.988129173133E-25;
		terms.coefficients[20] = -0.008100620315713;
		terms.coefficients[21] = -0.00004505297669943;
		terms.coefficients[22] = 4.920166508177E-7;
		terms.coefficients[23] = -1.236532371672E-9;
		terms.coefficients[24] = 2.085533713355E-13;
		terms.coefficients[25] = 4.50908057879E-15;
		terms.coefficients[26] = -9.323356799989E-18;
		terms.coefficients[27] = 8.139470397409E-21;
		terms.coefficients[28] = -2.772597352058E-24;
		terms.coefficients[29] = -0.004880096421085;
		terms.coefficients[30] = -0.0001661889985705;
		terms.coefficients[31] = 1.737835999473E-6;
		terms.coefficients[32] = -7.812161168317E-9;
		terms.coefficients[33] = 2.13489466144E-11;
		terms.coefficients[34] = -3.798084988179E-14;
		terms.coefficients[35] = 4.272409853059E-17;
		terms.coefficients[36] = -2.745871062656E-20;
		terms.coefficients[37] = 7.668928677925E-24;
		terms.coefficients[38] = -0.01202877562682;
		terms.coefficients[39] = 0.00003790895022982;
		terms.coefficients[40] = -3.087491526377E-8;
		terms.coefficients[41] = 1.77954826914E-12;
		// These zeros are written explicitly, so every slot up to 57 is assigned even where a term
		// contributes nothing.
		terms.coefficients[42] = 0;
		terms.coefficients[43] = 0;
		terms.coefficients[44] = 0;
		terms.coefficients[45] = 0;
		terms.coefficients[46] = 0;
		terms.coefficients[47] = 0.006806345929616;
		terms.coefficients[48] = -0.00004073020833373;
		terms.coefficients[49] = 7.148353041627E-8;
		terms.coefficients[50] = -3.89746109585E-11;
		terms.coefficients[51] = 0;
		terms.coefficients[52] = 0;
		terms.coefficients[53] = 0;
		terms.coefficients[54] = 0;
		terms.coefficients[55] = 0;
		// Slots 56 and 57 close the set. The 500 is an int literal widened to 500.0 on assignment.
		terms.coefficients[56] = 500;
		terms.coefficients[57] = 1.2333498;
				
		// Nine raw entries fill slots 1 to 9, so the array needs at least 10 slots. Slot 0 keeps
		// whatever the inherited array already held.
		terms.rawCoefficients[1] = -6.7232038;
		terms.rawCoefficients[2] = -0.0014928492;
		terms.rawCoefficients[3] = -2.196635;
		terms.rawCoefficients[4] = 0.18152441;
		terms.rawCoefficients[5] = 0.34255443;
		terms.rawCoefficients[6] = -12.772013;
		terms.rawCoefficients[7] = -58.344087;
		terms.rawCoefficients[8] = -65.163169;
		terms.rawCoefficients[9] = 300;

		// Six extra entries occupy slots 1 to 6, so the array needs at least 7 slots.
		terms.extraCoefficients[1] = 237.63863;
		terms.extraCoefficients[2] = 220.3034;
		terms.extraCoefficients[3] = 1199.9997;
		terms.extraCoefficients[4] = -1914.5612;
		terms.extraCoefficients[5] = 1735.8862;
		terms.extraCoefficients[6] = -555.87491;

		// Nine primary entries are used here, one more than Fluid9031, so the array
		// must hold at least 10 slots.
		terms.primaryCoefficients[1] = 1469.259288;
		terms.primaryCoefficients[2] = 0.2411085448;
		terms.primaryCoefficients[3] = -0.007038236532;
		terms.primaryCoefficients[4] = 0.00005157906857;
		terms.primaryCoefficients[5] = -0.0000001209815448;
		terms.primaryCoefficients[6] = 0.0000000001440829341;
		terms.primaryCoefficients[7] = -0.00000000000009429402197;
		terms.primaryCoefficients[8] = 0.00000000000000003229595395;
		terms.primaryCoefficients[9] = -0.000000000000000000004528318341;		

        // The copy-out pairs each local with an inherited field of a different name. For example,
        // molarMass 17.03 becomes referenceValue and referenceTemperature 233.15 becomes
        // minTempBound. To change a field, edit the local whose copy reaches it.
        referenceValue = molarMass;
        minTempBound = referenceTemperature;
        // The two zero offsets land in minPressureBound and minDensityBound.
        minPressureBound = enthalpyOffset;
        minDensityBound = entropyOffset;
        estMinTemperature = minTemperature;
        estMaxTemperature = maxTemperature;
        estMinPressure = minPressure;
        estMaxPressure = maxPressure;
        minTempX0 = rangeStart;
        // rangeEnd 405.8 reaches lowTempLimit and nearCriticalLimit 396.8 reaches highTempLimit,
        // so here lowTempLimit ends up the larger of the two.
        lowTempLimit = rangeEnd;
        minTempX1 = rangeOffset;
        minDensityX1 = rangeScale;
        highTempLimit = nearCriticalLimit;
        tempCzao = switchTemperature;
        tMaxEqs = lowLimit;
    }

}
