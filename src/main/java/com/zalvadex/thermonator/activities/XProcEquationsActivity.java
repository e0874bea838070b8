/*
 * Shows, for a list of process types, the formulas for heat Q, work Wx and work Wt, with the signs
 * taken from the sign convention in the tracker B settings. setupContent builds the static part
 * once: an intro text, a collapsible card holding the current-settings summary (with a button that
 * opens the settings screen) and a help text with a "?" button, then a heading and an empty
 * container. onResumeExtra rewrites the summary and rebuilds every equation row in that container
 * through addEquationRow. setupContent must therefore run before onResumeExtra, because the
 * summary view and the container are created there.
 */
package com.zalvadex.thermonator.activities;

import app.formula.SymbolLabels;
import app.dialog.UnitFormat;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;
import app.ui.controls.ViewBinder;
import app.util.HtmlUtil;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XProcEquationsActivity extends XActivity implements View.OnClickListener {
   private LinearLayout container;
   private ClickableRow helpButton;
   private ContainerView summaryView;
   /**
    * Adds one titled block to the group: a title label, then an HTML body with one line each for
    * Q, Wx and Wt. A null titleHelp, header, footer or workNote leaves out that optional part. The
    * title and body are then tied together under the given id by a ViewBinder.
    */
   private void addEquationRow(ViewGroup group, String title, String titleHelp, String header, String footer, String heat, String workX, String workT, String workNote, int id) {
      String heatLabel = HtmlUtil.bold(ThermoLabels.heatWord);
      String workXLabel = HtmlUtil.bold(ThermoLabels.spaceDirectionLabel);
      String workTLabel = HtmlUtil.bold(ThermoLabels.timeDirectionLabel);
      ContainerView titleView = ViewUtils.addLabelWithOptions(group, title, false, false);
      if(titleHelp != null) {
         ViewUtils.addLinkButton(titleView, titleHelp, 48);
      }

      StringBuilder builder = new StringBuilder();
      String prefix;
      // A header, when given, is followed by a line break so the Q line starts on its own line.
      // Otherwise nothing is prepended.
      if(header == null) {
         prefix = "";
      } else {
         prefix = header + HtmlUtil.lineBreak();
      }

      builder.append(prefix).append(heatLabel).append(": Q = ").append(heat);
      String lineBreak = HtmlUtil.lineBreak();
      builder.append(lineBreak).append(workXLabel).append(": ").append("Wx").append(" = ").append(workX);
      String lineBreak1 = HtmlUtil.lineBreak();
      builder.append(lineBreak1).append(workTLabel).append(": ").append("Wt").append(" = ").append(workT);
      if(footer != null) {
         String lineBreak2 = HtmlUtil.lineBreak();
         builder.append(lineBreak2).append(footer);
      }

      String html = builder.toString();
      View body = ViewUtils.addSpannedText(group, Html.fromHtml(html));
      // When a note link is attached, body is re-pointed to the text's parent. The margins and
      // binder below then act on that parent rather than on the text view alone.
      if(workNote != null) {
         ViewUtils.addLinkButton(body, workNote, 48);
         body = (View)body.getParent();
      }

      int margin = ViewUtils.marginLarge;
      ViewUtils.setMargins(body, margin, 0, 0, margin);
      // The binder is not stored here; the title, body and id are all it is given.
      new ViewBinder(id, titleView, body, null);
   }

   @Override
   protected void initViews() {
      // The title is composed as reactionLabel + ": " + equationsLabel.
      StringBuilder builder = (new StringBuilder()).append(ThermoLabels.reactionLabel).append(": ");
      String equations = LanguageStrings.equationsLabel;
      String title = builder.append(equations).toString();
      this.setTitle(title);
   }

   @Override
   protected void onResumeExtra() {
      // Reads a settings snapshot from tracker B. Its isNonStandard flag decides every sign chosen
      // below, and its pressure name and quality feed the summary text.
      SteamState settings = XApp.getTrackerB().copySettings(null);
      boolean nonStandard = settings.isNonStandard();
      StringBuilder builder = new StringBuilder();
      builder.append(LanguageStrings.currentSettingsLabel).append("\n      ");
      builder.append(ThermoLabels.systemLabel).append(": ").append(settings.getPressureName()).append("\n      ");
      builder.append(ThermoLabels.signConventionLabel).append(": ").append(SymbolLabels.equation(settings.getQuality()));
      String summary = builder.toString();
      this.summaryView.setTextStr(summary);
      // The container is emptied first, so the rows added below replace those of the previous
      // resume rather than piling up.
      this.container.removeAllViews();
      String workXFormula;
      // Example: in the standard convention Wx = ΔU − Q and Wt = ΔH − Q. In the non-standard one
      // they flip to Q − ΔU and Q − ΔH. The same two strings are reused by several rows below.
      if(nonStandard) {
         workXFormula = "Q \u2212 \u0394U";
      } else {
         workXFormula = "\u0394U \u2212 Q";
      }

      String workTFormula;
      if(nonStandard) {
         workTFormula = "Q \u2212 \u0394H";
      } else {
         workTFormula = "\u0394H \u2212 Q";
      }

      this.addEquationRow(this.container, ThermoLabels.isothermalWord, ThermoLabels.enthalpyHelp, null, null, "\u0394H", workXFormula, "0", null, 482);
      this.addEquationRow(this.container, ThermoLabels.isothermalLabel, ThermoLabels.entropyHelp, null, null, "T\u00b7\u0394S", workXFormula, workTFormula, null, 483);
      this.addEquationRow(this.container, ThermoLabels.constantWord, ThermoLabels.internalEnergyHelp, null, null, "\u0394U", "0", workTFormula, null, 484);
      String definition = LanguageStrings.addPeriods(ThermoLabels.energyDefinition);
      // In this row Q and Wt are 0. Wx is "ΔU" in the standard convention and " − ΔU" in the
      // non-standard one. The period-terminated definition goes above the lines as the header, and
      // workNote adds a link button.
      this.addEquationRow(this.container, ThermoLabels.isenthalpicLabel, ThermoLabels.workHelp, definition, null, "0", (nonStandard ? " \u2212 " : "") + "\u0394U", "0", ThermoLabels.workNote, 485);
      // The prefix is " − " only in the non-standard convention. It is shared by the pressure-work
      // row and the mixed row.
      String sign;
      if(nonStandard) {
         sign = " \u2212 ";
      } else {
         sign = "";
      }

      String pressureWorkX = (new StringBuilder()).append(sign).append("\u0394U").toString();
      String pressureWorkT = (new StringBuilder()).append(sign).append("\u0394H").toString();
      this.addEquationRow(this.container, ThermoLabels.isentropicLabel, ThermoLabels.pressureWorkHelp, null, null, "0", pressureWorkX, pressureWorkT, null, 486);
      // Example: the mixed row's heat reads "ΔU − Wx" in the standard convention and "ΔU + Wx" in
      // the non-standard one.
      String operator;
      if(nonStandard) {
         operator = " + ";
      } else {
         operator = " \u2212 ";
      }

      String mixedHeat = (new StringBuilder()).append("\u0394U").append(operator).append("Wx").toString();
      String mixedWorkX = (new StringBuilder()).append(sign).append("m \u00b7 R \u00b7 ").append("\u0394").append("T / (n-1)").toString();
      this.addEquationRow(this.container, ThermoLabels.mixedTitle, ThermoLabels.mixedHelp, null, null, mixedHeat, mixedWorkX, workTFormula, null, 487);
      LinearLayout group = this.container;
      String title = ThermoLabels.stateInputMode;
      // The last row shows the data label in all three places. Its explanatory hint goes in the
      // header, and it has no title help link.
      String hint = LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true, true));
      String data = LanguageStrings.dataLabel;
      this.addEquationRow(group, title, null, hint, null, data, data, data, null, 488);
   }

   @Override
   protected void setupContent() {
      // Builds the layout only. The equation rows and the summary text are filled in later by
      // onResumeExtra.
      LinearLayout layout = ViewUtils.createScrollRootLayout(this);
      int margin = ViewUtils.marginLarge;
      String intro = LanguageStrings.addPeriods(ThermoLabels.introText);
      StringBuilder builder = (new StringBuilder()).append(intro).append("\n");
      String energyNote = UnitFormat.getEnergyNote();
      String introText = builder.append(energyNote).toString();
      ContainerView introView = ViewUtils.addTextView(layout, introText);
      LinearLayout card = ViewUtils.addVerticalColumn(layout, false);
      String rememberLabel = LanguageStrings.rememberLabel;
      ContainerView cardTitle = ViewUtils.styleTitledCard(card, rememberLabel);
      LinearLayout cardBody = ViewUtils.addVerticalColumn(card, false);
      ViewUtils.setHorizontalMargins(cardBody, margin, 0);
      // Binds the card title (480) to the card body, with the intro view passed along as the third
      // view.
      new ViewBinder(480, cardTitle, cardBody, introView);
      LinearLayout settingsColumn = ViewUtils.addVerticalColumn(cardBody, false);
      // Starts empty; onResumeExtra writes the current-settings text into it.
      this.summaryView = ViewUtils.addTextView(settingsColumn, "");
      // The launch button on the summary opens the settings activity for these values.
      Intent intent = new Intent(this, XPrefsAnalSistActivity.class);
      ViewUtils.addLaunchButton(this.summaryView, intent, 17);
      LinearLayout helpColumn = ViewUtils.addVerticalColumn(cardBody, false);
      ContainerView helpText = ViewUtils.addTextView(helpColumn, ThermoLabels.exampleTopicLabel + "\n      " + ThermoLabels.systemTerm + ": " + "W = Wx" + "\n      " + ThermoLabels.openTerm + ": " + ThermoLabels.wtSubscripted + " = " + "Wt");
      // The button is kept in a field so onClick can tell its clicks apart from any others.
      this.helpButton = ViewUtils.attachTextButton(helpText, this, "?", true, 17);
      String unitsHint = LanguageStrings.wrapExclamation(LanguageStrings.carefulUnitsHint);
      ViewUtils.addTextView(cardBody, unitsHint);
      String processTitle = ThermoLabels.reactionLabel;
      ViewUtils.addLabelWithOptions(layout, processTitle, true, true);
      this.container = ViewUtils.addVerticalColumn(layout, false);
   }

   @Override
   public void onClick(View view) {
      // Only the "?" button reacts; it opens the intro dialog.
      if(view == this.helpButton) {
         UnitFormat.showIntroDialog(this);
      }

   }
}
