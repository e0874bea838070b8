/*
 * Checks SteamState as the holder of the user's unit choices. writeSide converts a whole SimState
 * from internal units into the chosen ones (false) and back (true). calcSubstate and the static
 * helpers convert single values by property code, and copyPropsFrom re-expresses values held under
 * one settings object in another's units. writeTo and readFrom must round-trip the settings
 * through SerialWriter and SerialReader. Each test fixes a unit set by constructor codes and reads
 * the results through numbers and the labels getUnitLabel returns.
 */
package app.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.serial.SerialException;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.strings.ThermoLabels;
import engine.SimState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

// The user's unit system as the screens use it: states go out of the engine's internal units
// (Pa, K, m3, kg, J, W) into the user's and back, and the settings are saved with the document.
public class SteamStateTest {

    /**
     * Every conversion takes this as the molar mass; the molar test divides by it.
     */
    private static final double AIR = 28.97;

    // Closed system, energy, ΔU = Q − W; bar, ºF, m3, kg, kJ, kW.
    private static SteamState barAndFahrenheit() {
        return new SteamState(40, 4, 42, 21, 3, 14, 21, 33, 42, 62);
    }

    /**
     * A state in internal units. On the way out, altitude is divided by 1000 (300190 becomes
     * 300.19) while velocity 0.8497 is left as it is.
     */
    private static SimState airAt300K() {
        SimState state = new SimState();
        state.pressure = 101325.0;
        state.temperature = 300.0;
        state.velocity = 0.8497;
        state.altitude = 300190.0;
        state.coordX = 0.0;
        return state;
    }

    @Test
    public void aStateShowsInFahrenheitAndBar_andGoesBack() {
        SteamState user = barAndFahrenheit();
        SimState state = airAt300K();

        // Out to the user's units: 300 K is (300 − 273.15) × 1.8 + 32 = 80.33 ºF, and 101325 Pa is
        // 1.01325 bar.
        user.writeSide(state, false, AIR);
        assertEquals(80.33, state.temperature, 1e-9);
        assertEquals(1.01325, state.pressure, 1e-12);
        assertEquals(0.8497, state.velocity, 1e-12);
        assertEquals(300.19, state.altitude, 1e-9);
        assertEquals("\u00baF", user.getUnitLabel(102));
        assertEquals("bar", user.getUnitLabel(101));
        assertEquals("kJ/kg", user.getUnitLabel(104));

        // true converts back, so the two directions must undo each other within these tolerances.
        user.writeSide(state, true, AIR);
        assertEquals(300.0, state.temperature, 1e-9);
        assertEquals(101325.0, state.pressure, 1e-6);
        assertEquals(300190.0, state.altitude, 1e-6);
    }

    @Test
    public void aTemperatureDifferenceConvertsWithoutTheOffset() {
        // This set differs from barAndFahrenheit only in the sixth code, and it shows 300 K as 300
        // − 273.15 = 26.85.
        SteamState celsius = new SteamState(40, 4, 42, 21, 3, 12, 21, 33, 42, 62);
        SimState state = airAt300K();
        celsius.writeSide(state, false, AIR);
        assertEquals(26.85, state.temperature, 1e-9);
        assertEquals("a zero glide stays zero", 0.0, state.coordX, 0.0);

        assertEquals(0.0, celsius.calcSubstate(0.0, 140, false, AIR), 0.0);
        // Code 140 converts a temperature difference with no offset: 10 K is 10 × 1.8 = 18 ºF with
        // no 32 added, and true turns 18 back into 10.
        assertEquals(18.0, barAndFahrenheit().calcSubstate(10.0, 140, false, AIR), 1e-9);
        assertEquals(10.0, barAndFahrenheit().calcSubstate(18.0, 140, true, AIR), 1e-9);
    }

