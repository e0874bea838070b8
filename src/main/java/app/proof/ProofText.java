package app.proof;

import app.axis.InputUtils;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import app.util.HtmlUtil;
import app.util.Log;
import engine.Connection;
import engine.SimState;

public abstract class ProofText {

  /**
   * The index in each array matches a state index used by describeCase for the same case number.
   * Cases 3 and 5 have six states.
   */
  private static final String[] labelsCase0 = {"a","b","c","d"};
  private static final String[] labelsCase1 = {"a","b","c","d"};
  private static final String[] labelsCase2 = {"a","b","c","d"};
  private static final String[] labelsCase3 = {"a","b","b","c","d","e"};
  private static final String[] labelsCase4 = {"a","c","b","c"};
  private static final String[] labelsCase5 = {"a","b","b","d","c","d"};

  /** Check that the mass-weighted enthalpy changes across the turbines balance.
   *
   * @return Warning text if they do not balance, null otherwise.
   */
  public static String checkBalance(InputUtils.NumericField[] turbineInputs, SimState[] states) {
    // maxTerm starts at 1e-10 so the tolerance below stays above zero even when every term is zero
    // or negative.
    double sum = 0.0, maxTerm = 1.0e-10;
    for (int j=turbineInputs.length-1; j>=0; j--) {
      double m = turbineInputs[j].readValue(true);
      // Each turbine j uses state 2j as inlet and 2j+1 as outlet, so states must hold at least
      // twice as many entries as turbineInputs.
      double term =  m*(states[2*j+1].altitude-states[2*j].altitude);
      sum += term;
      maxTerm = Math.max(maxTerm,term);
    }
    // The sum must be within a thousandth of the largest term. For example, a largest term of 500
    // allows |sum| up to 0.5.
    return Math.abs(sum) > maxTerm/1.0e3 ? ThermoLabels.energyBalanceWarning : null;
  }

  /** Format mass flow rate comparison as text.
   *
   * @param lessThan Set if one variable is expected to be less than the other.
   * @param mDotVar Field holding the name of the mass flow rate.
   * @param mDot1,mDot2 Fields holding the compared values.
   * @return Text.
   */
  private static String formatComparison(boolean lessThan, InputUtils.NumericField mDotVar,
      InputUtils.NumericField mDot1, InputUtils.NumericField mDot2) {
    String s = lessThan ? ThermoLabels.lessThanTemplate : ThermoLabels.greaterThanTemplate;
    String op = lessThan ? "<" : ">";
    String mDotLTvar = LanguageStrings.replacePlaceholders(s,mDotVar.getTextStr(),null,false,true);
    String mDotLTexp = LanguageStrings.parenthesizeWithSpace(mDot1.getTextStr() + op +
      mDot2.getTextStr(),false);
    return mDotLTvar + mDotLTexp;
  }


