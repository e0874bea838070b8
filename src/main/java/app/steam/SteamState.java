/*
 * Holds ten option and unit codes and builds a UnitConverter on demand to convert between them and
 * the internal set. No converter is kept, so every conversion call configures a fresh one.
 * Instance methods convert relative to their own codes. The static helpers go through the shared
 * model-units instance. The same codes drive the labels and descriptions shown to the user.
 * readFrom and writeTo store them between two markers, and changes come only through setState,
 * copyFrom and the two trySet methods.
 */
package app.steam;

import java.io.IOException;

import app.formula.SymbolLabels;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import app.util.Log;
import engine.CycleStage;
import engine.Parameters;
import engine.SimState;

/**
 * The user's unit system and analysis options, as ten codes in the order of
 * UnitConverter.configureUnits: system (40 closed, 41 open, 50 not chosen), energy or power (4 or
 * 5), a code passed on unchanged (42), sign convention (20 or 21), then the pressure, temperature,
 * volume, amount, energy and power units of UnitTables.
 *
 * The engine computes in the internal set (Pa, K, m³, kg, J, W); every conversion goes between
 * that set and this one through UnitConverter.
 */
public class SteamState {
    /** Marks a stored unit system at its start and end. */
    private static final int WRITE_ID = 6200;
    /** Units the engine computes in: Pa, K, m³, kg, J, W. */
    private static final int[] INTERNAL = {40, 4, 42, 21, 1, 11, 21, 33, 41, 61};
    /** Units the substance models are written in: bar, K, m³, kmol, kJ, kW. */
    private static final int[] MODEL = {40, 4, 42, 21, 3, 11, 21, 32, 42, 62};
    /** Molar gas constant in J/(kmol·K), the value the substance models use. */
    private static final double GAS_CONSTANT = 8314.34;
    /**
     * Declared after INTERNAL and MODEL because static fields initialize in order, and these
     * constructors copy those arrays. writeProp, calcPropInterp and writeInterpolated all go
     * through modelUnits.
     */
    private static final SteamState internalUnits = new SteamState(INTERNAL);
    private static final SteamState modelUnits = new SteamState(MODEL);

    /** The ten codes; indexes 4 to 9 are the unit codes that getFieldByIndex(0..5) returns. */
    private final int[] fields = new int[10];

    /**
     * A unit system that gives the engine's values to the user and back.
     */
    public interface StateProvider {
        SteamState getUds();
    }

    /**
     * The default user settings: kg, bar, K, m³, kJ and kW, energy analysis, ΔU = Q − W, and no
     * system chosen yet.
     */
    public SteamState() {
        // Codes: system 50, energy 4, 42, sign 21, then bar (3), K (11), m³ (21), kg (33), kJ (42)
        // and kW (62). The unit codes match those in INTERNAL and MODEL.
        this(50, 4, 42, 21, 3, 11, 21, 33, 42, 62);
    }

    public SteamState(SteamState other) {
        copyFrom(other);
    }

    public SteamState(int system, int quantity, int extra, int sign, int pressureUnit, int temperatureUnit,
                      int volumeUnit, int amountUnit, int energyUnit, int powerUnit) {
        setState(system, quantity, extra, sign, pressureUnit, temperatureUnit, volumeUnit, amountUnit,
                energyUnit, powerUnit);
    }

    private SteamState(int[] codes) {
        // Copies the values, so later changes to the array do not reach this instance.
        System.arraycopy(codes, 0, this.fields, 0, this.fields.length);
    }

    /**
     * Converter from one set of ten codes to another.
     */
    private static UnitConverter converter(int[] src, int[] dest) {
        UnitConverter converter = new UnitConverter();
        // All source codes first, then all destination codes, each in field order.
        converter.configureUnits(src[0], src[1], src[2], src[3], src[4], src[5], src[6], src[7], src[8], src[9],
                dest[0], dest[1], dest[2], dest[3], dest[4], dest[5], dest[6], dest[7], dest[8], dest[9]);
        return converter;
    }

    /**
     * Converter between this set and the internal one.
     *
     * @param toInternal true from this set to the internal one, false the other way
     */
    private UnitConverter converter(boolean toInternal) {
        return toInternal ? converter(this.fields, INTERNAL) : converter(INTERNAL, this.fields);
    }

    // shared sets

    /**
     * A shared unit system that callers only read from.
     *
     * @param model true for the substance models' units (bar, K, m³, kmol, kJ, kW), false for the
     *              internal ones (Pa, K, m³, kg, J, W)
     * @return the shared instance
     */
    public static SteamState getAltDefault(boolean model) {
        return model ? modelUnits : internalUnits;
    }

