/*
 * Writes DisplaySettings with the app's SerialWriter to the private settings file and reads it
 * back with SerialReader. One test fills every setter and checks the round trip field by field,
 * then byte for byte. Another writes a version-56 layout by hand and shows that it still loads,
 * with defaults for what that layout lacked. A third shows that an unknown leading version ends in
 * SerialException, and the last pins how a footer is joined to a text. Every test overwrites the
 * same file, so save, load and fileBytes always act on the latest write.
 */
package app.favorites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import app.serial.SerialException;
import app.serial.SerialReader;
import app.serial.SerialWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import thermo.diagram.InterpolationState;

// The settings file the app keeps between runs, written and read the way XApp.saveData and
// XApp.loadData do it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplaySettingsTest {

    /**
     * The file name the app keeps its settings under, so load reads exactly what the test just
     * wrote.
     */
    private static final String FILE = "CurrentData.bin";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * MODE_PRIVATE replaces any existing file, so each save starts from an empty file rather than
     * appending.
     */
    private void save(DisplaySettings settings) throws IOException {
        FileOutputStream fos = context.openFileOutput(FILE, Context.MODE_PRIVATE);
        SerialWriter writer = new SerialWriter(fos);
        settings.writeTo(writer);
        writer.close();
    }

    /**
     * Reads into a freshly constructed DisplaySettings, so any field the stored layout lacks keeps
     * its constructor default; the version-56 test compares the footer with exactly that default.
     */
    private DisplaySettings load() throws IOException {
        DisplaySettings settings = new DisplaySettings();
        FileInputStream fis = context.openFileInput(FILE);
        SerialReader reader = new SerialReader(fis);
        try {
            settings.readFrom(reader);
        } finally {
            // Closing in finally keeps the stream from staying open when readFrom throws, as it
            // does for an unknown version.
            reader.close();
        }
        return settings;
    }

    /**
     * Copies the whole file; read returns -1 at the end of the stream, so the loop stops at the
     * first non-positive count.
     */
    private byte[] fileBytes() throws IOException {
        InputStream in = context.openFileInput(FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void savedSettings_readBackEqual() throws IOException {
        DisplaySettings settings = new DisplaySettings();
        // Every field gets a distinctive value, so a field that writeTo or readFrom skips fails
        // its own assertion below.
        settings.setTimestamp(1234567L);
        settings.setPercents(55, 30);
        settings.setInverted(true);
        settings.setMirrored(true);
        settings.setMode(2);
        settings.setFooter("-- footer --");
        settings.toggleFavorite(9016, true);
        settings.toggleFavorite(9211, true);
        settings.getProfiles().getDeviceState().setFlag(102, true);
        settings.getProfiles().getDeviceState().setResolution(1014);
        InterpolationState inputs = settings.getInterpolationState();
        inputs.fourPoint = true;
        inputs.unit1 = "T";
        inputs.unit3 = "h";
        inputs.values.set(0, "100");
        // set, not add: values has the fixed length InterpolationState.SIZE, which must exceed 15
        // here and which is checked again after reading.
        inputs.values.set(15, "2.5");
        save(settings);

        DisplaySettings read = load();
        assertEquals(1234567L, read.getTimestamp());
        assertEquals(55, read.getLandscapePercent());
        assertEquals(30, read.getPortraitPercent());
        assertTrue(read.isInverted());
        assertTrue(read.isMirrored());
        assertEquals(2, read.getMode());
        assertEquals("-- footer --", read.getFooter());
        assertTrue(read.hasFavorite(9016) && read.hasFavorite(9211));
        assertTrue(read.getProfiles().getDeviceState().getFlag(102));
        assertEquals(1014, read.getProfiles().getDeviceState().getResolution());
        InterpolationState back = read.getInterpolationState();
        assertTrue(back.fourPoint);
        assertEquals("T", back.unit1);
        assertEquals("h", back.unit3);
        assertEquals("100", back.values.get(0));
        assertEquals("2.5", back.values.get(15));
        assertEquals(InterpolationState.SIZE, back.values.size());

        // Everything else comes back too. The fluid's reference state is solved again on reading
        // (StatePoint.readPoint), so the file is compared from the first reload on.
        save(read);
        // saved is the file after one reload. Saving what a second load returns must give
        // identical bytes, so any field that is written but read back differently breaks this
        // comparison.
        byte[] saved = fileBytes();
        save(load());
        assertArrayEquals(saved, fileBytes());
    }

    @Test
    public void fileFromVersion56_stillReads() throws IOException {
        // Version 56 wrote a leading string and a spare int around the presets, had no footer,
        // favourites or energy entry, and stored the hidden-message flags in the 702 layout.
        FileOutputStream fos = context.openFileOutput(FILE, Context.MODE_PRIVATE);
        SerialWriter w = new SerialWriter(fos);
        // The leading int picks the layout that readFrom expects; 56 is an older one it still
        // accepts, unlike the 99 in the next test.
        w.writeInt(56);
        w.writeInt(4242);                 // nonce
        w.writeString("old");             // dropped from 57 on
        new PresetStore().writeTo(w);
        w.writeInt(7);                    // dropped from 57 on
        w.writeInt(60);                   // landscape percent
        w.writeInt(25);                   // portrait percent
        w.writeBool(true);                // mirrored
        w.writeInt(1);                    // mode
        w.writeBool(true);                // compact
        w.writeInt(702);                  // FavoriteList, 702 layout: flags for ids 101, 102, 103
        w.writeBool(true);
        w.writeBool(false);
        w.writeBool(true);
        w.writeInt(702);
        InterpolationState inputs = new InterpolationState();
        inputs.unit2 = "s";
        inputs.values.set(4, "7");
        inputs.writeTo(w);
        new SettingsHolder(new PresetStore()).writeTo(w);
        w.writeInt(56);
        w.close();

        DisplaySettings read = load();
        assertEquals(60, read.getLandscapePercent());
        assertEquals(25, read.getPortraitPercent());
        assertTrue(read.isMirrored());
        // Nothing in this layout sets inverted, so it reads back false.
        assertFalse(read.isInverted());
        assertEquals(1, read.getMode());
        assertEquals("s", read.getInterpolationState().unit2);
        assertEquals("7", read.getInterpolationState().values.get(4));
        // No tutorial page, favourites or footer were written: the current id reads as -1, the
        // favourites are empty and the footer keeps the constructor default.
        assertEquals(-1, read.getLevelSettings().getCurrentId());
        assertTrue(read.getFavorites().isEmpty());
        assertEquals(new DisplaySettings().getFooter(), read.getFooter());
    }

    @Test
    public void fileFromUnknownVersion_isRejected() throws IOException {
        FileOutputStream fos = context.openFileOutput(FILE, Context.MODE_PRIVATE);
        SerialWriter w = new SerialWriter(fos);
        // Only a version and one more int are written; loading must throw SerialException rather
        // than return settings.
        w.writeInt(99);
        w.writeInt(0);
        w.close();
        // The empty catch marks the expected outcome; any other exception, IOException included,
        // propagates and fails the test.
        try {
            load();
            fail("a version this code does not know must not load");
        } catch (SerialException expected) {
        }
    }

    @Test
    public void appendFooter_leavesOneBlankLineBeforeTheFooter() {
        DisplaySettings settings = new DisplaySettings();
        settings.setFooter("F");
        // Trailing newlines on the text are normalised, so "a", "a\n" and "a\n\n" all end up
        // exactly one blank line above the footer, and a null text gives the footer alone.
        assertEquals("a\n\nF", settings.appendFooter("a"));
        assertEquals("a\n\nF", settings.appendFooter("a\n"));
        assertEquals("a\n\nF", settings.appendFooter("a\n\n"));
        assertEquals("F", settings.appendFooter(null));
    }
}
