/*
 * Asks the Google Play in-app update API, at most once a day unless debug is set, whether a newer
 * version exists; when one does, the listener is called, or without a listener a Yes/No dialog
 * leads to the update page. The time of the last check lives in DisplaySettings and is written
 * before the request starts. Toasts describing each step and the task outcome appear only in debug
 * mode and only with a non-null context.
 */
package app.text;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvadex.thermonator.XApp;

import app.favorites.DisplaySettings;
import app.strings.LanguageStrings;

import com.google.android.gms.tasks.Task;

public abstract class UpdateChecker {
    private static void showMessage(Context context, boolean debug, String str) {
        if (debug && context != null) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, str, 1).show();
        }
    }

    private static void onUpdateInfo(Context context, boolean debug, UpdateListener listener, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        String str = "Unknown";
        // Any availability code outside 1 to 3 keeps the label Unknown.
        switch (appUpdateInfo.updateAvailability()) {
            case 0:
                break;
            case 1:
                str = "No";
                break;
            case 2:
                str = "Yes";
                break;
            case 3:
                str = "In progress";
                break;
        }
        showMessage(context, debug, "Version " + appUpdateInfo.availableVersionCode() + ", Available: " + str);
        if (appUpdateInfo.updateAvailability() == 2) {
            showMessage(context, debug, "Update available");
            // A listener replaces the built-in dialog; without one the user is asked directly.
            if (listener != null) {
                listener.onUpdateAvailable();
            } else {
                showUpdateDialog(context);
            }
        }
    }

    private static void onCancelled(Context context, boolean debug) {
        showMessage(context, debug, "Cancelled");
    }

    private static void onFailure(Context context, boolean debug, Exception exception) {
        if (exception == null) {
            return;
        }
        showMessage(context, debug, "Update Failure: " + exception.getMessage());
        showMessage(context, debug, exception.toString());
        // The cause is shown only when present.
        if (exception.getCause() == null) {
            return;
        }
        showMessage(context, debug, "Update Cause: " + exception.getCause().getMessage());
        showMessage(context, debug, exception.getCause().toString());
    }

    private static void onComplete(Context context, boolean debug, Task<?> result) {
        if (result == null) {
            return;
        }
        showMessage(context, debug, "Update completed: Completed = " + result.isComplete());
        showMessage(context, debug, "Update completed: Successful = " + result.isSuccessful());
        showMessage(context, debug, "Update completed: Cancelled = " + result.isCanceled());
    }

    private static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private static void onInstallClicked(Context context, DialogInterface dialogInterface, int which) {
        // Opens the update page first, then dismisses the dialog.
        Navigator.openUpdatePage(context);
        dialogInterface.cancel();
    }

    private static void showUpdateDialog(final Context context) {
        try {
            AlertDialog.Builder title = new AlertDialog.Builder(context).setTitle(LanguageStrings.newVersionAvailableLabel);
            title.setMessage(LanguageStrings.wantUpdateQuestion);
            // Not cancelable, so the dialog closes only through its buttons.
            title.setCancelable(false);
            title.setNegativeButton(LanguageStrings.noLabel, (dialog, which) -> {  cancelDialog(dialog, which); });
            title.setPositiveButton(LanguageStrings.yesLabel, (dialog, which) -> { onInstallClicked(context, dialog, which); });
            title.show();
        } catch (Throwable th) {
        }
    }

    /**
     * 8.64E7 ms is one day; 12 hours since the stored timestamp gives 0.5, so without debug the
     * method returns before doing any work.
     */
    public static void checkForUpdates(final Context context, final DisplaySettings displaySettings, final UpdateListener listener, final boolean debug) {
        // Checks at most once a day unless explicitly requested
        if (((((double) (System.currentTimeMillis() - displaySettings.getTimestamp())) / 8.64E7d) < 1.0d) && !debug)
            return;

        showMessage(context, debug, "Update checking...");
        // Stored before the request, so a failed or cancelled check still counts for the day.
        displaySettings.setTimestamp(System.currentTimeMillis());

        XApp.initApp(context);
        Task<AppUpdateInfo> task = AppUpdateManagerFactory.create(context).getAppUpdateInfo();
        // Success, cancel, failure and completion listeners are attached separately; completion
        // fires after any outcome.
        if (task != null) {
            task.addOnSuccessListener(result -> {
                onUpdateInfo(context, debug, listener, result);
            });
            task.addOnCanceledListener(() -> { onCancelled(context, debug); });
            task.addOnFailureListener(exception -> {
                onFailure(context, debug, (Exception) exception);
            });
            task.addOnCompleteListener(result -> {
                onComplete(context, debug, result);
            });
        }
    }

    public interface UpdateListener {
        void onUpdateAvailable();
    }
}
