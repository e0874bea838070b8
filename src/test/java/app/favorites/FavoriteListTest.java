/*
 * Exercises FavoriteList's static helpers against the shared XApp data. These cover the toggle box
 * added to a dialog layout, the per-id absent state the box changes, the current tutorial id, and
 * the merging of refresh requests. Each test starts from a deleted settings file and a fresh
 * initialisation. restartApp clears XApp's static data so that initApp reloads from the file,
 * which proves what was stored. Because this state is static and outlives one test, setUp also
 * resets the pending-refresh flag by reflection.
 */
package app.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import app.ui.controls.CheckView;

import com.zalvadex.thermonator.XApp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The "don't show again" box under a help message, and the tutorial page the app resumes at.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteListTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Deleting the file first means nothing saved by an earlier test is loaded.
        context.deleteFile("CurrentData.bin");
        XApp.initAppOrLoad(context, true);
        // A screen that an earlier test class left may have posted a refresh that never ran.
        Field pending = FavoriteList.class.getDeclaredField("refreshPending");
        pending.setAccessible(true);
        pending.set(null, false);
    }

    // The app starting again: the shared settings are gone and are loaded from CurrentData.bin.
    private void restartApp() throws Exception {
        Field data = XApp.class.getDeclaredField("data");
        data.setAccessible(true);
        // The field name "data" must match XApp's static field. Nulling it drops the in-memory
        // copy, so initApp has to rebuild it.
        data.set(null, null);
        XApp.initApp(context);
    }

    private CheckView dontShowAgainBox(int id) {
        LinearLayout dialogContent = new LinearLayout(context);
        // addToggleView puts the box in as the first child of the given layout, which is why child
        // 0 is cast to CheckView.
        FavoriteList.addToggleView(dialogContent, id);
        return (CheckView) dialogContent.getChildAt(0);
    }

    @Test
    public void dontShowAgain_staysAfterRestart() throws Exception {
        assertTrue(FavoriteList.isAbsent(420));
        dontShowAgainBox(420).performClick();
        assertFalse(FavoriteList.isAbsent(420));

        restartApp();
        assertFalse(FavoriteList.isAbsent(420));

        // Unticking it brings the message back, also after a restart.
        CheckView box = dontShowAgainBox(420);
        // The box is ticked by hand first, so performClick toggles it to unticked.
        box.setChecked(true);
        box.performClick();
        assertTrue(FavoriteList.isAbsent(420));
        restartApp();
        assertTrue(FavoriteList.isAbsent(420));
    }

    @Test
    public void negativeIds_getNoBox() {
        LinearLayout dialogContent = new LinearLayout(context);
        FavoriteList.addToggleView(dialogContent, -1);
        assertEquals(0, dialogContent.getChildCount());
    }

    @Test
    public void tutorialPage_advancesAndPersists() throws Exception {
        // 630 has to be current before the true call, since a true call for any other id leaves
        // the page as it is, as the third call shows.
        FavoriteList.setCurrentId(630, false, context);
        // Done with page 630: move on to the next one.
        FavoriteList.setCurrentId(630, true, context);
        assertEquals(632, XApp.getData().getLevelSettings().getCurrentId());
        // Not the current page: nothing happens.
        FavoriteList.setCurrentId(630, true, context);
        assertEquals(632, XApp.getData().getLevelSettings().getCurrentId());
        restartApp();
        assertEquals(632, XApp.getData().getLevelSettings().getCurrentId());
    }

    @Test
    public void refreshWhilePending_postsANoOpInsteadOfNull() {
        final int[] refreshes = {0};
        XApp.getData().getLevelSettings().setListener(new FavoriteList.Listener() {
            @Override public void onIdSelected(int id) { }
            @Override public void onRefresh() { refreshes[0]++; }
        });
        // Each call returns the runnable to post; the first one sets the static pending flag,
        // which is why setUp clears it.
        Runnable first = FavoriteList.scheduleRefresh();
        // A second layout change before the first refresh ran: nothing more to do, but View.post
        // must still get a runnable.
        Runnable second = FavoriteList.scheduleRefresh();
        assertNotNull(second);
        second.run();
        // The second runnable does nothing and the first does the one refresh, so two layout
        // changes cost a single onRefresh.
        assertEquals(0, refreshes[0]);
        first.run();
        assertEquals(1, refreshes[0]);
        // Removed so the listener does not outlive this test on the shared level settings.
        XApp.getData().getLevelSettings().setListener(null);
    }
}
