/*
 * Holds two CycleStage objects and two flags, and writes and reads them as one record framed by
 * the code 3150. initialize and setBounds pass the same call to both stages. The reading
 * constructor starts from the same defaults as the no-argument one, then calls readFields.
 */
package engine;

import app.formula.StatePoint;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;

import java.io.IOException;

public class SearchContext {
    private boolean first;
    private boolean second;
    /**
     * transient keeps these out of default Java serialization; writeFields still writes them
     * explicitly.
     */
    private transient CycleStage visible;
    private transient CycleStage enabled;

    public SearchContext() {
        this.first = false;
        this.second = false;
        this.visible = new CycleStage();
        this.enabled = new CycleStage();
    }

    /**
     * Returns the stage held in visible; getSecond returns the one held in enabled.
     */
    public CycleStage getFirst() {
        return this.visible;
    }

    public CycleStage getSecond() {
        return this.enabled;
    }

    /**
     * Reports second, the flag setVisible writes; isEnabled likewise reads first.
     */
    public boolean isVisible() {
        return this.second;
    }

    public boolean isEnabled() {
        return this.first;
    }

    public void initialize(StatePoint settings, SteamState uds) {
        this.enabled.initialize(settings, uds);
        this.visible.initialize(settings, uds);
    }

    public void setBounds(double num, double minprop, double maxprop) {
        this.enabled.scaleStreams(num, minprop, maxprop);
        this.visible.scaleStreams(num, minprop, maxprop);
    }

    public void setVisible(boolean beta) {
        this.second = beta;
    }

    public void setEnabled(boolean alpha) {
        this.first = alpha;
    }

    /**
     * Only start code 3150 reads the body, in the order first, second, enabled, visible, then the
     * end code. Any other start code skips the body and passes -1 as the end code to in.check with
     * the expected 3150.
     */
    public void readFields(SerialReader in) throws IOException {
        int firstStartCode = in.readInt();
        int firstEndCode = -1;
        switch (firstStartCode) {
            case 3150:
                this.first = in.readBool();
                this.second = in.readBool();
                this.enabled.readState(in);
                this.visible.readState(in);
                firstEndCode = in.readInt();
                break;
        }

        in.check(this, firstStartCode, firstEndCode, 3150);
    }

    public void writeFields(SerialWriter out) throws IOException {
        // Versions 101 to 105 share one layout, written in the order readFields reads it and
        // closed by 3150 again; any other version throws IOException.
        switch (out.getVersion()) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                out.writeInt(3150);
                out.writeBool(this.first);
                out.writeBool(this.second);
                this.enabled.writeState(out);
                this.visible.writeState(out);
                out.writeInt(3150);
                return;
            default:
                throw new IOException(LanguageStrings.versionLabel + LanguageStrings.parenthesizeWithSpace(this.getClass().getName(), false));
        }
    }

    public SearchContext(SerialReader in) throws IOException {
        this.first = false;
        this.second = false;
        this.visible = new CycleStage();
        this.enabled = new CycleStage();
        this.readFields(in);
    }
}
