/*
 * Builds a scrolling calculations screen: a hint line, then a column that is emptied and refilled
 * on every resume with the tracker's state section and process list, all drawn by
 * ProcessExplainer. initViews reads the share flag, setupContent creates root and container, and
 * onResumeExtra fills container and uses root. A non-zero share flag shares the screen's text
 * once, after the first fill.
 */
package com.zalvadex.thermonator.activities;

import app.favorites.ScheduleController;
import app.strings.LanguageStrings;
import app.text.Navigator;

import android.widget.LinearLayout;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import thermo.diagram.ProcessExplainer;

/**
 * Results menu "Calculations" (351): the worked calculations of ProcessExplainer, first for
 * every state of the project (from its two known properties), then for every process. Started
 * with the "Share" extra (share menu 362), the text of the open sections is shared once built.
 */
public class XCalculationsActivity extends XActivity {

    private LinearLayout root;
    private LinearLayout container;
    // The "Share" extra; cleared once shared, so a later resume does not share again.
    private int share;

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.calculationsLabel);
        // Any non-zero value asks for sharing; 0 is both the default and the value after sharing.
        share = getIntent().getIntExtra("Share", 0);
    }

    @Override
    protected void setupContent() {
        root = ViewUtils.createScrollRootLayout(this);
        ViewUtils.addTextView(root, LanguageStrings.addPeriods(LanguageStrings.checkCalculationsHint));
        container = ViewUtils.addVerticalColumn(root, false);
    }

    /**
     * Rebuilt on every resume: the reference state, the units and the states may have changed on
     * the screens the sections open.
     */
    @Override
    protected void onResumeExtra() {
        ScheduleController tracker = XApp.getTrackerB();
        // Emptied first, so each resume replaces the sections of the last one instead of appending
        // to them.
        container.removeAllViews();
        ProcessExplainer.addStateSection(container, tracker.collectSegments(null, true));
        ProcessExplainer.addProcessList(container, tracker.collectRanges(null, true));

        if (share != 0) {
            share = 0;
            // The text is taken from root, not container, so the hint line is shared as well.
            Navigator.shareText(this, Navigator.extractText(root, false, true), true, true);
        }
    }
}
