/*
 * Checks StringLoader.loadStrings, which copies resource texts into the public static String
 * fields of LanguageStrings and ThermoLabels and rebuilds the derived labels. staticStrings
 * snapshots those fields by reflection, so a full load can be compared with the values held before
 * it. The second test shows that a repeat call in the same locale leaves the fields untouched.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// XApp, the manifest's application, joins the build with the screens; the strings need none of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringLoaderTest {

    /**
     * Keys are ClassName.field, so same-named fields in the two classes cannot collide.
     * f.get(null) works because only static fields are read.
     */
    private static Map<String, Object> staticStrings() throws IllegalAccessException {
        Map<String, Object> values = new HashMap<>();
        for (Class<?> c : new Class<?>[] {LanguageStrings.class, ThermoLabels.class})
            for (Field f : c.getDeclaredFields())
                if (f.getType() == String.class && Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers()))
                    values.put(c.getSimpleName() + "." + f.getName(), f.get(null));
        return values;
    }

    @Test
    public void loadStrings_fillsEveryFieldWithItsResourceText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the language key forces a full load; with a matching key, loadStrings returns
        // early, as the second test shows.
        LanguageStrings.notStartedLangKey = null;
        Map<String, Object> defaults = staticStrings();
        StringLoader.loadStrings(context);

        assertEquals(context.getString(2131689787), LanguageStrings.notStartedLangKey);
        assertEquals(context.getString(2131689786), LanguageStrings.languageLabel);
        assertEquals(context.getString(2131690699), ThermoLabels.tipText);
        // The resources hold the Spanish defaults, so every field, plain or derived, reads as before.
        Map<String, Object> loaded = staticStrings();
        // The key is left out of the comparison because it was set to null before the snapshot was
        // taken.
        loaded.remove("LanguageStrings.notStartedLangKey");
        for (Map.Entry<String, Object> e : loaded.entrySet())
            assertEquals(e.getKey(), defaults.get(e.getKey()), e.getValue());

        // initConstants turned the sample form back into placeholders and filled the derived labels.
        assertEquals("XXX YYY", LanguageStrings.numberXyPattern);
        assertEquals("XXX de YYY", LanguageStrings.xOfYPattern);
        assertTrue(LanguageStrings.xMustBeGreaterYLabel.contains("XXX") && LanguageStrings.xMustBeGreaterYLabel.contains("YYY"));
        assertNotNull(ThermoLabels.fixedT);
    }

    @Test
    public void loadStrings_returnsEarlyInTheSameLocale() {
        Context context = RuntimeEnvironment.getApplication();
        StringLoader.loadStrings(context);
        String label = LanguageStrings.languageLabel;
        // The overwrite must survive the second call, which shows the call returned before
        // touching the fields. The label is put back afterwards because static fields outlive the
        // test.
        LanguageStrings.languageLabel = "changed";
        StringLoader.loadStrings(context);
        assertEquals("changed", LanguageStrings.languageLabel);
        LanguageStrings.languageLabel = label;
    }
}
