/*
 * Loads the app's string resources into LanguageStrings' static fields before each test. It then
 * checks the template and punctuation helpers against the loaded Spanish texts, and checks that
 * ThermoLabels' derived labels follow a reload. Every test depends on the @Before load, since the
 * helpers read the static templates.
 */
package app.strings;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.text.StringLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// XApp, the manifest's application, joins the build with the screens; the strings need none of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageStringsTest {

    @Before
    public void load() {
        // Runs before each test, so the templates hold the resource texts even after a test has
        // overwritten them.
        StringLoader.loadStrings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void templatesFillTheirPlaceholders() {
        // A placeholder that opens the sentence keeps the value's capital; one inside it lowers it.
        assertEquals("Presión debe ser mayor que temperatura",
                LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, "Presión", "Temperatura"));
        assertEquals("Número de estados", LanguageStrings.replaceXxx(LanguageStrings.numberOfXLabel, "Estados"));
        // With these flags the value is quoted and keeps its capital, where the plain call lowered
        // it.
        assertEquals("Número de \"Estados\"",
                LanguageStrings.replaceXxxWithFlags(LanguageStrings.numberOfXLabel, "Estados", true, false));
    }

    @Test
    public void punctuationAndCountHelpers() {
        // Only lines followed by a newline get a period; the empty line stays empty and the last
        // line, "Tres 3", gets none.
        assertEquals("Uno.\nDos.\n\nTres 3", LanguageStrings.addPeriods("Uno\nDos\n\nTres 3"));
        assertEquals("Hecho. ", LanguageStrings.addPeriodsOptionalSpace("Hecho", true));
        assertEquals(" (kg)", LanguageStrings.parenthesizeWithSpace("kg", false));
        assertEquals(" (kg) ", LanguageStrings.formatSuffix("kg", true));
        assertEquals("1 día", LanguageStrings.formatPlural(1, "día", "días"));
        // Zero takes the plural form, not the singular.
        assertEquals("0 días", LanguageStrings.formatPlural(0, "día", "días"));
        assertEquals("5 minutos", LanguageStrings.formatCount(5, "minutos"));
        // welcomeLabel has no opening mark in the default strings, so only the closing one is added.
        assertEquals("Hecho!", LanguageStrings.wrapExclamation("Hecho"));
    }

    @Test
    public void derivedLabelsAreRebuiltWhenTheLanguageChanges() {
        String fixed = LanguageStrings.fixedLabel;
        // As if another language had been loaded before: its key and its texts differ.
        LanguageStrings.notStartedLangKey = "other";
        LanguageStrings.fixedLabel = "fixed";
        // initConstants rebuilds ThermoLabels from whatever LanguageStrings holds now, giving "T
        // fixed".
        ThermoLabels.initConstants();
        assertEquals("T fixed", ThermoLabels.fixedT);

        // notStartedLangKey no longer matches the locale, so loadStrings does a full load instead
        // of returning early. That restores fixedLabel and rebuilds fixedT from it.
        StringLoader.loadStrings(RuntimeEnvironment.getApplication());
        assertEquals("T " + fixed, ThermoLabels.fixedT);
        assertEquals("Cerrado (2 entradas)", ThermoLabels.caseLabel0);
    }
}
