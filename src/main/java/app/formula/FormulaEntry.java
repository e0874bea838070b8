/*
 * Holds one searchable row of the formula catalog: a fluid id, its kind, a display label and a
 * normalized search key. Ordering and hashing go only by the search key, so sorted catalog lists
 * follow the key order that normalizeKey produces.
 */
package app.formula;

public class FormulaEntry
implements Comparable {
    private int entryId;
    private int kind;
    private boolean primary;
    private String alias;
    private String formula;
    private String label;
    private String searchKey;

    FormulaEntry(int entryId, int kind, boolean primary, boolean subscript, String name, String text) {
        this.entryId = entryId;
        this.kind = kind;
        this.primary = primary;
        // Keeps the fluid's first name only when the row shows different text, so rows for the
        // name itself carry null.
        this.alias = name.equals(text) ? null : name;
        this.formula = subscript ? FormulaEntry.toSubscript(text) : text;
        // The label uses subscripted digits, while the search key below is built from the plain
        // text, so a typed "CO2" matches a row displayed as "CO₂"; both include the kind prefix
        // from decorate.
        this.label = FormulaCatalog.decorate(this.formula, kind);
        this.searchKey = FormulaCatalog.normalizeKey(FormulaCatalog.decorate(text, kind));
    }

    /**
     * Maps each ASCII digit 0 to 9 to the Unicode subscript digit of the same value, e.g. "C2H6"
     * becomes "C₂H₆".
     */
    private static final String toSubscript(String string) {
        return string.replaceAll("0", "\u2080").replaceAll("1", "\u2081").replaceAll("2", "\u2082").replaceAll("3", "\u2083").replaceAll("4", "\u2084").replaceAll("5", "\u2085").replaceAll("6", "\u2086").replaceAll("7", "\u2087").replaceAll("8", "\u2088").replaceAll("9", "\u2089");
    }

    public int compareSearchKey(FormulaEntry formulaEntry) {
        return this.searchKey.compareTo(formulaEntry.searchKey);
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int compareTo(Object object) {
        // The cast throws ClassCastException for any argument that is not a FormulaEntry.
        return this.compareSearchKey((FormulaEntry)object);
    }

    public int getEntryId() {
        return this.entryId;
    }

    @Override
    public boolean equals(Object object) {
        // Another FormulaEntry is equal when it has the same id and searchKey (isomers share a
        // key); otherwise the key string is compared with the argument, so a String equal to
        // searchKey also matches.
        if (object instanceof FormulaEntry) {
            FormulaEntry other = (FormulaEntry)object;
            return this.entryId == other.entryId && this.searchKey.equals(other.searchKey);
        }
        return this.searchKey.equals(object);
    }

    @Override
    public int hashCode() {
        // Hashes only searchKey, so entries equal under equals share a hash, and so does a String
        // equal to the key.
        return this.searchKey.hashCode();
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public int getKind() {
        return this.kind;
    }

    public String getAlias() {
        return this.alias;
    }
}
