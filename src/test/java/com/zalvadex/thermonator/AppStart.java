/*
 * Finds the app's launcher activity through the package manager, as a home screen would, and
 * builds it under Robolectric with frames paused. It lets one simulated second of main-looper time
 * pass, then prints the activity title and walks the window's view tree, printing each non-empty
 * text on its own indented line. Nothing is asserted: standard output is the whole result.
 */
package com.zalvadex.thermonator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

// The README's start command: starts the app as a launcher does and prints what the screen shows.
// Its name keeps it out of a plain `mvn test`.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match; with no launcher entry for the package the list is empty
        // and this throws.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // With the choreographer paused, frames run only as the looper clock moves, so the idleFor
        // below decides how much layout and animation happens.
        ShadowChoreographer.setPaused(true);
        // The class is loaded by the name the package manager reported, so whichever activity is
        // declared as launcher is the one built.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println(activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    // Each visible text in the view tree, in order, and the closed drawer's entries.
    private static void print(View view) {
        // A child of a DrawerLayout with a layout gravity is a drawer; it is walked even while
        // hidden, so a closed drawer's entries are printed too.
        boolean drawer = view.getParent() instanceof DrawerLayout
            && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
        if (view.getVisibility() != View.VISIBLE && !drawer)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
