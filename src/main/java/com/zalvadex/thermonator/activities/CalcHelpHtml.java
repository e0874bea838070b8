/*
 * Builds the help text for the interpolation calculator and holds the arithmetic and input checks
 * that the calculator uses. showHelp gets an HTML string from buildHelpHtml, which joins localized
 * labels with formula lines from formatFormula. It turns that string into a Spanned and shows it
 * in a dialog. interpolate and interpolate2D compute single and bilinear linear interpolation.
 * pickResult and pickResult2D return the first message from formatLabel's parse checks, then from
 * describeComparison's range checks. All members are static and share no state.
 */
package com.zalvadex.thermonator.activities;

import app.strings.ThermoLabels;

import app.util.DoubleFormat;
import app.util.HtmlUtil;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import app.text.AlertDialogHelper;

import app.strings.LanguageStrings;

abstract class CalcHelpHtml {

  public static void showHelp(Context context) {
    String html = buildHelpHtml();
    Spanned text = Html.fromHtml(html);
    // The dialog title is the same interpolation label that the help text uses for its section
    // headings.
    String title = ThermoLabels.interpolationLabel;
    AlertDialogHelper.showSpannedMessage(context, 0, title, text);
  }

  private static String buildHelpHtml() {
    // Every list line starts with a line break followed by this five-space indent, so states and
    // formulas sit indented under the heading line that precedes them. Text is appended in display
    // order.
    String iStr = HtmlUtil.spaces(5);
    String s = "";

    s += HtmlUtil.bold(ThermoLabels.linearInterpolationTitle);

    s += HtmlUtil.lineBreak();

    // The first section shows single linear interpolation between table states 1 and 2 at pressure
    // P, which yields v.
    s += LanguageStrings.dataListLabel + LanguageStrings.parenthesizeWithSpace(LanguageStrings.tableLabel, false) + ": "
        + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "1" + LanguageStrings.bracket("P1, v1");
    s += HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "2" + LanguageStrings.bracket("P2, v2");

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.dataListLabel
        + LanguageStrings.parenthesizeWithSpace(ThermoLabels.interpolationLabel, false) + ": "
        + HtmlUtil.lineBreak() + iStr;
    s += "P";

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.calculateLabel + " " + ThermoLabels.stateLabel + LanguageStrings.bracket("P, v") + ": "
        + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.interpolationLabel
        + LanguageStrings.bracket(ThermoLabels.stateLabel + "1, " + ThermoLabels.stateLabel + "2")
        + HtmlUtil.lineBreak() + iStr;
    // This produces the text form of v = v1 + (v2 − v1)·(P − P1)/(P2 − P1), with each difference
    // wrapped by LanguageStrings.parenthesize.
    s += formatFormula("P1", "P2", "P", "v1", "v2", "v");

    s += HtmlUtil.lineBreaks(2);

    // The second section shows double interpolation. The two tables at P1 and P2 each list states
    // at temperatures T1 and T2.
    s += HtmlUtil.bold(ThermoLabels.doubleInterpolationTitle);
    s += HtmlUtil.lineBreak();

    s += LanguageStrings.dataListLabel + LanguageStrings.parenthesizeWithSpace(LanguageStrings.tableLabel + " P1", false)
        + ": " + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "11" + LanguageStrings.bracket("P1, T1, v11") + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "12" + LanguageStrings.bracket("P1, T2, v12");

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.dataListLabel + LanguageStrings.parenthesizeWithSpace(LanguageStrings.tableLabel + " P2", false)
        + ": " + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "21" + LanguageStrings.bracket("P2, T1, v21") + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.stateLabel + "22" + LanguageStrings.bracket("P2, T2, v22");

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.dataListLabel
        + LanguageStrings.parenthesizeWithSpace(ThermoLabels.interpolationLabel, false) + ": "
        + HtmlUtil.lineBreak() + iStr;
    s += "P, T";

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.calculateLabel + " " + ThermoLabels.stateLabel + "1" + LanguageStrings.bracket("P1, T, v1")
        + ": " + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.interpolationLabel
        + LanguageStrings.bracket(ThermoLabels.stateLabel + "11, " + ThermoLabels.stateLabel + "12")
        + HtmlUtil.lineBreak() + iStr;
    s += formatFormula("T1", "T2", "T", "v11", "v12", "v1");

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.calculateLabel + " " + ThermoLabels.stateLabel + "2" + LanguageStrings.bracket("P2, T, v2")
        + ": " + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.interpolationLabel
        + LanguageStrings.bracket(ThermoLabels.stateLabel + "21, " + ThermoLabels.stateLabel + "22")
        + HtmlUtil.lineBreak() + iStr;
    s += formatFormula("T1", "T2", "T", "v21", "v22", "v2");

    s += HtmlUtil.lineBreak();

    s += LanguageStrings.calculateLabel + " " + ThermoLabels.stateLabel + LanguageStrings.bracket("P, T, v") + ": "
        + HtmlUtil.lineBreak() + iStr;
    s += ThermoLabels.interpolationLabel
        + LanguageStrings.bracket(ThermoLabels.stateLabel + "1, " + ThermoLabels.stateLabel + "2")
        + HtmlUtil.lineBreak() + iStr;
    s += formatFormula("P1", "P2", "P", "v1", "v2", "v");

    s += HtmlUtil.lineBreak();
    return s;
  }

