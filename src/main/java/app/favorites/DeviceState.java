/*
 * Holds a view state: a range start, resolution, step size, three visibility flags and two
 * parameter objects, plus a Selection and a ModeController that report back through onValue. Each
 * change, whether made directly or through those two children, ends in notifyListeners with a
 * change-type code: 2 for resolution, 4 for a flag, 5 for params, 6 for selection and 7 for mode.
 * As a ScheduleController observer it resyncs selection and mode on events 6 and 9. readFrom
 * accepts record versions 200 to 205, and writeTo always emits 205 framed by that id at both ends.
 */
package app.favorites;

import chart.view.AxisGridLayer;

import engine.CycleStage;
import engine.EvalUtil;
import engine.SimState;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.text.ValueCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as the label-visibility source for the axis grid through getFlag, as the callback its
 * Selection and ModeController report to, and as an observer of a ScheduleController.
 */
public class DeviceState implements AxisGridLayer.LabelVisibility, ValueCallback, ScheduleController.Observer {

    /**
     * Version tag written at both ends of every record; readFrom still accepts 200 through 204.
     */
    private static final int WRITE_ID = 205;

    /**
     * Change types sent to listeners when the mode controller or the selection reports through
     * onValue.
     */
    private static final int STATE_TYPE_MODE = 7;
    private static final int STATE_TYPE_SELECTION = 6;

    /**
     * These initial values survive readFrom whenever the record version has no slot for them; a
     * version 200 record replaces only rangeStart, so on a fresh instance resolution stays 1013
     * and stepSize stays 12.
     */
    private int rangeStart = 12;
    private int resolution = 1013;
    private int stepSize = 12;
    /**
     * Read and written through getFlag and setFlag under ids 101, 102 and 103, in that order.
     */
    private boolean showCrosshair = true;
    private boolean showScale = false;
    private boolean showLabels = true;
    private SimState paletteParams;
    private CycleStage levelParams;
    private final Selection selectionModel;
    private final ModeController modeController;
    /**
     * Raw list of ChangeListener; attachTo keeps each listener in it at most once.
     */
    private final ArrayList listeners;

    /**
     * Selection and ModeController receive this before listeners exists; their constructors only
     * store the callback, so no notification can reach a null list during construction.
     */
    DeviceState() {
        initParams();
        selectionModel = new Selection(this);
        modeController = new ModeController(this);
        listeners = new ArrayList();
    }

    /**
     * Seeds the two parameter objects: four SimState fields are set to one, and two boolean
     * properties of the CycleStage are switched on by id.
     */
    private void initParams() {
        paletteParams = new SimState();
        levelParams = new CycleStage();
        paletteParams.pressure = 1.0;
        paletteParams.temperature = 1.0;
        paletteParams.count = 1;
        paletteParams.velocity = 1.0;
        EvalUtil.setBoolProp(levelParams, 150, true);
        EvalUtil.setBoolProp(levelParams, 153, true);
    }

    /**
     * The placeholder argument is ignored, so an unknown label type reports hidden because getFlag
     * returns false for it.
     */
    @Override
    public boolean isVisible(int labelType, boolean placeholder) {
        return getFlag(labelType);
    }

    @Override
    public void onValue(Object source, int value) {
        // Any source other than the two owned children is dropped without notifying anyone.
        int stateType;
        if (source == selectionModel) {
            stateType = STATE_TYPE_SELECTION;
        } else if (source != modeController) {
            return;
        } else {
            stateType = STATE_TYPE_MODE;
        }
        notifyListeners(stateType);
    }