    /**
     * Converts a state between the substance models' units and the internal ones, in place.
     */
    public static void writeProp(SimState state, boolean toInternal, double molarMass) {
        // The same as writeSide on modelUnits, so these static helpers never depend on the user's
        // settings.
        modelUnits.writeSide(state, toInternal, molarMass);
    }

    /**
     * Converts one value between the substance models' units and the internal ones.
     */
    public static double calcPropInterp(double value, int code, boolean toInternal, double molarMass) {
        return modelUnits.calcSubstate(value, code, toInternal, molarMass);
    }

    /**
     * Converts the limits of a parameter set between the substance models' units and the internal
     * ones, in place.
     */
    public static void writeInterpolated(Parameters limits, boolean toInternal, double molarMass) {
        modelUnits.writeSelected(limits, toInternal, molarMass);
    }

    /**
     * Converts a value from one unit code to another of the same group; NaN across groups.
     * The molar mass is needed between mass and molar units.
     */
    public static double interpolate(double value, int srcUnit, int destUnit, double molarMass) {
        return UnitConverter.convertUnit(value, srcUnit, destUnit, molarMass);
    }

    // conversions

    /**
     * Converts a state between this unit system and the internal one, in place.
     *
     * @param toInternal true from this system to the internal one, false the other way
     */
    public void writeSide(SimState state, boolean toInternal, double molarMass) {
        // The molar mass lets mass-based and mole-based amounts convert into each other.
        UnitConverter.scaleStream(state, converter(toInternal), molarMass);
    }

    /**
     * Converts one value, given by its property code, between this unit system and the internal
     * one.
     */
    public double calcSubstate(double value, int code, boolean toInternal, double molarMass) {
        // Stream calls this with code 111 for cp, passing its own molar mass.
        return UnitConverter.scaleProperty(value, code, converter(toInternal), molarMass);
    }

    /**
     * Converts the limits of a parameter set between this unit system and the internal one, in
     * place.
     */
    public void writeSelected(Parameters limits, boolean toInternal, double molarMass) {
        UnitConverter.scaleStreamPair(limits, converter(toInternal), molarMass);
    }

    /**
     * Converts a state held in the source system into this one, in place.
     */
    public void copyPropsFrom(SimState state, SteamState source, double molarMass) {
        // Builds one converter straight from the source codes to these, with no stop in internal
        // units.
        UnitConverter.scaleStream(state, converter(source.fields, this.fields), molarMass);
    }

    /**
     * Converts the limits of a parameter set held in the source system into this one, in place.
     */
    public void writeProps(Parameters limits, SteamState source, double molarMass) {
        UnitConverter.scaleStreamPair(limits, converter(source.fields, this.fields), molarMass);
    }

    /**
     * Converts a stage, its sub-stages and its states held in the source system into this one, in
     * place.
     */
    public void writeMirrorProps(CycleStage stage, SteamState source, double molarMass) {
        UnitConverter.scaleNode(stage, converter(source.fields, this.fields), molarMass, true);
    }

    // factors

    /**
     * What a temperature in this system needs added to become absolute: 273.15 for ºC, 459.67 for
     * ºF, 0 for K and ºR.
     */
    public double getTempOffset() {
        return UnitConverter.temperatureOffsetOf(this.fields[5]);
    }

    /**
     * Absolute scale with the degree of this system: K (11) for K and ºC, ºR (13) for ºR and ºF.
     */
    public int getTempScaleCode() {
        // Temperature codes up to 12 map to K (11), the higher ones to ºR (13). So ºC gives K and
        // ºF gives ºR.
        return this.fields[5] <= 12 ? 11 : 13;
    }

    /**
     * True for the absolute scales (K, ºR), whose zero needs no conversion.
     */
    public boolean isFahrenheitLike() {
        // A zero offset is read as an absolute scale. describeUnit allows log scales only then.
        return getTempOffset() == 0.0;
    }

    /**
     * J/kg in one energy-per-amount unit of this system (power per amount when power is
     * selected), so that velocities and heights convert to kinetic and potential energies.
     */
    public double calcViscosity(double molarMass) {
        // Passes the energy-or-power code, the amount, energy and power units, and the molar mass
        // for molar amounts.
        return UnitConverter.convertFlow(this.fields[1], this.fields[8], this.fields[9], this.fields[7], molarMass);
    }

    /**
     * Metres in one length unit of this system: 1 with m³ and litres, 0.3048 with ft³ and
     * gallons.
     */
    public double getLengthFactor() {
        // Converts a speed of 1 (code 117) from this set to the internal one. Both sets use
        // seconds, so the factor is the length ratio.
        return UnitConverter.scaleProperty(1.0, 117, converter(true), 1.0);
    }

    /**
     * One pressure unit times one volume unit, in the energy unit: P·v in energy per amount.
     */
    public double getTotalScale() {
        // For example, with bar, m³ and kJ the factor is 100, since 1 bar times 1 m³ is 1.0E5 J.
        return UnitConverter.rateFactor(this.fields[4], this.fields[6], this.fields[8]);
    }

