/*
 * Builds the balances screen as text views rebuilt on every resume from tracker B. onResumeExtra
 * clears the container, adds a heading and two blocks per connection from firstLaw and secondLaw,
 * then balance and rating blocks per cycle from XSummaryActivity.formatTotal, and finally shares
 * the root's text when asked. setupContent creates the views that each resume fills.
 */
package com.zalvadex.thermonator.activities;

import app.favorites.ScheduleController;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;
import app.ui.controls.ContainerView;
import app.util.DoubleFormat;

import android.content.Intent;
import android.widget.LinearLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.prefs.XPrefsAnalSistActivity;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.Schematic;

import java.util.ArrayList;

/**
 * Results menu "Balances" (352): for every process, the energy balance (first law) in the form the
 * analysis settings give it, with both sides worked out, and the entropy balance (second law):
 * ΔS = Sq + Sgi for the system and Su = ΔS + Sent for the universe. Each cycle then gets its
 * totals and its efficiency or COPs. Started with the "Share" extra (share menu 363), the text is
 * shared once it is built.
 */
public class XBalancesActivity extends XActivity {

    /**
     * Holds all content; its text is what gets shared.
     */
    private LinearLayout root;
    private LinearLayout container;
    private ContainerView settingsView;
    // The "Share" extra; cleared once shared, so a later resume does not share again.
    private int share;

    @Override
    protected void initViews() {
        setTitle(ThermoLabels.balancesLabel);
        // A missing extra reads as 0, which means no sharing.
        share = getIntent().getIntExtra("Share", 0);
    }

    @Override
    protected void setupContent() {
        root = ViewUtils.createScrollRootLayout(this);
        ViewUtils.addTextView(root, LanguageStrings.addPeriods(ThermoLabels.balanceDependsOnConfig));
        settingsView = ViewUtils.addTextView(root, "");
        // The settings open the analysis options; the balances follow them on resume.
        ViewUtils.addLaunchButton(settingsView, new Intent(this, XPrefsAnalSistActivity.class), 17);
        container = ViewUtils.addVerticalColumn(root, false);
    }

    @Override
    protected void onResumeExtra() {
        ScheduleController tracker = XApp.getTrackerB();
        // This SteamState supplies the pressure code, unit labels and context labels for every
        // block below.
        SteamState uds = tracker.copySettings(null);
        settingsView.setTextStr(LanguageStrings.currentSettingsLabel + ": " + uds.formatPressure(true));
        // Cleared so each resume, for example after returning from the settings, rebuilds the list
        // instead of adding to it.
        container.removeAllViews();

        ArrayList connections = tracker.collectRanges(null, true);
        ViewUtils.addLabelWithOptions(container, ThermoLabels.reactionLabel, true, true);
        // An empty list still gets its heading, followed by the no-data line.
        if (connections.isEmpty()) ViewUtils.addTextView(container, LanguageStrings.noDataAvailableLabel);
        for (Connection conn : (ArrayList<Connection>) connections) {
            ViewUtils.addBoldLabel(container, conn.describeLink(true, true), true);
            addBlock(ThermoLabels.firstLawTitle, firstLaw(conn, uds));
            addBlock(ThermoLabels.constraintLabel, secondLaw(conn, uds));
        }

        // The cycle heading appears once, before the first cycle with a non-null getOnState, and
        // not at all when there is none.
        boolean first = true;
        for (Schematic cycle : (ArrayList<Schematic>) tracker.getSegments()) {
            Boolean power = cycle.getOnState();
            // A cycle whose getOnState is null is left out entirely, balances included.
            if (power == null) continue;
            if (first) ViewUtils.addLabelWithOptions(container, ThermoLabels.cycleLabel, true, true);
            first = false;
            ViewUtils.addBoldLabel(container, cycle.label(true), true);
            // Same choice as in firstLaw: pressure code 41 takes code 155, any other takes 151.
            int change = uds.getPressureCode() == 41 ? 155 : 151;
            addBlock(ThermoLabels.firstLawTitle, XSummaryActivity.formatTotal(153, cycle, uds) + "\n"
                    + XSummaryActivity.formatTotal(170, cycle, uds) + "\n" + XSummaryActivity.formatTotal(change, cycle, uds));
            addBlock(ThermoLabels.constraintLabel, XSummaryActivity.formatTotal(162, cycle, uds) + "\n"
                    + XSummaryActivity.formatTotal(179, cycle, uds) + "\n" + XSummaryActivity.formatTotal(182, cycle, uds));
            // A power cycle is rated by its efficiency, a refrigeration or heat pump cycle by its COPs.
            if (power) {
                addBlock(ThermoLabels.efficiencyHeading, ThermoLabels.firstLawEfficiencyLabel + " "
                        + DoubleFormat.toText(cycle.getValue(157)));
            } else {
                addBlock(ThermoLabels.efficiencyHeading, ThermoLabels.heatingCopLabel + " " + DoubleFormat.toText(cycle.getValue(159))
                        + "\n" + ThermoLabels.coolingCopLabel + " " + DoubleFormat.toText(cycle.getValue(160)));
            }
        }

        // Sharing runs after every view is added so extractText sees the full list; share is
        // zeroed first.
        if (share != 0) {
            share = 0;
            Navigator.shareText(this, Navigator.extractText(root, false, true), true, true);
        }
    }