    /**
     * Moves a listener from previous, which may be null, onto this state without duplicating it,
     * and returns this so the caller can keep it as its new current state. When previous is this
     * same instance, the listener is removed and re-added, and it ends up last.
     */
    public DeviceState attachTo(ChangeListener listener, DeviceState previous) {
        if (previous != null) {
            previous.listeners.remove(listener);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Calls each listener in attach order on the caller's thread. A listener that attaches or
     * detaches during this loop can make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void notifyListeners(int stateType) {
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            ((ChangeListener) i.next()).onStateChanged(this, stateType);
        }
    }

    public int getStepSize() {
        return stepSize;
    }

    /**
     * Ids 101 to 103 map to the three display flags; any other id reads as false.
     */
    public boolean getFlag(int flagId) {
        switch (flagId) {
            case 101:
                return showCrosshair;
            case 102:
                return showScale;
            case 103:
                return showLabels;
            default:
                return false;
        }
    }

    public int getResolution() {
        return resolution;
    }

    public ModeController getModeController() {
        return modeController;
    }

    public Selection getSelection() {
        return selectionModel;
    }

    public SimState getPaletteParams() {
        return paletteParams;
    }

    /**
     * For event 6, refresh drops stale picks and selects again, which can reach listeners as type
     * 6 through onValue. The mode's enable flags are then pushed onto every segment and range
     * view, and autoSelect may fall back to mode 130, which reaches listeners as type 7.
     */
    @Override
    public void onChanged(ScheduleController controller, int event, Object oldValue) {
        switch (event) {
            case 6:
                selectionModel.refresh(controller.getSegments());
                modeController.applyToElements(controller);
                modeController.autoSelect(controller);
                return;  // This one doesn't call notifyListeners
            case 9:
                // For event 9 the third argument carries a ScheduleController, which
                // restoreDefault uses to re-apply element enabling if it switches the mode.
                Object restoreArg = oldValue;
                getModeController().restoreDefault((ScheduleController) restoreArg);
                return;  // This one doesn't call notifyListeners
            default:
                return;  // All others don't call notifyListeners
        }
    }

    public CycleStage getLevelParams() {
        return levelParams;
    }

    /**
     * Returns true only for an unknown id, which leaves every flag untouched; a real change and a
     * no-op both return false. Only a real change notifies listeners, with type 4.
     */
    public boolean setFlag(int flagId, boolean value) {
        switch (flagId) {
            case 101:
                if (value == showCrosshair) {
                    return false;
                }
                showCrosshair = value;
                break;
            case 102:
                if (value == showScale) {
                    return false;
                }
                showScale = value;
                break;
            case 103:
                if (value == showLabels) {
                    return false;
                }
                showLabels = value;
                break;
            default:
                return true;
        }
        notifyListeners(4);
        return false;
    }

    /**
     * Listeners hear type 2 only when the value differs, so setting the same resolution twice
     * notifies once.
     */
    public void setResolution(int value) {
        if (resolution != value) {
            resolution = value;
            notifyListeners(2);
        }
    }

    /**
     * A null argument leaves that parameter set alone. Each non-null argument is compared first
     * and copied in only when it differs, and at most one type 5 notification follows even when
     * both changed.
     */
    public void setParams(SimState simParams, CycleStage stageParams) {
        boolean changed = false;
        if (simParams != null) {
            if (!paletteParams.sameAs(simParams)) {
                paletteParams.copyFrom(simParams);
                changed = true;
            }
        }
        if (stageParams != null) {
            if (!levelParams.sameValues(stageParams)) {
                levelParams.copyFrom(stageParams);
                changed = true;
            }
        }
        if (changed) {
            notifyListeners(5);
        }
    }

    /**
     * Reads one record into this state without notifying listeners. The first list resolves node
     * indexes of the selection and the second resolves connection indexes. Fields absent from an
     * older version keep their current values.
     */
    void readFrom(SerialReader reader, ArrayList schematics, ArrayList connections) throws IOException {
        int id = reader.readInt();
        int checkId;

        switch (id) {
            // Current layout, the exact mirror of writeTo; only this version carries the selection
            // with its own id framing and the mode controller's record.
            case 205:
                rangeStart = reader.readInt();
                resolution = reader.readInt();
                stepSize = reader.readInt();
                showCrosshair = reader.readBool();
                showScale = reader.readBool();
                showLabels = reader.readBool();
                paletteParams.readState(reader);
                levelParams.readState(reader);
                selectionModel.readSelection(reader, schematics, connections);
                modeController.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Versions 203 and 204 share one layout: everything in 205 except the mode controller,
            // with the selection stored without its own framing.
            case 204:
            case 203:
                rangeStart = reader.readInt();
                resolution = reader.readInt();
                stepSize = reader.readInt();
                showCrosshair = reader.readBool();
                showScale = reader.readBool();
                showLabels = reader.readBool();
                paletteParams.readState(reader);
                levelParams.readState(reader);
                selectionModel.readSelectionLegacy(reader, schematics, connections);
                checkId = reader.readInt();
                break;
            // Version 202 lacks stepSize and the three flags.
            case 202:
                rangeStart = reader.readInt();
                resolution = reader.readInt();
                paletteParams.readState(reader);
                levelParams.readState(reader);
                selectionModel.readSelectionLegacy(reader, schematics, connections);
                checkId = reader.readInt();
                break;
            // Version 201 has one extra int between rangeStart and resolution, which is read and
            // discarded to keep the stream aligned.
            case 201:
                rangeStart = reader.readInt();
                reader.readInt();
                resolution = reader.readInt();
                paletteParams.readState(reader);
                levelParams.readState(reader);
                selectionModel.readSelectionLegacy(reader, schematics, connections);
                checkId = reader.readInt();
                break;
            // Version 200 carries only rangeStart besides the parameters and the selection.
            case 200:
                rangeStart = reader.readInt();
                paletteParams.readState(reader);
                levelParams.readState(reader);
                selectionModel.readSelectionLegacy(reader, schematics, connections);
                checkId = reader.readInt();
                break;
            // An unknown id reads nothing further, and -1 goes to reader.check as the trailing id.
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, WRITE_ID);
    }

    /**
     * Field order must match case 205 of readFrom exactly, or saved records are misread. The lists
     * turn the selection into indexes, so they must hold the same items in the same order that
     * readFrom will later receive.
     */
    void writeTo(SerialWriter writer, ArrayList schematics, ArrayList connections) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeInt(rangeStart);
        writer.writeInt(resolution);
        writer.writeInt(stepSize);
        writer.writeBool(showCrosshair);
        writer.writeBool(showScale);
        writer.writeBool(showLabels);
        paletteParams.writeState(writer);
        levelParams.writeState(writer);
        selectionModel.writeSelection(writer, schematics, connections);
        modeController.writeTo(writer);
        writer.writeInt(WRITE_ID);
    }

    /**
     * changeType is one of the codes this class sends: 2, 4, 5, 6 or 7.
     */
    public interface ChangeListener {
        void onStateChanged(DeviceState source, int changeType);
    }
}