    /**
     * +1 when work done by the system counts positive (ΔU = Q − W, code 21), -1 otherwise.
     */
    public double getSpeed() {
        return UnitConverter.signOf(this.fields[3], 21);
    }

    /**
     * One energy unit expressed in the unit of the process totals: 1 for energy, and the energy
     * unit per second in the power unit when power is selected.
     */
    public double getDensity() {
        // Source quantity 4 (energy) with this set's units, destination this set's own choice.
        // With kJ, kW and power chosen, the factor is 1, since 1 kJ/s is 1 kW.
        return UnitConverter.convertEnergy(4, this.fields[8], this.fields[9], this.fields[1], this.fields[8],
                this.fields[9]);
    }

    // labels

    /**
     * Unit label of a property code in this system, such as "kJ/kg" for 104; empty for the
     * dimensionless codes.
     */
    public String getUnitLabel(int code) {
        String pressure = UnitTables.getUnitSymbol(this.fields[4]);
        String degree = UnitTables.getUnitSymbol(getTempScaleCode());
        String amount = UnitTables.getUnitSymbol(this.fields[7]);
        String energy = UnitTables.getUnitSymbol(this.fields[8]);
        // Process totals follow the energy-or-power choice, the way UnitConverter scales them.
        String total = UnitConverter.isSpecialUnit(this.fields[1]) ? UnitTables.getUnitSymbol(this.fields[9]) : energy;
        // Volume codes 23 and 24 are taken as the foot-based units.
        String length = this.fields[6] == 23 || this.fields[6] == 24 ? "ft" : "m";
        switch (code) {
            case 101, 320, 321, 322, 323:
                return pressure;
            case 102, 138, 139, 140, 161, 175, 176:
                return UnitTables.getUnitSymbol(this.fields[5]);
            case 103, 120, 121:
                // Volume unit per amount unit, for example m³/kg.
                return UnitTables.getUnitSymbol(this.fields[6]) + "/" + amount;
            case 104, 109, 110, 113, 114, 124, 125, 128, 129, 130, 131, 132, 134, 136, 137, 310, 312:
                return energy + "/" + amount;
            case 105, 111, 112, 126, 127, 133, 135, 311, 313:
                // The degree comes from getTempScaleCode, so ºC shows as K and ºF as ºR in these
                // units.
                return energy + "/(" + amount + "\u00b7" + degree + ")";
            case 108, 122, 123:
                return amount + "/" + UnitTables.getUnitSymbol(this.fields[6]);
            case 117:
                return length + "/s";
            case 118:
                return length;
            case 148:
                return UnitTables.getUnitSymbol(this.fields[9]);
            case 149:
                return energy;
            case 150:
                // Amount per second when power is chosen, as for a mass flow. The plain amount
                // otherwise.
                return UnitConverter.isSpecialUnit(this.fields[1]) ? amount + "/s" : amount;
            case 151, 152, 153, 154, 155, 156, 164, 166, 168, 169, 170, 171, 190, 192:
                return total;
            case 162, 177, 178, 179, 180, 181, 182, 191, 193:
                return total + "/" + degree;
            case 195, 196:
                return UnitTables.getUnitSymbol(this.fields[6]);
            case 324:
                return "1/" + degree;
            case 325:
                return "m/s";
            default:
                return "";
        }
    }

    /**
     * Why a property cannot go on a log scale in this system, or null when it can: temperatures
     * in ºC or ºF reach zero and below.
     */
    public String describeUnit(int code) {
        switch (code) {
            case 102, 138, 139, 161, 175, 176:
                return isFahrenheitLike() ? null : ThermoLabels.absoluteTemperatureUnits;
            default:
                return null;
        }
    }

    /**
     * The six unit symbols, such as "bar, K, m³, kg, kJ, kW"; with the analysis options first
     * when full is set.
     */
    public String describe(boolean full) {
        String units = UnitTables.getUnitSymbol(this.fields[4]);
        // Starts from the pressure unit at index 4 and appends indexes 5 to 9, joined by ", ".
        for (int i = 5; i < this.fields.length; i++) {
            units += ", " + UnitTables.getUnitSymbol(this.fields[i]);
        }
        // The options come before the semicolon, without the kinetic and potential terms.
        return full ? formatPressure(false) + "; " + units : units;
    }

    /**
     * The analysis options: system, energy balance with the sign convention, energy or power.
     *
     * @param withEnergyTerms adds the kinetic and potential terms to the balance
     */
    public String formatPressure(boolean withEnergyTerms) {
        return getPressureName() + ", " + SymbolLabels.buildEquation(this.fields[0], this.fields[3], withEnergyTerms)
                + ", " + SymbolLabels.pairName(this.fields[1]);
    }

