/*
 * Maps a standard-reference code (0 to 4) to a fixed pressure and temperature pair and formats it
 * for display. convertConditions passes the chosen pair through SteamState.calcSubstate, getValue
 * reads one entry back by quantity code, and getReference and describe turn the same code into a
 * short or cited label. Every pair puts pressure in pascals at index 0 and temperature in kelvin
 * at index 1, and toArray builds that same layout from a SimState.
 */
package app.thermo;

import app.steam.SteamState;
import app.strings.LanguageStrings;

import engine.SimState;

public abstract class ReferenceConditions {

    /**
     * Each constant below is {pressure in Pa, temperature in K}; describe reads 101325 as 1 atm
     * and 100000 as 1 bar.
     */
    private static double[] ATM_298K = {101325., 298.15};

    private static double[] ATM_288K = {101325., 288.15};

    private static double[] BAR_273K = {100000., 273.15};

    private static double[] ATM_293K = {101325., 293.15};

	/**
	 * Code 0 hands back the caller's array itself, codes 1 to 4 yield a new array, and any other
	 * code yields null.
	 */
	public static double[] convertConditions(int substance, SteamState steamState, double[] conditions) {
        double[] original = null;

        switch (substance) {
            case 0: // no standard conditions: keep the given ones
                return conditions;

            case 1: // EPA
                original = ATM_298K;
                break;

            case 2: // ISO
                original = ATM_288K;
                break;

            case 3: // IUPAC
                original = BAR_273K;
                break;

            case 4: // NIST
                original = ATM_293K;
                break;
        }

        if (original == null) return null;

        // A fresh array keeps the shared constants from being overwritten by the converted values.
        double[] converted = new double[original.length];

        // 101 = pressure, 102 = temperature
        converted[0] = steamState.calcSubstate(original[0], 101, false, 1.);
        converted[1] = steamState.calcSubstate(original[1], 102, false, 1.);
        conditions = converted;

        return conditions;
    }

    public static double[] toArray(SimState state) {
        return new double[] {state.pressure, state.temperature};
    }

    /**
     * Codes follow the 101 pressure and 102 temperature convention used in convertConditions; any
     * other code gives NaN rather than throwing.
     */
    public static double getValue(double[] conditions, int substance) {
        switch (substance) {
            case 102: // temperature
                return conditions[1];

            case 101: // pressure
                return conditions[0];

            default:
                return Double.NaN;
        }
    }

	/**
	 * detailed selects the full citation over the acronym; code 0 uses the current label from
	 * LanguageStrings.
	 */
	public static String getReference(int standardReference, boolean detailed) {
        switch (standardReference) {
            case 0:
                return LanguageStrings.currentLabel;

            case 1:
                return detailed ? "Environmental Protection Agency (1998). \"National Primary and Secondary Ambient Air Quality Standards\". 40 CFR—Protection of the Environment, Chapter I, Part 50, Section 50.3. National Ambient Air Standards"
                        : "EPA";

            case 2:
                return detailed ? "International Organization for Standardization (1996). \"Natural gas - Standard reference conditions (ISO 13443)\". Geneva, Switzerland."
                        : "ISO";

            case 3:
                return detailed ? "International Union of Pure and Applied Chemistry (1997). \"Compendium of Chemical Terminology\". Compiled by A. D. McNaught and A. Wilkinson. Blackwell Scientific Publications, Oxford."
                        : "IUPAC";

            case 4:
                return detailed ? "Wright, John D., Aaron N. Johnson, and Michael R. Moldover. (2003) \"Design and uncertainty analysis for a PVTt gas flow standard.\" Journal of Research of the National Institute of Standards and Technology 108."
                        : "NIST";

            default:
                return "???";
        }
    }

	public static String describe(int stp) {
        double[] original;

        switch (stp) {
            case 0:
                return getReference(stp, false);

            case 1:
                original = ATM_298K;
                break;

            case 2:
                original = ATM_288K;
                break;

            case 3:
                original = BAR_273K;
                break;

            case 4:
                original = ATM_293K;
                break;

            default:
                return "???";
        }

        String pressureLabel;

        // Exact comparison holds because the constants are these same literals.
        if (original[0] == 100000.)
            pressureLabel = "1 bar";
        else if (original[0] == 101325.)
            pressureLabel = "1 atm";
        else
            pressureLabel = original[0] / 100_000 + " bar";

        // The cast truncates the Celsius value toward zero; for code 3, 273.15 - 273.15 gives 0,
        // so the result reads "0 ºC, 1 bar" followed by the parenthesized IUPAC label.
        String temperatureLabel = (int) (original[1] - 273.15) + " ºC";

        return temperatureLabel + ", " + pressureLabel + LanguageStrings.parenthesizeWithSpace(getReference(stp, false), false);
    }
}
