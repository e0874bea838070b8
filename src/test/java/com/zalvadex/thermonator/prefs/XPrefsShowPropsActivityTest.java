/*
 * Flips one check box on the property-visibility screen and closes the screen. It then checks that
 * the palette parameters hold the new value under the box's tag code, and that a reopened screen
 * shows the box the same way.
 */
package com.zalvadex.thermonator.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import app.text.ViewTags;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Which properties show (main menu 102): a box changed on the screen is kept where the screen
// reads it back, so the next visit shows it as left.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPrefsShowPropsActivityTest {

    /**
     * Returns element 1 of the private group-1 box array, read by reflection; both visits take the
     * same element, so they compare the same box.
     */
    private static CheckBox firstBox(XPrefsShowPropsActivity screen) throws Exception {
        Field field = XPrefsShowPropsActivity.class.getDeclaredField("checkBoxesGroup1");
        field.setAccessible(true);
        return ((CheckBox[]) field.get(screen))[1];
    }

    /**
     * Launches through the helper and builds the screen from the recorded intent up to the resumed
     * state.
     */
    private static ActivityController<XPrefsShowPropsActivity> open(Activity main) {
        XActivity.launchActivity(main, XPrefsShowPropsActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(XPrefsShowPropsActivity.class, intent).setup();
    }

    @Test
    public void aChangedBox_isSavedWhereTheScreenLoadsIt() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);

        ActivityController<XPrefsShowPropsActivity> first = open(main);
        CheckBox box = firstBox(first.get());
        // The box's tag is the code under which the palette parameters keep its value.
        int code = ViewTags.getTagInt(box);
        // Taking the opposite of the loaded state makes the test change something whatever the
        // default is.
        boolean wanted = !box.isChecked();
        box.setChecked(wanted);
        // The full teardown runs before the store is read, so the check holds whether the screen
        // saves on each change or when it closes.
        first.pause().stop().destroy();

        // The value is stored as a double, 1.0 for checked and 0.0 for unchecked, and compared
        // exactly.
        assertEquals(wanted ? 1.0 : 0.0, XApp.getTrackerA().getPaletteParams().getValue(code), 0.0);
        assertEquals(wanted, firstBox(open(main).get()).isChecked());
    }
}
