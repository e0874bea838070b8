/*
 * Shows toasts and AlertDialogs whose titles and button labels come from LanguageStrings, and
 * reports button clicks through ResultCallback. The public static entry points turn plain or HTML
 * text into a Spanned and funnel into showDialogInternal, or into showCustomDialogWithGravity for
 * a caller-supplied view. An instance is created only when a listener is given; it keeps the
 * context, listener and request code and serves as the click listener of the dialog buttons. As an
 * IndexedCallback it also shows a message dialog for a dispatched code.
 */
package app.text;

import app.util.HtmlUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zalvadex.thermonator.views.ViewUtils;

import app.axis.IndexedCallback;
import app.strings.LanguageStrings;

public class AlertDialogHelper implements DialogInterface.OnClickListener, IndexedCallback {
    private final Context context;
    private final ResultCallback callback;
    private final int requestCode;

    /**
     * Receives 0 for the positive button, 1 for negative or neutral, or -1 otherwise, plus the
     * request code the dialog was shown with.
     */
    public interface ResultCallback {
        void onResult(Context context, int resultCode, int requestCode);
    }

    private AlertDialogHelper(Context context, ResultCallback listener, int requestCode) {
        this.context = context;
        this.callback = listener;
        this.requestCode = requestCode;
    }

    /**
     * With no listener, onClick does nothing; this form is for dispatch.
     */
    public AlertDialogHelper(Context context) {
        this(context, null, 0);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Text for which HtmlUtil.isHtml is true is parsed with Html.fromHtml so its tags become
     * spans; any other text is wrapped as it is.
     */
    private static Spanned toSpanned(String message) {
        return HtmlUtil.isHtml(message) ? new SpannedString(Html.fromHtml(message)) : new SpannedString(message);
    }

    public static Button showCustomDialog(Context context, String title, View customView, String positiveText, String negativeText, ResultCallback listener, int requestCode) {
        // A gravity of -1 leaves the window's default placement.
        return showCustomDialogWithGravity(context, title, customView, positiveText, negativeText, listener, requestCode, -1);
    }

    public static Button showCustomDialogWithGravity(Context context, String title, View customView, String positiveText, String negativeText, ResultCallback listener, int requestCode, int gravity) {
        // With no listener the buttons get a null click listener, so a click only dismisses the
        // dialog.
        AlertDialogHelper helper = (listener != null) ? new AlertDialogHelper(context, listener, requestCode) : null;

        ViewGroup wrapper = ViewUtils.createScrollContainer(context, null, false);
        // The custom view goes into a column added to the container built by ViewUtils, and that
        // container becomes the dialog's view.
        ViewUtils.addVerticalColumn(wrapper, false).addView(customView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(wrapper);
        if (positiveText != null) builder = builder.setPositiveButton(positiveText, helper);
        if (negativeText != null) builder = builder.setNegativeButton(negativeText, helper);

        try {
            AlertDialog dialog = builder.show();
            // Gravity 0 or above replaces the window's gravity attribute after the dialog is
            // shown; negative values skip this.
            if (gravity >= 0) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = gravity;
                window.setAttributes(params);
            }
            // Returns the positive button when a positive label was set, otherwise the negative
            // one; with neither label getButton finds no button.
            return dialog.getButton(positiveText != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } catch (Throwable ignored) {
            return null;
        }
    }
    public static void showMessage(Context context, int messageType, String message) {
        // No listener and request code -1; customButtons false lets the message type pick the
        // buttons.
        showTypedMessage(context, messageType, message, null, -1, false);
    }

    public static void showSpannedMessage(Context context, int messageType, String title, Spanned message) {
        showMessageWithListener(context, messageType, title, message, null, -1);
    }

    public static void showMessageWithListener(Context context, int messageType, String title, Spanned message, ResultCallback listener, int requestCode) {
        showDialogInternal(context, messageType, title, message, listener, requestCode, false);
    }

    private static void showDialogInternal(Context context, int messageType, String title, Spanned message, final ResultCallback listener, int requestCode, boolean customButtons) {
        try {

            // A single accept button by default. customButtons forces Yes/No, type 4 adds Cancel
            // beside accept, and type 5 gives Yes/No.
            String positiveText = LanguageStrings.acceptLabel;
            String negativeText = null;

            if (customButtons) {
                positiveText = LanguageStrings.yesLabel;
                negativeText = LanguageStrings.noLabel;
            } else if (messageType == 4) {
                negativeText = LanguageStrings.cancelLabel;
            } else if (messageType == 5) {
                positiveText = LanguageStrings.yesLabel;
                negativeText = LanguageStrings.noLabel;
            }

            AlertDialogHelper helper = (listener != null) ? new AlertDialogHelper(context, listener, requestCode) : null;

            ScrollView contentView = new ScrollView(context);
            contentView.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);
            ViewUtils.addSpannedText(contentView, message);

            // The negative button is added only when a negative label was chosen; for example type
            // 0 without customButtons gets only the accept button.
            AlertDialog.Builder builder = (negativeText == null) ? new AlertDialog.Builder(context).setTitle(title).setView(contentView).setPositiveButton(positiveText, helper)
            : new AlertDialog.Builder(context).setTitle(title).setView(contentView).setPositiveButton(positiveText, helper).setNegativeButton(negativeText, helper);

            // Any exception while building or showing is swallowed, so no dialog appears and the
            // caller is not told.
            builder.show();

        } catch (Throwable t) {
        }
    }

    public static void showTypedMessage(Context context, int messageType, String message, ResultCallback listener, int requestCode, boolean customButtons) {
        String title = null;

        // Types 0, 1 and 2 get the information, warning and error titles, 4 and 5 the confirm
        // title, and 3, 6 or any other value no title. For example type 5 gives the confirm title
        // and, in showDialogInternal, Yes/No buttons.
        switch (messageType) {
            case 0:
                title = LanguageStrings.informationLabel;
                break;
            case 1:
                title = LanguageStrings.warningLabel;
                break;
            case 2:
                title = LanguageStrings.errorLabel;
                break;
            case 4:
            case 5:
                title = LanguageStrings.confirmLabel;
                break;
            case 3:
            case 6:
            default:
                break;
        }

        showDialogInternal(context, messageType, title, toSpanned(message), listener, requestCode, customButtons);
    }

    /**
     * The title is passed as it is; only the message goes through the HTML conversion.
     */
    public static void showHtmlMessage(Context context, int messageType, String htmlTitle, String htmlMessage) {
        showSpannedMessage(context, messageType, htmlTitle, toSpanned(htmlMessage));
    }

    public static void showHtmlMessageWithListener(Context context, int messageType, String htmlTitle, String htmlMessage, ResultCallback listener, int requestCode) {
        showMessageWithListener(context, messageType, htmlTitle, toSpanned(htmlMessage), listener, requestCode);
    }

    @Override
    public int dispatch(int code, String message, Object extra) {
        showMessage(context, code, message);
        return -1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Positive maps to 0, negative or neutral to 1, and any other value stays -1.
            int result = -1;
            if (which == DialogInterface.BUTTON_POSITIVE) result = 0;
            else if (which == DialogInterface.BUTTON_NEGATIVE || which == DialogInterface.BUTTON_NEUTRAL) result = 1;
            callback.onResult(context, result, requestCode);
        }
    }
}
