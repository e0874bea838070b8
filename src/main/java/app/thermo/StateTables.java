/*
 * Supplies reference-state data for substances from several static tables of six-column rows:
 * substance id, phase, pressure, temperature, and the values for codes 104 and 105. lookupRow
 * picks a table by index and copies the matching row. It then fills an unset pressure or
 * temperature by solving the state, and converts each column through the given SteamState. Indices
 * that name no table return one of the caller's arrays as is. sourceName and referenceNote turn an
 * index into display text, and getValue reads a column back by its property code.
 */
package app.thermo;

import app.formula.FluidTables;
import app.formula.StatePoint;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import app.util.HtmlUtil;
import engine.SimState;

/**
 * Every member is static. All tables share the row layout described below, and findRow returns the
 * first row whose id matches, so a repeated id later in a table would never be reached.
 */
public abstract class StateTables {
    // Each row: {substance id, phase, pressure, temperature, value for code 104, value for code 105}
    private static final double[][] substanceRows = {
            {9501, 1026, -1, 300, 111700, 390},
            {9012, 1026, -1, 200, 0, 0},
            {9016, 1012, 101325, 300, 459850, 4533.7},
            {9021, 1026, -1, 200, 0, 0},
            {9013, 1026, -1, 216.54, 0, 0},
            {9022, 1026, -1, 150, 0, 0},
            {9031, 1026, -1, 150, 0, 0},
            {9023, 1026, -1, 300, 0, 0},
            {9024, 1026, -1, 250, 0, 0},
            {9511, 1026, -1, 200, 0, 0},
            {9512, 1026, -1, 200, 0, 0},
            {9029, 1026, -1, 90.68, 0, 0},
            {9014, 1026, -1, 63.15, 0, 0},
            {9026, 1026, -1, 300, 0, 0},
            {9015, 1026, -1, 54.34, 0, 0},
            {9027, 1026, -1, 250, 0, 0},
            {9028, 1026, -1, 200, 0, 0},
            {9062, 1026, -1, 275, 0, 0},
            {9032, 1026, -1, 200, 0, 0},
            {9051, 1026, -1, 200, 0, 0},
            {9510, 1026, -1, 200, 0, 0},
            {9053, 1026, -1, 150, 0, 0},
            {9054, 1026, -1, 125, 0, 0},
            {9055, 1026, -1, 200, 0, 0},
            {9056, 1026, -1, 150, 0, 0},
            {9057, 1026, -1, 200, 0, 0},
            {9058, 1026, -1, 250, 0, 0},
            {9059, 1026, -1, 200, 0, 0},
            {9060, 1026, -1, 200, 0, 0},
    };

    /**
     * Table for lookupRow index 5. Rows with pressure -1 get it from completeRow, while phase-1012
     * rows already hold both pressure and temperature and pass through unchanged.
     */
    private static final double[][] nistRows = {
            {9501, 1026, -1, 283.15, 42010, 151},
            {9055, 1026, -1, 233.15, 0, 0},
            {9506, 1026, -1, 273.15, 50020, 197},
            {9012, 1026, -1, 233.15, 0, 0},
            {9028, 1026, -1, 233.15, 0, 0},
            {9201, 1012, 100000, 300, 300190, 1702.03},
            {9204, 1012, 100000, 300, 214292.206316746, 4860.59986366735},
            {9203, 1012, 100000, 300, 311424.491253124, 7059.01463762942},
            {9202, 1012, 100000, 300, 553187.237727303, 10486.9113435023},
            {9214, 1012, 100000, 300, 273000, 6412.90625},
            {9211, 1012, 100000, 300, 311357.795545403, 6841.87607081668}
    };


    /**
     * Table for index 6. Only the first two rows lack a pressure, and completeRow fills it from
     * their temperatures.
     */
    private static final double[][] nistRowsExtended = {
            {9501, 1026, -1, 283.15, 42022, 151.1},
            {9506, 1026, -1, 273.15, 51830, 204.32},
            {9201, 1012, 100000, 300, 300190, 1702.03},
            {9204, 1012, 100000, 300, 214292.206316746, 4860.59986366735},
            {9203, 1012, 100000, 300, 311424.491253124, 7059.01463762942},
            {9202, 1012, 100000, 300, 553187.237727303, 10486.9113435023},
            {9214, 1012, 100000, 300, 273000, 6412.90625},
            {9213, 1012, 100000, 300, 430750, 10067.4375},
            {9211, 1012, 100000, 300, 311357.795545403, 6841.87607081668},
            {9209, 1012, 100000, 300, 4228021.43282397, 64871.0061520143},
            {9215, 1012, 100000, 300, 543515.328261151, 10805.5715612836},
    };


