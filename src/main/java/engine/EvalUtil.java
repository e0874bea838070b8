/*
 * Static helpers for a cycle solver. They copy coded values into and out of CycleStage fields,
 * decide whether a stage is a candidate or why it is rejected, and judge solver results. Several
 * methods share one tolerance rule: take the largest absolute input and scale it by 0.0001, or by
 * 10 when that maximum is below 1e-10. Process type codes such as 1 to 7, 11, 20 and 21 are linked
 * to property codes 101 to 108 by toCodeIndex, toSecondaryCode, compareCodes and isDiverging.
 * logRatioOr and classifyValue turn two states into an exponent and then back into a type code.
 */
package engine;

import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.Log;
import chart.view.PainterComponent;
import numeric.SolverFlags;
import app.formula.StatePoint;

public abstract class EvalUtil {
	/**
	 * Shared, mutable text that joinWithSeparator places between its two parts; reassigning it
	 * changes every later join.
	 */
	public static String separator="-";

	  /** 
	   *  Auxiliary to set Stage properties from TS info.
	   * @param stage
	   * @param type
	   * @param val
	   */
	  private static void setIntProp(CycleStage stage, int type, int val)
	{
	    // Each numeric code writes one stage field. Codes 173 and 174 are ignored here because
	    // setBoolProp stores them, and any unlisted code is logged with its value instead of
	    // failing. Codes 157 and 173 end in the same field, lossCoefficient, and 158 and 174 both
	    // end in pressureLimit.
	    switch (type)
	    {
	    case 107: stage.gain=val; break;
	    case 115: stage.targetValue=val; break;
	    case 164: stage.pressureDrop=val; break;

	    case 150: stage.amount=val; break;
	    case 151: stage.sensibleHeat=val; break;
	    case 152: stage.workInput=val; break;
	    case 153: stage.heatQ=val; break;
	    case 154: stage.workS=val; break;
	    case 155: stage.enthalpy=val; break;
	    case 156: stage.latentHeat=val; break;
	    case 157: stage.lossCoefficient=val; break;
	    case 158: stage.pressureLimit=val; break;
	    case 159: stage.heatLoss=val; break;
	    case 160: stage.enthalpyShift=val; break;
	    case 161: stage.margin=val; break;
	    case 162: stage.entropy=val; break;

	    case 168: stage.deltaH=val; break;
	    case 169: stage.lowVal=val; break;
	    case 170: stage.powerP=val; break;
	    case 171: stage.powerU=val; break;

	    case 173: case 174: break;
	    case 175: stage.minT=val; break;
	    case 176: stage.maxT=val; break;
	    case 177: stage.minVal=val; break;
	    case 178: stage.maxVal=val; break;
	    case 179: stage.baseVal=val; break;
	    case 180: stage.highVal=val; break;
	    case 181: stage.altVal=val; break;
	    case 182: stage.otherVal=val; break;

	    case 190: stage.exergy=val; break;  
	    case 191: stage.exergyDelta=val; break;  
	    case 192: stage.cost=val; break;  
	    case 193: stage.costDelta=val; break;  
	    case 194: stage.deltaPower=val; break;  
	    case 195: stage.leftRatio=val; break;  
	    case 196: stage.rightRatio=val; break;  
	    case 197: stage.deltaFlow=val; break;  
	    default: Log.logWithDepth(type+" "+val,3,true);
	    }
	  }//setIntProp

	  /** 
	   *  Auxiliary to set boolean Stage properties from TS info.
	   */
	  public static void setBoolProp(CycleStage stage, int type, boolean val)
	{
	    //special cases:
	    switch (type)
	    {
	    // As a boolean, code 150 means the active flag, whereas setIntProp stores 150 in amount;
	    // isFlagSet reads it back from active.
	    case 150:
	      stage.active=val;
	      break;
	    // Booleans for 173 and 174 are stored as 1 or 0 in numeric fields, and isFlagSet compares
	    // those fields with exactly 1.0.
	    case 173:
	      stage.lossCoefficient=(val ? 1 : 0);
	      break;
	    case 174:
	      stage.pressureLimit=(val ? 1 : 0);
	      break;
	    // Every other code becomes 1 or 0 and goes through setIntProp, so an unknown code is
	    // logged there.
	    default:
	      setIntProp(stage,type,(val ? 1 : 0));
	      break;
	    }
	  }//setBoolProp

