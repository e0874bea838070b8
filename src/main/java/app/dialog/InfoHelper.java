/*
 * Builds an informational dialog about fluid property models. showInfoPanel creates the view, and
 * buildUi lays out an intro, a titled disclaimer card and three fluid sections, then hands the
 * view to AlertDialogHelper. The disclaimer's "?" button opens showInfoDialog, a second, simpler
 * dialog of three hint texts. Each fluid section comes from addInfoRow, which fills a three-row
 * table from FluidTables using the section's fluid id.
 */
package app.dialog;

import app.formula.FluidTables;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.text.AlertDialogHelper;

import app.ui.controls.ContainerView;
import app.ui.controls.TableUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zalvadex.thermonator.views.ViewUtils;

public class InfoHelper extends LinearLayout {

    /**
     * Private, so the panel can only be created through showInfoPanel. The whole UI is built here,
     * so the view is complete before it is placed in a dialog.
     */
    private InfoHelper(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        buildUi();
    }

    /**
     * Appends a heading label, an optional link button beside it, an intro text, and a two-column
     * table. Each table row pairs a label with FluidTables' description for fluidId. A null counts
     * leaves out only the button; every other part is always added. Labels are aligned to the end
     * and values to the start, so each pair meets at the column boundary. The third row has an
     * empty label.
     */
    private static void addInfoRow(LinearLayout parent, int fluidId, String heading, String counts, String initialText) {
        ContainerView header = ViewUtils.addLabelWithOptions(parent, heading, true, false);

        if (counts != null) {
            ViewUtils.addLinkButton(header, counts, Gravity.CENTER);
        }

        ViewUtils.addTextView(parent, initialText);

        TableLayout table = TableUtils.createTable(parent);
        // The table's padding uses ViewUtils' shared margin sizes, so its spacing matches the
        // other dialog content.
        int topPadding = ViewUtils.marginLarge, bottomPadding = ViewUtils.marginSmall;
        ViewUtils.setPaddingOrKeep(table, topPadding, bottomPadding, 0, bottomPadding);

        TableRow rowPv = TableUtils.addRow(table);
        ViewUtils.addTextView(rowPv, ThermoLabels.Pv + ": ").setGravity(Gravity.END);
        ViewUtils.addTextView(rowPv, FluidTables.describePv(fluidId)).setGravity(Gravity.START);

        TableRow rowCp = TableUtils.addRow(table);
        ViewUtils.addTextView(rowCp, ThermoLabels.separatorLabel + ": ").setGravity(Gravity.END);
        ViewUtils.addTextView(rowCp, FluidTables.describeCp(fluidId)).setGravity(Gravity.START);

        TableRow rowCv = TableUtils.addRow(table);
        ViewUtils.addTextView(rowCv, "").setGravity(Gravity.END);
        ViewUtils.addTextView(rowCv, FluidTables.describeCv(fluidId)).setGravity(Gravity.START);
    }

    /**
     * Builds a padded vertical layout with three hint texts, each passed through a period helper,
     * and shows it with only an accept button. The null arguments leave out a second button and a
     * result callback.
     */
    public static void showInfoDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.marginMedium;
        layout.setPadding(padding, padding, padding, padding);

        ViewUtils.addTextView(layout, LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.propertyValuesBookOnlyHint, true));
        ViewUtils.addTextView(layout, LanguageStrings.addPeriods(ThermoLabels.adjustResultsBookHint));
        ViewUtils.addTextView(layout, LanguageStrings.addPeriods(ThermoLabels.introTitle));

        AlertDialogHelper.showCustomDialog(context, ThermoLabels.infoDialogTitle, layout, LanguageStrings.acceptLabel, null, null, -1);
    }

    /**
     * Entry point for the full panel. The dialog title is combinationLabel and the only button is
     * accept.
     */
    public static void showInfoPanel(Context context) {
        InfoHelper infoHelper = new InfoHelper(context);
        AlertDialogHelper.showCustomDialog(context, ThermoLabels.combinationLabel, infoHelper,
                LanguageStrings.acceptLabel, null, null, -1);
    }

    private void buildUi() {
        // This view wraps itself in a scroll container and places the content column inside it, so
        // the sections can scroll within the dialog.
        ScrollView scrollView = (ScrollView) ViewUtils.wrapInScrollContainer(this, false);
        LinearLayout mainLayout = ViewUtils.addVerticalColumn(scrollView, false);
        setPadding(ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium, ViewUtils.marginMedium);
        setOrientation(LinearLayout.VERTICAL);

        ContainerView descriptionView = ViewUtils.addTextView(mainLayout, LanguageStrings.addPeriods(ThermoLabels.infoPanelIntro));
        ViewUtils.setMargins(descriptionView, 0, 0, 0, ViewUtils.marginMedium);

        LinearLayout disclaimerLayout = ViewUtils.addVerticalColumn(mainLayout, false);
        ViewUtils.styleTitledCard(disclaimerLayout, LanguageStrings.rememberLabel);

        // The disclaimer title and body share one text view, joined by a newline, so the "?"
        // button attached next applies to both.
        ContainerView disclaimerRow = ViewUtils.addTextView(ViewUtils.addVerticalColumn(disclaimerLayout, false), LanguageStrings.wrapExclamation(ThermoLabels.disclaimerTitle) + "\n" + LanguageStrings.addPeriods(ThermoLabels.disclaimerText));
        // The lambda ignores the clicked view. mainLayout is used only to supply a Context for
        // showInfoDialog.
        ViewUtils.attachTitledButton(disclaimerRow, (view) -> onInfoClicked(mainLayout, view), "?", -1);

        disclaimerLayout.setLayoutParams(ViewUtils.matchWidthParams());
        ViewUtils.setMargins(disclaimerLayout, 0, 0, 0, ViewUtils.marginMedium);

        // The first section's intro joins three label sentences. The second section reuses the
        // first and third of them.
        String attribution = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.section9202Intro, true) + LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.section9202Detail, true) + LanguageStrings.addPeriods(ThermoLabels.section9302Note);
        addInfoRow(mainLayout, 9202, ThermoLabels.perfectGasLabel, ThermoLabels.section9202Link, attribution);

        String note9302 = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.section9202Intro, true) + LanguageStrings.addPeriods(ThermoLabels.section9302Note);
        addInfoRow(mainLayout, 9302, ThermoLabels.idealGasLabel, ThermoLabels.section9302Link, note9302);

        // The third section's text places a fixed list of model names after the localized label
        // and ends with the localized etc label.
        String iapwsDescription = LanguageStrings.addPeriodsOptionalSpace(ThermoLabels.section9501Intro, true) + ThermoLabels.section9501ModelsLabel
                + ": IAPWS, Benedict–Webb–Rubin, Peng–Robinson, " + LanguageStrings.addPeriods(LanguageStrings.etcLabel);
        addInfoRow(mainLayout, 9501, ThermoLabels.kind3Suffix, ThermoLabels.reducedPropertyHint, iapwsDescription);
    }

    /**
     * The clicked view is unused. The context comes from the layout that holds the button.
     */
    private static void onInfoClicked(LinearLayout layout, View view) {
        Context context = layout.getContext();
        showInfoDialog(context);
    }
}
