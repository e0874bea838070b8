/*
 * Both tests use a bare Activity with the app loaded in @Before, and that load is also what sets
 * ControlImages.image. One test switches the row's error state and watches the Apply button follow
 * it; the other compares the loaded icon with the same drawable decoded directly.
 */
package app.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The status bar under the settings screens, with their Apply button, and the error icon that the
// chart draws at a process the solver flags (loaded when the app starts).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorFieldRowTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XApp.initAppOrLoad(activity, true);
    }

    @Test
    public void anErrorDisablesApplyUntilItIsCleared() {
        ErrorFieldRow row = new ErrorFieldRow(activity, null);
        // The row creates the OK button with a click handler that does nothing; only its enabled
        // state is checked.
        ClickableRow apply = row.getOrCreateOkButton(v -> { }, "Apply");

        // setError stores the text either way; true disables the button and false enables it
        // again.
        row.setError(true, "Out of range");
        assertTrue(row.getIsError());
        assertFalse(apply.isEnabled());
        assertEquals("Out of range", row.getErrorInfo());

        row.setError(false, "Ready");
        assertFalse(row.getIsError());
        assertTrue(apply.isEnabled());
        assertEquals("Ready", row.getErrorInfo());
    }

    @Test
    public void theAppStartLoadsTheErrorIcon() {
        // Decoded straight from resources for comparison; only the width is compared, and it must
        // be positive.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.status_error);
        assertNotNull(ControlImages.image);
        assertEquals(icon.getWidth(), ControlImages.image.getWidth());
        assertTrue(ControlImages.image.getWidth() > 0);
    }
}
