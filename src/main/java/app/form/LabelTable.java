/*
 * Holds the label text for the cells of each numbered code and answers lookups by code number and
 * column index. A static initializer fills every table once from ThermoLabels through initTables,
 * then builds allCodes by joining the four code groups end to end. Because the tables are static
 * and shared, each getter reads whatever initTables last stored. Most getters first pass the code
 * through normalizeCode, so Code 31 reads Code 21's entries and Code 32 reads Code 12's. getTitle,
 * getHint and getUnitName switch on the raw code, so each paired code keeps its own text there.
 * Unknown codes give null, or -1 from the two package-private integer lookups, rather than an
 * exception.
 */
package app.form;

import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

/**
 * String arrays containing the cell labels for each code.
 */
public abstract class LabelTable {
    /**
     * The primary labels for Code 21.
     */
    private static String[] primaryCode21;
    /**
     * The primary labels for Code 22.
     */
    private static String[] primaryCode22;
    /**
     * The primary labels for Code 23.
     */
    private static String[] primaryCode23;

    /*
     * The secondary labels for each code.
     */
    private static String[] secondaryCode0;
    /**
     * Each secondary table holds one key per column, taken from keyPa to keyPd. For every code its
     * length equals that of the code's primary table: two entries for Code 0, up to four for Codes
     * 22 and 23.
     */
    private static String[] secondaryCode1;
    private static String[] secondaryCode2;
    private static String[] secondaryCode3;
    private static String[] secondaryCode4;
    private static String[] secondaryCode5;
    private static String[] secondaryCode6;
    private static String[] secondaryCode10;
    private static String[] secondaryCode11;
    private static String[] secondaryCode12;
    private static String[] secondaryCode20;
    private static String[] secondaryCode21;
    private static String[] secondaryCode22;
    private static String[] secondaryCode23;

    /*
     * The quaternary labels for each code.
     */
    private static String[] quaternaryCode0;
    /**
     * Quaternary tables mirror the secondary ones using keyTa to keyTd, and for every code they
     * have the same length as the primary and secondary tables, so a column index valid in one is
     * valid in all three.
     */
    private static String[] quaternaryCode1;
    private static String[] quaternaryCode2;
    private static String[] quaternaryCode3;
    private static String[] quaternaryCode4;
    private static String[] quaternaryCode5;
    private static String[] quaternaryCode6;
    private static String[] quaternaryCode10;
    private static String[] quaternaryCode11;
    private static String[] quaternaryCode12;
    private static String[] quaternaryCode20;
    private static String[] quaternaryCode21;
    private static String[] quaternaryCode22;
    private static String[] quaternaryCode23;

    /*
     * The tertiary labels for each code.
     */
    private static String[] tertiaryCode0;
    /**
     * The tertiary tables do not follow the primary lengths: Codes 0-5 and 10-12 get empty arrays,
     * Codes 6, 20 and 21 get one entry, and Codes 22 and 23 get two.
     */
    private static String[] tertiaryCode1;
    private static String[] tertiaryCode2;
    private static String[] tertiaryCode3;
    private static String[] tertiaryCode4;
    private static String[] tertiaryCode5;
    private static String[] tertiaryCode6;
    private static String[] tertiaryCode10;
    private static String[] tertiaryCode11;
    private static String[] tertiaryCode12;
    private static String[] tertiaryCode20;
    private static String[] tertiaryCode21;
    private static String[] tertiaryCode22;
    private static String[] tertiaryCode23;

    /**
     * Null until initTables runs; the static initializer checks for null here to decide whether to
     * fill the tables. Unlike the fixed P and T keys, it is copied from ThermoLabels.baseKey.
     */
    public static String baseKey;
    /**
     * Fixed column keys "Pa" to "Pd", set in initTables before the secondary tables that store
     * them are built.
     */
    public static String keyPa, keyPb, keyPc, keyPd;
    /**
     * Copied from ThermoLabels.altKey by initTables; keyTa to keyTd on the next line are the fixed
     * values "Ta" to "Td" and fill the quaternary tables.
     */
    public static String altKey;
    public static String keyTa, keyTb, keyTc, keyTd;
    /*
     * The primary labels for the other codes.
     */
    private static String[] primaryCode0;
    /**
     * In initTables, Codes 5 and 6 get the same two labels as Code 4, and Code 2 combines Code 1's
     * start label with Code 0's end label.
     */
    private static String[] primaryCode1;
    private static String[] primaryCode2;
    private static String[] primaryCode3;
    private static String[] primaryCode4;
    private static String[] primaryCode5;
    private static String[] primaryCode6;
    private static String[] primaryCode10;
    private static String[] primaryCode11;
    private static String[] primaryCode12;
    private static String[] primaryCode20;

