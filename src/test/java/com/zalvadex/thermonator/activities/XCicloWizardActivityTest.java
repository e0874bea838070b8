/*
 * Drives the cycle wizard end to end. The tools button of the main screen's toolbar opens a popup;
 * its item in group 104 starts the list screen, whose first title row starts XCicloWizardActivity
 * with TIPO 0. Four values are typed and the new button pressed, after which both screens finish
 * and the tracker holds one four-wire schematic whose value 157 is checked. Robolectric does not
 * start activities itself, so each one is built from the intent the previous one started. The
 * static helpers all and button are shared with the other activity tests.
 */
package com.zalvadex.thermonator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.form.LabelTable;
import app.strings.LanguageStrings;
import app.ui.ToolbarView;
import app.ui.controls.ClickableRow;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.XMainActivity;

import engine.Schematic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;

// The cycle wizard as a user reaches it: the toolbar's menu, the list's free row (the Carnot
// cycle), its two states typed in, then the cycle in the main screen's project.
@RunWith(RobolectricTestRunner.class)
public class XCicloWizardActivityTest {

    /**
     * Pre-order, depth-first: the view itself is added before its descendants. The same list is
     * returned, so callers can pass a new ArrayList and use the result inline.
     */
    static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    // The first button that shows this text (or a triangle after it), or the one beside it.
    static ClickableRow button(View root, String text) {
        // The first TextView in pre-order whose text starts with the given text wins, so a label
        // with a suffix still matches.
        for (TextView view : all(root, TextView.class, new ArrayList<>()))
            if (view.getText().toString().startsWith(text))
                return view instanceof ClickableRow ? (ClickableRow) view
                    : all((View) view.getParent(), ClickableRow.class, new ArrayList<>()).get(0);
        // No matching text fails the test with that text as the message.
        throw new AssertionError(text);
    }

    @Before
    public void framesOnlyAsTimePasses() {
        ShadowChoreographer.setPaused(true);
        // The app's settings as on a first start, whatever an earlier test chose.
        XApp.initAppOrLoad(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void freeRow_putsTheCarnotCycleInTheProject() {
        XMainActivity main = Robolectric.buildActivity(XMainActivity.class).setup().get();
        ToolbarView toolbar = all(main.getWindow().getDecorView(), ToolbarView.class, new ArrayList<>()).get(0);
        toolbar.getButtonTools().performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == 104)
                toolbar.onMenuItemClick(menu.getItem(i)); // the cycle wizard
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<XCicloWizardListActivity> list = Robolectric.buildActivity(XCicloWizardListActivity.class, intent).setup();

        // The free row, the only one open without premium: the Carnot cycle.
        button(list.get().getWindow().getDecorView(), LabelTable.getTitle(0)).performClick();
        intent = shadowOf(list.get()).getNextStartedActivity();
        // Defaulting to -1 tells a missing extra apart from type 0.
        assertEquals(0, intent.getIntExtra("TIPO", -1));
        XCicloWizardActivity wizard = Robolectric.buildActivity(XCicloWizardActivity.class, intent).setup().get();
        // The project's air, state a at 1 bar and 300 K, b at 10 bar and 900 K: pressure, then temperature.
        List<NumericEditText> inputs = all(wizard.getWindow().getDecorView(), NumericEditText.class, new ArrayList<>());
        String[] typed = {"1", "300", "10", "900"};
        for (int i = 0; i < typed.length; i++)
            inputs.get(i).setText(typed[i]);
        button(wizard.getWindow().getDecorView(), LanguageStrings.newLabel).performClick();
        // Pressing new finishes the wizard.
        assertTrue(wizard.isFinishing());
        // Back in the list, it closes too: the main screen shows.
        list.pause().resume();
        assertTrue(list.get().isFinishing());

        // Exactly one segment: the wizard's cycle is the project's only one.
        assertEquals(1, XApp.getTrackerB().getSegments().size());
        Schematic cycle = (Schematic) XApp.getTrackerB().getSegments().get(0);
        assertEquals(4, cycle.getWires().size());
        // Carnot: 1 - 300/900.
        assertEquals(0.6667, cycle.getValue(157), 1e-4);
    }
}
