/*
 * Shows a six-page introductory walkthrough with Previous and Next buttons, a dot page indicator
 * and a scroll-to-top button. setupContent builds the fixed frame once and keeps references to the
 * scroll view, content column and buttons. showStep uses those references, so it needs
 * setupContent to have run first. On each call, showStep clears the content column and fills it
 * with the matching buildStep method; it is reached from onResumeExtra and the two navigation
 * buttons. step is the only mutable state shared between showStep and the button handlers.
 */
package com.zalvadex.thermonator.activities;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.FavoriteList;

import app.dialog.PageCarouselView;

import android.app.ActionBar;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.controls.ClickableRow;
import app.ui.controls.IconView;
import app.ui.controls.ContainerView;

import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XWelcomeActivity extends XActivity {

  /**
   * Valid pages are 0 to 5; a request for page 6 finishes the activity instead.
   */
  private static final int MAX_STEPS = 6;

  private ScrollView scrollView;
  private LinearLayout contentLayout;
  private ClickableRow prevButton, nextButton, topButton;
  private ContainerView dotsLabel;

  private int step;

  @Override
  protected void initViews() {
    setTitle(LanguageStrings.welcomeLabel);
  }

  @Override
  protected void onResumeExtra() {
    // Every resume restarts at the first page, so leaving and returning to the screen resets
    // progress.
    showStep(0);
  }

  private void showStep(int nextStep) {
    // Pressing Next (labelled Close) on page 5 passes 6, which closes the screen instead of
    // building a page.
    if (nextStep == MAX_STEPS) {
      finishWithFlag(false);
      return;
    }

    // Java's % keeps the sign, so a negative value would match no case below. Page 0 hides
    // Previous, and an invisible view receives no clicks, so goPrevious cannot run from page 0.
    step = nextStep % MAX_STEPS;
    prevButton.setVisibility(step <= 0 ? View.INVISIBLE : View.VISIBLE);
    // On page 5 the button reads Close, because pressing it finishes the screen.
    nextButton.setText(step < 5 ? LanguageStrings.nextLabel : LanguageStrings.closeLabel);

    // Page indicator: filled dot for the current step, hollow dots for the others
    StringBuilder sb = new StringBuilder("");
    // Page 0 shows no dots. Pages 1 to 5 show five dots with the current one filled; for example,
    // step 3 gives ◯◯⬤◯◯.
    if (step != 0) {
      for (int i = 1; i < MAX_STEPS; i++)
        sb.append(i == step ? "\u2b24" : "\u25ef");
    }

    dotsLabel.setTextStr(sb.toString());

    // The previous page's views are removed first; otherwise each page would stack below the one
    // before.
    contentLayout.removeAllViews();
    switch (step) {
    case 0: {
      buildStep0(contentLayout);
      break;
    }

    case 1: {
      buildStep1(contentLayout);
      break;
    }

    case 2: {
      buildStep2(contentLayout);
      break;
    }

    case 3: {
      buildStep3(contentLayout);
      break;
    }

    case 4: {
      buildStep4(contentLayout);
      break;
    }

    case 5: {
      buildStep5(contentLayout);
      break;
    }
    }

    // Clicking the top button runs scrollToTop, so each new page starts scrolled to the top. It is
    // then hidden with GONE on page 0 so it takes no space there.
    topButton.performClick();
    topButton.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void setupContent() {
    ActionBar actionBar = getActionBar();
    if (actionBar != null)
      actionBar.hide();

    // The frame is built from top to bottom: an optional favorites row, the navigation row, the
    // page content column and the bottom row holding the top button.
    LinearLayout mainLayout = ViewUtils.createScrollRootLayout(this);
    // The cast depends on createScrollRootLayout placing the returned layout directly inside a
    // ScrollView, which scrollToTop and scrollToBottom then scroll.
    scrollView = (ScrollView) mainLayout.getParent();

    Intent intent = getIntent();
    // Without the extra, which defaults to false, a favorites toggle row is added and the top
    // padding shrinks to tinySpacing. With it, all four sides get defaultPadding.
    boolean always = intent.getBooleanExtra("Always", false);
    if (!always) {
      LinearLayout ll = ViewUtils.addHorizontalLayout(mainLayout, false);
      ViewUtils.setLayoutWeight(ll, 1.0f);
      FavoriteList.addToggleView(ll, 104);

      int leftRight = ViewUtils.defaultPadding, top = ViewUtils.tinySpacing, bottom = ViewUtils.defaultPadding;
      ViewUtils.setPaddingOrKeep(mainLayout, leftRight, top, leftRight, bottom);
    } else {
      int padding = ViewUtils.defaultPadding;
      ViewUtils.setPaddingOrKeep(mainLayout, padding, padding, padding, padding);
    }

    LinearLayout navigationLayout = ViewUtils.addHorizontalLayout(mainLayout, true);
    prevButton = ViewUtils.attachTextButton(navigationLayout, this::goPrevious, LanguageStrings.previousLabel, false,
        Gravity.CENTER);
    // The dots label goes into the Previous button's parent after that button. Weight 1.0 lets it
    // take the width the two buttons leave.
    dotsLabel = ViewUtils.addTextView((ViewGroup) prevButton.getParent(), "");
    ViewUtils.setWeight(dotsLabel, 1.0f);
    dotsLabel.setGravity(Gravity.CENTER);
    dotsLabel.setVisibility(View.INVISIBLE);
    nextButton = ViewUtils.attachTextButton(navigationLayout, this::goNext, LanguageStrings.nextLabel, false,
        Gravity.CENTER);

    contentLayout = ViewUtils.addVerticalColumn(mainLayout, false);
    // Wrap-content params make the column grow with whatever the current page adds.
    contentLayout.setLayoutParams(ViewUtils.wrapContentParams());

    LinearLayout linearLayout3 = ViewUtils.addHorizontalLayout(mainLayout, true);
    ViewUtils.setLayoutWeight(linearLayout3, 1.0f);

    topButton = ViewUtils.addButton(linearLayout3, this::scrollToTop, 2131165390);
  }

  private void goPrevious(View v) {
    showStep(step - 1);
  }

  private void goNext(View v) {
    showStep(step + 1);
  }

  private void scrollToTop(View v) {
    scrollView.smoothScrollTo(0, 0);
  }

  private void scrollToBottom(View v) {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  /**
   * The extra is added only when true; because the reader defaults to false, leaving it out has
   * the same effect as false.
   */
  public static void start(XActivity activity, boolean always) {
    Intent intent = new Intent(activity, XWelcomeActivity.class);
    if (always)
      intent.putExtra("Always", true);

    XActivity.startIntentSafely(activity, intent);
  }

  private void buildStep0(ViewGroup gridLayout) {
    LinearLayout layout = ViewUtils.addVerticalColumn(gridLayout, false);
    layout.setGravity(Gravity.CENTER);

    IconView icon = new IconView(layout, 2131165541);
    ViewUtils.setMargins(icon, ViewUtils.marginLarge, ViewUtils.marginXLarge * 2, ViewUtils.marginLarge, 0);

    TextView textView = ViewUtils.addTextView(layout, ThermoLabels.welcomeText);
    textView.setGravity(Gravity.CENTER);
    ViewUtils.setTextSizeScaled(textView, 1.5f);

    // The large bottom margin separates the welcome text from the second icon below it.
    int paddingV = (int) (ViewUtils.marginXLarge * 1.5);
    int paddingH = 0;
    ViewUtils.setMargins(textView, paddingH, ViewUtils.marginMedium, paddingH, paddingV);

    IconView icon2 = new IconView(layout, 2131165465);
    ViewUtils.setMargins(icon2, ViewUtils.marginXLarge * 2, 0, ViewUtils.marginXLarge * 2, 0);
  }

  private static void addItem(ViewGroup gridLayout, boolean addThin, String buttonText, String description,
      int menuNumberValue, String helpLabel, boolean menuTitle, int resId) {
    // The first item of a page passes addThin true and gets no top margin; later items get
    // marginLarge to separate them.
    ViewUtils.setMargins(ViewUtils.addLabelWithOptions(gridLayout, buttonText, false, true), 0,
        addThin ? 0 : ViewUtils.marginLarge, 0, 0);

    // Only menu numbers 1 and 2 prefix the menu label. For example, step 3's units item gets the
    // menu label, a colon and the units label, while numbers 3 and 4 show helpLabel alone.
    String subtitle = menuNumberValue == 1 || menuNumberValue == 2
        ? LanguageStrings.menuLabel + ": " + helpLabel
        : helpLabel;
    // menuTitle decides which of the two Page icon slots gets resId, and the other slot gets -1.
    // For example, menuTitle true with resId R passes (-1, R).
    PageCarouselView.Page autoSizeHelperViewBuilder = new PageCarouselView.Page(LanguageStrings.addPeriods(description),
        null, menuNumberValue, subtitle, menuTitle ? -1 : resId, menuTitle ? resId : -1);
    gridLayout.addView(new PageCarouselView(gridLayout.getContext(), -1, autoSizeHelperViewBuilder));
  }

  private void addHeader(ViewGroup gridLayout, String buttonText, boolean addBottomButton) {
    TextView capsText = ViewUtils.addTextView(gridLayout, buttonText);
    capsText.setGravity(Gravity.CENTER);
    ViewUtils.setTextSizeScaled(capsText, 1.5f);

    // The header text gets vertical margins of 1.5 times marginXLarge above and below, and
    // marginLarge on the sides.
    int paddingV = (int) (ViewUtils.marginXLarge * 1.5), paddingH = ViewUtils.marginLarge;
    ViewUtils.setMargins(capsText, paddingH, paddingV, paddingH, paddingV);

    // Every buildStep method calls this with true, so pages 1 to 5 each get a button that runs
    // scrollToBottom.
    if (addBottomButton) {
      LinearLayout linearLayout2 = ViewUtils.addHorizontalLayout(gridLayout, false);
      ViewUtils.setLayoutWeight(linearLayout2, 1.0f);
      ViewUtils.addButton(linearLayout2, this::scrollToBottom, 2131165386);
    }
  }

  private void buildStep1(ViewGroup gridLayout) {
    LinearLayout itemsLayout = ViewUtils.addVerticalColumn(gridLayout, false);
    addHeader(itemsLayout, LanguageStrings.useMainButtonHint, true);

    String gasMixBuilderHint = LanguageStrings.selectUtilityHint;
    // The selection hint goes through replaceXxxWithFlags with the utilities label before it is
    // shown.
    gasMixBuilderHint = LanguageStrings.replaceXxxWithFlags(gasMixBuilderHint, ThermoLabels.utilitiesLabel, true, true);

    // Page 1's items all pass menu number 4 and menuTitle true, so their subtitles carry no menu
    // prefix and resId fills the second icon slot.
    addItem(itemsLayout, true, ThermoLabels.utilitiesLabel, gasMixBuilderHint, 4, ThermoLabels.utilitiesLabel, true,
        2131623947);
    String constantsHelpHint = LanguageStrings.selectProcessTypeHint;
    addItem(itemsLayout, false, ThermoLabels.stateInputOption, constantsHelpHint, 4, ThermoLabels.reactionLabel, true,
        2131623946);

    String projectCrosshairsHelpHint = LanguageStrings.selectJoinOptionHint;
    projectCrosshairsHelpHint = LanguageStrings.replaceXxxWithFlags(projectCrosshairsHelpHint,
        ThermoLabels.plotLabel, true, true);

    addItem(itemsLayout, false, ThermoLabels.plotLabel, projectCrosshairsHelpHint, 4, ThermoLabels.plotLabel,
        true, 2131623940);

    // Empty lines at the bottom so the last item can be scrolled up
    ViewUtils.addTextView(itemsLayout, "\n\n\n\n\n\n\n\n\n\n");
  }

  private void buildStep2(ViewGroup gridLayout) {
    LinearLayout layout = ViewUtils.addVerticalColumn(gridLayout, false);
    addHeader(layout, LanguageStrings.thermoLearningHint, true);

    // Page 2's items pass menu number 2, so each subtitle starts with the menu label; for example,
    // the first one becomes the menu label, the calculations label and the two-properties label in
    // parentheses.
    addItem(layout, true, ThermoLabels.twoPropertiesLabel, LanguageStrings.stepByStepTwoPropsHint, 2,
        LanguageStrings.calculationsLabel
            + LanguageStrings.parenthesizeWithSpace(ThermoLabels.twoPropertiesLabel, false),
        false, 2131165548);
    addItem(layout, false, ThermoLabels.reactionLabel, LanguageStrings.stepByStepAllProcessesHint, 2,
        LanguageStrings.calculationsLabel
            + LanguageStrings.parenthesizeWithSpace(ThermoLabels.reactionLabel, false),
        false, 2131165549);
    addItem(layout, false,
        ThermoLabels.balancesLabel + ": " + ThermoLabels.unitsHeadingLabel + ", " + ThermoLabels.entropyLabel,
        LanguageStrings.balanceEquationsHint, 2, ThermoLabels.balancesLabel, false, 2131165547);
  }

  private void buildStep3(ViewGroup gridLayout) {
    LinearLayout layout = ViewUtils.addVerticalColumn(gridLayout, false);

    addHeader(layout, LanguageStrings.useLeftMenuHint, true);

    addItem(layout, true, ThermoLabels.referenceHeader, LanguageStrings.adjustResultsBookHint, 1,
        ThermoLabels.referenceHeader, false, 2131165553);
    addItem(layout, false, ThermoLabels.conditionsLabel, LanguageStrings.preambleBodyLabel, 1,
        ThermoLabels.conditionsLabel, false, 2131165552);
    addItem(layout, false, LanguageStrings.unitsLabel, LanguageStrings.selectUnitsHint, 1, LanguageStrings.unitsLabel,
        false, 2131165555);
    // The substance item passes 3, so unlike the three items above it shows its help label without
    // the menu prefix.
    addItem(layout, false, ThermoLabels.substanceLabel, LanguageStrings.selectSubstanceHint, 3,
        ThermoLabels.substancesLabel, false, 2131165554);
  }

  private void buildStep4(ViewGroup gridLayout) {
    LinearLayout layout = ViewUtils.addVerticalColumn(gridLayout, false);
    addHeader(layout, LanguageStrings.premiumSolvesHint, true);

    // The cycle item passes 4 and shows no prefix, while the other three items on this page pass
    // 2.
    addItem(layout, true, ThermoLabels.cycleLabel, LanguageStrings.enterDataCycleHint, 4, ThermoLabels.cycleLabel,
        false, 2131165561);
    addItem(layout, false, ThermoLabels.andWord, LanguageStrings.solveAllPropsHint, 2, ThermoLabels.andWord,
        false, 2131165560);
    addItem(layout, false, ThermoLabels.heatExchangerLabel, LanguageStrings.learnHeatExchangerHint, 2,
        ThermoLabels.heatExchangerLabel, false, 2131165562);
    addItem(layout, false, ThermoLabels.interpolationLabel, LanguageStrings.interpolationHint, 2,
        ThermoLabels.interpolationLabel, false, 2131165563);
  }

  private void buildStep5(ViewGroup gridLayout) {
    LinearLayout layout = ViewUtils.addVerticalColumn(gridLayout, false);

    addHeader(layout, LanguageStrings.copyResultsHint, true);

    addItem(layout, true, LanguageStrings.summaryLabel, LanguageStrings.shareAllResultsLabel, 2,
        LanguageStrings.summaryLabel, false, 2131165559);
    addItem(layout, false, LanguageStrings.calculationsLabel, LanguageStrings.shareCalcHowHint, 2,
        LanguageStrings.calculationsLabel, false, 2131165556);
    // The graph and selection subtitles join the share label with the item name in parentheses
    // from parenthesizeWithSpace.
    addItem(layout, false, ThermoLabels.graphLabel, LanguageStrings.shareGraphLabel, 2,
        LanguageStrings.shareLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.graphLabel, false), false,
        2131165557);
    addItem(layout, false, LanguageStrings.selectionLabel, LanguageStrings.shareSelectionLabel, 2,
        LanguageStrings.shareLabel + LanguageStrings.parenthesizeWithSpace(LanguageStrings.selectionLabel, false),
        false, 2131165558);
  }
}