    /** The simple codes. */
    public static final int[] baseCodes = new int[]{
            0,
            1,
            2,
            3,
            4,
            5,
    };
    /** The Code-10 group codes. */
    public static final int[] tenCodes = new int[]{
            10,
            11,
            31,
            12,
    };
    /** The Code-20 group codes, together with Code 6. */
    public static final int[] twentyCodes = new int[]{
            6,
            20,
            21,
            22,
            23,
    };
    /** Code 32, which is treated as Code 12. */
    public static final int[] specialCodes = new int[]{
            32,
    };

    /**
     * The code numbers supported by the app.
     */
    public static final int[] allCodes = new int[baseCodes.length + tenCodes.length + twentyCodes.length + specialCodes.length];

    static {
        // Static initializers run in textual order, so allCodes is already allocated with 6 + 4 +
        // 5 + 1 = 16 slots when this block runs. baseKey has no initializer and is still null
        // here, so initTables runs during class initialization.
        if (baseKey == null) {
            initTables();
        }
        // allCodesIndex is the next free slot and carries over between the four loops. This lays
        // the groups end to end in the order 0, 1, 2, 3, 4, 5, 10, 11, 31, 12, 6, 20, 21, 22, 23,
        // 32, ending at 16, the exact array length.
        int allCodesIndex = 0;
        for (int i = 0; i < baseCodes.length; i++) {
            allCodes[allCodesIndex++] = baseCodes[i];
        }
        for (int i = 0; i < tenCodes.length; i++) {
            // Code 31 sits inside the ten-code group between 11 and 12, although normalizeCode
            // serves it from Code 21's tables.
            allCodes[allCodesIndex++] = tenCodes[i];
        }
        for (int i = 0; i < twentyCodes.length; i++) {
            allCodes[allCodesIndex++] = twentyCodes[i];
        }
        // Code 32 goes last; it has no tables of its own and is served through normalizeCode as
        // Code 12.
        for (int i = 0; i < specialCodes.length; i++) {
            allCodes[allCodesIndex++] = specialCodes[i];
        }
    }

    /**
     * Maps each paired code onto the code whose tables it shares. Every other value, including
     * unknown ones, passes through unchanged, so the callers' switch defaults can reject it. For
     * example, getColumnSpan(31, false) is handled as Code 21 and returns 7.
     */
    public static int normalizeCode(int code) {
        switch (code) {
            case 31:
                /* Code 31 is treated as Code 21. */
                return 21;
            case 32:
                /* Code 32 is normalized to Code 12. */
                return 12;
            default:
                return code;
        }
    }

    /**
     * The suffix for the grouped codes (10-12 and 20-23), or null.
     *
     * @param italic whether the text is italic; then there is no suffix.
     */
    public static String getSuffix(int code, boolean italic) {
        String suffix;
        // Normalizing first means 31 and 32 get the suffix just as 21 and 12 do; Codes 0-6 fall to
        // the default and never get one.
        switch (normalizeCode(code)) {
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
            case 22:
            case 23:
                // The italic flag matters only for grouped codes; ungrouped codes get null either
                // way.
                suffix = (italic ? null : ThermoLabels.groupSuffix);
                break;
            default:
                suffix = null;
        }
        return suffix;
    }

