/*
 * Keeps app-wide display preferences: two screen-share percentages, orientation and theme
 * switches, a footer text and a list of favorite ids. It also owns the preset store, lens,
 * calibration and alarm data, and a SettingsHolder whose schedule session is built on that same
 * preset store. readFrom recognises thirteen record versions, 50 through 62, each with its own
 * field set and order, while writeTo always writes version 62 with the id at both ends. Most
 * setters only store the value; setPercents clamps to 20 to 80, and setMode keeps only 0, 1 or 2.
 */
package app.favorites;

import android.content.Context;
import android.content.res.Configuration;

import com.zalvadex.thermonator.views.ViewUtils;

import thermo.diagram.InterpolationState;

import engine.SimState;

import app.formula.Stream;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.steam.SteamState;

import app.strings.LanguageStrings;

import java.io.IOException;
import java.util.ArrayList;

public class DisplaySettings {

    /**
     * Version tag of the current layout, written both first and last in the record.
     */
    private static final int WRITE_ID = 62;
    /**
     * Bounds enforced by setPercents only; percentages read from a record are taken as stored.
     */
    private static final int MIN_PERCENT = 20;
    private static final int MAX_PERCENT = 80;
    /**
     * Initial timestamp; records older than version 62 have no timestamp slot, so readFrom leaves
     * the field as it was.
     */
    private static final long NEW_TIMESTAMP = 0;

    /**
     * A random int from 0 to 99,999,999 per new instance, from flooring Math.random() times 10^8;
     * versions 52 and up overwrite it on read, and earlier ones keep this value.
     */
    private int nonce = (int) Math.floor(Math.random() * 100000000L);
    private long timestamp = NEW_TIMESTAMP;

    private boolean inverted = false;
    private boolean mirrored = false;
    /**
     * 0 follows the system night mode, 2 forces dark, and 1 forces light, as isDarkMode reads it.
     */
    private int mode = 0;
    private boolean compact = false;
    /**
     * Share of the screen size, in percent, that computeSize uses for each orientation.
     */
    private int landscapePercent = 40;
    private int portraitPercent = 33;
    /**
     * Default footer built from a localized label with a fixed name substituted and wrapped in
     * dashes; versions 59 and later replace it on read.
     */
    private String footer = "--- " + LanguageStrings.replaceXxxWithFlags(
            LanguageStrings.calculatedByXLabel, "Thermonator", false, true) + " ---";

    /**
     * Favorite item ids stored as boxed Integer values; the 10 is only the initial capacity.
     */
    private final ArrayList favorites = new ArrayList(10);
    private final FavoriteList levelSettings = new FavoriteList();
    private final PresetStore presets = new PresetStore();
    private final Stream lensInfo = Stream.create(9202);
    private final InterpolationState calibration = new InterpolationState();
    private final EnergyChartEntry alarms = new EnergyChartEntry();
    /**
     * Field initializers run in textual order, so presets is already built when this line hands it
     * to SettingsHolder; the session and this class then share one preset store.
     */
    private final SettingsHolder profiles = new SettingsHolder(presets);

