/*
 * Drives UpdateChecker.checkForUpdates with a DisplaySettings whose timestamp records the last
 * check, then reads back the stamp, the offer callback and the toasts. A stamp less than a day old
 * means no check at all. An older stamp makes the checker stamp the current time and start a check
 * whose result arrives later, so settle must run before any toast is read.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.favorites.DisplaySettings;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// The daily update check as the main screen runs it on resume. There is no Play Store on this
// machine, so the real update service answers as it does on a device without one: the task fails,
// and the checker reports the failure (only in debug mode) without offering an update.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    /**
     * One day in milliseconds, the spacing the checker keeps between checks.
     */
    private static final long DAY = 86400000L;

    private static void settle() throws InterruptedException {
        // The update service answers on its own thread and then posts to the main looper.
        for (int i = 0; i < 30; i++) {
            // Idling the main looper runs whatever has been posted, and sleeping between rounds
            // gives the service's thread time to post. This allows up to 30 × 50 ms = 1.5 s in
            // all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void checkedToday_noNewCheck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplaySettings settings = new DisplaySettings();
        // Half a day ago is within the day, so the stamp must come back unchanged and the throwing
        // callback must never run.
        long lastCheck = System.currentTimeMillis() - DAY / 2;
        settings.setTimestamp(lastCheck);

        UpdateChecker.checkForUpdates(activity, settings, () -> { throw new AssertionError("no update"); }, false);

        assertEquals(lastCheck, settings.getTimestamp());
    }

    @Test
    public void withoutPlayStore_failureReportedAndNoUpdateOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplaySettings settings = new DisplaySettings();
        settings.setTimestamp(System.currentTimeMillis() - 2 * DAY);
        boolean[] offered = {false};

        long before = System.currentTimeMillis();
        // This call passes true as its final argument, where the first test passes false, and the
        // toasts below are expected with it.
        UpdateChecker.checkForUpdates(activity, settings, () -> offered[0] = true, true);
        settle();

        // The check is stamped even though it fails, so the next one waits a day.
        assertTrue(settings.getTimestamp() >= before);
        assertFalse(offered[0]);
        assertTrue(ShadowToast.showedToast("Update checking..."));
        // The expected text is built from the same InstallException, so the test does not depend
        // on how that message is worded.
        String failure = new InstallException(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND).getMessage();
        assertTrue(ShadowToast.showedToast("Update Failure: " + failure));
        // Together these toasts say the task finished but neither succeeded nor was cancelled.
        assertTrue(ShadowToast.showedToast("Update completed: Completed = true"));
        assertTrue(ShadowToast.showedToast("Update completed: Successful = false"));
        assertTrue(ShadowToast.showedToast("Update completed: Cancelled = false"));
    }
}