    /**
     * The label for a primary cell.
     *
     * @param columnIndex the column index (0-3).
     */
    public static String getPrimaryLabel(int code, int columnIndex) {
        String primaryLabel;
        // The column index is used only after a code matches, so an unknown code returns null for
        // any index. A known code with an index past its table's end throws
        // ArrayIndexOutOfBoundsException: Code 3 has three labels, so index 3 fails for it.
        switch (normalizeCode(code)) {
            case 0:
                primaryLabel = primaryCode0[columnIndex];
                break;
            case 10:
                primaryLabel = primaryCode10[columnIndex];
                break;
            case 11:
                primaryLabel = primaryCode11[columnIndex];
                break;
            case 12:
                primaryLabel = primaryCode12[columnIndex];
                break;
            case 1:
                primaryLabel = primaryCode1[columnIndex];
                break;
            case 20:
                primaryLabel = primaryCode20[columnIndex];
                break;
            case 21:
                primaryLabel = primaryCode21[columnIndex];
                break;
            case 22:
                primaryLabel = primaryCode22[columnIndex];
                break;
            case 23:
                primaryLabel = primaryCode23[columnIndex];
                break;
            case 2:
                primaryLabel = primaryCode2[columnIndex];
                break;
            case 3:
                primaryLabel = primaryCode3[columnIndex];
                break;
            case 4:
                primaryLabel = primaryCode4[columnIndex];
                break;
            case 5:
                primaryLabel = primaryCode5[columnIndex];
                break;
            case 6:
                primaryLabel = primaryCode6[columnIndex];
                break;
            default:
                primaryLabel = null;
        }
        return primaryLabel;
    }

    /**
     * Maps column index 0-5 to the letters a to f, building the array anew on each call; an index
     * outside 0-5 throws ArrayIndexOutOfBoundsException. Letters b and c are the same ones
     * initTables uses in the tertiary labels of Codes 22 and 23.
     */
    public static String getLetter(int columnIndex) {
        return (new String[]{
                "a",
                "b",
                "c",
                "d",
                "e",
                "f",
        })[columnIndex];
    }

    /**
     * The label for a secondary cell.
     *
     * @param columnIndex the column index (0-3).
     */
    public static String getSecondaryLabel(int code, int columnIndex) {
        String secondaryLabel;
        // Each secondary table has the same length as the primary one, so an index valid for a
        // code's primary label is valid here too. For example, Code 22 accepts 0-3 and yields
        // keyPa to keyPd.
        switch (normalizeCode(code)) {
            case 0:
                secondaryLabel = secondaryCode0[columnIndex];
                break;
            case 10:
                secondaryLabel = secondaryCode10[columnIndex];
                break;
            case 11:
                secondaryLabel = secondaryCode11[columnIndex];
                break;
            case 12:
                secondaryLabel = secondaryCode12[columnIndex];
                break;
            case 1:
                secondaryLabel = secondaryCode1[columnIndex];
                break;
            case 20:
                secondaryLabel = secondaryCode20[columnIndex];
                break;
            case 21:
                secondaryLabel = secondaryCode21[columnIndex];
                break;
            case 22:
                secondaryLabel = secondaryCode22[columnIndex];
                break;
            case 23:
                secondaryLabel = secondaryCode23[columnIndex];
                break;
            case 2:
                secondaryLabel = secondaryCode2[columnIndex];
                break;
            case 3:
                secondaryLabel = secondaryCode3[columnIndex];
                break;
            case 4:
                secondaryLabel = secondaryCode4[columnIndex];
                break;
            case 5:
                secondaryLabel = secondaryCode5[columnIndex];
                break;
            case 6:
                secondaryLabel = secondaryCode6[columnIndex];
                break;
            default:
                secondaryLabel = null;
        }
        return secondaryLabel;
    }

    /**
     * The label for a tertiary cell.
     *
     * @param columnIndex the column index (0-3).
     */
    public static String getTertiaryLabel(int code, int columnIndex) {
        String tertiaryLabel;
        // Codes 6, 20 and 21 (and so 31) accept only index 0, and Codes 22 and 23 accept 0 and 1.
        // The empty tables of Codes 0-5 and 10-12 throw ArrayIndexOutOfBoundsException for every
        // index; only an unknown code returns null without indexing.
        switch (normalizeCode(code)) {
            case 0:
                tertiaryLabel = tertiaryCode0[columnIndex];
                break;
            case 10:
                tertiaryLabel = tertiaryCode10[columnIndex];
                break;
            case 11:
                tertiaryLabel = tertiaryCode11[columnIndex];
                break;
            case 12:
                tertiaryLabel = tertiaryCode12[columnIndex];
                break;
            case 1:
                tertiaryLabel = tertiaryCode1[columnIndex];
                break;
            case 20:
                tertiaryLabel = tertiaryCode20[columnIndex];
                break;
            case 21:
                tertiaryLabel = tertiaryCode21[columnIndex];
                break;
            case 22:
                tertiaryLabel = tertiaryCode22[columnIndex];
                break;
            case 23:
                tertiaryLabel = tertiaryCode23[columnIndex];
                break;
            case 2:
                tertiaryLabel = tertiaryCode2[columnIndex];
                break;
            case 3:
                tertiaryLabel = tertiaryCode3[columnIndex];
                break;
            case 4:
                tertiaryLabel = tertiaryCode4[columnIndex];
                break;
            case 5:
                tertiaryLabel = tertiaryCode5[columnIndex];
                break;
            case 6:
                tertiaryLabel = tertiaryCode6[columnIndex];
                break;
            default:
                tertiaryLabel = null;
        }
        return tertiaryLabel;
    }