    /**
     * Table for index 7. Most phase-1012 rows here use temperature 298 and carry 0 in the code-104
     * column.
     */
    private static final double[][] nistRowsNoVirial = {
            {9501, 1026, -1, 283.15, 41990, 151},
            {9012, 1026, -1, 233.15, 0, 0},
            {9510, 1026, -1, 233.15, 0, 0},
            {9055, 1026, -1, 233.15, 0, 0},
            {9506, 1026, -1, 273.15, 200000, 1000},
            {9201, 1012, 100000, 300, 300190, 1702.03},
            {9204, 1012, 100000, 298, 0, 4857.87321063395},
            {9203, 1012, 100000, 298, 0, 7056.5155301678},
            {9202, 1012, 100000, 298, 0, 10481.6381358378},
            {9214, 1012, 100000, 298, 0, 6410.6875},
            {9211, 1012, 100000, 298, 0, 6839.34180468304},
    };

    /**
     * Table for index 8. As in the index-7 table, the phase-1012 rows use 298 for temperature and
     * 0 for the code-104 value.
     */
    private static final double[][] sourceRows = {
            {9501, 1026, -1, 283.15, 41990, 151},
            {9012, 1026, -1, 233.15, 0, 0},
            {9013, 1026, -1, 233.15, 0, 0},
            {9509, 1026, -1, 233.15, 0, 0},
            {9506, 1026, -1, 273.15, 200000, 1000},
            {9014, 1026, -1, 100, -73200, 3376.1},
            {9029, 1026, -1, 150, -143740, 6010.8},
            {9204, 1012, 100000, 298, 0, 4857.85048852534},
            {9203, 1012, 100000, 298, 0, 7056.44412709747},
            {9202, 1012, 100000, 298, 0, 10481.749150736},
            {9214, 1012, 100000, 298, 0, 6410.875},
            {9213, 1012, 100000, 298, 0, 10066.1875},
            {9211, 1012, 100000, 298, 0, 6839.27041690463},
            {9210, 1012, 100000, 298, 0, 10943.7464306111},
            {9209, 1012, 100000, 298, 0, 64833.3002579877},
            {9208, 1012, 100000, 298, 0, 113828.140504068},
            {9215, 1012, 100000, 298, 0, 10801.4558026317},
            {9212, 1012, 100000, 298, 0, 7265.54743519029}
    };

    // Solves the state to fill in a pressure or temperature the row leaves unset
    private static double[] completeRow(double[] row) {
        // Mutates and returns the given array, which is why findRow passes a copy. Only phase 1026
        // with pressure ≤ 0 and phase 1016 with temperature ≤ 0 are solved. Any other row, or one
        // whose id has no StatePoint, comes back unchanged with the -1 left in place.
        int phase = (int) row[1];
        if (phase != 1016) {
            // A pressure of 0 or below counts as unset, which matches the -1 stored in the tables.
            if (phase == 1026 && row[2] <= 0.0) {
                StatePoint p = StatePoint.createPoint((int) row[0]);
                if (p != null) {
                    // The solve runs at the row's temperature, and its pressure replaces column 2;
                    // for {9012, 1026, -1, 200, 0, 0}, the -1 becomes the pressure solved at 200.
                    SimState state = new SimState();
                    state.phase = (int) row[1];
                    state.temperature = row[3];
                    state.xCoord = 0;
                    p.solve(state, SteamState.getAltDefault(false));
                    row[2] = state.pressure;
                }
            }
        } else if (row[3] <= 0.0) {
            StatePoint p = StatePoint.createPoint((int) row[0]);
            if (p != null) {
                SimState state = new SimState();
                state.phase = (int) row[1];
                state.pressure = row[2];
                state.xCoord = 0;
                p.solve(state, SteamState.getAltDefault(false));
                row[3] = state.temperature;
            }
        }
        return row;
    }

