package com.zalvadex.thermonator.util;

import app.strings.LanguageStrings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.ThemeColors;

import app.ui.controls.NumericEditText;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;
import app.favorites.DisplaySettings;

/**
 * Base activity: applies the theme, sets up the action bar, builds the content
 * once and recreates itself when the display mode changed while it was paused.
 */
public abstract class XActivity extends Activity {

    // True once setupContent() has completed successfully.
    private boolean contentReady = false;

    // Set by finishWithFlag(); read and cleared by the next onResume().
    private static boolean finishPending = false;

    // When true, onResume() finishes this activity if finishPending is set.
    private boolean finishOnResume = false;

    /**
     * Opt-in: only activities that set this close themselves when a finishWithFlag(true) call came
     * before their onResume().
     */
    protected void setFinishOnResume(boolean v) {
        finishOnResume = v;
    }

    // ── Lifecycle hooks ───────────────────────────────────────────────────────

    /**
     * Called from onPause() before the app data is saved.
     */
    protected void onBeforePause() {
    }

    /**
     * Called near the end of onResume(), after setupContent() has run.
     */
    protected void onResumeExtra() {
        updateContent();
    }

    /**
     * Another name of the resume hook: run by the default onResumeExtra(), so a screen overrides
     * one of the two.
     */
    protected void updateContent() {
    }

    /**
     * Closes this activity and stores {@code themeChanged} for the next onResume().
     */
    protected void finishWithFlag(boolean themeChanged) {
        // The flag is static, so it survives this instance and is read by whichever XActivity
        // resumes next, normally the one underneath.
        finishPending = themeChanged;
        finish();
    }