    /**
     * The label for a quaternary cell.
     *
     * @param columnIndex the column index (0-3).
     */
    public static String getQuaternaryLabel(int code, int columnIndex) {
        String qCode;
        // Lengths match the primary tables, so Code 3 or Code 11 accepts 0-2 and yields keyTa to
        // keyTc, while Code 32, read as Code 12, accepts 0 and 1.
        switch (normalizeCode(code)) {
            case 0:
                qCode = quaternaryCode0[columnIndex];
                break;
            case 10:
                qCode = quaternaryCode10[columnIndex];
                break;
            case 11:
                qCode = quaternaryCode11[columnIndex];
                break;
            case 12:
                qCode = quaternaryCode12[columnIndex];
                break;
            case 1:
                qCode = quaternaryCode1[columnIndex];
                break;
            case 20:
                qCode = quaternaryCode20[columnIndex];
                break;
            case 21:
                qCode = quaternaryCode21[columnIndex];
                break;
            case 22:
                qCode = quaternaryCode22[columnIndex];
                break;
            case 23:
                qCode = quaternaryCode23[columnIndex];
                break;
            case 2:
                qCode = quaternaryCode2[columnIndex];
                break;
            case 3:
                qCode = quaternaryCode3[columnIndex];
                break;
            case 4:
                qCode = quaternaryCode4[columnIndex];
                break;
            case 5:
                qCode = quaternaryCode5[columnIndex];
                break;
            case 6:
                qCode = quaternaryCode6[columnIndex];
                break;
            default:
                qCode = null;
        }
        return qCode;
    }

    /**
     * The title for a code.
     */
    public static String getTitle(int code) {
        String title;
        // The raw code is used, not normalizeCode, so Codes 31 and 32 keep titles distinct from 21
        // and 12 even though they share those codes' label tables.
        switch (code) {
            case 32:
                title = ThermoLabels.titleCode32;
                break;
            case 31:
                title = ThermoLabels.titleCode31;
                break;
            case 10:
                title = ThermoLabels.titleCode10;
                break;
            case 11:
                title = ThermoLabels.titleCode11;
                break;
            case 12:
                title = ThermoLabels.titleCode12;
                break;
            case 1:
                title = ThermoLabels.titleCode1;
                break;
            case 20:
                title = ThermoLabels.titleCode20;
                break;
            case 21:
                title = ThermoLabels.titleCode21;
                break;
            case 22:
                title = ThermoLabels.titleCode22;
                break;
            case 23:
                title = ThermoLabels.titleCode23;
                break;
            case 2:
                title = ThermoLabels.titleCode2;
                break;
            case 3:
                title = ThermoLabels.titleCode3;
                break;
            case 4:
                title = ThermoLabels.titleCode4;
                break;
            case 5:
                // Code 5, and Code 0 further down, take their titles from the group item labels
                // rather than from a titleCode field.
                title = ThermoLabels.groupThirdItemLabel;
                break;
            case 6:
                title = ThermoLabels.titleCode6;
                break;
            case 0:
                title = ThermoLabels.groupFirstItemLabel;
                break;
            default:
                title = null;
        }
        return title;
    }

    /**
     * Hint text: the title of the paired code (12 and 32, 21 and 31).
     */
    public static String getHint(int code) {
        String hint;
        // Each case returns the title of its partner, so the mapping runs both ways: 21 gives
        // titleCode31 and 31 gives titleCode21, 12 gives titleCode32 and 32 gives titleCode12.
        // Every other code gets null.
        switch (code) {
            case 31:
                hint = ThermoLabels.titleCode21;
                break;
            case 12:
                hint = ThermoLabels.titleCode32;
                break;
            case 21:
                hint = ThermoLabels.titleCode31;
                break;
            case 32:
                hint = ThermoLabels.titleCode12;
                break;
            default:
                hint = null;
        }
        return hint;
    }