    /**
     * Name of the system: control mass (40), control volume (41), or the general term (50).
     */
    public String getPressureName() {
        switch (this.fields[0]) {
            case 40: return ThermoLabels.systemTerm;
            case 41: return ThermoLabels.openTerm;
            case 50: return ThermoLabels.systemLabel;
            default:
                // An unknown system code is logged and shown as "???" rather than thrown.
                Log.logInt(this.fields[0], true);
                return "???";
        }
    }

    /**
     * The gas constant Ru / M in this system's units.
     *
     * @param molarMass molar mass in kg/kmol
     * @param withUnit appends the unit label
     */
    public String formatTemperature(double molarMass, boolean withUnit) {
        // Ru / M in J/(kg·K), converted out of internal units as code 105. For M = 28.97: 8314.34
        // / 28.97 is about 287.0, shown as about 0.287 in kJ/(kg·K).
        double r = calcSubstate(GAS_CONSTANT / molarMass, 105, false, molarMass);
        return DoubleFormat.toText(r) + (withUnit ? " " + getUnitLabel(105) : "");
    }

    // options

    /** System: 40 closed, 41 open, 50 not chosen. */
    public int getPressureCode() {
        return this.fields[0];
    }

    /** Energy (4) or power (5). */
    public int getPhaseCode() {
        return this.fields[1];
    }

    public int getRefCode() {
        return this.fields[2];
    }

    /** Sign convention: 21 for ΔU = Q − W, 20 for ΔU = Q + W. */
    public int getQuality() {
        return this.fields[3];
    }

    /** True for the convention ΔU = Q − W (code 21). */
    public boolean isNonStandard() {
        return this.fields[3] == 21;
    }

    /**
     * Unit code of a group: 0 pressure, 1 temperature, 2 volume, 3 amount, 4 energy, 5 power.
     */
    public int getFieldByIndex(int index) {
        return this.fields[4 + index];
    }

    // changes

    /**
     * Takes a unit code into the field of its group.
     *
     * @return false, with nothing changed, for a code of no group
     */
    public boolean trySetField(int code) {
        int group = UnitTables.getUnitCategory(code);
        if (group < 0) {
            return false;
        }
        // Category 0 to 5 lands in fields 4 to 9. For example, a pressure code (category 0) goes
        // to field 4.
        this.fields[4 + group] = code;
        return true;
    }

    /**
     * Takes an option code: a system (40, 41, 50), energy or power (4, 5) or a sign convention
     * (20, 21).
     *
     * @return false, with nothing changed, for any other code, such as -1 from an empty choice
     */
    public boolean trySetTemp(int code) {
        // Field 2 is never set here; only setState and copyFrom change it.
        switch (code) {
            case 40, 41, 50:
                this.fields[0] = code;
                return true;
            case 4, 5:
                this.fields[1] = code;
                return true;
            case 20, 21:
                this.fields[3] = code;
                return true;
            default:
                return false;
        }
    }

    public void setState(int system, int quantity, int extra, int sign, int pressureUnit, int temperatureUnit,
                         int volumeUnit, int amountUnit, int energyUnit, int powerUnit) {
        // No code is checked here; any int is stored as given.
        this.fields[0] = system;
        this.fields[1] = quantity;
        this.fields[2] = extra;
        this.fields[3] = sign;
        this.fields[4] = pressureUnit;
        this.fields[5] = temperatureUnit;
        this.fields[6] = volumeUnit;
        this.fields[7] = amountUnit;
        this.fields[8] = energyUnit;
        this.fields[9] = powerUnit;
    }

    public void copyFrom(SteamState other) {
        // Copies the values, so the two instances stay independent afterwards.
        System.arraycopy(other.fields, 0, this.fields, 0, this.fields.length);
    }

    // persistence

    /**
     * Reads the ten codes written by writeTo. An unknown marker reads nothing more and leaves the
     * codes as they were.
     */
    public void readFrom(SerialReader reader) throws IOException {
        int id = reader.readInt();
        int checkId;
        switch (id) {
            case WRITE_ID:
                // The ten codes in field order, as writeTo writes them.
                for (int i = 0; i < this.fields.length; i++) {
                    this.fields[i] = reader.readInt();
                }
                checkId = reader.readInt();
                break;
            default:
                // -1 is passed as the trailing marker when the leading one does not match, for
                // reader.check to handle.
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, WRITE_ID);
    }

    /**
     * The marker, the ten codes, and the marker again.
     */
    public void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        for (int code : this.fields) {
            writer.writeInt(code);
        }
        // The closing marker lets readFrom check that the record ended where expected.
        writer.writeInt(WRITE_ID);
    }
}
