/*
 * Bundles one ScheduleController session, built on a shared PresetStore, with the DeviceState that
 * observes it, and saves or restores the pair as one record. The session is always read or written
 * before the device state, because the device state stores its selection as indexes into the
 * session's segment and range lists. Version 101 is current; version 100 records still carry an
 * embedded preset store, which is read into a throwaway instance only to skip its bytes.
 */
package app.favorites;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import java.io.IOException;

public class SettingsHolder {

    private static final int WRITE_ID = 101;
    private final ScheduleController session;
    private final DeviceState deviceState;

    /**
     * The presets go to the session only, and the device state is registered with that session as
     * its observer.
     */
    public SettingsHolder(PresetStore presets) {
        session = new ScheduleController(presets);
        deviceState = new DeviceState();
        session.addObserver(deviceState, null);
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public ScheduleController getCurrent() {
        return session;
    }

    /**
     * An unknown id reads nothing else, so neither the session nor the device state changes.
     */
    public void readFrom(SerialReader reader) throws IOException {
        int id = reader.readInt();
        int checkId;

        switch (id) {
            case WRITE_ID:
                session.readState(reader);
                deviceState.readFrom(reader, session.getAllSegments(), session.getAllRanges());
                checkId = reader.readInt();
                break;
            case 100:
                session.readState(reader);
                PresetStore ignored = new PresetStore();
                ignored.readFrom(reader);
                deviceState.readFrom(reader, session.getAllSegments(), session.getAllRanges());
                checkId = reader.readInt();
                break;
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, WRITE_ID);
    }

    /**
     * Mirrors the version 101 branch of readFrom, including the order of session and device state.
     */
    public void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        session.writeState(writer);
        deviceState.writeTo(writer, session.getAllSegments(), session.getAllRanges());
        writer.writeInt(WRITE_ID);
    }
}
