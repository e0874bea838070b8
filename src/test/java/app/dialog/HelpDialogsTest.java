/*
 * Opens the tips help on a started Robolectric activity, then checks through Robolectric's record
 * of the latest AlertDialog that the dialog is showing and carries the tips label as its title.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import app.strings.ThermoLabels;

import com.zalvadex.thermonator.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// The "tips" help that the exercise, wizard and settings screens open from their menus.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpDialogsTest {

    @Test
    public void tipsHelpOpensUnderItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared app data is set up the way a fresh start does it, before any dialog is built.
        XApp.initAppOrLoad(activity, true);

        HelpDialogs.showDialog(activity, ThermoLabels.tipsLabel, 40);

        // ShadowAlertDialog returns the most recently created AlertDialog, which is the one
        // showDialog built as long as nothing else opens a dialog in between.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ThermoLabels.tipsLabel, shadowOf(dialog).getTitle());
    }
}
