/*
 * Holds substance ids and two flags as public static state. getIds and entryIds build new arrays
 * on every call from fixed inclusive ranges, so callers may change what they get. The constant
 * primaryIds array is shared, and writing to it changes it for every reader.
 */
package app.formula;

/**
 * Substance ids offered by the catalogue (FormulaCatalog), by the presets of the custom-substance
 * dialog, and two global switches set at start-up.
 */
public abstract class IdTable {

    /** Set by XApp when the application starts. */
    public static boolean enabled = false;

    /** When set, SolverDiagnostics leaves the three "how to fix" options out of its message. */
    public static boolean hideFixHints = false;

    /**
     * The noble gases (perfect gas, constant cp). FormulaCatalog.filterEntries keeps these kind-1
     * ids apart from the other perfect gases.
     */
    public static int[] primaryIds = {9224, 9225, 9226, 9227, 9228, 9229};

    /**
     * Perfect gases 9201-9229, whose molar mass and cp Stream.fromId gives for the custom
     * substance.
     */
    public static int[] getIds() {
        // Both ends are inclusive, giving the 29 ids 9201 to 9229. The six primaryIds lie inside
        // this range.
        return range(9201, 9229);
    }

    /**
     * Every substance in the catalogue: perfect gases, NASA ideal gases, the real fluids (9012 to
     * 9062, gaps included) and the table fluids. Ids that FluidTables does not name are dropped
     * by FormulaCatalog, as are the ids of group 4 in filterEntries.
     */
    public static int[] entryIds() {
        // The perfect-gas range starts at 9200, one below getIds, so the custom gas is listed too.
        // The four ranges hold 30 + 23 + 51 + 12 = 116 ids.
        int[] perfect = range(9200, 9229);
        int[] ideal = range(9301, 9323);
        int[] real = range(9012, 9062);
        int[] table = range(9501, 9512);
        int[] ids = new int[perfect.length + ideal.length + real.length + table.length];
        // Each copy starts where the ranges before it end, so the result keeps the order perfect,
        // ideal, real, table.
        System.arraycopy(perfect, 0, ids, 0, perfect.length);
        System.arraycopy(ideal, 0, ids, perfect.length, ideal.length);
        System.arraycopy(real, 0, ids, perfect.length + ideal.length, real.length);
        System.arraycopy(table, 0, ids, perfect.length + ideal.length + real.length, table.length);
        return ids;
    }

    private static int[] range(int first, int last) {
        // last - first + 1 entries. last equal to first - 1 gives an empty array, and any smaller
        // last throws NegativeArraySizeException.
        int[] ids = new int[last - first + 1];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = first + i;
        }
        return ids;
    }
}