    /**
     * Returns null for any pref other than 2, 3, 9 or 10. Each known case sets one of the
     * temperature or pressure texts plus the two reference numbers, and the missing text shows
     * ThermoLabels.emptyLabel. For example, pref 3 lists an empty pressure, 0 ºC, 200 kJ/kg and 1
     * kJ/(kg*K).
     */
    public static String referenceNote(int pref, boolean verbose) {
        String pressureLabel = null;
        String temperatureLabel = null;
        int enthalpyKj = -1;
        int entropyKj = -1;
        switch (pref) {
            case 2:
                temperatureLabel = "-40 ºC";
                enthalpyKj = 0;
                entropyKj = 0;
                break;
            case 3:
                temperatureLabel = "0 ºC";
                enthalpyKj = 200;
                entropyKj = 1;
                break;
            case 9:
                pressureLabel = "1 atm";
                enthalpyKj = 0;
                entropyKj = 0;
                break;
            case 10:
                pressureLabel = "1 bar";
                enthalpyKj = 0;
                entropyKj = 0;
                break;
            default:
                return null;
        }
        if (pressureLabel == null)
            pressureLabel = ThermoLabels.emptyLabel;
        if (temperatureLabel == null)
            temperatureLabel = ThermoLabels.emptyLabel;
        // Each item starts on a new line indented by five spaces, and verbose only adds a trailing
        // line break.
        String separator = HtmlUtil.lineBreak() + HtmlUtil.spaces(5);
        return LanguageStrings.configurationLabel + ":" + separator +
                ThermoLabels.pressureLabel + " = " + pressureLabel + separator +
                ThermoLabels.temperatureLabel + " = " + temperatureLabel + separator +
                LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeYLabel, ThermoLabels.altitudeTitle, DoubleFormat.intToText(enthalpyKj) + " kJ/kg") + separator +
                LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeYLabel, ThermoLabels.entropyLabel, DoubleFormat.intToText(entropyKj) + " kJ/(kg*K)") +
                (verbose ? HtmlUtil.lineBreak() : "");
    }

    /**
     * Indices 1 and 4 to 8 build a fresh row, complete it and convert it. Indices 0, 2, 3, 9 and
     * 10 hand back the caller's array with no completion or conversion. Any other index, or an id
     * missing from the chosen table, gives null.
     */
    public static double[] lookupRow(int tableIndex, int substanceId, double referenceValue, SteamState alt,
                                     double[] customRow, double[] defaultRow,
                                     double[] current, double[] nistRow, double[] extendedRow) {
        double[] row;
        switch (tableIndex) {
            case 1:
                row = findRow(null, substanceId);
                break;
            case 4:
                row = findRow(substanceRows, substanceId);
                break;
            case 5:
                row = findRow(nistRows, substanceId);
                break;
            case 6:
                row = findRow(nistRowsExtended, substanceId);
                break;
            case 7:
                row = findRow(nistRowsNoVirial, substanceId);
                break;
            case 8:
                row = findRow(sourceRows, substanceId);
                break;
            case 0:
                return customRow;
            case 10:
                return current;
            case 9:
                return defaultRow;
            case 2:
                return nistRow;
            case 3:
                return extendedRow;
            default:
                return null;
        }
        if (row == null) {
            return null;
        }
        // Each column is converted in place through alt, with codes 101 and 102 for pressure and
        // temperature, 104 and 105 for the last two, and referenceValue as a shared argument. The
        // row is a copy, so the static tables keep their stored values.
        row[2] = alt.calcSubstate(row[2], 101, false, referenceValue);
        row[3] = alt.calcSubstate(row[3], 102, false, referenceValue);
        row[4] = alt.calcSubstate(row[4], 104, false, referenceValue);
        row[5] = alt.calcSubstate(row[5], 105, false, referenceValue);
        return row;
    }

    /**
     * Packs a state into the table layout, with u0 and s0 as the code-104 and code-105 columns; a
     * null state gives null.
     */
    public static double[] toRow(SimState state, int substanceId, double u0, double s0) {
        return state == null ? null : new double[]{
                substanceId, state.phase, state.pressure, state.temperature, u0, s0
        };
    }

    /**
     * Reads a column by property code: 101 gives pressure, 102 temperature, 104 and 105 the last
     * two columns, and -1 the phase. A null row or any other code gives NaN.
     */
    public static double getValue(double[] row, int column) {
        if (row == null) {
            return Double.NaN;
        }
        switch (column) {
            case 104:
                return row[4];
            case 105:
                return row[5];
            default:
                return Double.NaN;
            case -1:
                return row[1];
            case 101:
                return row[2];
            case 102:
                return row[3];
        }
    }

    /**
     * With a null table, the row is computed from FluidTables, using the state's altitude and
     * sound as the last two columns. With a table, the first row whose id matches is copied so
     * that completeRow's writes cannot alter the shared array; no match gives null.
     */
    private static double[] findRow(double[][] rows, int substanceId) {
        if (rows == null) {
            SimState state = FluidTables.getProperties(substanceId);
            return completeRow(toRow(state, substanceId, state.altitude, state.sound));
        } else {
            for (double[] row : rows) {
                if (row[0] != substanceId) {
                    continue;
                }
                double[] copy = new double[row.length];
                System.arraycopy(row, 0, copy, 0, row.length);
                return completeRow(copy);
            }
            return null;
        }
    }

    /**
     * Returns a short label, or a full citation when verbose, for each source index. Indices 9 and
     * 10 also state the pressure they refer to, and an unknown index gives an empty string rather
     * than null.
     */
    public static String sourceName(int index, boolean verbose) {
        switch (index) {
            case 1:
                return LanguageStrings.defaultLabel;
            case 0:
                return LanguageStrings.currentLabel;
            case 4:
                return verbose ? "Reynolds, W. C. (1979). \"Thermodynamic Properties in SI—Graphs, Tables and Computational Equations for 40 Substances\". Stanford University, depart. of mechanical engineering." :
                        "Reynolds";
            case 5:
                return verbose ? "Moran, M. J., Shapiro, H. N., Boettner, D. D., & Bailey, M. B. (2010). \"Fundamentals of engineering thermodynamics\". John Wiley & Sons." :
                        "Moran - Shapiro";
            case 6:
                return verbose ? "Çengel, Y. A., & Boles, M. A. (2007). \"Thermodynamics: An Engineering Approach\". The McGraw-Hill Companies, Inc., New York." :
                        "Çengel - Boles";
            case 7:
                return verbose ? "Nag, P. K. (2013). \"Engineering thermodynamics\". Tata McGraw-Hill Education." :
                        "Nag";
            case 8:
                return verbose ? "Sonntag, R. E., Van Wylen, G. J., & Borgnakke, C. (2008). \"Fundamentals of thermodynamics\". Wiley." :
                        "Sonntag - Van Wylen - Borgnakke";
            case 9:
                return verbose ?
                        ThermoLabels.referenceHeader +
                                LanguageStrings.parenthesizeWithSpace(ThermoLabels.pressureLabel + " = 1 atm", false) + HtmlUtil.lineBreak() +
                                "Wright, John D., Aaron N. Johnson, and Michael R. Moldover. (2003) \"Design and uncertainty analysis for a PVTt gas flow standard.\" Journal of Research of the National Institute of Standards and Technology 108."
                        :
                        ThermoLabels.referencesLabel + " " +
                                1 + " " +
                                "atm" +
                                LanguageStrings.parenthesizeWithSpace("NIST", false);
            case 10:
                return verbose ?
                        ThermoLabels.referenceHeader +
                                LanguageStrings.parenthesizeWithSpace(ThermoLabels.pressureLabel + " = 1 bar", false) + HtmlUtil.lineBreak() +
                                "International Union of Pure and Applied Chemistry (1997). \"Compendium of Chemical Terminology\". Compiled by A. D. McNaught and A. Wilkinson. Blackwell Scientific Publications, Oxford."
                        :
                        ThermoLabels.referencesLabel + " " +
                                1 + " " +
                                "bar" +
                                LanguageStrings.parenthesizeWithSpace("IUPAC", false);
            case 2:
                return verbose ? "American Society of Heating, Refrigerating and Air-Conditioning Engineers (2013). \"ASHRAE Handbook - Fundamentals (SI Edition)\"." :
                        "ASHRAE";
            case 3:
                return verbose ? "International Institute of Refrigeration." :
                        "IIR";
            default:
                return "";
        }
    }
}
