/*
 * Opens XExerActivity from the first button of the main screen's toolbar, picks a new substance
 * from a popup, clicks radio buttons by id and applies. It then checks the tracker's project id,
 * its unit settings and the toolbar's substance text. It reuses all and button from
 * XCicloWizardActivityTest and builds each activity from the intent the previous one started.
 */
package com.zalvadex.thermonator.activities;

import static com.zalvadex.thermonator.activities.XCicloWizardActivityTest.all;
import static com.zalvadex.thermonator.activities.XCicloWizardActivityTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import app.formula.FormulaCatalog;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.ui.ToolbarView;
import app.ui.controls.ClickableRow;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.XMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;

// The exercise setup as a user reaches it: the toolbar's first button, a substance from the
// popup, the conditions and units chosen, Aplicar; the main screen's project takes them.
@RunWith(RobolectricTestRunner.class)
public class XExerActivityTest {

    @Before
    public void framesOnlyAsTimePasses() {
        ShadowChoreographer.setPaused(true);
        // The app's settings as on a first start, whatever an earlier test chose.
        XApp.initAppOrLoad(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void apply_setsTheProjectsSubstanceAndUnits() {
        XMainActivity main = Robolectric.buildActivity(XMainActivity.class).setup().get();
        ToolbarView toolbar = all(main.getWindow().getDecorView(), ToolbarView.class, new ArrayList<>()).get(0);
        // Collected once before the exercise screen opens; index 1 is checked again after apply,
        // so the same view object must show the new formula.
        List<ClickableRow> tools = all(toolbar, ClickableRow.class, new ArrayList<>());
        tools.get(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        XExerActivity exer = Robolectric.buildActivity(XExerActivity.class, intent).setup().get();
        View root = exer.getWindow().getDecorView();

        // Nitrogen (perfect gas) instead of the project's air.
        button(root, FormulaCatalog.formulaOf(9016)).performClick();
        // Runs the popup item with id 9211 directly; true means an item with that id handled it.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(9211, 0));
        // System, sign, quantity, then the six units: an open system, power, kPa and ºC.
        List<RadioGroup> groups = all(root, RadioGroup.class, new ArrayList<>());
        // Each pair is {index of a RadioGroup in pre-order, id of the button clicked inside it}.
        // For example, {0, 41} clicks view 41 in the first group, read back below as pressure code
        // 41.
        int[][] picks = {{0, 41}, {2, 5}, {3, 7}, {4, 12}};
        for (int[] pick : picks)
            groups.get(pick[0]).findViewById(pick[1]).performClick();
        button(root, LanguageStrings.applyLabel).performClick();
        assertTrue(exer.isFinishing());

        // The project now carries the id picked in the popup.
        assertEquals(9211, XApp.getTrackerB().getProject().getPointId());
        assertTrue(tools.get(1).getText().toString().startsWith(FormulaCatalog.formulaOf(9211)));
        SteamState units = XApp.getTrackerB().copySettings(null);
        // Each setting read back equals the id clicked: 41, 5, 7 and 12 from the picks above.
        assertEquals(41, units.getPressureCode());
        assertEquals(5, units.getPhaseCode());
        assertEquals(7, units.getFieldByIndex(0));
        assertEquals(12, units.getFieldByIndex(1));
    }
}