  /**
   * The parameters map onto interpolate's shape: Px1 and Px2 are the bounds, P is the point, Px1v1
   * and Px1v2 are the values at the bounds, and v1 names the result. The text uses the Unicode
   * minus sign U+2212 and the middle dot U+00B7.
   */
  private static String formatFormula(String Px1, String Px2, String P, String Px1v1, String Px1v2, String v1) {
    String s;
    s = v1 + " = " + Px1v1 + "+";
    s += LanguageStrings.parenthesize(Px1v2 + "\u2212" + Px1v1);
    s += "\u00b7";
    s += LanguageStrings.parenthesize(P + "\u2212" + Px1);
    s += "/";
    s += LanguageStrings.parenthesize(Px2 + "\u2212" + Px1);
    return s;
  }

  // Linear interpolation of y at x between (x1, y1) and (x2, y2)
  static double interpolate(double x1, double x2, double x, double y1, double y2) {
    // Worked example: x1=1, x2=3, x=2, y1=10, y2=20 gives 10 + 10·(1/2) = 15. When x1 equals x2,
    // the double division by zero yields an infinite or NaN result; describeComparison reports
    // equal bounds as an error.
    return y1 + (y2 - y1) * ((x - x1) / (x2 - x1));
  }

  /**
   * Parses five texts in this order, pairing each with the label shown and returning the first
   * message formatLabel produces. If all five parse, the range check treats xpm1ErrorText and
   * xpm2ErrorText as bounds named by xLabel1 and xLabel, and xpErrorText as the value named by
   * x1Text. It returns null when that check also passes.
   */
  static String pickResult(String xLabel1, String xLabel, String x1Text, String xLabel2, String yLabel,
      String xpm1ErrorText, String xpm2ErrorText, String xpErrorText, String x1pErrorText, String x2pErrorText) {
    if (formatLabel(xLabel1, xpm1ErrorText) != null)
      return formatLabel(xLabel1, xpm1ErrorText);
    if (formatLabel(xLabel2, x1pErrorText) != null)
      return formatLabel(xLabel2, x1pErrorText);
    if (formatLabel(xLabel, xpm2ErrorText) != null)
      return formatLabel(xLabel, xpm2ErrorText);
    if (formatLabel(yLabel, x2pErrorText) != null)
      return formatLabel(yLabel, x2pErrorText);
    if (formatLabel(x1Text, xpErrorText) != null)
      return formatLabel(x1Text, xpErrorText);
    return describeComparison(xLabel1, xLabel, x1Text, xpm1ErrorText, xpm2ErrorText, xpErrorText);
  }

  // Bilinear interpolation: first along u for both v rows, then along v
  static double interpolate2D(double v1, double v2, double v,
      double u1, double u2, double u,
      double f11, double f12, double f21, double f22) {

    // Worked example: u1=0, u2=2, u=1 gives fyv1=2 from f11=1 and f12=3, and fyv2=6 from f21=5 and
    // f22=7. Then v1=0, v2=1, v=0.5 gives 4.
    double fyv1 = interpolate(u1, u2, u, f11, f12);
    double fyv2 = interpolate(u1, u2, u, f21, f22);

    double fuv = interpolate(v1, v2, v, fyv1, fyv2);
    return fuv;
  }

