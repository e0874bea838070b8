/*
 * Static helpers that link the app's screens to the platform: they read text out of view trees,
 * launch browser, store, email and share intents through XActivity.startIntentSafely, find the
 * hosting Activity, toggle the soft keyboard and report errors. Share flows can first pass through
 * a custom dialog from AlertDialogHelper. That dialog's callback calls the same share method again
 * with the preview or edit step off, so the second call goes straight to the system chooser. Error
 * reporting prints the stack trace and, given a context, shows an English or Spanish dialog whose
 * send button mails a diagnostic report to support.
 */
package app.text;

import app.strings.LanguageStrings;
import app.strings.LanguageTable;

import app.dialog.DialogLayouts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Debug;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.ui.controls.ContainerView;

import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Navigator
{
    /**
     * Mails the prepared report text to the support address with the localized error label as
     * subject; the dialog and button id are not used.
     */
    private static void onReportClicked(final Context context, final String msg,
                                        final DialogInterface dialog, final int id)
    {
        sendSupportEmail(context, LanguageStrings.errorLabel, msg);
    }

    /**
     * Left empty because AlertDialog buttons dismiss their dialog by themselves, so the exit
     * button needs no extra action.
     */
    private static void onCancelClicked(final DialogInterface dialog, final int id)
    {
    }

    /**
     * Looks up the current locale's language code in LanguageTable; what the returned index and
     * the true flag mean is decided there.
     */
    public static int getLanguageId()
    {
        return LanguageTable.findLanguageIndex(getLanguage2(), true);
    }
    /**
     * Returns the default Locale's lowercase language code, such as "en" or "es"; isNotSpanish and
     * the error report both rely on it.
     */
    public static String getLanguage2()
    {
        return   java.util.Locale.getDefault().getLanguage();
    }

    /**
     * Collects the text of every non-button TextView under viewGroup, one per line, in child
     * order. With filterLabels, the default text size of a ContainerView becomes the size above
     * which a label gets a blank line before it. Without it the threshold is 1E10, so no extra
     * blank lines appear.
     */
    public static String extractText(final ViewGroup viewGroup, final boolean includeInvisible, final boolean filterLabels)
    {
        final StringBuilder  sb=new StringBuilder("");
        appendText( viewGroup, sb, includeInvisible, (filterLabels? new ContainerView(viewGroup.getContext()).getTextSize() : 1E10F ) );
        return   sb.toString();
    }
    /**
     * Walks the tree depth-first and recurses into nested groups. Example with threshold 40:
     * "Title" at size 60, "a" at size 30, then "Next" at size 60 give "Title\na\n\nNext\n". The
     * first large label gets no blank line because the builder is still empty.
     */
    private static void appendText(final ViewGroup viewGroup, final StringBuilder sb, final boolean includeInvisible, final float invisibleFontSize){
        for (int i = 0; i < viewGroup.getChildCount(); i++){
            final View view = viewGroup.getChildAt(i);
            // Children that are invisible or gone are skipped together with their whole subtrees,
            // unless includeInvisible is set.
            if (!includeInvisible && view.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Buttons are TextViews too, so they are excluded here to keep button captions out of
            // the collected text.
            if (view instanceof TextView  &&  ( !(view instanceof Button) ) ){
                final TextView textView = (TextView)view;
                if (!includeInvisible && textView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // A blank line separates a larger-than-threshold label from the text before it,
                // but never opens the result.
                if (sb.length()>0  &&  textView.getTextSize()>invisibleFontSize){
                    sb.append( "\n" );
                }
                sb.append(textView.getText());
                sb.append("\n");
            } else if (view instanceof ViewGroup){
                appendText((ViewGroup) view, sb, includeInvisible, invisibleFontSize);
            }
        }
    }
    /**
     * Opens the URL with ACTION_VIEW; Uri.parse does not validate the string, so a malformed URL
     * still reaches the launcher.
     */
    public static void openUrl(final Context context,final String url){
        XActivity.startIntentSafely(context,
                 new Intent(Intent.ACTION_VIEW, Uri.parse( url )));
    }
    /**
     * Opens the app's store listing page with an ACTION_VIEW intent.
     */
    public static void rateApp(final Context context)
    {
        XActivity.startIntentSafely(context,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
    }
    public static void openUpdatePage(final Context context)
    {
        // Updates come from the same store page that rateApp opens.
        rateApp(context);
    }
    /**
     * The message/rfc822 type aims the intent at email clients. The subject always starts with the
     * app title wrapped by LanguageStrings.bracketWithSpace. A null subject leaves only that
     * prefix; otherwise the caller's subject is appended directly after it.
     */
    public static void sendEmail(final Context context, final String[] tos, final String subject, final String msg)
    {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, tos);
        final String subject1= LanguageStrings.bracketWithSpace  ( XApp.getAppTitle(true) ,true);
        i.putExtra(Intent.EXTRA_SUBJECT, subject == null ? subject1 : subject1+subject);
        i.putExtra(Intent.EXTRA_TEXT, msg);
        // Wrapping in a chooser lets the user pick the mail client each time.
        XActivity.startIntentSafely(context, Intent.createChooser(i,LanguageStrings.selectLabel));
    }
    /**
     * With preview_first, shows the image in a dialog whose title and accept button both carry the
     * share label; its callback calls shareImage again with the preview off. Without it, the URI
     * goes straight to the chooser as a PNG.
     */
    public static void shareImage(final Context context,
                                  final Uri uri,
                                  final boolean preview_first){
        if (preview_first){
            final View       view           = DialogLayouts.createImageDialog( context , uri );
            final String title_and_accept_button= LanguageStrings.shareLabel;
            AlertDialogHelper.
                    showCustomDialog(context,
                            title_and_accept_button,
                            view,
                            title_and_accept_button,
                            LanguageStrings.cancelLabel,
                            (c1,id1,id2) -> onImageShareChosen( uri, c1, id1, id2),
                            -1
                    );
        } else {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");


            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // setFlags replaces any other flags; the read grant lets the receiving app open the
            // content URI passed in EXTRA_STREAM.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            XActivity.startIntentSafely(context, Intent.createChooser(shareIntent, LanguageStrings.selectLabel));
        }
    }
    /**
     * Only choice 0 leads to the direct share; any other value does nothing, and xcode is not
     * read.
     */
    private static void onImageShareChosen(final Uri uri,
                                           final Context context,
                                           final int choice,final int xcode){
        switch (choice) {
            case 0:
                shareImage(context,uri,false);
                break;
        }
    }
    /**
     * The edit dialog already holds the processed text, so it goes to the chooser without the
     * replacements again.
     */
    private  static void onShareTextChosen(final EditText editText,
                                                    final boolean       apply_replacements,
                                                    final Context c1,
                                                    final int  id1,final int id2){
        switch (id1){
            case 0:
                shareText(c1, editText.getText().toString() , false,false  );
                break;
        }
    }
    /**
     * When apply_replacements is set, the template first gets the footer from
     * XApp.getData().appendFooter. With show_edit_dialog, the user can edit the text in a dialog
     * before sharing; otherwise it goes straight to a text/plain chooser.
     */
    public static void shareText(final Context context,
                                 String        template,
                                 final boolean apply_replacements,
                                 boolean       show_edit_dialog)
    {
        if (apply_replacements){
            template =  XApp.getData().appendFooter(template );
        }
        if (show_edit_dialog){
            final EditText editText    = new EditText(context);
            editText.setText(template);
            final View       view           = DialogLayouts.createEditDialog(context, LanguageStrings.messageLabel, editText);
            final String     title_and_accept_button= LanguageStrings.shareLabel;
            // The callback captures editText, so the text shared is whatever the field holds when
            // the user confirms, not the initial template.
            AlertDialogHelper.
                    showCustomDialog(context,
                            title_and_accept_button,
                            view,
                            title_and_accept_button,
                            LanguageStrings.cancelLabel,
                            (c1,id1,id2) -> onShareTextChosen(editText, apply_replacements, c1, id1, id2),
                            -1
                    );
            // Text size, focus and cursor are set after the dialog is built; setSelection(0) puts
            // the cursor at the start of the text.
            ViewUtils.setDefaultTextSize(editText);
            editText.requestFocusFromTouch();
            editText.setSelection(0);
        } else {
            final Intent intents=new Intent(android.content.Intent.ACTION_SEND);
            intents.setType("text/plain");
            // The subject is a fixed literal, while the body is the template, possibly with the
            // footer added.
            intents.putExtra (android.content.Intent.EXTRA_SUBJECT, "Thermonator");
            intents.putExtra (android.content.Intent.EXTRA_TEXT, template);
            XActivity.startIntentSafely(context, Intent.createChooser(intents,LanguageStrings.selectLabel));
        }
    }
    /**
     * Each call overwrites the same cache file. The folder and the "com.zalvadex.fileprovider"
     * authority must match the app's FileProvider setup, or getUriForFile throws. A null capture
     * still shares an empty file.
     */
    public static void shareViewAsImage(final Context context,final View view,
                                        boolean preview_first)
    {
        try {
            // Images go to a subfolder of the cache directory; mkdirs simply returns false when
            // the folder already exists.
            final java.io.File imagePath     = new java.io.File(context.getCacheDir(), "files_to_send");
                               imagePath.mkdirs();
            final java.io.File           file= new java.io.File(imagePath, "thermonator_image.png");
            // Opening the stream truncates any image left by an earlier call.
            final java.io.FileOutputStream fos=new java.io.FileOutputStream(file);
            final Bitmap bitmap=ViewUtils.captureBitmap( view );
            if (bitmap!=null){
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.close();

            final Uri fileUri= FileProvider.getUriForFile( context, "com.zalvadex.fileprovider", file );
            shareImage(context, fileUri, preview_first);
        } catch ( Exception e){
            // reportException passes no context, so a failure here only prints its stack trace and
            // shows no dialog.
            Navigator.reportException(e);
        }
    }
    /**
     * Sends to the fixed support address, with the app-title subject prefix added by sendEmail.
     */
    public static void sendSupportEmail(final Context context,final String subject, final String msg){
        sendEmail(context, new String[]{ "contact@support.example" }, subject, msg);
    }
    /**
     * Unwraps ContextWrapper layers through getBaseContext until it meets an Activity. Returns
     * null when the chain ends in a context that is not a wrapper, for example the application
     * context's base, or when context1 is null.
     */
    public static Activity findActivity(Context context1) {
        while (context1 instanceof ContextWrapper) {
            if (context1 instanceof Activity) {
                return (Activity) context1;
            }
            context1 = ((ContextWrapper) context1).getBaseContext();
        }
        return null;
    }

    /**
     * Shows or hides the soft keyboard for the activity's focused view; a null activity or a
     * missing input manager makes the call do nothing.
     */
    public static void setKeyboardVisible(final Activity _activity, final boolean show){
        if (_activity == null) return;
        final InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = _activity.getCurrentFocus();
        // With nothing focused, a new detached View is used instead, so the calls below never
        // receive null.
        if (view == null) {
            view = new View( _activity);
        }
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT  );
        } else {
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0);
        }
    }
    /**
     * Recreates the screen by finishing the activity and starting it again with its own launch
     * Intent, which keeps its extras. Does nothing when no Activity can be found from ctx1.
     */
    public static void restartActivity(final Context ctx1){
        final Activity act1 = findActivity(ctx1);
        if (act1 == null) {
            return;
        }
        final Intent intent13=act1.getIntent( );
                        act1.finish();
                        act1.startActivity( intent13 );
    }
    public static void reportError(final Context ctx1, final Throwable t1){
        showErrorDialog(ctx1, t1, "");
    }
    /**
     * Passes no context, so only the stack trace is printed.
     */
    public static void reportException(final Throwable t1){
        showErrorDialog(null, t1, "");
    }
    /**
     * Prints the stack trace and stops when ctx1 is null. Otherwise it builds a dialog with a
     * heading, an image and an English or Spanish explanation, plus a report text that the send
     * button mails to support. The third argument, when not null, is added on its own line after
     * the exception message.
     */
    public static void showErrorDialog(Context ctx1, final Throwable t1, final String title_and_sender_id_surrounded_by_slash_r){
        if (t1 != null) {
            t1.printStackTrace();
        }
        if (ctx1==null) {
            return;
        }
        // When the context is an Activity, its content is replaced with an empty layout, so the
        // failed screen is cleared behind the dialog.
        if (ctx1 instanceof Activity){
            final LinearLayout layout1 = new LinearLayout(ctx1);
            ((Activity) ctx1).setContentView( layout1 );
        }
        final LinearLayout layout = new LinearLayout(ctx1);
        // The flag is true for every language other than Spanish and selects the English texts
        // below.
        final boolean      debug  = isNotSpanish();
        layout.setPadding(ViewUtils.marginMedium,ViewUtils.marginMedium,ViewUtils.marginMedium,ViewUtils.marginMedium );
        layout.setOrientation(LinearLayout.VERTICAL );
        final TextView text_view = ViewUtils.addPaddedLabel(layout
                ,
                LanguageStrings.wrapExclamation( LanguageStrings.congratulationsLabel   )
                        +" "+
                        LanguageStrings.wrapExclamation( LanguageStrings.foundErrorLabel        )
                ,
                false);
        text_view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        final ImageView imageView=new ImageView( ctx1);
        imageView.setImageResource(R.drawable.emailforresume);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0,ViewUtils.marginMedium,0,ViewUtils.marginMedium);
        layout.addView( imageView );
        ViewUtils.addTextView(layout,
                debug?
        "Errors are difficult to detect. Send an e-mail explaining how to trigger the error, and you will get a free code to access all the extra features."
        :
        "Los errores son difíciles de detectar. Envía un correo explicándo cómo provocar el error, y recibirás un código gratuito para acceder a todas las herramientas adicionales."
        );
        final Runtime info = Runtime.getRuntime();
        // Memory figures are in MiB. Example: maxMemory 256 MiB with totalMemory minus freeMemory
        // at 64 MiB gives 192 MiB available and 192*100/256 = 75 percent; integer division
        // truncates.
        final int memory_allocated_for_the_app_in_mib = (int) (info.maxMemory() / 1048576L);
        final int memory_available_to_the_app_in_mib = memory_allocated_for_the_app_in_mib - (int) ((info.totalMemory() - info.freeMemory()) / 1048576L);
        final int free_memory_percent = memory_available_to_the_app_in_mib * 100 / memory_allocated_for_the_app_in_mib;
        // Seconds since the epoch as a decimal string; the substrings below need at least three
        // digits. Example: a timestamp ending in 789 with random digits 1, 2, 3, 4 gives the
        // seven-character ID 1728394.
        final String timeStamp = ((Long)  (System.currentTimeMillis() / 1000)).toString();
        // Error ID: random digits interleaved with the last three digits of the timestamp
        final String errorCode =
                           String.valueOf((int) Math.floor((10 * Math.random())))
                         + timeStamp.substring(timeStamp.length() - 3, timeStamp.length() - 2)
                         + String.valueOf((int) Math.floor((10.0D * Math.random())))
                         + timeStamp.charAt(timeStamp.length() - 2)
                         + (int) Math.floor((10.0D * Math.random()))
                         + timeStamp.substring(timeStamp.length() - 1)
                         + (int) Math.floor((10.0D * Math.random()));
        final String  lang2=getLanguage2();
        final StringWriter errors = new StringWriter();
        final String      crlfx2 = "\n\n";
        // The full stack trace is captured as text for the report.
        t1.printStackTrace(new PrintWriter(errors));
        // The report opens with a request for step-by-step reproduction in the chosen language. It
        // then lists the title, API level, memory, language, timestamp and error ID, followed by
        // the exception message, the optional third argument and the stack trace.
        final String err = (debug ? "REMEMBER: Please, explain how to replicate the error, step by step. I can only fix the errors that I can repeat in my computer" :
                "RECUERDA: Por favor, explíca cómo replicar el error. Sólo puedo arreglar los errores que puedo repetir en mi computadora") + crlfx2 + (debug ? "The procedure to replicate the error is ..." : "El procedimiento para replicar el error es ...") + crlfx2 + "--- ERROR INFORMATION ---\n" +
                XApp.getAppTitle(true)
                + "\n" +
                "Android API " + android.os.Build.VERSION.SDK_INT+ "\n" +
                        "Memory for the App: " + memory_allocated_for_the_app_in_mib + " MB" + "\n" +
                        "Memory available: " + memory_available_to_the_app_in_mib + " MB (" +
                        free_memory_percent + "%)" + "\n" +
                        "Language: " +
                        lang2
                        + "\n" +
                        "Timestamp: " + timeStamp + "\n" +
                        "Error ID: " + errorCode + "\n" +
                        "\n" +
                        "--- EXCEPTION ---" + "\n"
                        + t1.getMessage() + "\n"
                        + ((title_and_sender_id_surrounded_by_slash_r == null) ? "" : (title_and_sender_id_surrounded_by_slash_r + "\n"))
                        + errors;
        String errWithCause = err;
        // Only the direct cause gets its own section with message and trace; deeper causes still
        // appear in the "Caused by" parts of the printed trace.
        if (t1.getCause() != null) {
            final StringWriter errChain = new StringWriter();
            t1.getCause().printStackTrace(new PrintWriter(errChain));
            errWithCause = errWithCause
                       + crlfx2
                       + "--- CAUSE ---"
                       + "\n"
                       + t1.getCause().getMessage()
                       + "\n"
                       + errChain;
        }
        final String err1=errWithCause
                       + crlfx2;
        // Any failure to show the dialog, such as a context that cannot host a dialog window, is
        // caught and dropped.
        try {
        new AlertDialog.Builder(ctx1)
                .setTitle(LanguageStrings.errorLabel)
                .setView( layout )
                .setPositiveButton(LanguageStrings.sendEmailLabel, (dialog, whichButton) ->
                        onReportClicked(ctx1, err1, dialog, whichButton))
                .setNegativeButton(LanguageStrings.exitLabel,
                        (dialog, whichButton) -> onCancelClicked(dialog, whichButton)
                        )
                .show()
         ;
        }catch ( final Throwable ignoreThis){};
    }
    public static boolean  isDebuggerAttached(){
        try{
            Debug.isDebuggerConnected();
        }catch (Exception ignore){

        }
        return false;
    }
    /**
     * True for every language code not beginning with "es"; used to pick the English texts over
     * the Spanish ones.
     */
    public static boolean isNotSpanish()
    {
        return ! getLanguage2().startsWith("es");
    }
    /**
     * Comprueba si está disponible o no la conexión a Internet.
     *
     * @param ctx = Context de la aplicación.
     */
    public static boolean isNetworkAvailable(Activity ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * True only when more than 200 lies between the two times. Start 1000 with current 1201 gives
     * 201, so true; current 1200 gives exactly 200, so false. A current time before the start
     * gives a negative interval and false.
     */
    public static boolean isIntervalElapsed  (final long startMillis,
                                              final long currentTimeMillis){
        final long interval= currentTimeMillis - startMillis;
        return                            interval > 200;
    }
}
