/*
 * Works out a numeric channel string for the installed app and caches it in a static field.
 * ChannelSource is consulted first. If it yields nothing, the APK's own zip entries are scanned
 * once for a marker entry, and the channel is taken from the part of that entry's name after a
 * separator. Any result that is not an integer collapses to an empty string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zensaza.app.StringCrypto;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    /**
     * This is a public static cache. Once it holds a non-empty value, getChannel returns it
     * without reading anything again.
     */
    public static String channel;

    private final static String channelPrefix = StringCrypto.encrypt("");

    /**
     * This is null until the APK has been scanned. Afterwards it is never null, because the scan
     * stores "" when nothing matches, so later calls do not rescan.
     */
    private static String cachedEntryName;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        
        channel = ChannelSource.readChannel(context);
        if (TextUtils.isEmpty(channel)) {
            if (cachedEntryName == null) {
                loadChannelFromApk(context);
            }
            // The name is split on a StringCrypto-supplied separator. For example, if the pieces
            // are ["X","42"], the channel becomes "42". With a single piece, including the empty
            // name, the channel stays "".
            String[] split = cachedEntryName.split(StringCrypto.encrypt(""));
            channel = "";
            if (split.length >= 2) {
                channel = split[1];
            }
            // The parse result is discarded. The call only checks the value. A second piece of
            // "abc" throws, which resets the channel to "".
            try {
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }

    // Looks for the marker entry inside the installed APK; falls back to an empty name
    synchronized private static void loadChannelFromApk(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String channelPrefix = StringCrypto.encrypt("");
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration entries = apkFile.entries();
            String entryName = null;
            // Every entry is checked. If several names start with the prefix, the last one in zip
            // order is kept.
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                entryName = entry.getName();
                if (entryName.startsWith(channelPrefix)) {
                    cachedEntryName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs even after an IOException, so cachedEntryName is always non-null on return
            // and the split in getChannel cannot fail.
            if (cachedEntryName == null) {
                cachedEntryName = "";
            }
        }
    }
}