  /**
   * Ten parse checks, then the u range (bounds ul2 and ue, value u1Error), then the v range
   * (bounds ue2 and vl2, value v2Text). Returns null when all pass.
   */
  static String pickResult2D(String ul1, String ul, String u1Text, String vl1, String vl, String v1Text, String fl11,
      String fl12, String fl21, String fl22, String ul2,
      String ue, String u1Error, String ue2, String vl2, String v2Text, String fu1v, String fu2v, String fu2, String fuv) {

    if (formatLabel(ul1, ul2) != null)
      return formatLabel(ul1, ul2);
    if (formatLabel(ul, ue) != null)
      return formatLabel(ul, ue);
    if (formatLabel(vl1, ue2) != null)
      return formatLabel(vl1, ue2);
    if (formatLabel(fl11, fu1v) != null)
      return formatLabel(fl11, fu1v);
    if (formatLabel(vl, vl2) != null)
      return formatLabel(vl, vl2);
    if (formatLabel(fl12, fu2v) != null)
      return formatLabel(fl12, fu2v);
    if (formatLabel(fl21, fu2) != null)
      return formatLabel(fl21, fu2);
    if (formatLabel(fl22, fuv) != null)
      return formatLabel(fl22, fuv);
    if (formatLabel(u1Text, u1Error) != null)
      return formatLabel(u1Text, u1Error);
    if (formatLabel(v1Text, v2Text) != null)
      return formatLabel(v1Text, v2Text);

    // The range checks run only after all ten parse checks pass, so every number they parse is
    // non-NaN. The u range is checked before the v range.
    if (describeComparison(ul1, ul, u1Text, ul2, ue, u1Error) != null)
      return describeComparison(ul1, ul, u1Text, ul2, ue, u1Error);
    if (describeComparison(vl1, vl, v1Text, ue2, vl2, v2Text) != null)
      return describeComparison(vl1, vl, v1Text, ue2, vl2, v2Text);

    return null;
  }

  // Error message for an empty or non-numeric value, or null if the value is a valid number
  private static String formatLabel(String a, String b) {
    // Null or empty text gets the input-value message. Non-empty text that parses to NaN gets the
    // invalid-number message. Only non-empty text that parses to a number returns null.
    if (b != null && !"".equals(b)) {
      if (!Double.isNaN(DoubleFormat.parseDouble(b, true)))
        return null;
      return a + ": " + LanguageStrings.invalidNumberLabel;
    }
    return a + ": " + LanguageStrings.inputValueLabel;
  }

  // Error message if the value lies outside the two bounds or the bounds are equal, otherwise null
  private static String describeComparison(String xl1, String xl, String xt, String x1t, String x2t, String xe) {
    // The bounds may arrive in either order: if x1 > x2 the allowed range is [x2, x1], otherwise
    // [x1, x2], and both ends are allowed. Example: x1=10, x2=5, x=12 takes the x > x1 branch and
    // yields the must-be-less-or-equal message naming xt and xl1.
    double x1 = DoubleFormat.parseDouble(x1t, true), x2 = DoubleFormat.parseDouble(x2t, true), x = DoubleFormat.parseDouble(xe, true);
    String label;
    if (x1 > x2) {
      if (x > x1) {
        label = LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessEqualYLabel, xt, xl1, false, true);
        return label;
      }
      if (x < x2) {
        label = LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterEqualYLabel, xt, xl, false, true);
        return label;
      }
    } else if (x1 < x2) {
      if (x < x1) {
        label = LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeGreaterEqualYLabel, xt, xl1, false, true);
        return label;
      }
      if (x > x2) {
        label = LanguageStrings.replacePlaceholders(LanguageStrings.xMustBeLessEqualYLabel, xt, xl, false, true);
        return label;
      }
    } else {
      // Equal bounds fail whatever x is, because interpolation would divide by zero. This message
      // names the two bound labels, not the value. A NaN bound also fails both comparisons above
      // and lands here.
      label = LanguageStrings.replacePlaceholders(LanguageStrings.xMustDifferFromYLabel, xl1, xl, false, true);
      return label;
    }

    return null;
  }
}
