/*
 * Opens the premium screen with the app's data loaded and checks how it behaves when billing is
 * missing. The status row turns visible as an error naming the unavailable version, and the
 * consume section stays hidden. Buying, or sending the consume-all code, brings up an error
 * dialog, and the package code fills the field with the app's package name. After each action
 * every feature in GATES must still be locked; the premium flags are static, so each test resets
 * them at the end.
 */
package com.zalvadex.thermonator.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.strings.LanguageStrings;
import app.ui.controls.ClickableRow;
import app.ui.controls.ErrorFieldRow;
import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.XApp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// The premium screen (main menu 206, every "Unlock" row) with the billing stand-in: it says that
// billing is not available, nothing can be bought and the premium features stay locked.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPremiumActivityTest {

    /**
     * Every feature code checked after each action; a gate is covered only if it is listed here.
     */
    private static final int[] GATES = {101, 102, 201, 202, 203, 204, 301, 302, 303, 304, 305, 306, 401};

    @After
    public void lockAgain() {
        ViewUtils.updateProState(false, false);
    }

    /**
     * Looks the field up on the owner's runtime class, so only fields declared on that exact class
     * are found, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static XPremiumActivity openPremiumScreen() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(main, true);
        // Today's update check counts as made, so the screen asks no update service.
        XApp.getData().setTimestamp(System.currentTimeMillis());
        // The helper records the intent on the blank activity's shadow, and the screen is then
        // built from it through resume.
        ViewUtils.openPremium(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(XPremiumActivity.class, intent).setup().get();
    }

    // The status is redrawn from a background thread that posts to the main thread.
    private static void waitUntilVisible(View view) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
        // round so that whatever the background thread posted gets to run. On timeout it returns
        // quietly, and the caller's visibility assertion then fails.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each failure message names the gate that was found open.
     */
    private static void assertLocked() {
        for (int gate : GATES)
            assertFalse("feature " + gate, ViewUtils.isFeatureEnabled(gate));
    }

    private static String latestDialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog must still be showing, not only created.
        assertTrue(dialog.isShowing());
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void theScreen_saysBillingIsUnavailable_andPremiumStaysLocked() throws Exception {
        XPremiumActivity screen = openPremiumScreen();

        // The status row is read from the private field billingDialog and is waited on before any
        // check, because it is filled asynchronously.
        ErrorFieldRow status = (ErrorFieldRow) field(screen, "billingDialog");
        waitUntilVisible(status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.getIsError());
        assertTrue(status.getErrorInfo(), status.getErrorInfo().contains(LanguageStrings.unavailableInVersionLabel));
        // The consume section must be GONE, not only INVISIBLE.
        assertEquals(View.GONE, ((View) field(screen, "consumeLayout")).getVisibility());
        assertLocked();
    }

    @Test
    public void buyingAProduct_reportsTheServiceUnavailable() throws Exception {
        XPremiumActivity screen = openPremiumScreen();

        // The product is selected by calling the handler directly, without going through any list
        // on the screen.
        screen.onSkuSelected("premium");

        assertEquals(LanguageStrings.errorLabel, latestDialogTitle());
        assertLocked();
    }

    // Codes go into the redeem field and are sent with the arrow button beside it.
    private static void redeem(XPremiumActivity screen, String code) throws Exception {
        // The code field is a private field of the redeem view, which is itself a private field of
        // the screen.
        NumericEditText input = (NumericEditText) field(field(screen, "redeemView"), "codeInput");
        input.setTextStr(code);
        ViewGroup row = (ViewGroup) input.getParent();
        // The send arrow is taken as the second child of the field's row, so the row is expected
        // to hold the field and then the button.
        ClickableRow send = (ClickableRow) row.getChildAt(1);
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(send.performClick());
    }

    @Test
    public void consumeAll_isAnsweredAsUnavailable() throws Exception {
        XPremiumActivity screen = openPremiumScreen();

        // The code is typed as shown, including its space.
        redeem(screen, "consume all");

        assertEquals(LanguageStrings.errorLabel, latestDialogTitle());
        assertLocked();
    }

    @Test
    public void thePackageCode_showsThePackageName() throws Exception {
        XPremiumActivity screen = openPremiumScreen();

        redeem(screen, "package");

        NumericEditText input = (NumericEditText) field(field(screen, "redeemView"), "codeInput");
        // The screen replaces the typed code with the package name in the same field.
        assertEquals(screen.getPackageName(), input.getText().toString());
    }
}