    @Test
    public void newSettingsConvertWhatTheOldOnesHeld() {
        SteamState old = new SteamState(40, 4, 42, 21, 3, 12, 21, 33, 42, 62);
        // The copy starts from old's codes, and the two trySetField calls then change its
        // temperature and pressure units. copyPropsFrom converts from old's units into next's: 100
        // × 1.8 + 32 = 212, and 1 becomes 14.5038 psia.
        SteamState next = new SteamState(old);
        next.trySetField(14);
        next.trySetField(5);
        SimState state = new SimState();
        state.pressure = 1.0;
        state.temperature = 100.0;

        next.copyPropsFrom(state, old, AIR);
        assertEquals(212.0, state.temperature, 1e-9);
        assertEquals(14.5038, state.pressure, 1e-4);
        assertEquals("psia", next.getUnitLabel(101));
    }

    @Test
    public void molarUnitsUseTheMolarMass() {
        SteamState molar = new SteamState(40, 4, 42, 21, 3, 11, 21, 32, 42, 62);
        // 8314.34 / 28.97 J/(kg·K) is 8.31434 kJ/(kmol·K) whatever the gas.
        assertEquals(8.31434, molar.calcSubstate(8314.34 / AIR, 105, false, AIR), 1e-9);
        assertEquals("kJ/(kmol\u00b7K)", molar.getUnitLabel(105));
        // Between these two codes 1.0 becomes 1 / 28.97; pairing 33 with 11 has no conversion and
        // yields NaN.
        assertEquals(1.0 / AIR, SteamState.interpolate(1.0, 33, 32, AIR), 1e-12);
        assertTrue(Double.isNaN(SteamState.interpolate(1.0, 33, 11, AIR)));
        // The substance models' own units: bar and kmol.
        assertEquals(1.0, SteamState.calcPropInterp(100000.0, 101, false, AIR), 1e-12);
    }

    @Test
    public void onlyKnownCodesChangeTheSettings() {
        SteamState settings = barAndFahrenheit();
        // An unknown code returns false and leaves the settings as they were.
        assertFalse(settings.trySetField(99));
        assertFalse("an empty choice", settings.trySetTemp(-1));
        // The two trySetTemp calls land in different settings: 41 becomes the pressure code and 20
        // the quality. The code's value, not the method called, decides which setting changes.
        assertTrue(settings.trySetTemp(41));
        assertTrue(settings.trySetTemp(20));
        assertEquals(41, settings.getPressureCode());
        assertEquals(20, settings.getQuality());
        assertEquals(-1.0, settings.getSpeed(), 0.0);
        assertEquals(14, settings.getFieldByIndex(1));
        // A temperature in ºF can be zero or below, so it gets no log scale; one in K can.
        assertEquals(ThermoLabels.absoluteTemperatureUnits, settings.describeUnit(102));
        settings.trySetField(11);
        assertNull(settings.describeUnit(102));
    }

    @Test
    public void settingsSurviveWriteAndRead() throws IOException {
        SteamState saved = barAndFahrenheit();
        saved.trySetTemp(41);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerialWriter writer = new SerialWriter(bytes);
        saved.writeTo(writer);
        writer.close();

        SteamState read = new SteamState();
        read.readFrom(new SerialReader(new ByteArrayInputStream(bytes.toByteArray())));
        // Six field codes, the pressure code and the describe text are compared, so a setting
        // dropped from writeTo or readFrom shows up here.
        for (int i = 0; i < 6; i++) {
            assertEquals(saved.getFieldByIndex(i), read.getFieldByIndex(i));
        }
        assertEquals(41, read.getPressureCode());
        assertEquals(saved.describe(true), read.describe(true));
    }

    @Test
    public void anotherRecordIsRefused() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerialWriter writer = new SerialWriter(bytes);
        // A stream that opens with 6300 instead of the settings' own marker must make readFrom
        // throw; reaching fail means it read on.
        writer.writeInt(6300);
        writer.close();
        try {
            new SteamState().readFrom(new SerialReader(new ByteArrayInputStream(bytes.toByteArray())));
            fail();
        } catch (SerialException expected) {
            // SerialReader.check raises on the unknown marker.
        }
    }
}