  /** Check if one of the mixing problems has an invalid case. If so, return the appropriate
   * message.
   *
   * @param type Type of problem.
   * @param states States of working gas.
   * @param types Fields used in the flow-rate messages.
   * @param values Values of variables chosen for the case considered.
   * @return Appropriate text or null if no error.
   */
  public static String describeCase(Tableau type, SimState[] states,
                             InputUtils.NumericField[] types, InputUtils.NumericField[] values) {
    // Checks run in order and the first failure wins. Flow-rate comparisons are reported before
    // the temperature-pair checks of the same case.
    switch (type.getLevel()) {
    case 0:
      // The factor 0.999 gives 0.1% slack. For example, T[a]=300 and T[b]=299.8 pass, because
      // 300*0.999=299.7 is not above 299.8.
      if (states[0].temperature*0.999 > states[1].temperature)
        return formatComparison(true,types[0],values[0],values[1]);
      if (states[2].temperature < states[3].temperature*0.999)
        return formatComparison(false,types[1],values[2],values[3]);
      if (states[2].temperature < states[1].temperature*0.999)
        return formatPairInequality(false,values[1],"b",values[2],"c");
      if (states[3].temperature < states[0].temperature*0.999)
        return formatPairInequality(true,values[3],"d",values[0],"a");
      break;

    case 1:
      if (states[0].temperature < states[1].temperature*0.999)
        return formatComparison(false,types[0],values[0],values[1]);
      if (states[2].temperature*0.999 > states[3].temperature)
        return formatComparison(true,types[1],values[2],values[3]);
      if (states[0].temperature < states[3].temperature*0.999)
        return formatPairInequality(true,values[0],"a",values[3],"d");
      if (states[1].temperature < states[2].temperature*0.999)
        return formatPairInequality(false,values[2],"c",values[1],"b");
      break;

    case 2:
      if (states[0].temperature < states[1].temperature*0.999)
        return formatComparison(false,types[0],values[0],values[1]);
      if (states[2].temperature*0.999 > states[3].temperature)
        return formatComparison(true,types[1],values[2],values[3]);
      if (states[0].temperature < states[2].temperature*0.999)
        return LanguageStrings.replacePlaceholders(LanguageStrings.temperatureOrderTemplate,ThermoLabels.pointPrefix
          + LanguageStrings.bracket("a"),ThermoLabels.pointPrefix+LanguageStrings.bracket("c"),false,true);
      break;

    case 3:
      if (states[0].temperature < states[1].temperature*0.999)
        return formatComparison(false,types[0],values[0],values[1]);
      if (states[2].temperature < states[3].temperature*0.999)
        return formatComparison(false,types[1],values[2],values[3]);
      if (states[4].temperature*0.999 > states[5].temperature)
        return formatComparison(true,types[2],values[4],values[5]);
      if (states[0].temperature < states[4].temperature*0.999)
        return LanguageStrings.replacePlaceholders(LanguageStrings.temperatureOrderTemplate,ThermoLabels.pointPrefix
          + LanguageStrings.bracket("a"),ThermoLabels.pointPrefix+LanguageStrings.bracket("d"),false,true);
      break;

    case 4:
      if (states[0].temperature < states[1].temperature*0.999)
        return formatComparison(false,types[0],values[0],values[1]);
      if (states[2].temperature*0.999 > states[3].temperature)
        return formatComparison(true,types[1],values[2],values[3]);
      break;

    case 5:
      if (states[0].temperature < states[1].temperature*0.999)
        return formatComparison(false,types[0],values[0],values[1]);
      if (states[2].temperature < states[3].temperature*0.999)
        return formatComparison(false,types[1],values[2],values[3]);
      if (states[4].temperature*0.999 > states[5].temperature)
        return formatComparison(true,types[2],values[4],values[5]);
      break;

      // An unknown case returns error text rather than null, so callers treat it as invalid rather
      // than as passing.
      default:
        return "ERROR: " + LanguageStrings.typeLabel + ":" + ThermoLabels.invalidValueLabel;
    }
    return null;

  }

  /** Format text as a comparison of two temperatures.
   *
   * @param aLTb Selects the "greater than" form if true, "less than" otherwise.
   * @param varA,varB Fields whose text is compared.
   * @param sa,sb Subscripts of the two temperatures.
   * @return The comparison of the temperatures followed by the comparison of the fields.
   */
  private static String formatPairInequality(boolean aLTb, InputUtils.NumericField varA, String sa,
                                    InputUtils.NumericField varB, String sb) {
    String varAstring = varA.getTextStr();
    String varBstring = varB.getTextStr();
    String Tm = "T" + LanguageStrings.bracket(sa);
    String Tn = "T" + LanguageStrings.bracket(sb);
    String TmLTn = LanguageStrings.replacePlaceholders(aLTb ? LanguageStrings.xMustBeGreaterYLabel
      : LanguageStrings.xMustBeLessYLabel,Tm,Tn,false,true);
    String LThsGTs = LanguageStrings.parenthesizeWithSpace(" " + varAstring + (aLTb ? " > "
      : " < ") + varBstring + " ",false);
    return TmLTn + LThsGTs;
  }


