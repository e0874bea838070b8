/*
 * Builds a scrolling feedback screen with a right-aligned header that shows the app title,
 * followed by labeled sections for a forum link, a beta action, translation help, bug reports and
 * a contact email, each with a hint text underneath. The buttons call private handlers that either
 * apply the theme mode or open a support email whose subject is the section's label. The header
 * view is created empty in setupContent and gets its text only in onResumeExtra, so that view must
 * exist before the first resume.
 */
package com.zalvadex.thermonator.prefs;

import app.strings.LanguageStrings;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.text.Navigator;

import app.ui.controls.ContainerView;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class XPrefsAboutActivity extends XActivity {

    /**
     * Created in setupContent with empty text and written on every resume, so it is null until
     * setupContent has run.
     */
    private ContainerView txtInfo;

    private void pulsarBoton1(View view) {
        // The beta section's button passes false to ViewUtils.applyThemeMode; the clicked view is
        // not used.
        ViewUtils.applyThemeMode(this, false);
    }

    private void pulsarBoton2(View view) {
        // Uses the translation section's own label as the email subject, which matches the section
        // title the user tapped.
        Navigator.sendSupportEmail(this, LanguageStrings.improveTranslationLabel, null);
    }

    private void pulsarBoton3(View view) {
        Navigator.sendSupportEmail(this, LanguageStrings.reportLabel, null);
    }

    private void pulsarBoton4(View view) {
        // The plain email button passes no subject, unlike the translation and report buttons.
        Navigator.sendSupportEmail(this, null, null);
    }

    @Override
    protected void initViews() {
        setTitle(LanguageStrings.sendFeedbackLabel);
    }

    @Override
    protected void onResumeExtra() {
        // Set here rather than at creation, so the title is read from XApp again each time the
        // screen comes back to the front.
        this.txtInfo.setTextStr(XApp.getAppTitle(true));
    }

    @Override
    protected void setupContent() {
        //Linear layout principal
        LinearLayout layoutPrincipal = ViewUtils.createScrollRootLayout(this);
        int margenGrande = ViewUtils.marginLarge;
        // The large bottom margin set here is repeated under every hint text below, which spaces
        // the sections evenly.
        ViewUtils.setMargins(this.txtInfo = ViewUtils.addTextView(layoutPrincipal, ""), 0, 0, 0, margenGrande);
        // 8388613 is the value of Gravity.END, so the title sits at the end edge in both
        // left-to-right and right-to-left layouts.
        this.txtInfo.setGravity(8388613);
        // Navigator.isNotSpanish picks the forum: every language except Spanish gets the English
        // forum address.
        ViewUtils.addBrowserButton(ViewUtils.addPaddedLabel(layoutPrincipal, LanguageStrings.forumLabel, false),
                Navigator.isNotSpanish() ? "https://forum.example/english" : "https://forum.example/espanol", Gravity.TOP);
        // The app name is put into the forum hint's placeholder, and then the sentence is finished
        // with addPeriods.
        String textoForo = LanguageStrings.addPeriods(
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.forumHint, "Thermonator", false, true));
        ContainerView txtForo = ViewUtils.addTextView(layoutPrincipal, textoForo);
        ViewUtils.setMargins(txtForo, 0, 0, 0, margenGrande);
        ViewUtils.addCloseButton(ViewUtils.addPaddedLabel(layoutPrincipal, LanguageStrings.betaLabel, false),
                (v) -> pulsarBoton1(v), Gravity.TOP);
        // Each of the beta, translation and report sections joins its own hint with the shared
        // getFreeUtilitiesHint sentence.
        String textoPrueba = LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.testLatestFeaturesHint, true)
                + LanguageStrings.addPeriods(LanguageStrings.getFreeUtilitiesHint);
        ContainerView txtPrueba = ViewUtils.addTextView(layoutPrincipal, textoPrueba);
        ViewUtils.setMargins(txtPrueba, 0, 0, 0, margenGrande);
        ViewUtils.addFavoriteButton(ViewUtils.addPaddedLabel(layoutPrincipal, LanguageStrings.improveTranslationLabel, false),
                (v) -> pulsarBoton2(v), Gravity.TOP);
        String textoTraduccion = LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.improveTranslationHintLabel, true)
                + LanguageStrings.addPeriods(LanguageStrings.getFreeUtilitiesHint);
        ContainerView txtTraduccion = ViewUtils.addTextView(layoutPrincipal, textoTraduccion);
        ViewUtils.setMargins(txtTraduccion, 0, 0, 0, margenGrande);
        ViewUtils.addFavoriteButton(ViewUtils.addPaddedLabel(layoutPrincipal, LanguageStrings.reportLabel, false),
                (v) -> pulsarBoton3(v), Gravity.TOP);
        String textoError = LanguageStrings.addPeriodsOptionalSpace(LanguageStrings.explainReproduceBugHint, true)
                + LanguageStrings.addPeriods(LanguageStrings.getFreeUtilitiesHint);
        ContainerView txtError = ViewUtils.addTextView(layoutPrincipal, textoError);
        ViewUtils.setMargins(txtError, 0, 0, 0, margenGrande);
        ViewUtils.addFavoriteButton(ViewUtils.addPaddedLabel(layoutPrincipal, LanguageStrings.sendEmailLabel, false),
                (v) -> pulsarBoton4(v), Gravity.TOP);
        // The contact address is put into the placeholder of writeToXForQuestionsLabel, which
        // shows the user where to write.
        String textoCorreo = LanguageStrings.addPeriods(
                LanguageStrings.replaceXxx(LanguageStrings.writeToXForQuestionsLabel, "contact@mail.example"));
        ContainerView txtCorreo = ViewUtils.addTextView(layoutPrincipal, textoCorreo);
        ViewUtils.setMargins(txtCorreo, 0, 0, 0, margenGrande);
    }

}
