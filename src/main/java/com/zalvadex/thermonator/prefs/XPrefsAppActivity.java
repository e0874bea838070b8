/*
 * Edits display and input preferences held in the DisplaySettings object from XApp.getData: an
 * appearance mode, two screen percentages, two checkboxes, and a footer signature. onResumeExtra
 * copies the stored values into the controls and onBeforePause writes the controls back,
 * converting the percent fields to integers. Picking an appearance mode that differs from the
 * stored one restarts the activity, and ticking the alphanumeric-keyboard box recreates it when
 * the box no longer matches the input fields' keyboard type. The public static showSetupHelp needs
 * only a Context; it opens a keyboard help dialog whose buttons can launch this screen or a Play
 * Store keyboard search.
 */
package com.zalvadex.thermonator.prefs;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import app.favorites.DisplaySettings;
import app.favorites.FavoriteList;

import app.dialog.DialogLayouts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.text.AlertDialogHelper;
import app.text.Navigator;

import app.ui.controls.CheckView;
import app.ui.controls.NumericEditText;
import app.ui.controls.CodeSpinner;
import app.ui.controls.ContainerView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XPrefsAppActivity extends XActivity {

    /**
     * Offers the mode codes 0, 1 and 2 (default, light, dark), which are stored through
     * DisplaySettings.setMode.
     */
    private CodeSpinner modeSpinner;
    /**
     * Holds the landscape screen percent, loaded from getLandscapePercent and saved as the first
     * value passed to setPercents.
     */
    private NumericEditText minTempInput;
    /**
     * Holds the portrait screen percent, loaded from getPortraitPercent and saved as the second
     * value passed to setPercents.
     */
    private NumericEditText maxTempInput;
    /**
     * The alphanumeric-keyboard box, saved with setInverted; toggling it can recreate the activity
     * through onCheckBoxToggle.
     */
    private CheckView firstOptionBox;
    /**
     * Saved with setMirrored; unlike the first box, it has no listener, so toggling it has no
     * effect until the next pause.
     */
    private CheckView secondOptionBox;

    public static void showSetupHelp(Context context) {
        //Layout principal
        LinearLayout mainLayout = new LinearLayout(context);
        //Orientacion
        mainLayout.setOrientation(1);
        //padding
        int padding = ViewUtils.defaultPadding;
        // The same default padding is used on all four sides, because the layout is the whole body
        // of the dialog.
        mainLayout.setPadding(padding, padding, padding, padding);
        //Mensaje del teclado
        ContainerView txtMsgKeyboardNumerical = ViewUtils.addTextView(mainLayout,
                LanguageStrings.addPeriods(LanguageStrings.numericKeyboardNoDecimalMessage));
        txtMsgKeyboardNumerical.setPadding(0, 0, 0, ViewUtils.marginSmall);
        //Título de arreglar
        ContainerView txtTituloArreglar = ViewUtils.addTextView(mainLayout,
                LanguageStrings.addPeriods(LanguageStrings.howToFixQuestion));
        txtTituloArreglar.setPadding(0, 0, 0, ViewUtils.marginSmall);
        //Primera opcion
        LinearLayout firstOption = ViewUtils.addVerticalColumn(mainLayout, false);
        ViewUtils.addBoldLabel(firstOption,
                LanguageStrings.optionLabel + " 1: " + LanguageStrings.showAlphanumericKeyboardLabel, true);
        //Texto indicación ir a preferencias
        String keyBoardProcess = LanguageStrings.preferencesLabel + " ➔ " + LanguageStrings.keyboardLabel;
        ContainerView txtGoToFixInAppPreference = ViewUtils.addTextView(firstOption,
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.goToXLabel, keyBoardProcess, false, true));
        txtGoToFixInAppPreference.setPadding(ViewUtils.marginMedium, 0, 0, ViewUtils.marginSmall);
        // 17 is Gravity.CENTER. This button opens this preferences screen, where option 1's
        // checkbox lives.
        ViewUtils.addCloseButton(firstOption, (View v) -> pulsarBoton1(context, v), 17);
        // Segunda opción
        LinearLayout secondOption = ViewUtils.addVerticalColumn(mainLayout, false);
        ViewUtils.addBoldLabel(secondOption,
                LanguageStrings.optionLabel + " 2: " + LanguageStrings.installNewKeyboardLabel, true);
        ContainerView googlePlayText = ViewUtils.addTextView(secondOption,
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.goToXLabel, "Google Play", false, true));
        googlePlayText.setPadding(ViewUtils.marginMedium, 0, 0, ViewUtils.marginSmall);
        //Boton Google Play
        ViewUtils.addCloseButton(secondOption, (View v) -> pulsarBoton2(context, v), 17);
        // Tercera opción
        LinearLayout thirdOptionLayout = ViewUtils.addVerticalColumn(mainLayout, false);
        ViewUtils.addBoldLabel(thirdOptionLayout,
                LanguageStrings.optionLabel + " 3: " + LanguageStrings.changeKeyboardLabel, true);
        // Option 3 only gives directions through the system settings, so unlike options 1 and 2 it
        // gets no button.
        String goToChangeProcess = "Android ➔ " + LanguageStrings.configurationLabel + " ➔ "
                + LanguageStrings.languageLabel + " ➔ " + LanguageStrings.keyboardLabel;
        ContainerView txtgoToInChange = ViewUtils.addTextView(thirdOptionLayout,
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.goToXLabel, goToChangeProcess, false, true));
        txtgoToInChange.setPadding(ViewUtils.marginMedium, 0, 0, ViewUtils.marginSmall);
        // The dialog has a single "Ok" button with no handler, so it only closes the dialog.
        AlertDialogHelper.showCustomDialog(context, LanguageStrings.keyboardLabel, mainLayout, "Ok", null, null, -1);
    }

    /**
     * Opens an edit dialog filled with the current footer. The text is saved only through
     * saveFooterText, so cancelling leaves the stored footer unchanged.
     */
    private void showFooterDialog() {
        DisplaySettings displaySettings = XApp.getData();
        EditText editText = new EditText(this);
        String text = displaySettings.getFooter();
        editText.setText(text);
        View dialogView = DialogLayouts.createEditDialog(this, null, editText);
        // Crear y configurar el dialogo
        AlertDialogHelper.showCustomDialog(this, LanguageStrings.signatureLabel, dialogView, LanguageStrings.acceptLabel,
                LanguageStrings.cancelLabel,
                (dialogContext, which, extra) -> saveFooterText(displaySettings, editText, dialogContext, which, extra), -1);
        // Configurar el EditText
        ViewUtils.setDefaultTextSize(editText);
        // Runs after the dialog is shown; it focuses the field and places the cursor at the start
        // of the existing text.
        editText.requestFocusFromTouch();
        editText.setSelection(0);
    }

    /**
     * Builds one row of a fixed-width label, a numeric input and a suffix text, and returns the
     * input so the caller can keep it in a field. maxLen limits the number of characters typed; 2
     * allows up to "99".
     */
    private static NumericEditText addNumberRow(LinearLayout parentList, int maxLen, int minEms, String labelText, String suffix) {
        LinearLayout rowLayout = ViewUtils.addHorizontalLayout(parentList, false);
        ViewUtils.setMargins(rowLayout, 0, 0, 0, ViewUtils.tinySpacing);
        ContainerView textView1 = ViewUtils.addTextView(rowLayout, labelText);
        // A fixed 60 dp label width, right-aligned by 8388613 (Gravity.END), keeps the inputs of
        // several rows lined up under each other.
        textView1.setWidth((int) ViewUtils.dpToPx(textView1.getContext(), 60.0F));
        textView1.setGravity(8388613);
        NumericEditText numberInput = ViewUtils.addScrollableText(rowLayout, "", 0);
        ViewUtils.setHorizontalMargins(numberInput, ViewUtils.marginMedium, ViewUtils.marginSmall);
        numberInput.configureSimple(null, false);
        numberInput.setMaxLength(maxLen);
        numberInput.setMinEms(minEms);
        ViewUtils.addTextView(rowLayout, suffix);
        return numberInput;
    }

    private static void pulsarBoton1(Context context, View view) {
        XActivity.launchActivityFromContext(context, XPrefsAppActivity.class);
    }

    private static void pulsarBoton2(Context context, View view) {
        Navigator.openUrl(context, "https://play.google.com/store/search?q=keyboard&c=apps");
    }

    /**
     * Any other button index returns before DisplaySettings is touched.
     */
    private static void saveFooterText(DisplaySettings displaySettings, EditText editText, Context context, int which, int extra) {
        // Solo se guarda con el primer boton
        if (which != 0) {
            return;
        }
        displaySettings.setFooter(editText.getText().toString());
    }

    private static void onSetupHelpClick(LinearLayout principalLayout, View view) {
        showSetupHelp(principalLayout.getContext());
    }

    private void onCheckBoxToggle(CompoundButton button, boolean isChecked) {
        // Recreates the activity only when the new tick state differs from the min input's
        // keyboard type, so the inputs are rebuilt with the right keyboard; for example, ticking
        // while the input uses the numeric keyboard triggers a recreate.
        if (isChecked != minTempInput.isTextKeyboard()) {
            recreate();
        }
    }

    private static void pulsarBoton4(LinearLayout layout, View view) {
        AlertDialogHelper.showHtmlMessage(layout.getContext(), 0, LanguageStrings.messagesLabel,
                LanguageStrings.addPeriods(LanguageStrings.readHelpBeforeExamHint));
    }

    private static void onPermissionClick(LinearLayout layout, View view) {
        // Hands the context to FavoriteList.resetAndShowHelp for the "show all messages again"
        // action.
        FavoriteList.resetAndShowHelp(layout.getContext());
    }

    private void onEditTextClick(View view) {
        showFooterDialog();
    }

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.preferencesLabel);
    }

    @Override
    protected void onBeforePause() {
        DisplaySettings displaySettings = XApp.getData();
        // Reads the spinner's selected code, one of 0, 1 or 2.
        int mode = modeSpinner.getCode();
        displaySettings.setMode(mode);
        double minTemp = minTempInput.getDouble();
        double maxTemp = maxTempInput.getDouble();
        // A NaN value from getDouble is stored as -1; any other value is cut to an int, so 45.7
        // becomes 45.
        int percentMin = Double.isNaN(minTemp) ? -1 : (int) minTemp;
        int percentMax = Double.isNaN(maxTemp) ? -1 : (int) maxTemp;
        displaySettings.setPercents(percentMin, percentMax);
        boolean inverted = firstOptionBox.isTicked();
        displaySettings.setInverted(inverted);
        boolean mirrored = secondOptionBox.isTicked();
        displaySettings.setMirrored(mirrored);
    }

    /**
     * A negative code always restarts the activity. Otherwise it restarts only when the code
     * differs from the stored mode: with stored 1, choosing 1 does nothing and choosing 2
     * restarts. The new mode is not saved here; saving is done by onBeforePause.
     */
    public void restartIfChanged(int modeCode) {
        if (modeCode >= 0) {
            int mode = XApp.getData().getMode();
            if (modeCode == mode) {
                return;
            }
        }
        Navigator.restartActivity(this);
    }

    @Override
    protected void onResumeExtra() {
        DisplaySettings displaySettings = XApp.getData();
        int mode = displaySettings.getMode();
        // Passes false to setCode along with the stored mode; the spinner's change callback is
        // what calls restartIfChanged.
        modeSpinner.setCode(mode, false);
        // The landscape value goes to the width row and the portrait value to the height row,
        // matching the suffixes set in setupContent and the order used by setPercents.
        int minPercent = displaySettings.getLandscapePercent();
        String minText = Integer.toString(minPercent);
        minTempInput.setText(minText);
        int maxPercent = displaySettings.getPortraitPercent();
        String maxText = Integer.toString(maxPercent);
        maxTempInput.setText(maxText);
        boolean inverted = displaySettings.isInverted();
        firstOptionBox.setChecked(inverted);
        boolean mirrored = displaySettings.isMirrored();
        secondOptionBox.setChecked(mirrored);
    }

    @Override
    protected void setupContent() {
        // Layout principal
        LinearLayout principalLayout = ViewUtils.createScrollRootLayout(this);
        //Margen Grande
        int margenGrande = ViewUtils.marginLarge;
        // The codes line up with modeLabels by index: 0 is default, 1 is light, 2 is dark.
        int[] modeCodes = {0, 1, 2};
        String[] modeLabels = {LanguageStrings.defaultLabel, LanguageStrings.appearanceLightLabel,
                LanguageStrings.appearanceDarkLabel};
        ViewUtils.addPaddedLabel(principalLayout, LanguageStrings.appearanceLabel, true);
        // The spinner is stored in the field within the same expression as its margins; its
        // listener sends the picked code to restartIfChanged.
        ViewUtils.setHorizontalMargins(modeSpinner = new CodeSpinner(principalLayout,
                (spinner, modeCode) -> restartIfChanged(modeCode), modeCodes, modeLabels), margenGrande, 0);
        ViewUtils.setSizeDp(modeSpinner, -1.0F, ViewUtils.iconSize);
        //Porcentajes de pantalla
        String strLenguajePorcentaje = "%   (" + LanguageStrings.orientationLabel + ": ";
        ViewUtils.addPaddedLabel(principalLayout, ThermoLabels.screenLabel, true);
        // Both percent inputs allow two characters, which limits them to 0–99, and have a minimum
        // width of 3 ems.
        minTempInput = addNumberRow(principalLayout, 2, 3, LanguageStrings.widthLabel,
                strLenguajePorcentaje + LanguageStrings.landscapeLabel + ")");
        maxTempInput = addNumberRow(principalLayout, 2, 3, LanguageStrings.heightLabel,
                strLenguajePorcentaje + LanguageStrings.portraitLabel + ")");
        //Teclado
        ViewUtils.addPaddedLabel(principalLayout, LanguageStrings.keyboardLabel, true);
        firstOptionBox = new CheckView(this, true);
        firstOptionBox.setText(LanguageStrings.showAlphanumericKeyboardLabel);
        principalLayout.addView(firstOptionBox);
        ViewUtils.setHorizontalMargins(firstOptionBox, margenGrande, 0);
        // The "?" button next to the first box opens showSetupHelp, the same keyboard dialog other
        // screens can show.
        ViewUtils.attachButton(firstOptionBox, (View v) -> onSetupHelpClick(principalLayout, v));
        // The listener is set after the box is built, so the setup calls above do not trigger a
        // recreate.
        firstOptionBox.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> onCheckBoxToggle(button, isChecked));
        secondOptionBox = new CheckView(this, true);
        // The second box's text comes from the checkbox template, with introduceLabel filling its
        // placeholder.
        secondOptionBox.setText(LanguageStrings.replacePlaceholders(ThermoLabels.checkboxTemplate,
                LanguageStrings.introduceLabel, null, true, true));
        principalLayout.addView(secondOptionBox);
        ViewUtils.setHorizontalMargins(secondOptionBox, margenGrande, 0);
        //Otros
        ViewUtils.addPaddedLabel(principalLayout, LanguageStrings.othersLabel, true);
        ContainerView showAllMessagesAgainLabelText = ViewUtils.addTextView(principalLayout,
                LanguageStrings.showAllMessagesAgainLabel);
        ViewUtils.setHorizontalMargins(showAllMessagesAgainLabelText, ViewUtils.marginLarge, 0);
        //Botón ?
        ViewUtils.attachButton(showAllMessagesAgainLabelText, (View v) -> pulsarBoton4(principalLayout, v));
        // This button is added to the text view's parent, not to the text itself, and resets the
        // messages via onPermissionClick.
        ViewUtils.addCloseButton((View) showAllMessagesAgainLabelText.getParent(),
                (View v) -> onPermissionClick(principalLayout, v), Gravity.BOTTOM);
        ContainerView compartirProyectoLabelText = ViewUtils.addTextView(principalLayout,
                LanguageStrings.shareLabel + ": " + LanguageStrings.signatureLabel);
        ViewUtils.setHorizontalMargins(compartirProyectoLabelText, ViewUtils.marginLarge, 0);
        // This button opens the footer signature editor.
        ViewUtils.addCloseButton(compartirProyectoLabelText, (View v) -> onEditTextClick(v), Gravity.BOTTOM);
    }

}