    /**
     * Configures the action bar with the given title and a tinted back-arrow.
     */
    protected void setupActionBar(CharSequence title) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            // Title and icon are set only when the bar has none, so a title set earlier through
            // setTitle() is kept.
            if (bar.getTitle() == null) {
                bar.setTitle(title);
                bar.setIcon(R.drawable.ic_launcher);
            }
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(ViewUtils.loadTintedIcon(this, R.drawable.ic_back));
        }
        // The soft keyboard stays hidden on entry even if a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // ── Subclass contract ─────────────────────────────────────────────────────

    /**
     * Called on every configuration change and on every resume.
     *
     * @param isPortrait {@code true} when the orientation is portrait or undefined,
     *                   {@code false} otherwise.
     */
    protected void onPortraitChanged(boolean isPortrait) {
    }

    /**
     * Called once from onCreate(), before the action bar is set up and
     * setupContent() runs.
     */
    protected abstract void initViews();

    /**
     * Called from onCreate(), and from onResume() if onCreate() did not
     * complete it.
     */
    protected abstract void setupContent();

    // ── Shared static helpers ─────────────────────────────────────────────────

    /**
     * Launch a target Activity on top of {@code activity} with a simple Intent.
     *
     * @param activity the calling activity
     * @param cls      the activity class to start
     */
    public static void launchActivity(Activity activity, Class<?> cls) {
        // Launch failures are reported instead of thrown, so callers need no try block.
        try {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        } catch (Exception e) {
            Navigator.reportError(activity, e);
        }
    }

    /**
     * Starts an Intent and reports failures. A web link that may not be opened
     * shows a no-internet message instead.
     */
    public static void startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            // Only a SecurityException on an ACTION_VIEW whose data starts with "http" (https
            // included) shows the no-internet message; every other failure is reported.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)
                    && intent.getData() != null
                    && intent.getData().toString().startsWith("http")) {
                AlertDialogHelper.showHtmlMessage(context, 0, LanguageStrings.informationLabel,
                        LanguageStrings.noInternetLabel);
            } else {
                Navigator.reportError(context, e);
            }
        } catch (Exception e) {
            Navigator.reportError(context, e);
        }
    }

    /**
     * Convenience wrapper: launch a target Activity from a {@link Context}.
     */
    public static void launchActivityFromContext(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } catch (Exception e) {
            Navigator.reportError(context, e);
        }
    }

    /** Same as launchActivityFromContext. */
    public static void start(Context context, Class<?> cls) {
        launchActivityFromContext(context, cls);
    }

    // ── Touch handling ────────────────────────────────────────────────────────

    /**
     * Tapping outside the focused EditText hides the keyboard and clears its
     * focus, unless the touch lands inside it or on another edit field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event always reaches super; this method only hides the keyboard and may clear focus
        // first.
        View focused = getCurrentFocus();
        if (focused != null && focused instanceof EditText) {
            if (ViewUtils.isTouchInside(focused, event)) {
                return super.dispatchTouchEvent(event);
            }
            // Moving from one edit field to another keeps the keyboard up and focus unchanged.
            View touchedView = ViewUtils.findTouchedEditText(focused, event, true);
            if (touchedView != null) {
                return super.dispatchTouchEvent(event);
            }
            Navigator.setKeyboardVisible(this, false);
            boolean shouldClear = true;
            // A NumericEditText decides through its listener whether it loses focus; false keeps
            // it focused with the keyboard hidden.
            if (focused instanceof NumericEditText) {
                shouldClear = ((NumericEditText) focused).notifyListenerTouch(event);
            }
            if (shouldClear) {
                focused.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /**
     * Derives the portrait flag from the new orientation and forwards it to
     * {@link #onPortraitChanged}.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        // An undefined orientation counts as portrait, the same rule onResume() uses.
        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_UNDEFINED);
        onPortraitChanged(isPortrait);
    }

    /**
     * Applies the theme, then runs initViews(), sets up the action bar and
     * runs setupContent().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            DisplaySettings d = XApp.getData();
            // Without app data no theme, views or content are built and contentReady stays false,
            // so onResume() later runs setupContent().
            if (d == null) {
                return;
            }

            // Snapshot the mode at creation time so onResume() can detect changes.
            modeAtCreate = d.getMode();

            // Apply Android theme mode
            setTheme(d.isDarkMode(this)
                    ? R.style.Theme_XTools
                    : R.style.Theme_XTools_Light);

            ThemeColors.applyTheme(this);

            // initViews() runs before setupActionBar(), so a title it sets through setTitle() is
            // the one shown and is not replaced.
            initViews();
            setupActionBar(getTitle());
            setupContent();

            // Mark content as ready so onResume() does not call setupContent()
            // a second time.
            contentReady = true;
        } catch (Exception e) {
            // An exception here leaves contentReady false, so onResume() tries setupContent()
            // again.
            Navigator.reportError(this, e);
        }
    }

    /**
     * Handle the Action-Bar "home" (back-arrow) tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back-arrow only finishes this activity; there is no parent navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ── Mode tracking ────────────────────────────────────────────────────────

    // Copy of DisplaySettings.getMode() taken in onCreate, compared in onResume.
    // If it differs, the activity is restarted.
    private int modeAtCreate = -1;

    /**
     * super.onPause() runs first, then the subclass hook, then the save, so state changed by the
     * hook is saved too. Errors are reported, not rethrown.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            onBeforePause();
            XApp.saveData(this);
        } catch (Exception e) {
            Navigator.reportError(this, e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();

            DisplaySettings d = XApp.getData();
            if (d == null) {
                // App data can be null when resuming without onCreate() having loaded it;
                // initialise it and read it again.
                XApp.initApp(this);
                d = XApp.getData();
            }

            // Restart the activity if the mode changed since it was created.
            if (d != null && modeAtCreate != d.getMode()) {
                // The same Intent is reused so extras carry over; the new instance picks the theme
                // for the new mode in onCreate().
                Intent relaunch = getIntent();
                finish();
                startActivity(relaunch);
            }

            // If finishOnResume is set, only finish when finishPending was set.
            if (finishOnResume && finishPending) {
                // Cleared before finishing so only this one activity acts on the flag.
                finishPending = false;
                finish();
                return;
            }
            // Cleared on every resume, so the flag reaches only the first activity resumed after
            // finishWithFlag(); one that has not opted in just drops it.
            finishPending = false;

            // Runs setupContent() only when onCreate() did not finish it, so content is built at
            // most once per successful run.
            if (!contentReady) {
                setupContent();
                contentReady = true;
            }

            onResumeExtra();

            // Notify the subclass of the current orientation.
            Resources res = getResources();
            // Same portrait rule as onConfigurationChanged(), repeated so the subclass gets the
            // current orientation on each resume.
            if (res != null && res.getConfiguration() != null) {
                int orient = res.getConfiguration().orientation;
                onPortraitChanged(orient == Configuration.ORIENTATION_PORTRAIT
                        || orient == Configuration.ORIENTATION_UNDEFINED);
            }
        } catch (Throwable th) {
            Navigator.reportError(this, th);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also updates the action bar, since setupActionBar() only sets a title when the bar has
        // none.
        super.setTitle(title);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }
}