    /**
     * The suffix to add to the temperature label to correspond with grouped letters.
     *
     * @param columnIndex the column to compare with; no suffix if it is the code's own column.
     */
    public static String getJoinedSuffix(int code, int columnIndex) {
        /* Codes 0-4 use column 40, the grouped codes column 41, Code 5 never gets a suffix. */
        int targetColumn;
        // Codes 31 and 32 resolve to 21 and 12 here, so they fall in the column-41 group. Unknown
        // codes return null before any comparison.
        switch (normalizeCode(code)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                targetColumn = 40;
                break;
            case 5:
                // Choosing the caller's own column makes the check below match for every index,
                // which is how Code 5 ends with null.
                targetColumn = columnIndex;
                break;
            case 6:
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
            case 22:
            case 23:
                targetColumn = 41;
                break;
            default:
                return null;
        }
        // A suffix is produced only when the requested column differs from the code's target.
        // getJoinedSuffix(2, 40) gives null, while getJoinedSuffix(2, 41) goes on with target 40.
        if (targetColumn == columnIndex) {
            return null;
        }
        // LanguageStrings.replaceXxx receives the template together with openTerm for grouped
        // codes (target 41) or systemTerm for Codes 0-4 (target 40). For example, Code 20 asked
        // about column 40 gets the template with openTerm.
        return LanguageStrings.replaceXxx(ThermoLabels.joinedSuffixTemplate,
                targetColumn == 41 ? ThermoLabels.openTerm : ThermoLabels.systemTerm);
    }

    /** The unit name for a code. */
    public static String getUnitName(int code) {
        String unit;
        // Switches on the raw code, so 31 and 32 have their own unit fields. Codes 20-23 have no
        // unit and get the empty string, which differs from the null returned for an unknown code.
        switch (code) {
            case 32:
                unit = ThermoLabels.unitCode32;
                break;
            case 31:
                unit = ThermoLabels.unitCode31;
                break;
            case 10:
                unit = ThermoLabels.unitCode10;
                break;
            case 11:
                unit = ThermoLabels.unitCode11;
                break;
            case 12:
                unit = ThermoLabels.unitCode12;
                break;
            case 1:
                unit = ThermoLabels.unitCode1;
                break;
            case 6:
                unit = ThermoLabels.unitCode6;
                break;
            case 21:
            case 22:
            case 23:
            case 20:
                unit = "";
                break;
            case 2:
                unit = ThermoLabels.unitCode2;
                break;
            case 3:
                unit = ThermoLabels.unitCode3;
                break;
            case 4:
                unit = ThermoLabels.unitCode4;
                break;
            case 5:
                unit = ThermoLabels.unitCode5;
                break;
            case 0:
                unit = ThermoLabels.unitCode0;
                break;
            default:
                unit = null;
        }
        return unit;
    }

    /**
     * The number of columns spanned for a code, or -1 for an unknown code.
     *
     * @param shortForm whether we're in the short form.
     */
    static int getColumnSpan(int code, boolean shortForm) {
        int colspan;
        // Normalizing first makes 31 span like 21 (3 or 7) and 32 like 12 (2 or 4). Long-form
        // spans range from 4 up to 12 for Code 22, and -1 marks an unknown code, so check for it
        // before using the result as a count.
        switch (normalizeCode(code)) {
            case 10:
                colspan = shortForm ? 2 : 4;
                break;
            case 11:
                colspan = shortForm ? 3 : 6;
                break;
            case 12:
                colspan = shortForm ? 2 : 4;
                break;
            case 1:
                colspan = shortForm ? 2 : 4;
                break;
            case 20:
                colspan = shortForm ? 3 : 8;
                break;
            case 21:
                colspan = shortForm ? 3 : 7;
                break;
            case 22:
                colspan = shortForm ? 4 : 12;
                break;
            case 23:
                colspan = shortForm ? 4 : 11;
                break;
            case 2:
                colspan = shortForm ? 2 : 4;
                break;
            case 3:
                colspan = shortForm ? 3 : 5;
                break;
            case 4:
                colspan = shortForm ? 2 : 4;
                break;
            case 5:
                colspan = shortForm ? 2 : 4;
                break;
            case 6:
                colspan = shortForm ? 2 : 6;
                break;
            case 0:
                colspan = shortForm ? 2 : 4;
                break;
            default:
                colspan = -1;
        }
        return colspan;
    }

