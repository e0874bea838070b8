/*
 * Opens the real main screen, starts the energy-balance screen from it and searches that screen's
 * views for a text beginning with the units label. Finding it shows that the content hook ran when
 * the screen resumed. The choreographer is paused first because the main screen keeps animating.
 */
package com.zalvadex.thermonator.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.strings.LanguageStrings;

import com.zalvadex.thermonator.XMainActivity;
import com.zalvadex.thermonator.activities.XBalanEnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

// A screen that fills its content in the resume hook under its other name, updateContent(), gets
// it run: the energy-balance screen, opened from the main menu (204), shows the units line that
// only that hook writes.
@RunWith(RobolectricTestRunner.class)
public class XActivityTest {

    /**
     * A depth-first search that stops at the first TextView whose text starts with the prefix; a
     * view that is neither text nor a group counts as no match.
     */
    private static boolean hasTextStartingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (hasTextStartingWith(group.getChildAt(i), prefix))
                    return true;
        }
        return false;
    }

    @Before
    public void framesOnlyAsTimePasses() {
        // The main screen's tutorial arrow bounces until the tour is closed, so frames run only as
        // the clock moves (Robolectric resets this after each test).
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void resume_runsUpdateContent() {
        // No Config application is set here, so Robolectric builds the app's own declared
        // Application along with the real main screen.
        XMainActivity main = Robolectric.buildActivity(XMainActivity.class).setup().get();
        // The launch helper records the intent on the main screen's shadow; the next line takes
        // that intent to build the screen.
        XBalanEnerActivity.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        XBalanEnerActivity screen = Robolectric.buildActivity(XBalanEnerActivity.class, intent).setup().get();

        // The search starts at the content root, so only the screen's own views count, not the
        // window decor.
        View root = screen.findViewById(android.R.id.content);
        assertTrue(hasTextStartingWith(root, LanguageStrings.unitsLabel + ": "));
    }
}