	  /**
	   * Non-auxiliary stages are never candidates. For type 21 a stage qualifies as soon as the
	   * target lies below the current state in pressure, temperature or altitude; type 20 mirrors
	   * this with any of those values above. When no value differs in that direction, the stage's
	   * ratio decides. Any other stage type is always a candidate.
	   */
	  public static boolean isCandidate( CycleStage stage, SimState targetState, SimState currentState, StatePoint settings, SteamState steamState)
	{
	    if (!stage.isAuxiliary())
	    {
	      return false;
	    }
	    int stageType=stage.getStageType();
	    switch (stageType)
	    {
	    case 21:
	      if (targetState.pressure<currentState.pressure||targetState.temperature<currentState.temperature||targetState.altitude<currentState.altitude)
	      {
	        return true;
	      }
	      else
	      {
	        double heatRelated=stage.computeRatio(targetState,currentState,settings,steamState);
	        //a ratio outside [0,1] keeps the stage a candidate
	        return (heatRelated<0.0||heatRelated>1.0);
	      }
	    case 20:
	      if (targetState.pressure>currentState.pressure||targetState.temperature>currentState.temperature||targetState.altitude>currentState.altitude)
	      {
	        return true;
	      }
	      else
	      {
	        double heatRelated=stage.computeRatio(targetState,currentState,settings,steamState);
	        //a ratio outside [0,1] keeps the stage a candidate
	        return (heatRelated<0.0||heatRelated>1.0);
	      }
	    default:
	      return true;
	    }
	  }

	  /** 
	   * Checks the stage against its boundary states and logs a failed solve;
	   * returns false only if the stage cannot be checked with these settings.
	   * @param c
	   * @return
	   */
	  public static boolean reportIfApplicable(Connection c)
	{
	    StatePoint prop=c.getSettings();
	    // Type 11 stages are only checked when the settings are of the third category; this is the
	    // only path that returns false.
	    if (c.getParams().getStageType()==11&&!prop.isThirdCategory())
	    {
	      return false;
	    }
	    SteamState stateProp=c.getUds();
	    // Inlet and outlet boundary states are copied once from the settings and used to seed both
	    // sub-stages.
	    SimState numIn=prop.copyBoundary(false,stateProp);
	    SimState numOut=prop.copyBoundary(true,stateProp);
	    SearchContext st=c.getParams().getSubUnit();
	    CycleStage firstStage=st.getFirst();
	    CycleStage secondStage=st.getSecond();
	    // Both sub-stages start in mode 3, seeded with the inlet and the outlet temperature.
	    firstStage.initialize(3,prop,stateProp);
	    firstStage.setInput(numIn.temperature);
	    secondStage.initialize(3,prop,stateProp);
	    secondStage.setInput(numOut.temperature);
	    int gt=c.getParams().getStageType();
	    // For types 3 and 5, and for 6 or 7 with a gain strictly between 0.8 and 1.2 (1.0 passes,
	    // 1.2 does not), the sub-stages are re-initialized in mode 1 from pressures, replacing the
	    // temperature seeding.
	    if ((gt==3||gt==5||((gt==6||gt==7)&&c.getParams().getGain()>0.8&&c.getParams().getGain()<1.2)))
	    {
	      firstStage.initialize(1,prop,stateProp);
	      firstStage.setInput(numIn.pressure);
	      secondStage.initialize(1,prop,stateProp);
	      secondStage.setInput(numOut.pressure);
	    }

	    // An enabled sub unit is solved at the inlet's value for the stage's type code, and a
	    // visible one at the outlet's. A failure is logged with that value, and the method still
	    // returns true.
	    if (st.isEnabled())
	    {
	      SimState numInFixed=prop.copyBoundary(false,stateProp);
	      String msg=c.solveDirect(numInFixed.getValue(c.getParams().getStageTypeCode()),true);
	      if (msg==null){
	          return true;
	      }
	      else
	      {
	    	  Log.errorFlagged(LanguageStrings.inletErrorLabel+" "+numInFixed.getValue(c.getParams().getStageTypeCode()),false);
	      }
	    }
	    else if (st.isVisible())
	    {
	      SimState numOutFixed=prop.copyBoundary(true,stateProp);
	      String msg=c.solveDirect(numOutFixed.getValue(c.getParams().getStageTypeCode()),true);
	      if (msg==null)
	      {
	        return true;
	      }
	      else
	      {
	    	  Log.errorFlagged(LanguageStrings.outletErrorLabel+" "+numOutFixed.getValue(c.getParams().getStageTypeCode()),false);
	      }
	    }
	    else
	    {
	      // With neither flag set, the stage is solved at its own output value. A failure logs the
	      // stage, the solver's message and the inlet state.
	      String msg=c.solveDirect(c.getParams().getOutputValue(),true);
	      if (msg!=null)
	      {
	    	  Log.errorFlagged(ThermoLabels.stageErrorLabel+" "+LanguageStrings.bracket(c.getParams().toString())+"\n"+msg+"\n",false);
	        numIn.printState("   ",stateProp);
	      }
	      return true;
	    }
	    return true;
	  }

