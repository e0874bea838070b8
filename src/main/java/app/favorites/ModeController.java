/*
 * Tracks a mode code, a sub-mode and a fallback default, and turns the mode into enable flags for
 * the views of a ScheduleController's segments and ranges. setMode stores the codes, reapplies the
 * flags at once and then reports through the ValueCallback, which DeviceState relays as a mode
 * change. autoSelect and restoreDefault choose a new mode from the schedule's contents and the
 * current code. Its record has a single version, 600, framed at both ends.
 */
package app.favorites;

import engine.Connection;
import engine.StateNode;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.text.ValueCallback;

import java.io.IOException;
import java.util.Iterator;

public class ModeController {

    /**
     * Initial mode 130, which resolveFlag maps to disabled for segments and ranges alike.
     */
    private int mode = 130;
    private int subMode = -1;
    /**
     * Only a value of 100 or 110 here lets restoreDefault act.
     */
    private int defaultMode = 110;
    private final ValueCallback changeSink;
    private static final int READ_ID = 600;
    private static final int WRITE_ID = 600;

    ModeController(ValueCallback changeSink) {
        this.changeSink = changeSink;
    }

    /**
     * Segments are enabled by resolveFlag(true) and ranges by resolveFlag(false), so def tells the
     * two apart: in mode 140 segments are enabled and ranges are not, and in 171 it is the
     * reverse. Items without a view are skipped.
     */
    void applyToElements(ScheduleController controller) {
        boolean enable = resolveFlag(true);
        Iterator i = controller.getAllSegments().iterator();
        while (i.hasNext()) {
            StateNode node = (StateNode) i.next();
            if (node.getView() != null) {
                node.getView().setEnableGUI(enable);
            }
        }

        enable = resolveFlag(false);
        i = controller.getAllRanges().iterator();
        while (i.hasNext()) {
            Connection wire = (Connection) i.next();
            if (wire.getView() != null) {
                wire.getView().setEnableGUI(enable);
            }
        }
    }

    void autoSelect(ScheduleController controller) {
        int layoutType = -1;
        // An empty schedule forces mode 130 unless it is already set, so repeated events neither
        // reset the sub-mode nor notify again.
        if (controller.getSegments().isEmpty() && mode != 130) {
            layoutType = 130;
        }
        if (layoutType >= 0) {
            setMode(layoutType, -1, controller);
        }
    }

    /**
     * Switches to defaultMode only when the current mode is neither 100 nor 110 and the default is
     * one of those two; for example, mode 140 with default 110 moves to 110 with sub-mode -1.
     */
    public void restoreDefault(ScheduleController controller) {
        if (mode != 100) {
            if (mode != 110) {
                if (defaultMode == 100 || defaultMode == 110) {
                    setMode(defaultMode, -1, controller);
                }
            }
        }
    }

    /**
     * Always reapplies enabling and notifies, even when the codes are unchanged; the callback
     * value is always -1.
     */
    public void setMode(int newMode, int newSubMode, ScheduleController controller) {
        mode = newMode;
        subMode = newSubMode;
        applyToElements(controller);
        if (changeSink != null) {
            changeSink.onValue(this, -1);
        }
    }

    public int getMode() {
        return mode;
    }

    public int getSubMode() {
        return subMode;
    }

    /**
     * Maps the mode to an enable flag: 100, 110, 120 and 160 give true, 140, 180 and 190 pass def
     * through, 171 inverts it, and every other mode, including 130, gives false.
     */
    public boolean resolveFlag(boolean def) {
        switch (mode) {
            case 100:
            case 110:
            case 120:
                return true;
            case 140:
                return def;
            case 160:
                return true;
            case 171:
                return !def;
            case 180:
            case 190:
                return def;
            default:
                return false;
        }
    }

    /**
     * A second table: 110 gives true, 130, 140, 150, 180 and 190 pass def through, and anything
     * else gives false.
     */
    public boolean resolveFlagAlt(boolean def) {
        if (mode == 110) {
            return true;
        }
        switch (mode) {
            case 130:
            case 140:
            case 150:
            case 180:
            case 190:
                return def;
            default:
                return false;
        }
    }

    /**
     * Reads only version 600; on any other id the three fields keep their values and -1 goes to
     * the check as the trailing id.
     */
    void readFrom(SerialReader reader) throws IOException {
        int checkId;
        int id = reader.readInt();
        switch (id) {
            case READ_ID:
                mode = reader.readInt();
                subMode = reader.readInt();
                defaultMode = reader.readInt();
                checkId = reader.readInt();
                break;
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, READ_ID);
    }

    /**
     * Field order must match the version 600 branch of readFrom.
     */
    void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeInt(mode);
        writer.writeInt(subMode);
        writer.writeInt(defaultMode);
        writer.writeInt(WRITE_ID);
    }
}
