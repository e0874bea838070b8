/*
 * Input checks that return true when a value or state is in error. Reports go through an optional
 * IndexedCallback, and messages these checks dispatch themselves use code 1.
 */
package engine;

import app.axis.IndexedCallback;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;

public abstract class PositionChecks {
	/** Returns true if there is an error. */
	public static boolean validateAndReport( StateNode node, SimState bs, IndexedCallback captionable){
        // describeState is consulted first; the node's own default check runs only when it reports
        // nothing.
        String msg=SolverDiagnostics.describeState( bs, null, node);
        if (msg!=null){
        	SolverDiagnostics.reportResult(captionable,node,bs);
        	return true;}
        else
        {
          String s=node.checkErrorDefault(bs,true);
          if (s!=null)
          {
            if (captionable!=null)
            {
              captionable.dispatch( 1,LanguageStrings.enteringValueErrorLabel+"\n"+s,null);
            }
            return true;
          }
        }
        return false;
	}
	
	/** returns true if error */
	public static boolean checkLimit(boolean firstField, double currentVal, Connection pendingBranch, IndexedCallback captionable){
	    // A missing branch counts as an error and nothing is reported.
	    if (pendingBranch==null)
	    {
	      return true;
	    }
	    // For a positive, non-NaN value, false from adjustLength ends the check with no error; the
	    // first field passes null as its second argument.
	    if (!( Double.isNaN( currentVal))&&!(currentVal<=0.0)){
	      if (!pendingBranch.getDescriptor().adjustLength(currentVal,(firstField ? null : pendingBranch))){
	          return false;}
	    }
	    // NaN, zero, negative values and a true from adjustLength are reported as invalid, and
	    // reportMessage's result is returned.
	    return SolverDiagnostics.reportMessage(captionable, ThermoLabels.invalidValueLabel,DoubleFormat.toText(currentVal));
	}
	
	/** returns true if solving at testVal fails
	   * @param pendingBranch
	   * @param testVal
	   * @param captionable
	   * @return
	   */
	  public static boolean checkBound(Connection pendingBranch, double testVal, IndexedCallback captionable){
	    // The message is dispatched only when a callback is given; the failure is returned either
	    // way.
	    String msg=pendingBranch.solveAt(testVal,true);
	    if (msg!=null)
	    {
	      if (captionable!=null)
	      {
	        captionable.dispatch( 1,LanguageStrings.enteringValueErrorLabel+"\n"+msg,null);
	      }
	      return true;
	    }
	    return false;
	  }//checkBound
}