    /** The flag for a code: 1 for Code 6, 0 for the other known codes, -1 otherwise. */
    static int getFlag(int code) {
        int flag;
        // Because the code is normalized first, 31 and 32 count as known codes and give 0 rather
        // than -1.
        switch (normalizeCode(code)) {
            case 10:
                flag = 0;
                break;
            case 11:
                flag = 0;
                break;
            case 12:
                flag = 0;
                break;
            case 1:
                flag = 0;
                break;
            case 20:
                flag = 0;
                break;
            case 21:
                flag = 0;
                break;
            case 22:
                flag = 0;
                break;
            case 23:
                flag = 0;
                break;
            case 2:
                flag = 0;
                break;
            case 3:
                flag = 0;
                break;
            case 4:
                flag = 0;
                break;
            case 5:
                flag = 0;
                break;
            case 6:
                flag = 1;
                break;
            case 0:
                flag = 0;
                break;
            default:
                flag = -1;
        }
        return flag;
    }

    /**
     * Fills the keys and the label tables of all codes.
     */
    public static void initTables() {
        // Every table is rebuilt from the current ThermoLabels values, so a later call replaces
        // all arrays. The keys are set first because the secondary and quaternary arrays store the
        // key values present when each array is created; on the first call they would hold null if
        // the keys came later.
        baseKey = ThermoLabels.baseKey;
        keyPa = "Pa";
        keyPb = "Pb";
        keyPc = "Pc";
        keyPd = "Pd";
        altKey = ThermoLabels.altKey;
        keyTa = "Ta";
        keyTb = "Tb";
        keyTc = "Tc";
        keyTd = "Td";
        // Each primary table has one label per column, and its length sets how many entries the
        // code's secondary and quaternary tables have: two for most codes, four for Codes 22 and
        // 23.
        primaryCode0 = new String[]{
                ThermoLabels.primaryCode0Start,
                ThermoLabels.primaryCode0End,
        };
        primaryCode1 = new String[]{
                ThermoLabels.primaryCode1Start,
                ThermoLabels.primaryCode1End,
        };
        primaryCode2 = new String[]{
                ThermoLabels.primaryCode1Start,
                ThermoLabels.primaryCode0End,
        };
        primaryCode3 = new String[]{
                ThermoLabels.primaryCode1Start,
                ThermoLabels.primaryCode3Middle,
                ThermoLabels.primaryCode0End,
        };
        primaryCode4 = new String[]{
                ThermoLabels.primaryCode4Start,
                ThermoLabels.primaryCode4End,
        };
        // Code 5's labels equal Code 4's; its title, unit name and joined suffix are what set it
        // apart.
        primaryCode5 = new String[]{
                ThermoLabels.primaryCode4Start,
                ThermoLabels.primaryCode4End,
        };
        primaryCode10 = new String[]{
                ThermoLabels.primaryCode4End,
                ThermoLabels.primaryCode10End,
        };
        // Code 11 reuses the Code 4 and Code 10 end labels and appends " 1" and " 2" to tell its
        // three columns apart.
        primaryCode11 = new String[]{
                ThermoLabels.primaryCode4End + " 1",
                ThermoLabels.primaryCode4End + " 2",
                ThermoLabels.primaryCode10End + " 2"
        };
        // Code 12's second column uses firstPointLabel instead of an end label; Code 32 shares
        // this table through normalizeCode.
        primaryCode12 = new String[]{
                ThermoLabels.primaryCode4Start,
                ThermoLabels.firstPointLabel,
        };
        primaryCode20 = new String[]{
                ThermoLabels.primaryCode4End,
                ThermoLabels.primaryCode20Middle,
                ThermoLabels.primaryCode10End,
        };
        primaryCode6 = new String[]{
                ThermoLabels.primaryCode4Start,
                ThermoLabels.primaryCode4End,
        };
        // Code 21 gets the same three labels as Code 20, and Code 22 further down the same four as
        // Code 23; these codes still differ in their long-form column spans.
        primaryCode21 = new String[]{
                ThermoLabels.primaryCode4End,
                ThermoLabels.primaryCode20Middle,
                ThermoLabels.primaryCode10End,
        };
        primaryCode23 = new String[]{
                ThermoLabels.primaryCode4End,
                ThermoLabels.primaryCode20Middle + " 1",
                ThermoLabels.primaryCode20Middle + " 2",
                ThermoLabels.primaryCode10End,
        };
        primaryCode22 = new String[]{
                ThermoLabels.primaryCode4End,
                ThermoLabels.primaryCode20Middle + " 1",
                ThermoLabels.primaryCode20Middle + " 2",
                ThermoLabels.primaryCode10End,
        };
        // Secondary tables hold only keys, taken in order from keyPa to keyPd for as many columns
        // as the code's primary table has. For example, Code 3 has three primary labels, so it
        // gets keyPa to keyPc.
        secondaryCode0 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode1 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode2 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode3 = new String[]{
                keyPa,
                keyPb,
                keyPc,
        };
        secondaryCode4 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode5 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode10 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode11 = new String[]{
                keyPa,
                keyPb,
                keyPc,
        };
        secondaryCode12 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode20 = new String[]{
                keyPa,
                keyPb,
                keyPc,
        };
        secondaryCode6 = new String[]{
                keyPa,
                keyPb,
        };
        secondaryCode21 = new String[]{
                keyPa,
                keyPb,
                keyPc,
        };
        secondaryCode22 = new String[]{
                keyPa,
                keyPb,
                keyPc,
                keyPd,
        };
        secondaryCode23 = new String[]{
                keyPa,
                keyPb,
                keyPc,
                keyPd,
        };
        // These tables are empty rather than null, so a lookup for these codes fails with
        // ArrayIndexOutOfBoundsException, not NullPointerException.
        tertiaryCode0 = new String[]{
        };
        tertiaryCode1 = new String[]{
        };
        tertiaryCode2 = new String[]{
        };
        tertiaryCode3 = new String[]{
        };
        tertiaryCode4 = new String[]{
        };
        tertiaryCode5 = new String[]{
        };
        tertiaryCode10 = new String[]{
        };
        tertiaryCode11 = new String[]{
        };
        tertiaryCode12 = new String[]{
        };
        tertiaryCode20 = new String[]{
                ThermoLabels.primaryCode20Middle,
        };
        tertiaryCode21 = new String[]{
                ThermoLabels.primaryCode20Middle,
        };
        // Code 6 is the only code whose tertiary label does not come from primaryCode20Middle; it
        // uses extractionRatioLabel instead.
        tertiaryCode6 = new String[]{
                ThermoLabels.extractionRatioLabel,
        };
        // Each label joins the numbered middle label with the result of
        // LanguageStrings.parenthesizeWithSpace for the letters b and c, the same letters
        // getLetter gives for columns 1 and 2.
        tertiaryCode22 = new String[]{
                ThermoLabels.primaryCode20Middle + " 1" + LanguageStrings.parenthesizeWithSpace("b", false),
                ThermoLabels.primaryCode20Middle + " 2" + LanguageStrings.parenthesizeWithSpace("c", false),
        };
        tertiaryCode23 = new String[]{
                ThermoLabels.primaryCode20Middle + " 1" + LanguageStrings.parenthesizeWithSpace("b", false),
                ThermoLabels.primaryCode20Middle + " 2" + LanguageStrings.parenthesizeWithSpace("c", false),
        };
        // Quaternary tables hold keyTa to keyTd in column order and are built after the T keys
        // were set above; their lengths match the primary tables, four for Codes 22 and 23.
        quaternaryCode23 = new String[]{
                keyTa,
                keyTb,
                keyTc,
                keyTd,
        };
        quaternaryCode22 = new String[]{
                keyTa,
                keyTb,
                keyTc,
                keyTd,
        };
        quaternaryCode0 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode1 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode2 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode3 = new String[]{
                keyTa,
                keyTb,
                keyTc,
        };
        quaternaryCode4 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode5 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode10 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode11 = new String[]{
                keyTa,
                keyTb,
                keyTc,
        };
        quaternaryCode12 = new String[]{
                keyTa,
                keyTb,
        };
        quaternaryCode20 = new String[]{
                keyTa,
                keyTb,
                keyTc,
        };
        quaternaryCode6 = new String[]{
                keyTa,
                keyTb,
        };
        // Code 21 is filled last. Apart from the keys being set first, the order of assignments
        // here does not matter, because each table is built independently from ThermoLabels and
        // the keys.
        quaternaryCode21 = new String[]{
                keyTa,
                keyTb,
                keyTc,
        };
    }
}