    /**
     * Bounds an int: clamp(90, 20, 80) gives 80, clamp(10, 20, 80) gives 20, and in-range values
     * pass through.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Reads one record of any known version in place. Fields a version lacks keep their current
     * values, except favorites, which is emptied first and so stays empty for versions before 61.
     */
    public void readFrom(SerialReader reader) throws IOException {
        int id = reader.readInt();
        favorites.clear();
        int count;
        int checkId;

        // Each record version stores its own subset of fields, in its own order.
        switch (id) {
            // Oldest layout: a string and an int around the preset store are read only to skip
            // them, then the profiles follow.
            case 50:
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 51 adds the two screen percentages.
            case 51:
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 52 adds the nonce in front and the level settings before the profiles.
            case 52:
                nonce = reader.readInt();
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                levelSettings.readState(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 53 adds compact after the percentages.
            case 53:
                nonce = reader.readInt();
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 54 adds calibration after the level settings.
            case 54:
                nonce = reader.readInt();
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                calibration.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 55 adds mode before compact.
            case 55:
                nonce = reader.readInt();
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                mode = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                calibration.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 56 adds mirrored before mode.
            case 56:
                nonce = reader.readInt();
                reader.readString();
                presets.readFrom(reader);
                reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                calibration.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // From version 57 on, the skipped string and int are gone, presets move after the
            // level settings, and the lens info appears.
            case 57:
                nonce = reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 58 adds the alarms after calibration.
            case 58:
                nonce = reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                alarms.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 59 stores the footer after compact.
            case 59:
                nonce = reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                footer = reader.readString();
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                alarms.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 60 adds inverted before mirrored.
            case 60:
                nonce = reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                inverted = reader.readBool();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                footer = reader.readString();
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                alarms.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Version 61 adds the favorites as a count followed by that many ids, each boxed as it
            // is added.
            case 61:
                nonce = reader.readInt();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                inverted = reader.readBool();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                footer = reader.readString();
                count = reader.readInt();
                for (int i = 0; i < count; i++) {
                    favorites.add(reader.readInt());
                }
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                alarms.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Current layout, the exact mirror of writeTo and the only one with a timestamp,
            // stored as a long right after the nonce.
            case WRITE_ID:
                nonce = reader.readInt();
                timestamp = reader.readLong();
                landscapePercent = reader.readInt();
                portraitPercent = reader.readInt();
                inverted = reader.readBool();
                mirrored = reader.readBool();
                mode = reader.readInt();
                compact = reader.readBool();
                footer = reader.readString();
                count = reader.readInt();
                for (int i = 0; i < count; i++) {
                    favorites.add(reader.readInt());
                }
                levelSettings.readState(reader);
                presets.readFrom(reader);
                lensInfo.read(reader);
                calibration.readFrom(reader);
                alarms.readFrom(reader);
                profiles.readFrom(reader);
                checkId = reader.readInt();
                break;
            // Unknown ids read nothing more; favorites has already been cleared, so it ends up
            // empty.
            default:
                checkId = -1;
                break;
        }
        reader.check(this, id, checkId, WRITE_ID);
    }

    /**
     * Writes version 62; the order below must stay in step with the WRITE_ID branch of readFrom,
     * or stored version 62 records are misread.
     */
    public void writeTo(SerialWriter writer) throws IOException {
        writer.writeInt(WRITE_ID);
        writer.writeInt(nonce);
        writer.writeLong(timestamp);
        writer.writeInt(landscapePercent);
        writer.writeInt(portraitPercent);
        writer.writeBool(inverted);
        writer.writeBool(mirrored);
        writer.writeInt(mode);
        writer.writeBool(compact);
        writer.writeString(footer);
        int count = favorites.size();
        writer.writeInt(count);
        for (int i = 0; i < count; ++i) {
            // The cast unboxes each entry, so every element must be an Integer, as readFrom and
            // toggleFavorite add them; anything else placed in the list through getFavorites would
            // fail here.
            writer.writeInt((Integer) favorites.get(i));
        }
        levelSettings.writeState(writer);
        presets.writeTo(writer);
        lensInfo.write(writer);
        calibration.writeTo(writer);
        alarms.writeTo(writer);
        profiles.writeTo(writer);
        writer.writeInt(WRITE_ID);
    }

    /**
     * The int is boxed, so contains compares it by value with the stored Integers.
     */
    public boolean hasFavorite(int itemId) {
        return favorites.contains(itemId);
    }

    public EnergyChartEntry getAlarms() {
        return alarms;
    }

    public SettingsHolder getProfiles() {
        return profiles;
    }

    public int getPortraitPercent() {
        return portraitPercent;
    }

    /**
     * Joins text and footer with exactly one blank line: "a" becomes "a\n\nfooter", "a\n" gets one
     * more newline, and text already ending in two newlines gets the footer directly. Null text
     * returns the footer alone.
     */
    public String appendFooter(String text) {
        if (text == null) {
            return footer;
        } else if (text.endsWith("\n\n")) {
            return text + footer;
        } else if (text.endsWith("\n")) {
            return text + "\n" + footer;
        } else {
            return text + "\n\n" + footer;
        }
    }

    /**
     * Scales the screen size from ViewUtils by the orientation's percentage, multiplying before
     * dividing so integer division loses little: 1000 in landscape at 40 gives 400, and 1000 in
     * portrait at 33 gives 330.
     */
    public int computeSize(Context context, boolean landscape) {
        int baseSize = ViewUtils.getScreenSize(context, landscape, true);
        return baseSize * (landscape ? landscapePercent : portraitPercent) / 100;
    }

    public int getLandscapePercent() {
        return landscapePercent;
    }

    public InterpolationState getInterpolationState() {
        return calibration;
    }

    public String getFooter() {
        return footer;
    }

    public FavoriteList getLevelSettings() {
        return levelSettings;
    }

    public Stream getLensInfo() {
        return lensInfo;
    }

    public ArrayList getFavorites() {
        return favorites;
    }

    public int getMode() {
        return mode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Any nonzero mode decides on its own, with only 2 meaning dark; mode 0 defers to the
     * night-mode bits of the current configuration.
     */
    public boolean isDarkMode(Context context) {
        if (mode != 0) {
            return mode == 2;
        }
        Configuration config = context.getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Delegates to the preset store, which notifies its own listeners on every put.
     */
    public void storePreset(int itemId, SimState simState, SteamState steamState) {
        presets.putPreset(itemId, simState, steamState);
    }

    /**
     * Each value is clamped separately: setPercents(10, 95) stores 20 and 80.
     */
    public void setPercents(int landscape, int portrait) {
        landscapePercent = clamp(landscape, MIN_PERCENT, MAX_PERCENT);
        portraitPercent = clamp(portrait, MIN_PERCENT, MAX_PERCENT);
    }

    public void setInverted(boolean inv) {
        inverted = inv;
    }

    public void setMirrored(boolean mir) {
        mirrored = mir;
    }

    public void setFooter(String newFooter) {
        footer = newFooter;
    }

    /**
     * lensInfo is final, so new data arrives through copyFrom into the existing object, and
     * callers of getLensInfo keep seeing the same instance.
     */
    public void applyLens(Stream lens) {
        lensInfo.copyFrom(lens);
    }

    /**
     * Adds the id when add is true and it is absent, removes it when add is false and it is
     * present, and otherwise does nothing. The boxed idInt matters: remove(Integer) removes by
     * value, whereas remove(int) would remove by index.
     */
    public void toggleFavorite(int itemId, boolean add) {
        Integer idInt = itemId;
        if (favorites.contains(idInt)) {
            if (!add) {
                favorites.remove(idInt);
            }
        } else if (add) {
            favorites.add(idInt);
        }
    }

    /**
     * Values outside 0 to 2 are ignored and the old mode stays.
     */
    public void setMode(int newMode) {
        if (newMode == 0 || newMode == 1 || newMode == 2) {
            mode = newMode;
        }
    }
}
