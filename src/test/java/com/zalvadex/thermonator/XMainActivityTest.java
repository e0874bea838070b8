/*
 * Robolectric tests that build XMainActivity and inspect what it puts on screen. The first checks
 * that the content holds a single DrawerLayout containing a laid-out GraphPanel with a SketchView
 * inside, a ControlPanelView and a visible MenuBubble, and that XApp has data afterwards. The
 * second clicks the drawer's Preferences entry and checks which activity was asked to start. A
 * recursive search, find, locates views by class, and every test first pauses the choreographer so
 * frames advance only with the looper clock.
 */
package com.zalvadex.thermonator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.ControlPanelView;
import app.ui.GraphPanel;
import app.ui.MenuBubble;
import app.ui.SketchView;

import com.zalvadex.thermonator.prefs.XPrefsAppActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

// The app as a person starts it: the launcher screen comes up with its drawer around the chart and
// the property panel, and the tutorial overlay on top. A failure while building it would have been
// reported instead, which replaces the screen with the error layout.
@RunWith(RobolectricTestRunner.class)
public class XMainActivityTest {

    /**
     * Depth-first, pre-order: the view itself is tested before its children, and children are
     * tried in index order, so the first match in that order wins; null when nothing in the
     * subtree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Before
    public void framesOnlyAsTimePasses() {
        // The tutorial's arrow bounces until the tour is closed, so frames run only as the test
        // moves the clock (Robolectric resets this after each test).
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void start_showsDrawerChartAndPanel() {
        XMainActivity activity = Robolectric.buildActivity(XMainActivity.class).setup().get();
        // A second of frames: layout, drawing and the arrow's animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The activity's layout root is the only child of the system content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        View root = content.getChildAt(0);
        assertTrue("the screen is the drawer, not the error layout: " + root, root instanceof DrawerLayout);

        GraphPanel chart = find(root, GraphPanel.class);
        assertNotNull(chart);
        // A non-zero size shows that the simulated second above let a layout pass run.
        assertTrue("laid out", chart.getWidth() > 0 && chart.getHeight() > 0);
        // Searched within the chart only, so the SketchView must sit inside the GraphPanel.
        assertNotNull(find(chart, SketchView.class));
        assertNotNull(find(root, ControlPanelView.class));
        MenuBubble tour = find(root, MenuBubble.class);
        assertNotNull(tour);
        // A first start opens the tour.
        assertEquals(View.VISIBLE, tour.getVisibility());
        assertNotNull(XApp.getData());
    }

    @Test
    public void drawerPreferences_opensPreferencesScreen() {
        XMainActivity activity = Robolectric.buildActivity(XMainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // No clock is moved here: the item click goes straight to the list's listener and needs no
        // layout or frames.
        DrawerLayout drawer = (DrawerLayout) content.getChildAt(0);
        // The drawer's panel is its last child: Help, videos, blog, Preferences, Send feedback.
        ListView menu = find(drawer.getChildAt(drawer.getChildCount() - 1), ListView.class);

        // Position 3 is Preferences in the order listed above; the clicked view is passed as null,
        // so the test passes only if the handler works from the position or id alone.
        menu.performItemClick(null, 3, 3);

        // Robolectric records the intent given to startActivity without launching it, so only its
        // target class is checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XPrefsAppActivity.class.getName(), next.getComponent().getClassName());
    }
}