	  /** 
	   * returns val of function for result of sucessful solving of pcode
	   * @param steamState
	   * @param targetVal
	   * @param q
	   * @param x
	   * @param deltaH
	   * @param deltaS
	   * @return
	   */
	  public static double computeResidual(SteamState steamState, double targetVal, double q, double x, double deltaH, double deltaS, double p)
	{
	    // Pressure code 40 subtracts speed times q, plus x, deltaS and p, from the target; code 41
	    // uses deltaH in place of x. Other codes give NaN, which fails every tolerance comparison.
	    switch (steamState.getPressureCode())
	    {
	    case 40:
	      return targetVal-steamState.getSpeed()*q-(x+deltaS+p);
	    case 41:
	      return targetVal-steamState.getSpeed()*q-(deltaH+deltaS+p);
	    default: return Double.NaN;
	    }
	  }

	  public static boolean isConverged( SteamState steamState, double q, double x, double sensibleHeat, double deltaH, double deltaS, double p)
	{
	    // The tolerance scale is the largest absolute value among q, x, deltaH, p and deltaS, with
	    // NaN skipped; sensibleHeat is not part of it.
	    double numeratorTotal=0;
	    {
	      if (!Double.isNaN(q))
	      {
	        numeratorTotal=Math.max( Math.abs(q), numeratorTotal);
	      }
	      if (!Double.isNaN(x))
	      {
	        numeratorTotal=Math.max( Math.abs(x), numeratorTotal);
	      }
	      if (!Double.isNaN(deltaH))
	      {
	        numeratorTotal=Math.max( Math.abs(deltaH), numeratorTotal);
	      }
	      if (!Double.isNaN(p))
	      {
	        numeratorTotal=Math.max( Math.abs(p), numeratorTotal);
	      }
	      if (!Double.isNaN(deltaS))
	      {
	        numeratorTotal=Math.max( Math.abs(deltaS), numeratorTotal);
	      }
	    }
	    // Example: a largest magnitude of 500 gives 0.05, and 5e-11 gives 5e-10, ten times the
	    // value itself. If all inputs are zero or NaN, the tolerance is 0 and only an exact zero
	    // residual passes.
	    double tolerance=numeratorTotal*((numeratorTotal<1e-10) ? 10.0 : 0.0001);
	    // Arguments go to computeResidual by position, so q becomes its target value, x its q and
	    // sensibleHeat its x.
	    double result=computeResidual(steamState,q,x,sensibleHeat,deltaH,deltaS,p);
	    return (tolerance>=Math.abs(result));
	  }

	  /** 
	   * returns whether the residual of the connection's values is within tolerance
	   * @param steamState
	   * @param c
	   * @return
	   */
	  public static boolean isConvergedFor( SteamState steamState, Connection c)
	{
	    // Reads six connection values by code and passes them to isConverged by position. wij
	    // fills its q slot, qin its x, x its sensibleHeat, p its deltaH, deltaH its deltaS and
	    // deltaS its p.
	    double wij=c.getValue(153);
	    double qin=c.getValue(170);
	    double x=c.getValue(151);
	    double p=c.getValue(155);
	    double deltaH=c.getValue(168);
	    double deltaS=c.getValue(169);
	    return isConverged(steamState,wij,qin,x,p,deltaH,deltaS);
	  }

	  /** 
	   * Residual for the pressure code; 0 when a heater is present.
	   */
	  public static double computeValue(boolean hasHeater,int pressureType, boolean auxiliary, double wij, double x, double sensible, double deltaH, double deltaS, double p)
	{
	    // With a heater the result is 0 outright and no pressure-code formula runs.
	    if (hasHeater)
	    {
	      return 0.0;
	    }
	    else
	    {
	      switch (pressureType)
	      {
	      case 40:
	        // The auxiliary flag only flips the sign of deltaS+p. Example for code 40 with wij 10,
	        // deltaH 2, x 3, deltaS 1 and p 1: auxiliary gives 7, otherwise 3.
	        return (auxiliary ? (wij-deltaH-x+deltaS+p) : (wij-deltaH-x-deltaS-p));
	      case 41:
	        // Code 41 uses sensible in place of x; any other code yields NaN.
	        return (auxiliary ? (wij-deltaH-sensible+deltaS+p) : (wij-deltaH-sensible-deltaS-p));
	      default: return Double.NaN;
	      }
	    }
	  }

