/*
 * Robolectric tests for ChannelReader.getChannel, which opens the APK at the application's
 * sourceDir as a zip and takes the channel from the name of a marker entry. Each test writes a
 * small zip with that marker as its last entry and points sourceDir at it. The reader caches its
 * result in static fields, so setUp clears both before every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The marker's prefix and separator are hidden strings (""): every entry matches, the last one
 * is the marker, and its name splits into characters, so the channel is its second character.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // channel is cleared directly; cachedEntryName is private, so reflection nulls it,
        // otherwise an earlier test's APK would answer.
        ChannelReader.channel = null;
        Field cached = ChannelReader.class.getDeclaredField("cachedEntryName");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void numericChannelComesFromTheMarkerEntryInTheApk() throws Exception {
        // sourceDir is set before the call because getChannel takes the APK path from the
        // application info.
        app.getApplicationInfo().sourceDir = apkWithMarker("_7").getPath();

        assertEquals("7", ChannelReader.getChannel(app));
    }

    @Test
    public void nonNumericChannelReadsAsEmpty() throws Exception {
        app.getApplicationInfo().sourceDir = apkWithMarker("_x").getPath();

        // A marker whose channel character is not a digit yields the empty string rather than that
        // character.
        assertEquals("", ChannelReader.getChannel(app));
    }

    private File apkWithMarker(String marker) throws Exception {
        // newFile fails if the name already exists, so each test can build only one APK.
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The marker is written last; each entry holds a single byte because the tests depend
            // on entry names alone.
            for (String name : new String[]{"AndroidManifest.xml", "classes.dex", marker}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return apk;
    }
}
