/*
 * Maps integer unit codes to their group, their display symbol and their localised name, and lists
 * the codes that each unit screen offers. The codes fall in fixed decimal bands, one band per
 * group, and getUnitCategory picks a group only from the band a code lies in, so a new code must
 * stay inside its band or the range tests must change. getUnitGroup turns a group index into one
 * of the code arrays, and the symbol and description lookups turn each offered code into text.
 * Unknown codes never throw: they are logged and give -1, an empty array or "???".
 */
package app.steam;

import app.strings.ThermoLabels;
import app.util.Log;

/**
 * Unit codes, their symbols and names, and the groups the unit screens offer.
 *
 * Codes 1-7 are pressure, 11-14 temperature, 21-24 volume, 31-35 amount of substance, 41-45
 * energy and 61-66 power units, with the factors of UnitConverter.
 */
public abstract class UnitTables {
    /** Group indexes 0 to 5: pressure, temperature, volume, amount, energy and power. */
    public static final int[] stdCodes = {0, 1, 2, 3, 4, 5};
    /** bar, at, atm, kPa, MPa, psia. Pa (code 1) is the internal unit and is not offered. */
    public static final int[] pressureCodes = {3, 4, 6, 7, 2, 5};
    /** K, ºC, ºR, ºF. */
    public static final int[] temperatureCodes = {11, 12, 13, 14};
    /** m³, litre, ft³, US gallon. */
    public static final int[] volumeCodes = {21, 22, 23, 24};
    /** mol, kmol, kg, lb, lbmol. The molar units need the molar mass to convert. */
    public static final int[] molarCodes = {31, 32, 33, 34, 35};
    /** J, kJ, kcal, kWh, BTU. */
    public static final int[] energyCodes = {41, 42, 43, 45, 44};
    /** W, kW, metric hp, hp, BTU/s, BTU/h. */
    public static final int[] powerCodes = {61, 62, 63, 64, 65, 66};

    /**
     * Group of a unit code: 0 pressure, 1 temperature, 2 volume, 3 amount, 4 energy, 5 power, or
     * -1 for an unknown code.
     *
     * @param code unit code
     * @return group index
     */
    public static int getUnitCategory(int code) {
        // The bands leave gaps (8-10, 15-20, 25-30, 36-40 and 46-60), so a code in a gap or
        // outside every band, such as 0 or 50, falls through to -1. Example: 45 lies in 41-45, so
        // it returns 4, the energy group.
        if (code >= 1 && code <= 7) {
            return 0;
        }
        if (code >= 11 && code <= 14) {
            return 1;
        }
        if (code >= 21 && code <= 24) {
            return 2;
        }
        if (code >= 31 && code <= 35) {
            return 3;
        }
        if (code >= 41 && code <= 45) {
            return 4;
        }
        if (code >= 61 && code <= 66) {
            return 5;
        }
        return -1;
    }

    /**
     * Unit codes offered for a group index of stdCodes.
     *
     * @param index group index, 0 to 5
     * @return the codes of the group, empty for an unknown index
     */
    public static int[] getUnitGroup(int index) {
        // The case indexes match the values that getUnitCategory returns and stdCodes holds, so
        // getUnitGroup(getUnitCategory(c)) lists the codes offered in the group of any known code
        // c. The shared static array itself is returned, so a caller must not write into it, or
        // every later caller sees the change.
        switch (index) {
            case 0: return pressureCodes;
            case 1: return temperatureCodes;
            case 2: return volumeCodes;
            case 3: return molarCodes;
            case 4: return energyCodes;
            case 5: return powerCodes;
            default:
                // An out-of-range index, including the -1 that getUnitCategory gives for an
                // unknown code, is reported through Log.errorInt and yields a new empty array, so
                // a loop over the result does nothing.
                Log.errorInt(index, true);
                return new int[0];
        }
    }

    /**
     * Short symbol of a unit, as shown next to values.
     *
     * @param code unit code
     * @return the symbol, or "???" for an unknown code
     */
    public static String getUnitSymbol(int code) {
        switch (code) {
            case 1: return "Pa";
            case 2: return "MPa";
            case 3: return "bar";
            case 4: return "at";
            case 5: return "psia";
            case 6: return "atm";
            case 7: return "kPa";
            case 11: return "K";
            case 12: return "\u00baC";
            case 13: return "\u00baR";
            case 14: return "\u00baF";
            case 21: return "m\u00b3";
            case 22: return "ltr";
            case 23: return "ft\u00b3";
            case 24: return "gal";
            case 31: return "mol";
            case 32: return "kmol";
            case 33: return "kg";
            case 34: return "lb";
            case 35: return "lbmol";
            case 41: return "J";
            case 42: return "kJ";
            case 43: return "kcal";
            case 44: return "BTU";
            case 45: return "kWh";
            case 61: return "W";
            case 62: return "kW";
            case 63: return "CV";
            case 64: return "hp";
            case 65: return "BTU/s";
            case 66: return "BTU/h";
            default:
                // An unknown code is logged with Log.logInt, not Log.errorInt as in getUnitGroup,
                // and the visible "???" goes back to the caller instead of an exception.
                Log.logInt(code, true);
                return "???";
        }
    }

    /**
     * Full name of a unit in the current language.
     *
     * @param code unit code
     * @return the name, or "???" for an unknown code
     */
    public static String getUnitDescription(int code) {
        // The names are read at call time, because StringLoader replaces them when the language
        // changes.
        switch (code) {
            // Each case returns the current value of a ThermoLabels field, so a code reached after
            // a language change gets the new name with no cache to clear.
            case 1: return ThermoLabels.pascal;
            case 2: return ThermoLabels.megapascal;
            case 3: return ThermoLabels.bar;
            case 4: return ThermoLabels.technicalAtmosphere;
            case 5: return ThermoLabels.psiaAbsolute;
            case 6: return ThermoLabels.atmosphere;
            case 7: return ThermoLabels.kilopascal;
            case 11: return ThermoLabels.kelvinLabel;
            case 12: return ThermoLabels.celsiusLabel;
            case 13: return ThermoLabels.rankineLabel;
            case 14: return ThermoLabels.fahrenheitLabel;
            case 21: return ThermoLabels.cubicMeter;
            case 22: return ThermoLabels.liter;
            case 23: return ThermoLabels.cubicFoot;
            case 24: return ThermoLabels.usGallon;
            case 31: return ThermoLabels.mol;
            case 32: return ThermoLabels.kilomol;
            case 33: return ThermoLabels.kilogram;
            case 34: return ThermoLabels.pound;
            case 35: return ThermoLabels.poundMol;
            case 41: return ThermoLabels.joule;
            case 42: return ThermoLabels.kilojoule;
            case 43: return ThermoLabels.kilocalorie;
            case 44: return ThermoLabels.btu;
            case 45: return ThermoLabels.kilowattHour;
            case 61: return ThermoLabels.watt;
            case 62: return ThermoLabels.kilowatt;
            // Codes 63 and 64 use the two horsepower names, which pair with the symbols "CV" and
            // "hp" in getUnitSymbol.
            case 63: return ThermoLabels.horsepowerInternational;
            case 64: return ThermoLabels.horsepowerUk;
            case 65: return ThermoLabels.btuPerSecond;
            case 66: return ThermoLabels.btuPerHour;
            default:
                // This fallback works like the one in getUnitSymbol: the code is logged and "???"
                // is returned. The text is a literal and not a ThermoLabels field, so it is the
                // same in every language.
                Log.logInt(code, true);
                return "???";
        }
    }
}