	  /** 
	   * Returns a code describing why the stage cannot be solved, -1 if none.
	   * @param c
	   * @return
	   */
	  public static int getRejectionCode(Connection c)
	{
	    // Checks run in a fixed order and the first match wins, so a constrained auxiliary stage
	    // reports 20 even if it is also inverse or incomplete.
	    CycleStage stage=c.getParams();
	    StatePoint prop=c.getSettings();
	    SteamState uds=c.getUds();
	    int pressureCode=uds.getPressureCode();
	    // Codes 20 to 25 can only come from pressure code 40.
	    if (pressureCode==40)
	    {
	      if (stage.isConstrained())
	      {
	        if (stage.isAuxiliary())
	        {
	          return 20;
	        }
	        if (stage.isInverse())
	        {
	          return 21;
	        }
	        if (!stage.isComplete())
	        {
	          return 25;
	        }
	      }
	      // Under code 40, mode 5 always rejects: 24 with third-category settings, 23 otherwise.
	      if (stage.mode==5)
	      {
	        if (prop.isThirdCategory())
	        {
	          return 24;
	        }
	        return 23;
	      }
	      // Unless SolverFlags.relaxed is set, a nonzero deltaH or lowVal rejects with 22.
	      if (!SolverFlags.relaxed&&(stage.deltaH!=0.0||stage.lowVal!=0.0))
	      {
	        return 22;
	      }
	    }
	    // This check applies for every pressure code: an inverse stage that is not complete gives
	    // 26.
	    if (stage.isInverse()&&!stage.isComplete())
	    {
	      return 26;
	    }
	    // Pressure code 50 bypasses the feasibility (10) and support (11) checks; -1 means nothing
	    // rejected the stage.
	    if (!stage.isFeasible(uds)&&pressureCode!=50)
	    {
	      return 10;
	    }
	    if (!stage.isSupported(uds)&&pressureCode!=50)
	    {
	      return 11;
	    }
	    return -1;
	  }

	  /** 
	   * returns truth of pcode being good enough
	   * @param hasHeater
	   * @param pressureCode
	   * @param auxiliary
	   * @param wij
	   * @param q
	   * @param x
	   * @param deltaH
	   * @param deltaS
	   * @param p
	   * @return
	   */
	  public static boolean isStableWith(boolean hasHeater, int pressureCode, boolean auxiliary, double wij, double q, double x, double deltaH, double deltaS, double p)
	{
	    // A heater counts as stable without any computation.
	    if (hasHeater)
	    {
	      return true;
	    }
	    else
	    {
	      // Arguments reach computeValue by position, so q fills its x slot and x fills its
	      // sensible slot.
	      double badness=computeValue(hasHeater, pressureCode,auxiliary,wij,q,x,deltaH,deltaS,p);
	      double tolerance=0;
	      {
	        if (!Double.isNaN(wij)){
	          tolerance=Math.max( Math.abs(wij), tolerance);}
	        if (!Double.isNaN(q)){
	          tolerance=Math.max( Math.abs(q), tolerance);}
	        if (!Double.isNaN(x)){
	          tolerance=Math.max( Math.abs(x), tolerance);}
	        if (!Double.isNaN(deltaH)){
	          tolerance=Math.max( Math.abs(deltaH), tolerance);}
	        if (!Double.isNaN(p)){
	          tolerance=Math.max( Math.abs(p), tolerance);}
	        if (!Double.isNaN(deltaS)){
	          tolerance=Math.max( Math.abs(deltaS), tolerance);}
	      }
	      // The tolerance compared below comes from toleranceFor, with q zeroed for code 40 and x
	      // zeroed for code 41. Any other code sets -1, which no absolute value can meet, so the
	      // result is false.
	      switch (pressureCode)
	      {
	      case 40:
	        tolerance=toleranceFor(wij,q,0.0,deltaH,deltaS,p);
	        break;
	      case 41:
	        tolerance=toleranceFor(wij,0.0,x,deltaH,deltaS,p);
	        break;
	      default:
	        tolerance=-1.0;
	        break;
	      }
	      return tolerance>=Math.abs(badness);
	    }
	  }