    /**
     * Title on the first line and text below, indented by the large margin with the medium margin
     * under it.
     */
    private void addBlock(String title, String text) {
        ContainerView body = ViewUtils.addTextView(container, title + "\n" + text);
        ViewUtils.setMargins(body, ViewUtils.marginLarge, 0, 0, ViewUtils.marginMedium);
    }

    /**
     * The balance as the settings write it (ΔU + ΔEp + ΔEk = Q − W for a closed system, with ΔH
     * and Wt for an open one), the values of its terms, then each side worked out. Without a
     * chosen system W is not defined and the sides are left out.
     */
    static String firstLaw(Connection conn, SteamState uds) {
        String equation = SymbolLabels.buildEquation(uds.getPressureCode(), uds.getQuality(), true);
        int change = uds.getPressureCode() == 41 ? 155 : 151;
        String text = equation;
        // One line per term, each formatted by the connection with " = " between.
        for (int code : new int[] {change, 169, 168, 153, 170}) {
            text += "\n" + conn.formatValue(code, " = ", true);
        }
        // Without " = " in the equation indexOf gives -1 and only the term lines are returned.
        int split = equation.indexOf(" = ");
        if (split >= 0) {
            String unit = " " + uds.getUnitLabel(153);
            double left = conn.getValue(change) + conn.getValue(169) + conn.getValue(168);
            // getSpeed is +1 for ΔU = Q − W and -1 for ΔU = Q + W.
            double right = conn.getValue(153) - uds.getSpeed() * conn.getValue(170);
            text += "\n" + equation.substring(0, split) + " = " + DoubleFormat.toText(left) + unit;
            // split + 3 skips the three characters of " = ", so each side is printed with the
            // equation's own text.
            text += "\n" + equation.substring(split + 3) + " = " + DoubleFormat.toText(right) + unit;
        }
        return text;
    }

    /** ΔS = Sq + Sgi with Sq = Q / Tbm, then Su = ΔS + Sent with Sent = −Q / Tent. */
    static String secondLaw(Connection conn, SteamState uds) {
        // The two equations come first, built from context labels of the SteamState, then the
        // seven values one line each.
        String text = SymbolLabels.contextLabel(162, uds) + " = " + SymbolLabels.contextLabel(177, uds) + " + "
                + SymbolLabels.contextLabel(179, uds) + "\n" + SymbolLabels.contextLabel(182, uds) + " = "
                + SymbolLabels.contextLabel(162, uds) + " + " + SymbolLabels.contextLabel(178, uds);
        for (int code : new int[] {162, 175, 177, 179, 176, 178, 182}) {
            text += "\n" + conn.formatValue(code, " = ", true);
        }
        return text;
    }
}
