/*
 * Writes the screen's inputs as a framed record and reads them back. writeTo emits WRITE_ID, the
 * mode flag, the three unit strings and the SIZE field texts, then WRITE_ID again; readFrom
 * consumes the same sequence in the same order. A field added to one method must be added at the
 * same position in the other.
 */
package thermo.diagram;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The inputs of the interpolation screen kept between visits: the single or double mode, the
 * three unit symbols and the SIZE field texts, stored in CurrentData.bin from settings version 54.
 */
public class InterpolationState {

    public static final int SIZE = 16;
    private static final int WRITE_ID = 800;

    public boolean fourPoint = false;
    public String unit1 = "P";
    public String unit2 = "T";
    public String unit3 = "v";
    /**
     * Always holds SIZE Strings, so the screen can set() each field's text by index.
     */
    public final ArrayList values = new ArrayList(SIZE);

    /**
     * Filling every slot with an empty string is what lets readFrom use set(i, ...) without an
     * IndexOutOfBoundsException.
     */
    public InterpolationState() {
        for (int i = 0; i < SIZE; i++) {
            values.add("");
        }
    }

    public void readFrom(SerialReader reader) throws IOException {
        int id = reader.readInt();
        int checkId;

        switch (id) {
            case WRITE_ID:
                fourPoint = reader.readBool();
                unit1 = reader.readString();
                unit2 = reader.readString();
                unit3 = reader.readString();
                for (int i = 0; i < SIZE; i++) {
                    values.set(i, reader.readString());
                }
                checkId = reader.readInt();
                break;
            default:
                // Any other leading id reads nothing further and leaves every field at its current
                // value; -1 differs from WRITE_ID 800, so check receives mismatched ids.
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, WRITE_ID);
    }

    public void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeBool(fourPoint);
        writer.writeString(unit1);
        writer.writeString(unit2);
        writer.writeString(unit3);
        for (int i = 0; i < SIZE; i++) {
            writer.writeString((String) values.get(i));
        }
        // The trailing copy is what readFrom takes as checkId once the texts are read.
        writer.writeInt(WRITE_ID);
    }
}
