/*
 * Exercises ViewUtils helpers on a plain activity with the app's data loaded: a dialog opened by
 * the theme call, a launch button placed beside a text view, layout gravity set apart from text
 * gravity, and the premium feature gates driven by two flags. The premium flags are static state,
 * so every test ends by locking them again.
 */
package com.zalvadex.thermonator.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.strings.LanguageStrings;
import app.ui.controls.ClickableRow;
import app.ui.controls.ContainerView;

import com.zalvadex.thermonator.XApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsTest {

    @After
    public void lockAgain() {
        // Resets both premium flags after each test, so a flag set in one test cannot unlock
        // features in the next.
        ViewUtils.updateProState(false, false);
    }

    /**
     * Builds a blank activity and loads the app's data onto it; every test starts here.
     */
    private static Activity start() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        return main;
    }

    // The test-version button of the feedback screen opens the beta dialog.
    @Test
    public void testVersionButton_opensTheBetaDialog() {
        Activity main = start();

        ViewUtils.applyThemeMode(main, false);

        // The dialog is taken as the latest one Robolectric saw, so the theme call must show it
        // with no further steps.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(LanguageStrings.betaLabel, String.valueOf(shadowOf(dialog).getTitle()));
    }

    // A launch button sits beside its view and starts the screen it was given.
    @Test
    public void launchButton_startsItsScreen() {
        Activity main = start();
        // The column is built inside a throwaway layout, so the text view has a parent for the
        // button to join.
        LinearLayout column = ViewUtils.addVerticalColumn(new LinearLayout(main), false);
        ContainerView text = ViewUtils.addTextView(column, "Premium");
        Intent intent = new Intent(main, XPremiumActivity.class);

        ClickableRow button = ViewUtils.addLaunchButton(text, intent, Gravity.CENTER);

        // "Beside" means sharing the text view's parent.
        assertSame(text.getParent(), button.getParent());
        button.performClick();
        // The click only records the intent on the activity's shadow, and the component's class
        // name shows which screen was asked for.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(XPremiumActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void layoutGravity_placesTheViewAndLeavesItsText() {
        Activity main = start();
        LinearLayout row = ViewUtils.addHorizontalLayout(new LinearLayout(main), false);
        ContainerView text = ViewUtils.addTextView(row, "1");
        // The text gravity is saved before the change to prove that setLayoutGravity leaves it
        // alone.
        int textGravity = text.getGravity();

        ViewUtils.setLayoutGravity(text, Gravity.CENTER_VERTICAL);

        // The cast to LinearLayout.LayoutParams holds because the text view sits in a LinearLayout
        // row.
        assertEquals(Gravity.CENTER_VERTICAL, ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity);
        assertEquals(textGravity, text.getGravity());
    }

    // The billing stand-in reports no purchase, so every premium feature stays locked; the
    // flags 101, 102 and 201 follow the first premium flag, the rest only the second.
    @Test
    public void premiumGates_followTheTwoFlags() {
        start();
        // With both flags off, the gates under either flag are locked.
        assertFalse(ViewUtils.isFeatureEnabled(101));
        assertFalse(ViewUtils.isFeatureEnabled(401));

        // With only the first flag set, 101 and 201 open while 204 and 401 stay shut.
        ViewUtils.updateProState(true, false);
        assertTrue(ViewUtils.isFeatureEnabled(101));
        assertTrue(ViewUtils.isFeatureEnabled(201));
        assertFalse(ViewUtils.isFeatureEnabled(204));
        assertFalse(ViewUtils.isFeatureEnabled(401));

        // With only the second flag set, the gates checked here, 102 and 306, open.
        ViewUtils.updateProState(false, true);
        assertTrue(ViewUtils.isFeatureEnabled(102));
        assertTrue(ViewUtils.isFeatureEnabled(306));
        // A code outside the gate lists stays locked even with a flag on.
        assertFalse(ViewUtils.isFeatureEnabled(999));
    }
}