  /** Return the proof text
   *
   * @param bold Use HTML line breaks, spaces and boldface if true.
   * @return The text.
   */
  public static String buildProofText(boolean bold) {
    // The bold flag switches both line breaks and indentation between HTML and plain text, so the
    // output suits one target only.
    String newline = bold ? HtmlUtil.lineBreak() : "\n";
    String indent = bold ? HtmlUtil.spaces(5) : "  ";
    String etaHeading = ThermoLabels.efficiencyHeading;
    etaHeading = bold ? HtmlUtil.bold(etaHeading) : etaHeading + ":";
    String maxDelH = "\u0394H" + LanguageStrings.bracket(LanguageStrings.maximumLabel);
    String w_a_Tcprime_bracket = ThermoLabels.stateFunction + "[a']";
    String w_c_Taprime_bracket = ThermoLabels.stateFunction + "[c']";

    // First section (the proof).
    String proofText = ThermoLabels.proofIntro + "." + newline + newline;
    proofText += etaHeading + newline;
    proofText += "\u03b7 = ";
    proofText += ThermoLabels.efficiencyNumerator + " / " + ThermoLabels.efficiencyDenominator + newline;
    proofText += indent + " = \u0394H";
    proofText += LanguageStrings.bracket(ThermoLabels.workSubscript + "[a-b]") + " / " + maxDelH + newline;
    proofText += indent + " = \u0394H";
    proofText += LanguageStrings.bracket(ThermoLabels.workSubscript + "[c-d]") + " / " + maxDelH + newline;
    proofText += newline;

    // Second section (definitions).
    proofText += ThermoLabels.definitionsIntro + "." + newline;
    proofText += indent + w_a_Tcprime_bracket + " = " + ThermoLabels.stateFunction + "( P[c], T[a] )" + newline;
    proofText += indent + w_c_Taprime_bracket + " = " + ThermoLabels.stateFunction + "( P[a], T[c] )" + newline;
    proofText += newline;

    // Third section (a useful fact)

    proofText += LanguageStrings.addPeriods(LanguageStrings.replaceXxx(ThermoLabels.enthalpyFactTemplate,"h = f(T)")) + newline;
    proofText += newline;

    // Forth section, the assumption

    String assumption = bold ? HtmlUtil.bold(ThermoLabels.assumptionHeading) : ThermoLabels.assumptionHeading;
    proofText += assumption + newline;
    proofText += ThermoLabels.assumptionIntro + "." + newline;
    // This line states both forms of the maximum, and the contradiction section below keeps one
    // form for each pressure order.
    proofText += maxDelH + " =  m\u00b7(h[c]\u2212h[a']) =  m\u00b7(h[c']\u2212h[a])" + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.assumedRelationTemplate,"h[a']","h[a]") + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.assumedRelationTemplate,"h[c']","h[c]") + newline;
    proofText += newline;

    // Fifth section (contradictions)

    String contradiction = bold ? HtmlUtil.bold(ThermoLabels.contradictionHeading) : ThermoLabels.contradictionHeading;
    proofText += contradiction + newline;
    proofText += ThermoLabels.contradictionIntro + "." + newline;
    proofText += "P[a]>P[c]" + newline;
    proofText += indent + maxDelH + " =  m\u00b7(h[c]\u2212h[a'])" + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.violatedRelationTemplate,"h[a']","h[a]") + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.assumedRelationTemplate,"h[c']","h[c]") + newline;
    proofText += "P[c]>P[a]" + newline;
    proofText += indent + maxDelH + " =  m\u00b7(h[c']\u2212h[a])" + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.assumedRelationTemplate,"h[a']","h[a]") + newline;
    proofText += indent + LanguageStrings.replaceXxxAndYyy(LanguageStrings.violatedRelationTemplate,"h[c']","h[c]") + newline;
    
    return proofText;
  } // End of build proof text.

  /** Get the label of a proof-test case.
   *
   * @param row Type of problem.
   * @param numbered Return the label of the single case if true, the label of its group otherwise.
   * @return The appropriate label.
   */
  public static String getCaseLabel(int row, boolean numbered) {
    if (numbered) {
      switch (row) {
      case 0:
        return ThermoLabels.caseLabel0;
      case 1:
        return ThermoLabels.titleCode20;
      case 2:
        return ThermoLabels.titleCode6;
      case 3:
        return ThermoLabels.caseLabel3;
      case 4:
        return ThermoLabels.caseLabel4;
      case 5:
        return ThermoLabels.caseLabel5;
      default:
        // An unknown row is logged and shown as a placeholder in the numbered form. The grouped
        // form returns null instead.
        Log.logInt(row,true);
        return "---";
      }
      } else {
      switch (row) {
      case 0:
      case 1:
      case 2:
        return ThermoLabels.titleCode20;
      case 3:
        return ThermoLabels.groupLabelRow3;
      case 4:
      case 5:
        return ThermoLabels.titleCode21;
      default:
        return null;
      }
    }
  } // End getCaseLabel.

  /** Get the code of a case.
   *
   *  @param row Type of problem.
   *  @param sysIisBest,e1BefII,beforeII Information about the order of solution taken.
   *  @return The appropriate code, 0 if none applies.
   */
  public static int getCaseCode(int row, boolean sysIisBest, boolean e1BefII, boolean beforeII) {
    // The flags are tested in order, so sysIisBest overrides e1BefII, which overrides beforeII.
    if (sysIisBest) {
      switch (row) {
      case 0:
      case 1:
      case 2: return 2;
      case 3:
        return 3;
      case 4:
        return 2;
      case 5:
        return 3;
      }
      return 0;
    } else if (e1BefII) {
      switch (row) {
      case 0:
      case 1:
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 2;
      case 5:
        return 3;
      }
      return 0;
    } else if (beforeII) {
      switch (row) {
      case 0:
      case 1:
      case 2:
      case 3:
        return 2;
      case 4:
      case 5:
        return 1;
      }
      return 0;
    } else {
      return 0;
    }
  }

  /** Build the text of the sum of the enthalpy changes.
   *
   * @param showAns Show the numerical sum if true; show 0 otherwise.
   * @param simSol If set, only a question mark is given as the value.
   * @param proofStates Source of the connections whose enthalpy changes are summed.
   * @param dH enthalpy-change values.
   * @return The text.
   */
  public static String buildSumDeltaH(boolean showAns, boolean simSol, Tableau proofStates,
      double[] dH) {
    String dEtaNum = "\u2211\u0394H = ";
    // With simSol set this returns before proofStates or dH are read, so either may be unused.
    if (simSol) {dEtaNum += showAns ? "?" : "?"; return dEtaNum;}

    boolean first = true;
    // Names of the enthalpy differences.
    for (int j=0; j<proofStates.getCellCount(); j++) {
      Connection connection = proofStates.getCell(j);
      if (connection != null) {
        // A plus sign goes only between non-null connections. Null connections are skipped without
        // leaving a gap.
        if (first) first = false; else dEtaNum += "+";
        dEtaNum += "\u0394H" + LanguageStrings.bracket(connection.label(false));
      }
    }
    // Values of the enthalpy differences.
    double sum=0.0;
    // All dH entries are summed, whether or not a matching connection was named above.
    for (int j=0; j<dH.length; j++) sum += dH[j];
    // toTextOr falls back to "?" for a value it cannot format.
    dEtaNum += " = " + (showAns ? DoubleFormat.toTextOr(sum,"?") : "0");
    return dEtaNum;
  }

  /** Get a case-specific list of labels.
   *
   *   @param i Case number.
   *   @return The list, or null for an unknown case.
   */
  public static String[] getCaseLabels(int i) {
    // The shared static arrays are returned directly, so a caller changing an element changes it
    // for every later call.
    switch (i) {
    case 0: return labelsCase0;
    case 1: return labelsCase1;
    case 2: return labelsCase2;
    case 3: return labelsCase3;
    case 4: return labelsCase4;
    case 5: return labelsCase5;
    default: return null;
    }
  } // End getCaseLabels.

  /** Compute the numerical value of eta.
   *
   *  @param s Simulation states.
   *  @param i Indices of the states, as returned by {@link #selectIndices}.
   *  @param Hprime H of the primed state.
   *  @return Efficiency, within rounding error.
   */
  public static double computeRatio(SimState[] s, int[] i, double Hprime) {
    // The indices come from selectIndices, so s must hold at least four states.
    double deltaHa = s[i[0]].altitude - s[i[1]].altitude;
    double deltaHc = Hprime - s[i[3]].altitude;

    // A zero denominator yields Infinity or NaN under Java double arithmetic; no exception is
    // thrown.
    double ratio = deltaHa / deltaHc;
    return ratio;
  } // End computeRatio.

  /** Build the value of eta text.
   *
   *   @param hideAns If set, show a question mark. Show the formula and value otherwise.
   *   @param labels Labels of the states.
   *   @param s The simulation states.
   *   @param point State point used to compute the primed state.
   *   @param water Properties of water.
   *   @return "&eta;=(labels) = value", or "&eta;=?" if hideAns is set.
   */
  public static String buildEtaFormula(boolean hideAns, InputUtils.NumericField[] labels, SimState[] s,
                                       StatePoint point, SteamState water) {
    if (hideAns) return "\u03b7 = ?";

    // computeH calls selectIndices again on the same states, so both calls pick the same indices.
    int[] ia = selectIndices(s);
    double Hprime = computeH(s,point,water);

    // Labels of the states.
    String ea = labels[ia[0]].getTextStr();
    String eb = labels[ia[1]].getTextStr();
    String ec = labels[ia[2]].getTextStr();
    String ed = labels[ia[3]].getTextStr();
    // This drops the last character of the label, taken to be the closing bracket, and appends
    // "']". For example, "h[c]" becomes "h[c']". An empty label makes substring throw.
    String ecPrime = ec.substring(0,ec.length()-1) + "']";
    String eta = "\u03b7 = " + LanguageStrings.parenthesize(ea + "\u2212" + eb);
    eta += " / " + LanguageStrings.parenthesize(ecPrime+"\u2212"+ed);

    // Numerical value.
    eta += " = " + DoubleFormat.toText(computeRatio(s,ia,Hprime));
    return eta;
  } // End Eta text.

  /** Figure out which indices of the states to use.
   *
   *  @param s simulation states.
   *  @return Four state indices, used by {@link #computeRatio} and {@link #computeH}.
   */
  public static int[] selectIndices(SimState[] s) {
    // The enthalpy of state 1 against state 0 tells which stream is heated. The pressure
    // comparison then picks the stream eta is taken on: the heated one when it holds, the cooled
    // one otherwise.
    boolean deltaHbGreaterThanDeltaHa = s[1].altitude > s[0].altitude;
    boolean TcGreaterThanTe;
    if (deltaHbGreaterThanDeltaHa) {
      TcGreaterThanTe = s[0].pressure > s[2].pressure;
    } else {
      TcGreaterThanTe = s[2].pressure > s[0].pressure;
    }
    int[] ia;
    if (TcGreaterThanTe) {
      ia = new int[4];
      // This gives {1,0,2,0} when state 1 has the higher enthalpy and {3,2,0,2} otherwise.
      ia[0] = deltaHbGreaterThanDeltaHa ? 1 : 3;
      ia[1] = deltaHbGreaterThanDeltaHa ? 0 : 2;
      ia[2] = deltaHbGreaterThanDeltaHa ? 2 : 0;
      ia[3] = deltaHbGreaterThanDeltaHa ? 0 : 2;
    } else {
      ia = new int[4];
      ia[0] = deltaHbGreaterThanDeltaHa ? 3 : 1;
      ia[1] = deltaHbGreaterThanDeltaHa ? 2 : 0;
      ia[2] = deltaHbGreaterThanDeltaHa ? 0 : 2;
      ia[3] = deltaHbGreaterThanDeltaHa ? 2 : 0;
    }
    return ia;
  }


  /** Compute the enthalpy of the primed state.
   *
   * @param s simulation states.
   * @param point State point used to solve the primed state.
   * @param water Properties of water.
   * @return the enthalpy value.
   */
  public static double computeH(SimState[] s, StatePoint point, SteamState water) {
    int[] ia = selectIndices(s);
    double Hprime;
    // The primed state combines the pressure of state ia[3] with the temperature of state ia[2].
    // It is solved into a new SimState, so the given states are not modified.
    if (point.isThirdCategory()) {
      SimState SPprime = new SimState();
      SPprime.selectInputs(1012,true);
      SPprime.pressure = s[ia[3]].pressure;
      SPprime.temperature = s[ia[2]].temperature;
      point.solve(SPprime,water);
      Hprime = SPprime.altitude;
    } else {
      // Without a distinct primed state, H' is simply the enthalpy of state ia[2].
      Hprime = s[ia[2]].altitude;
    }
    return Hprime;
  }

  /** Build the H' text.
   *
   *  @param hideAns If set, show a question mark. Show the value otherwise.
   *  @param labels Labels of the states.
   *  @param s Thermodynamic states.
   *  @param point State point used to compute the primed state.
   *  @param water Properties of water.
   *  @return "h'=(labels) = value", or "h'=?" if hideAns is set or point is null.
   */
  public static String buildHPrimeText(boolean hideAns, InputUtils.NumericField[] labels, SimState[] s,
                                       StatePoint point, SteamState water) {
    // This is checked before point is read, so a null point gives the bare "h' = ?" without a
    // preface.
    if (point == null) return "h' = ?";
    String preface = (point.isThirdCategory() ? ThermoLabels.contradictionHeading
      : ThermoLabels.assumptionHeading) + ": ";
    if (hideAns) return preface + "h' = ?";

    int[] ia = selectIndices(s);
    double Hprime = computeH(s,point,water);

    String ec = labels[ia[2]].getTextStr();
    String ecPrime = ec.substring(0,ec.length()-1) + "']";

    String hPrimeText = preface + ecPrime + " = ";
    // The equality with the unprimed label is shown only when H' is the enthalpy of state ia[2]
    // itself.
    if (!point.isThirdCategory()) hPrimeText +=  ec + " = ";
    hPrimeText += DoubleFormat.toText(Hprime);
    return hPrimeText;
  } // End h' text.

} // End class ProofText.
