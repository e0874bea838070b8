/*
 * Loads the app's strings, then asks FormulaCatalog.filterEntries for each menu group, one flag at
 * a time, and compares the ids of the returned entries. The test checks which ids land in each
 * group, that the custom gas and ids in gaps of the numbering get no entry, and that every preset
 * id from IdTable is a category-1 fluid with a non-empty label.
 */
package app.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.text.StringLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The substance menu's groups, as SubstanceMenu.showMenu asks FormulaCatalog for them.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormulaCatalogTest {

    @Before
    public void loadStrings() {
        // Runs before every test, so each starts with the strings loaded from the application
        // context.
        StringLoader.loadStrings(RuntimeEnvironment.getApplication());
    }

    /**
     * Gathers ids into a set, so neither order nor duplicates in the returned list affect the
     * comparisons.
     */
    private static Set<Integer> ids(ArrayList<FormulaEntry> entries) {
        Set<Integer> ids = new HashSet<>();
        for (FormulaEntry entry : entries) {
            ids.add(entry.getEntryId());
        }
        return ids;
    }

    @Test
    public void menuGroups_splitThePerfectGasesAndKeepTheOthersApart() {
        // "Gases nobles": the noble gases, and only they, among the perfect gases.
        Set<Integer> noble = ids(FormulaCatalog.filterEntries(true, false, false, false));
        // Set.of compares the whole group, so an extra or a missing entry fails here, unlike the
        // contains checks used for the other groups.
        assertEquals(Set.of(9224, 9225, 9226, 9227, 9228, 9229), noble);
        Set<Integer> perfect = ids(FormulaCatalog.filterEntries(false, true, false, false));
        assertTrue(perfect.contains(9201) && perfect.contains(9211) && !perfect.contains(9226));
        // The custom gas (group 4) has its own menu item, never a catalogue one.
        assertTrue(!perfect.contains(9200));
        Set<Integer> ideal = ids(FormulaCatalog.filterEntries(false, false, true, false));
        assertTrue(ideal.contains(9301) && ideal.contains(9323) && !ideal.contains(9211));
        Set<Integer> real = ids(FormulaCatalog.filterEntries(false, false, false, true));
        assertTrue(real.contains(9016) && real.contains(9501));
        // Ids in the gaps of the numbering have no name and no entry.
        assertTrue(!real.contains(9017) && !real.contains(9030));
        // Each preset of the custom-gas dialog is a perfect gas with a name.
        for (int id : IdTable.getIds()) {
            assertEquals(1, FluidTables.getCategory(id));
            assertTrue(FormulaCatalog.labelFor(id, false).length() > 0);
        }
    }
}
