/*
 * Maps integer keys to SimState presets in a Hashtable and tells registered PresetListeners after
 * each put. putPreset and getPreset each build a new SimState from the given or stored one and
 * have the SteamState write into it together with a cached FluidTables value for the key, with the
 * flag true when storing and false when fetching. readFrom replaces the whole map from a version
 * 400 record, and writeTo writes the count followed by key and state pairs.
 */
package app.favorites;

import engine.SimState;

import app.formula.FluidTables;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.steam.SteamState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PresetStore {

    private final Hashtable presets;
    private final ArrayList listeners;

    private static final int READ_ID = 400;
    private static final int WRITE_ID = 400;

    private static final int CHANGE_TYPE_PUT = 1;

    /**
     * Listeners run in registration order; one that registers another during the loop can make the
     * iterator throw ConcurrentModificationException.
     */
    private void notifyListeners(int changeType) {
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            ((PresetListener) i.next()).onPresetChanged(this, changeType);
        }
    }

    public PresetStore() {
        presets = new Hashtable();
        listeners = new ArrayList();
    }

    public void addListener(PresetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns null for an unknown key without touching steamState.
     */
    SimState getPreset(int keyId, SteamState steamState) {
        SimState preset = (SimState) presets.get(keyId);
        if (preset == null) {
            return null;
        }
        SimState result = new SimState(preset);
        steamState.writeSide(result, false, FluidTables.getCachedValue(keyId));
        return result;
    }

    void putPreset(int keyId, SimState simState, SteamState steamState) {
        SimState copy = new SimState(simState);
        steamState.writeSide(copy, true, FluidTables.getCachedValue(keyId));
        // Replaces any earlier preset under the same key and notifies even when nothing differs.
        presets.put(keyId, copy);
        notifyListeners(CHANGE_TYPE_PUT);
    }

    public void readFrom(SerialReader reader) throws IOException {
        int id = reader.readInt();
        // Cleared before the version check, so an unknown record leaves the store empty.
        presets.clear();
        int checkId;

        switch (id) {
            case READ_ID:
                int count = reader.readInt();
                for (int i = 0; i < count; ++i) {
                    int key = reader.readInt();
                    presets.put(key, new SimState(reader));
                }
                checkId = reader.readInt();
                break;
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, READ_ID);
    }

    public void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeInt(presets.size());
        // Hashtable enumeration order is unspecified, so entry order in the stream may vary;
        // readFrom does not depend on it because it reinserts by key.
        Enumeration keys = presets.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            writer.writeInt(key);
            ((SimState) presets.get(key)).writeState(writer);
        }
        writer.writeInt(WRITE_ID);
    }

    public interface PresetListener {
        void onPresetChanged(PresetStore store, int changeType);
    }
}
