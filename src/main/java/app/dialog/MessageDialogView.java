/*
 * Shows a scrollable message dialog built from optional text blocks and numbered steps. showNotice
 * and showMessage create the private view, and buildContent stacks its content in a fixed order:
 * an optional reminder card, a single-page video carousel, an optional step-0 overview, up to four
 * optional texts (each shown only when non-null), then three numbered steps. addSection builds
 * each numbered row: a large step number beside a bold heading and its body text.
 */
package app.dialog;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.text.AlertDialogHelper;

import app.ui.controls.ContainerView;

import app.util.HtmlUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalvadex.thermonator.views.ViewUtils;

public class MessageDialogView extends LinearLayout {

    /**
     * Forwards every argument unchanged to buildContent. The last parameter, statesIntro, receives
     * the caller's headerMessage.
     */
    private MessageDialogView(Context context, boolean showHeader, boolean showOverview, String diffShEq, String premiumInfo, String securityInfo, String statesIntro) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        buildContent(showHeader, showOverview, diffShEq, premiumInfo, securityInfo, statesIntro);
    }

    /**
     * Turns on the reminder card and the overview step, passes no optional texts, and places
     * noticeText in the last text slot.
     */
    public static void showNotice(Context context) {
        showMessage(context, true, true, null, null, null, ThermoLabels.noticeText);
    }

    /**
     * Wraps a new view in a dialog titled messageDialogTitle that has only an accept button.
     */
    public static void showMessage(Context context, boolean showHeader, boolean showOverview, String diffShEq, String premiumInfo, String securityInfo, String headerMessage) {
        MessageDialogView dialogView = new MessageDialogView(context, showHeader, showOverview, diffShEq, premiumInfo, securityInfo, headerMessage);
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.messageDialogTitle, dialogView, LanguageStrings.acceptLabel, null, null, -1);
    }

    /**
     * Adds a horizontal row: a step number on the left when step is 0 or more, and a heading plus
     * body text on the right. For example, step 2 shows "2" at double size beside the bold
     * heading, with the body on the next line. Any negative step leaves out the number, but step 0
     * still shows "0".
     */
    private static void addSection(ViewGroup parent, int step, String heading, String bodyText) {
        LinearLayout row = ViewUtils.addHorizontalLayout(parent, false);

        int margin = ViewUtils.marginMedium;
        ViewUtils.setMargins(row, 0, margin, 0, 0);

        if (step >= 0) {
            ContainerView stepTextView = ViewUtils.addPaddedLabel(row, String.valueOf(step), false);
            // Unit 0 means pixels, and getTextSize returns pixels, so this exactly doubles the
            // label's current size.
            stepTextView.setTextSize(0, stepTextView.getTextSize() * 2.0f);
            LinearLayout.LayoutParams stepParams = (LinearLayout.LayoutParams) stepTextView.getLayoutParams();
            // Weight 0 and wrap-content width keep the number narrow. Full row height with bottom
            // gravity pins it to the row's lower edge.
            stepParams.weight = 0;
            stepParams.gravity = Gravity.BOTTOM;
            stepParams.width = LayoutParams.WRAP_CONTENT;
            stepParams.height = LayoutParams.MATCH_PARENT;
            stepParams.topMargin = 0;
            stepTextView.setLayoutParams(stepParams);
        }

        // The HTML string puts the heading in bold and the body after a line break. Both parts
        // pass through addPeriods before Html.fromHtml converts the markup into styled text.
        String headingText = HtmlUtil.bold(LanguageStrings.addPeriods(heading)) + HtmlUtil.lineBreak() + LanguageStrings.addPeriods(bodyText);
        Spanned spanned = Html.fromHtml(headingText);
        View textView = ViewUtils.addSpannedText(row, spanned);

        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Weight 1 lets the text take the row width left over by the number. The bottom margin
        // spaces out consecutive sections.
        textParams.weight = 1;
        textParams.gravity = Gravity.TOP;
        textParams.width = LayoutParams.WRAP_CONTENT;
        textParams.height = LayoutParams.WRAP_CONTENT;
        textParams.leftMargin = margin;
        textParams.rightMargin = margin;
        textParams.topMargin = 0;
        textParams.bottomMargin = margin;
        textView.setLayoutParams(textParams);
    }

    /**
     * The content order here sets the dialog's reading order. The first flag, named printableCopy,
     * receives showHeader.
     */
    private void buildContent(boolean printableCopy, boolean showOverview, String diffShEq, String premiumInfo, String securityInfo, String statesIntro) {
        setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        // With fillViewport off, the content keeps its own height instead of being stretched to
        // fill the scroll area.
        scrollView.setFillViewport(false);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        addView(scrollView);
        LinearLayout layout = ViewUtils.addVerticalColumn(scrollView, true);

        if (printableCopy) {
            LinearLayout headerLayout = ViewUtils.addVerticalColumn(layout, false);
            ViewUtils.styleTitledCard(headerLayout, LanguageStrings.rememberLabel);
            ViewUtils.addTextView(headerLayout, LanguageStrings.addPeriods(ThermoLabels.messageHeaderText));
        }

        // video-only page; 2131623936 is the raw resource id of the overview video
        PageCarouselView.Page overviewPage = new PageCarouselView.Page(null, null, 0, null, -1, 2131623936);
        // The one-page constructor makes the carousel non-navigable, so no previous/next row
        // appears. -1 is its banner id for the favorites toggle.
        PageCarouselView overviewView = new PageCarouselView(getContext(), -1, overviewPage);
        layout.addView(overviewView, ViewUtils.wrapContentParams());

        // In the overview template, the placeholder is replaced by the quoted page202Text, and
        // overviewText follows as a second sentence.
        if (showOverview) {
            addSection(layout, 0, ThermoLabels.overviewHeading, LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.replaceXxx(ThermoLabels.overviewTemplate, LanguageStrings.quoteDouble(ThermoLabels.page202Text)), true) + LanguageStrings.addPeriods(ThermoLabels.overviewText));
        }
        if (diffShEq != null) {
            ViewUtils.addTextView(layout, LanguageStrings.addPeriodsOptionalSpace(diffShEq, true));
        }
        // The premium text is the only optional text given a large left margin and a small bottom
        // margin.
        if (premiumInfo != null) {
            ViewUtils.setMargins(ViewUtils.addTextView(layout, LanguageStrings.addPeriods(premiumInfo)),
                    ViewUtils.marginLarge, 0, 0, ViewUtils.marginSmall);
        }
        if (securityInfo != null) {
            ViewUtils.addTextView(layout, LanguageStrings.addPeriodsOptionalSpace(securityInfo, true));
        }
        if (statesIntro != null) {
            ViewUtils.addTextView(layout, LanguageStrings.addPeriods(statesIntro));
        }
        // The three numbered steps are appended whatever flags and texts were passed.
        addSection(layout, 1, ThermoLabels.step1Heading, LanguageStrings.addPeriods(ThermoLabels.step1Text));
        addSection(layout, 2, ThermoLabels.step2Heading, LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.step2Intro, true) + LanguageStrings.addPeriods(ThermoLabels.step2Text));
        addSection(layout, 3, LanguageStrings.replaceXxxQuoted(LanguageStrings.tapButtonXHint, LanguageStrings.calculatorLabel, true), ThermoLabels.step3Text);
    }
}
