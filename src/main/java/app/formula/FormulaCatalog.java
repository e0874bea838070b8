/*
 * Builds and caches a sorted list of searchable formula and name entries for every fluid id from
 * IdTable, and turns fluid ids into display labels. loadEntries fills the static cache once per
 * value of LanguageStrings.notStartedLangKey and rebuilds it when that value changes.
 * filterEntries copies chosen kinds out of that cache into a new list. The label helpers read
 * FluidTables and ThermoLabels, and decorate adds the per-kind prefix that FormulaEntry also uses
 * for its labels and search keys.
 */
package app.formula;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class FormulaCatalog {
    /**
     * Value of LanguageStrings.notStartedLangKey when cachedEntries was built; a different value
     * makes the next loadEntries call rebuild the list.
     */
    private static String cachedLocale;
    private static ArrayList cachedEntries;

    /**
     * Returns the cached list itself, not a copy, so every caller shares it with the cache. Each
     * id gives one entry for its formula, but only when the formula is not "---" and has no space,
     * plus one entry per non-blank comma-separated name. For example, names "A, B" give entries
     * "A" and "B", and "A" gets a null alias because it equals the first name.
     */
    public static ArrayList loadEntries() {
        if (cachedEntries != null && LanguageStrings.notStartedLangKey.equals(cachedLocale)) {
            return cachedEntries;
        }
        int[] ids = IdTable.entryIds();
        // Three slots per id is only a starting capacity; trimToSize below drops the slack.
        cachedEntries = new ArrayList(ids.length * 3);
        cachedLocale = LanguageStrings.notStartedLangKey;
        int index = 0;
        while (index < ids.length) {
            int id = ids[index];
            String[] names = FluidTables.refrigerantName(id).split(",");
            String name = names[0].trim();
            // An id whose first name is blank adds no entries at all, even if later names or its
            // formula are present.
            if (name.length() != 0) {
                int kind = FluidTables.getCategory(id);
                boolean special = isSpecialId(kind, id);
                String formula = FluidTables.formulaName(id);
                if (!formula.equals("---") && !formula.contains(" ")) {
                    cachedEntries.add(new FormulaEntry(id, kind, special, true, name, formula));
                }
                for (String alias : names) {
                    if (alias.trim().length() == 0) continue;
                    cachedEntries.add(new FormulaEntry(id, kind, special, false, name, alias.trim()));
                }
            }
            ++index;
        }
        cachedEntries.trimToSize();
        try {
            cachedEntries.sort(null);
        }
        catch (Exception exception) {
            // keep the unsorted list if sorting fails
        }
        return cachedEntries;
    }

    /**
     * Returns a fresh list on each call, so callers may change it without touching the cache.
     * Entries whose kind is not 1, 2 or 3 are always left out.
     */
    public static ArrayList filterEntries(boolean primaryKindOne, boolean otherKindOne, boolean kindTwo, boolean kindThree) {
        boolean include;
        ArrayList arrayList = FormulaCatalog.loadEntries();
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            FormulaEntry formulaEntry = (FormulaEntry)iterator.next();
            switch (formulaEntry.getKind()) {
                case 1: {
                    // Kind 1 is split in two by whether the id is in IdTable.primaryIds, each
                    // half with its own switch.
                    include = formulaEntry.isPrimary() ? primaryKindOne : otherKindOne;
                    break;
                }
                case 2: {
                    include = kindTwo;
                    break;
                }
                case 3: {
                    include = kindThree;
                    break;
                }
                default: {
                    include = false;
                }
            }
            if (!include) continue;
            arrayList2.add(formulaEntry);
        }
        arrayList2.trimToSize();
        // Filtering keeps the source order, and this sort orders the result by search key even
        // when the sort in loadEntries threw.
        arrayList2.sort(null);
        return arrayList2;
    }

    /**
     * Uses the text before the first comma. A comma at index 0 is not treated as a separator, so
     * the whole trimmed string is returned, and an empty name gives "---". Kinds 1, 2 and 3 get a
     * parenthesized suffix when withSuffix is set.
     */
    public static String labelFor(int id, boolean withSuffix) {
        String string = FluidTables.refrigerantName(id);
        if (string.length() == 0) {
            return "---";
        }
        int comma = string.indexOf(",");
        String name = comma > 0 ? string.substring(0, comma).trim() : string.trim();
        if (!withSuffix) return name;
        switch (FluidTables.getCategory(id)) {
            case 1: {
                return name + LanguageStrings.parenthesizeWithSpace(ThermoLabels.perfectGasLabel, false);
            }
            case 2: {
                return name + LanguageStrings.parenthesizeWithSpace(ThermoLabels.idealGasLabel, false);
            }
            case 3: {
                return name + LanguageStrings.parenthesizeWithSpace(ThermoLabels.kind3Suffix, false);
            }
        }
        return name;
    }

    public static String formulaOf(int id) {
        return FormulaCatalog.decorate(FormulaCatalog.labelFor(id, false), FluidTables.getCategory(id));
    }

    /**
     * Kinds 3 and 4 pass the text through unchanged, and any other kind discards it and returns
     * "---".
     */
    static String decorate(String string, int kind) {
        switch (kind) {
            case 2: {
                return ThermoLabels.kind2Prefix + string;
            }
            case 1: {
                return ThermoLabels.kind1Prefix + string;
            }
            case 3: 
            case 4: {
                return string;
            }
        }
        return "---";
    }

    public static String describeSubstance(StatePoint statePoint) {
        return FormulaCatalog.decorate(statePoint.formatLabel(false), statePoint.getRegionType());
    }

    /**
     * Matches labelFor(id, true) except that the kind 3 suffix can be dropped.
     */
    public static String labelWithSuffix(int id, boolean omitKindThreeSuffix) {
        String string = FormulaCatalog.labelFor(id, false);
        switch (FluidTables.getCategory(id)) {
            case 1: {
                return string += LanguageStrings.parenthesizeWithSpace(ThermoLabels.perfectGasLabel, false);
            }
            case 2: {
                return string += LanguageStrings.parenthesizeWithSpace(ThermoLabels.idealGasLabel, false);
            }
            case 3: {
                String suffix;
                if (omitKindThreeSuffix) {
                    suffix = "";
                    return string + suffix;
                }
                suffix = LanguageStrings.parenthesizeWithSpace(ThermoLabels.kind3Suffix, false);
                return string + suffix;
            }
        }
        return string;
    }

    public static String normalizeKey(String string) {
        // Strips spaces and hyphens, lowercases, then splits accented letters into base plus
        // combining marks under NFD and removes the marks. For example, "Éthane-1" becomes
        // "ethane1".
        return Normalizer.normalize(string.replace(" ", "").replace("-", "").toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Only kind 1 ids can be special, found by a linear scan of IdTable.primaryIds.
     */
    private static boolean isSpecialId(int kind, int id) {
        if (kind != 1) {
            return false;
        }
        for (int specialId : IdTable.primaryIds) {
            if (specialId != id) continue;
            return true;
        }
        return false;
    }
}