	  /**
	   * Takes the largest absolute value of the six inputs, skipping NaN, and scales it. Example:
	   * 250, -40 and NaN give 0.025; all zeros give 0.
	   */
	  public static double toleranceFor(double wij, double q, double x, double deltaH, double deltaS, double p)
	{
	    double tolerance=0;
	    {
	      if (!Double.isNaN(wij))
	      {
	        tolerance=Math.max( Math.abs(wij), tolerance);
	      }
	      if (!Double.isNaN(q))
	      {
	        tolerance=Math.max( Math.abs(q), tolerance);
	      }
	      if (!Double.isNaN(x))
	      {
	        tolerance=Math.max( Math.abs(x), tolerance);
	      }

	      if (!Double.isNaN(deltaH))
	      {
	        tolerance=Math.max( Math.abs(deltaH), tolerance);
	      }
	      if (!Double.isNaN(p))
	      {
	        tolerance=Math.max( Math.abs(p), tolerance);
	      }
	      if (!Double.isNaN(deltaS))
	      {
	        tolerance=Math.max( Math.abs(deltaS), tolerance);
	      }
	    }
	    tolerance=tolerance*((tolerance<1e-10) ? 10.0 : 0.0001);
	    return tolerance;
	  }

	  /** 
	   * Polytropic exponent between two states, or defaultVal when both states coincide.
	   * @param numIn
	   * @param numOut
	   * @param defaultVal
	   * @return
	   */
	  public static double logRatio(SimState numIn, SimState numOut, double defaultVal)
	{
	    // Passes null settings and code 0, so coinciding states fall to the default branch of
	    // defaultValueFor and return defaultVal.
	    return logRatioOr(numIn,numOut,null,0,defaultVal);
	  }

	  /** 
	   * Polytropic exponent between two states; when both states coincide,
	   * the default exponent of the process type.
	   * @param fixedState
	   * @param supportingState
	   * @param settings
	   * @param pressureTypeCode
	   * @param customQuantity
	   * @return
	   */
	  public static double logRatioOr(SimState fixedState, SimState supportingState, StatePoint settings, int pressureTypeCode, double customQuantity)
	{
	    double value=0.0;
	    // Pressures or velocities count as equal when their ratio differs from 1 by less than
	    // 1e-6.
	    if (Math.abs(1.0-(fixedState.pressure)/(supportingState.pressure))<1e-06)
	    {
	      if (Math.abs(1.0-(fixedState.velocity)/(supportingState.velocity))<1e-06)
	      {
	        // When both quantities coincide, the type's default exponent is used. Equal pressure
	        // with a different velocity leaves value at 0.0.
	        value=defaultValueFor(settings,pressureTypeCode,customQuantity);
	      }
	    }
	    else
	    {
	      if (Math.abs(1.0-(fixedState.velocity)/(supportingState.velocity))<1e-06)
	      {
	        // A pressure change at constant velocity gives 10000, which classifyValue maps to type
	        // 2 because it exceeds 9000.
	        value=10000.0;
	      }
	      else
	      {
	        // Otherwise n = ln(p_fixed/p_supporting)/ln(v_supporting/v_fixed). Example: pressures
	        // 200 and 100 with velocities 1 and 2 give ln 2 / ln 2 = 1.
	        value=Math.log( (fixedState.pressure)/(supportingState.pressure))/Math.log( (supportingState.velocity)/(fixedState.velocity));
	      }
	    }
	    return value;
	  }

	  private static double defaultValueFor(StatePoint settings, int pressureTypeCode, double customQuantity)
	{
	    // Type 4 needs settings and yields NaN without them. Unknown types, including the 0 passed
	    // by logRatio, return customQuantity.
	    switch (pressureTypeCode)
	    {
	    case 1: return 0.0;
	    case 4:return ((settings==null) ? Double.NaN : (settings.getPolytropicExponent()));
	    case 3:return 1.0;
	    case 2:return 10000.0;
	    case 5:return 1.0;
	    default: return customQuantity;
	    }
	  }

	/** Classifies an exponent as a process type code. */
	public static int classifyValue(double value, StatePoint settings){
		  // Tests run in order with a 1e-5 tolerance: near 0 gives 1, near 1 gives 3, magnitude
		  // above 9000 gives 2, the settings' exponent gives 4, and anything else gives 7. Type
		  // 5's default of 1 therefore classifies as 3, and a settings exponent of 1 still yields
		  // 3 because that test comes first.
		  if (Math.abs( value)<0.00001){return 1;}
		  else if (Math.abs(value-1.0)<0.00001){return 3;}
		  else if (Math.abs(value)>9000){return 2;}
		  else if (settings!=null && Math.abs(value-settings.getPolytropicExponent())<0.00001){
			  return 4;}
		  else return 7;
	}

