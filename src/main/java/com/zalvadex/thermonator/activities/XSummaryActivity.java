/*
 * Writes the project as a text report into one column: the substance and unit settings, one entry
 * per state, one per process and one per segment that reports a power flag. The column is emptied
 * and rebuilt on every resume. States and processes come from the tracker, and the device state
 * supplies the parameters that pick which values each entry lists. addEntry gives every entry a
 * bold title and a body with margins. formatTotal renders one cycle total as symbol, number and
 * unit. The share flag works once, as on the calculations screen.
 */
package com.zalvadex.thermonator.activities;

import app.favorites.DeviceState;
import app.favorites.ScheduleController;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.text.Navigator;
import app.ui.controls.ContainerView;
import app.util.DoubleFormat;

import android.widget.LinearLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import engine.Connection;
import engine.Schematic;
import engine.StateNode;

import java.util.ArrayList;

/**
 * Results menu "Summary" (350): the project's states, processes and cycles as text, with the
 * properties and process values picked for the property panel. Started with the "Share" extra
 * (share menu 361), the text is shared once it is built.
 */
public class XSummaryActivity extends XActivity {

    private LinearLayout root;
    private LinearLayout container;
    // The "Share" extra; cleared once shared, so a later resume does not share again.
    private int share;

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.summaryLabel);
        share = getIntent().getIntExtra("Share", 0);
    }

    @Override
    protected void setupContent() {
        root = ViewUtils.createScrollRootLayout(this);
        container = ViewUtils.addVerticalColumn(root, false);
    }

    /**
     * Rebuilt on every resume, since the units, the substance or the picked properties may have
     * changed on another screen.
     */
    @Override
    protected void onResumeExtra() {
        ScheduleController tracker = XApp.getTrackerB();
        DeviceState device = XApp.getTrackerA();
        // One copy of the unit settings serves every line below, so all entries use the same
        // units.
        SteamState uds = tracker.copySettings(null);
        container.removeAllViews();

        ViewUtils.addTextView(container, ThermoLabels.substanceLabel + ": " + tracker.getProject().formatName());
        ViewUtils.addTextView(container, LanguageStrings.currentSettingsLabel + ": " + uds.describe(true));

        ArrayList nodes = tracker.collectSegments(null, true);
        ViewUtils.addLabelWithOptions(container, ThermoLabels.twoPropertiesLabel, true, true);
        // An empty section still gets its heading, followed by a no-data line.
        if (nodes.isEmpty()) ViewUtils.addTextView(container, LanguageStrings.noDataAvailableLabel);
        for (StateNode node : (ArrayList<StateNode>) nodes) {
            // describeChanged receives the same unit copy and the device's palette parameters for
            // every state.
            addEntry(node.label(true), node.getProps2().describeChanged(uds, device.getPaletteParams()));
        }

        ArrayList connections = tracker.collectRanges(null, true);
        ViewUtils.addLabelWithOptions(container, ThermoLabels.reactionLabel, true, true);
        if (connections.isEmpty()) ViewUtils.addTextView(container, LanguageStrings.noDataAvailableLabel);
        for (Connection conn : (ArrayList<Connection>) connections) {
            // The first two parts of Connection.toShareText; the states are listed above.
            addEntry(conn.describeLink(true, true), conn.getParams().describeRows(uds, device.getLevelParams()));
        }

        // A segment whose every state closes the loop is a cycle, with its efficiency or COPs.
        boolean first = true;
        // first makes the cycle heading appear once, and only when at least one segment has a
        // non-null flag.
        for (Schematic cycle : (ArrayList<Schematic>) tracker.getSegments()) {
            Boolean power = cycle.getOnState();
            // A null flag skips the segment with no output at all.
            if (power == null) continue;
            if (first) ViewUtils.addLabelWithOptions(container, ThermoLabels.cycleLabel, true, true);
            first = false;
            // Every cycle shows Q (153) and W (170). A cycle whose flag is true adds η (157); any
            // other adds COP1 (159) and COP2 (160).
            String text = formatTotal(153, cycle, uds) + "\n" + formatTotal(170, cycle, uds) + "\n";
            text += power ? formatTotal(157, cycle, uds) : (formatTotal(159, cycle, uds) + "\n" + formatTotal(160, cycle, uds));
            addEntry(cycle.label(true), text);
        }

        if (share != 0) {
            share = 0;
            Navigator.shareText(this, Navigator.extractText(root, false, true), true, true);
        }
    }

    private void addEntry(String title, String text) {
        ViewUtils.addBoldLabel(container, title, true);
        ContainerView body = ViewUtils.addTextView(container, text);
        // The body gets the large and medium margins, which set it apart from the bold title above
        // and the next entry.
        ViewUtils.setMargins(body, ViewUtils.marginLarge, 0, 0, ViewUtils.marginMedium);
    }

    /** "Q = 12.5 kJ": a cycle total with the symbol and unit of this system. */
    static String formatTotal(int code, Schematic cycle, SteamState uds) {
        // With an empty unit label the unit and its space are dropped, so the text ends at the
        // number.
        String unit = uds.getUnitLabel(code);
        return SymbolLabels.contextLabel(code, uds) + " = " + DoubleFormat.toText(cycle.getValue(code))
                + (unit.length() > 0 ? " " + unit : "");
    }
}
