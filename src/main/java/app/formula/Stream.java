/*
 * Holds a custom perfect gas as two numbers: the molar mass in value and cp per kilogram in cp. cp
 * is converted from and to the user's unit through SteamState, and to the molar form through
 * molarCp. Instances come from the dialog constructor, from a substance id through fromId, or from
 * a stream through read. write emits the marker, both doubles and the marker again, in the order
 * read expects.
 */
package app.formula;

import java.io.IOException;

import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;

/**
 * The user's custom gas (substance 9200): a perfect gas given by its molar mass and a constant
 * cp. MixingPoint builds the gas model from it, and it is saved with the settings and with each
 * point of that substance.
 */
public class Stream {

    /**
     * Written both before and after the two doubles. read passes the trailing marker to
     * reader.check, or -1 when the leading marker differs.
     */
    private static final int WRITE_ID = 6320;

    /** Molar mass in kg/kmol, which is the same number in lb/lbmol. */
    public double value;
    /** Specific heat at constant pressure in internal units, J/(kg*K). */
    public double cp;

    /**
     * From the dialog's inputs: cpUser is in the user's cp unit (code 111), which may be per mole
     * and is therefore converted with this molar mass.
     */
    public Stream(double molarMass, double cpUser, SteamState steamState) {
        this.value = molarMass;
        // The molar mass goes along because a per-mole cp unit needs it to reach J/(kg*K).
        this.cp = steamState.calcSubstate(cpUser, 111, true, molarMass);
    }

    public Stream(SerialReader reader) throws IOException {
        read(reader);
    }

    private Stream() {
    }

    /** The molar mass and cp of one of the perfect gases 9200-9229. */
    public static Stream fromId(int id) {
        SubstanceModel gas = new SubstanceModel(id);
        Stream stream = new Stream();
        stream.value = gas.molarMass;
        // cpMolar is in kJ/(kmol*K).
        stream.cp = gas.cpMolar / gas.molarMass * 1000.0;
        return stream;
    }

    public static Stream create(int id) {
        return fromId(id);
    }

    /** cp in the units of the given settings, as the dialog shows it. */
    public double valueFor(SteamState steamState) {
        return steamState.calcSubstate(this.cp, 111, false, this.value);
    }

    /** cp in kJ/(kmol*K), the unit SubstanceModel works in. */
    double molarCp() {
        // Inverse of the conversion in fromId: 1004.5 * 28.97 / 1000 gives back about 29.1.
        return this.cp * this.value / 1000.0;
    }

    public void copyFrom(Stream other) {
        this.value = other.value;
        this.cp = other.cp;
    }

    public void read(SerialReader reader) throws IOException {
        int id = reader.readInt();
        int endId = -1;
        // Only a matching marker leads to the fields. Otherwise nothing more is read and both
        // fields keep their values.
        if (id == WRITE_ID) {
            this.value = reader.readDouble();
            this.cp = reader.readDouble();
            endId = reader.readInt();
        }
        reader.check(this, id, endId, WRITE_ID);
    }

    public void write(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeDouble(this.value);
        writer.writeDouble(this.cp);
        writer.writeInt(WRITE_ID);
    }

    /** Two custom gases are the same fluid when molar mass and cp agree. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Stream)) {
            return false;
        }
        Stream stream = (Stream) other;
        // Compares the doubles exactly. hashCode combines the same two fields, so gases that are
        // equal here also hash alike.
        return this.value == stream.value && this.cp == stream.cp;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.value) * 31 + Double.hashCode(this.cp);
    }
}