	  public static String joinWithSeparator(String type, String val)
	{
	    return (type+separator+val);
	  }

	  public static double logCombination(double pres, double v, double exponent)
	{
	    // Natural log of pres·v^exponent; two states whose pres·v^exponent is equal give the same
	    // result.
	    return Math.log(pres)+exponent*Math.log(v);
	  }

	  /** 
	   * Ranks both property codes for the given process type and returns
	   * whether the first one ranks at least as high as the second one.
	   * @param pressureType
	   * @param wijCode
	   * @param valueCode
	   * @param xG
	   * @return
	   */
	  public static boolean compareCodes(int pressureType, int wijCode, int valueCode, double xG)
	{
	    {
	      // Ranks wijCode in the first pass and valueCode in the second, each from a per-type
	      // table. The higher rank wins and a tie favors wijCode; unknown codes or types rank -1.
	      // Example: type 1 with wijCode 102 (rank 3) and valueCode 104 (rank 2) returns true.
	      int i=0;
	      int c1=0;
	      int c2=0;
	      for (; i<2; ++i)
	      {
	        int val=(i==0 ? wijCode : valueCode);
	        int result=0;
	        switch (pressureType)
	        {
	        case 1:

	          {
	            switch (val)
	            {
	            case 101:
	              result=0;
	              break;
	            case 102:
	              result=3;
	              break;
	            case 103:
	            case 108:
	              result=4;
	              break;
	            case 104:
	              result=2;
	              break;
	            case 105:
	              result=1;
	              break;
	            case 106:
	              result=5;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 2:

	          {
	            switch (val)
	            {
	            case 101:
	              result=4;
	              break;
	            case 102:
	              result=5;
	              break;
	            case 103:
	            case 108:
	              result=0;
	              break;
	            case 104:
	              result=3;
	              break;
	            case 105:
	              result=2;
	              break;
	            case 106:
	              result=1;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 3:

	          {
	            switch (val)
	            {
	            case 101:
	              result=3;
	              break;
	            case 102:
	              result=0;
	              break;
	            case 103:
	            case 108:
	              result=5;
	              break;
	            case 104:
	              result=1;
	              break;
	            case 105:
	              result=2;
	              break;
	            case 106:
	              result=4;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 4:

	          {
	            switch (val)
	            {
	            case 101:
	            case 106:
	              result=3;
	              break;
	            case 102:
	              result=5;
	              break;
	            case 103:
	            case 108:
	              result=4;
	              break;
	            case 104:
	              result=1;
	              break;
	            case 105:
	              result=0;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 5:
	          {
	            switch (val)
	            {
	            case 101:
	              result=4;
	              break;
	            case 102:
	            case 106:
	              result=3;
	              break;
	            case 103:
	            case 108:
	              result=5;
	              break;
	            case 104:
	              result=0;
	              break;
	            case 105:
	              result=1;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 6:
	        case 7:

	          {
	            switch (val)
	            {
	            case 101:
	              result=5;
	              // For types 6 and 7 the rank also depends on xG. 101 drops to -1 when |xG| <
	              // 0.5, 102 when xG is within 0.5 of 1, and 103/108 when |xG| > 100. 104 and 105
	              // drop to -2 within 0.5 of 1 and of 1.5, and 106 is always -3.
	              if (Math.abs(xG)<0.5)
	              {
	                result=-1;
	              }
	              break;
	            case 102:
	              result=4;
	              if (Math.abs(xG-1.0)<0.5)
	              {
	                result=-1;
	              }
	              break;
	            case 103: case 108:
	              result=3;
	              if (Math.abs(xG)>100)
	              {
	                result=-1;
	              }
	              break;
	            case 104:
	              result=2;
	              if (Math.abs(xG-1.0)<0.5)
	              {
	                result=-2;
	              }
	              break;
	            case 105:
	              result=1;
	              if (Math.abs(xG-1.5)<0.5)
	              {
	                result=-2;
	              }
	              break;
	            case 106:
	              result=-3;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 11:

	          {
	            switch (val)
	            {
	            case 101:
	              result=4;
	              break;
	            case 102:
	              result=5;
	              break;
	            case 103:
	            case 108:
	              result=3;
	              break;
	            case 104:
	              result=2;
	              break;
	            case 105:
	              result=1;
	              break;
	            case 106:
	              result=0;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        case 20:
	        case 21:

	          {
	            switch (val)
	            {
	            case 101:
	              result=5;
	              break;
	            case 102:
	              result=4;
	              break;
	            case 103:
	            case 105:
	            case 106:
	            case 108:
	              result=0;
	              break;
	            case 104:
	              result=3;
	              break;
	            default:
	              result=-1;
	              break;
	            }
	            break;
	          }
	        default:
	          result=-1;
	          break;
	        }
	        if (i==0)
	        {
	          c1=result;
	        }
	        else
	        {
	          c2=result;
	        }
	      }
	      // Negative ranks still compare numerically, so in type 6 an unknown code (-1) ranks
	      // above 106 (-3).
	      return (c1>=c2);
	    }
	  }

	  /** 
	   * cell
	   * @param headCell
	   * @param valueCode
	   * @return
	   */
	  public static boolean isFlagSet(CycleStage headCell, int valueCode)
	{
	    // Mirrors setBoolProp: 150 reads active, and 173 and 174 read the numeric fields set to 1
	    // or 0. Other codes compare the stage's value for that code with exactly 1.0, so 0.999
	    // reads false.
	    boolean result=false;
	    switch (valueCode)
	    {
	    case 150:
	      result=headCell.active;
	      break;
	    case 173:
	      result=(headCell.lossCoefficient==1.0);
	      break;
	    case 174:
	      result=(headCell.pressureLimit==1.0);
	      break;
	    default:
	      result=(headCell.valueOf(valueCode)==1.0);
	      break;
	    }
	    return result;
	  }

	  public static String describeCode(int code)
	{
	    // Unknown codes give "---"; 20 and 21 both use isentropicLabel followed by a different
	    // parenthesized word.
	    switch (code)
	    {
	    case 9:
	      return ThermoLabels.process9Label;
	    case 1:
	      return ThermoLabels.isothermalWord;
	    case 2:
	      return ThermoLabels.constantWord;
	    case 3:
	      return ThermoLabels.isothermalLabel;
	    case 4:
	      return ThermoLabels.isentropicLabel;
	    case 5:
	      return ThermoLabels.isenthalpicLabel;
	    case 20:
	      return ThermoLabels.isentropicLabel+LanguageStrings.parenthesizeWithSpace(ThermoLabels.compressionLabel,false);
	    case 21:
	      return ThermoLabels.isentropicLabel+LanguageStrings.parenthesizeWithSpace(ThermoLabels.processResultWord,false);
	    case 6:
	      return ThermoLabels.polytropicLabel;
	    case 7:
	      return ThermoLabels.page204Label;
	    case 10:
	      return ThermoLabels.heatFlowWord;
	    case 11:
	      return ThermoLabels.liquidWord;
	    case 12:
	      return ThermoLabels.stateInputMode;
	    default: return "---";
	    }
	  }

	  public static int toCodeIndex(int c)
	{
	    //converts a property code to its process type index, 0 if none
	    switch (c)
	    {
	    // This inverts toSecondaryCode for 101 to 106, but 107 maps only back to 6, and 108 and
	    // 115 give 0 even though toSecondaryCode produces 115.
	    case 101:
	      return 1;
	    case 102:
	      return 3;
	    case 103:
	      return 2;
	    case 104:
	      return 5;
	    case 105:
	      return 4;
	    case 106:
	      return 11;
	    case 107:
	      return 6;
	    default: return 0;
	    }
	  }

	  public static int toSecondaryCode(int c)
	{
	    // Types 6 and 7 share 107 and types 20 and 21 share 115; unknown types give 0.
	    switch (c)
	    {
	    case 1:
	      return 101;
	    case 2:
	      return 103;
	    case 3:
	      return 102;
	    case 4:
	      return 105;
	    case 5:
	      return 104;
	    case 6: case 7:
	      return 107;
	    case 11:
	      return 106;
	    case 20: case 21:
	      return 115;
	    default: return 0;
	    }
	  }

	  /** 
	   * Offset of the stage's value for the given pressure code.
	   * @param stage
	   * @param pressureTypeCode
	   * @param isSlipLine
	   * @return
	   */
	  public static double computeOffset(CycleStage stage, int pressureTypeCode, boolean isSlipLine)
	{
	    // Code 40 starts from workInput and code 41 from workS, both plus pressureDrop. A slip
	    // line subtracts lowVal+deltaH, otherwise it is added. Example: workInput 5, pressureDrop
	    // 1, lowVal 2 and deltaH 1 give 3 on a slip line and 9 otherwise.
	    switch (pressureTypeCode)
	    {
	    case 40:
	      return (stage.workInput+stage.pressureDrop-(isSlipLine ? 1.0 : -1.0)*(stage.lowVal+stage.deltaH));
	    case 41:
	      return (stage.workS+stage.pressureDrop-(isSlipLine ? 1.0 : -1.0)*(stage.lowVal+stage.deltaH));
	    default: return Double.NaN;
	    }
	  }

	  public static boolean isDiverging( int pressureTypeCode, SimState refState, SimState scratch, SimState currentState)
	{
	    // Any NaN among the scratch state's five fields counts as diverging before the type is
	    // looked at.
	    if (Double.isNaN(scratch.pressure)||Double.isNaN(scratch.temperature)||Double.isNaN(scratch.velocity)||Double.isNaN(scratch.altitude)||Double.isNaN(scratch.sound))
	    {
	      return true;
	    }
	    // For each listed type, the property code that toSecondaryCode pairs with it is left out,
	    // and every checked code must keep scratch between refState and currentState. Other types
	    // return false once the NaN check passes.
	    switch (pressureTypeCode)
	    {
	    case 1:
	      return checkAnyOfFour(102,103,104,105,refState,scratch,currentState);
	    case 2:
	      return checkAnyOfFour(101,102,104,105,refState,scratch,currentState);
	    case 3:
	      return checkAnyOfThree(101,103,105,refState,scratch,currentState);
	    case 4:
	      return checkAnyOfFour(101,102,103,104,refState,scratch,currentState);
	    case 5:
	      return checkAnyOfThree(101,103,105,refState,scratch,currentState);
	    case 6: case 7:
	      return checkAnyOfFour(101,102,103,104,refState,scratch,currentState);
	    case 11:
	      return checkAnyOfTwo(101,102,refState,scratch,currentState);
	    default: return false;
	    }
	  }

	  private static boolean checkAnyOfFour( int fcode1, int fcode2, int fcode3, int fcode4, SimState eh, SimState scratch, SimState currentState)
	{
	    return isOutOfOrder(fcode1,eh,scratch,currentState) ||
	         isOutOfOrder(fcode2,eh,scratch,currentState) ||
	         isOutOfOrder(fcode3,eh,scratch,currentState) ||
	         isOutOfOrder(fcode4,eh,scratch,currentState);
	  }

	  private static boolean checkAnyOfThree( int fcode1, int fcode2, int fcode3, SimState eh, SimState xh, SimState xn)
	{
	    return isOutOfOrder(fcode1,eh,xh,xn) ||
	         isOutOfOrder(fcode2,eh,xh,xn) ||
	         isOutOfOrder(fcode3,eh,xh,xn);
	  }

	  private static boolean checkAnyOfTwo( int fcode1, int fcode2, SimState eh, SimState xh, SimState xn)
	{
	    return isOutOfOrder(fcode1,eh,xh,xn) ||
	         isOutOfOrder(fcode2,eh,xh,xn);
	  }

	  private static boolean isOutOfOrder( int fcode, SimState bfirst, SimState bsecond, SimState bthird)
	{
	    // A value is in order when second lies between first and third in either direction,
	    // widened by 1e-6 times second. Example: first 10 and third 20 accept a second of 20.00001
	    // but reject 21.
	    double first=bfirst.getValue(fcode),second=bsecond.getValue(fcode),
	         third=bthird.getValue(fcode);
	    double tolerance=1.0e-6*second;
	    return (((first>=third) ? (first>=second-tolerance&&second>=third-tolerance) : (first<=second+tolerance&&second<=third+tolerance)) ?
	           false : true);
	  }

	 
	  public static void applyViewState(PainterComponent drw, boolean autoMode, boolean flag){
		  
		// The painter's properties must be a Connection; a head without a sub unit is left
		// untouched.
		Connection branch=( (Connection)drw.getProps());
		CycleStage head=branch.getParams();
	    if ( !head.hasSubUnit()){
	      return;}
	    if (autoMode)
	    {
	      // Auto mode drives the sub unit's enabled flag, otherwise its visible flag. A request
	      // equal to the current flag returns early without a relayout.
	      if (flag==head.getSubUnit().isEnabled()){
	          return;
	      }
	      // A non-primary head can only clear the flag, because flag is ANDed with isPrimary.
	      head.getSubUnit().setEnabled(flag&&head.isPrimary());

	    }
	    else
	    {
	      if (flag==head.getSubUnit().isVisible()){
	          return;
	      }
	      head.getSubUnit().setVisible(flag&&head.isPrimary());
	    }
	    // The layout is refreshed only after a flag has been written.
	    drw.updateLayout();
	  }

}
