/*
 * Resolves the app's distribution channel and a separate channel value, and caches each one in
 * static fields. Each getter first asks an outside source: ChannelReader for the channel,
 * ChannelSource for the value. Only when that source returns nothing does the getter scan the
 * installed APK's zip entries for a name that starts with a prefix, and it then takes the text
 * after the first separator. The getters scan the APK only while their cached entry name is still
 * null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.router.ProviderRouter;
import com.obraren.tool.utils.DebugLogger;
import com.obraren.tool.utils.DebugUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelResolver {

    /**
     * Cached result of getChannelValue, reused only once it is non-empty.
     */
    private static String channelValue;
    private static String channel;
    /**
     * Null means the APK has not been scanned yet; an empty string means it was scanned and either
     * no entry matched or reading failed.
     */
    private static String markerEntryName;
    private static String channelEntryName;
    private static final String entryPrefixKey = StringCrypto.encrypt("");
    private static final String channelSeparatorKey = StringCrypto.encrypt("");
    /**
     * Evaluated once when the class loads, so the account provider must be reachable before this
     * class is first used.
     */
    private static String defaultChannel = ProviderRouter.getInstance().getAccountProvider().getDefaultChannel();
    private static int cachedVersion = -1;

    /**
     * Opens the APK at sourceDir and walks every entry. When several names match the prefix, the
     * last one in iteration order wins. channelEntryName is never null on return.
     */
    public static String scanChannelEntry(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String prefix = StringCrypto.encrypt("");
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix)) {
                    channelEntryName = name;
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so even after an IOException the name is non-null, and
            // getChannelValue neither splits null nor scans again.
            if (channelEntryName == null) {
                channelEntryName = "";
            }
        }
        return channelEntryName;
    }

    public static String getChannel(Context context) {
        // Only a non-empty channel counts as cached; null or empty runs the full resolution again.
        if (!TextUtils.isEmpty(channel)) return channel;
        // In debug builds a stored product value overrides everything else, and it is returned
        // without being cached in channel.
        if (DebugUtils.isDebug()) {
            String debugChannel = ProductIdStore.getProductValue();
            if (!TextUtils.isEmpty(debugChannel)) {
                DebugLogger.log(StringCrypto.encrypt(""),
                        StringCrypto.encrypt("") + channel);
                return debugChannel;
            }
        }
        channel = ChannelReader.getChannel(context);
        DebugLogger.log(StringCrypto.encrypt(""),
                StringCrypto.encrypt("") + channel);
        if (TextUtils.isEmpty(channel)) {
            if (markerEntryName == null) {
                scanMarkerEntry(context);
            }
            // split takes a regular expression, and the limit of 2 keeps everything after the
            // first separator, so a name with parts a, b and c yields b and c still joined. An
            // empty marker name splits into one element, which leads to defaultChannel.
            String[] channelInfo = markerEntryName.split(StringCrypto.encrypt(""),
                    2);
            if (channelInfo.length >= 2) {
                channel = channelInfo[1];
            }
            if (TextUtils.isEmpty(channel)) {
                channel = defaultChannel;
            }
            DebugLogger.log(StringCrypto.encrypt(""),
                    StringCrypto.encrypt("") + channel);
        }
        return channel;
    }

    /**
     * Same scan as scanChannelEntry, but it stores into markerEntryName. It is synchronized on the
     * class, so two scans never run at once.
     */
    private synchronized static void scanMarkerEntry(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String prefix = StringCrypto.encrypt("");
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix)) {
                    markerEntryName = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (markerEntryName == null) {
                markerEntryName = "";
            }
        }
    }

    public static String getChannelValue(Context context) {
        if (!TextUtils.isEmpty(channelValue)) return channelValue;
        // The outside source is checked first; the APK entry is only a fallback.
        channelValue = ChannelSource.readValue(context, StringCrypto.encrypt(""));
        if (TextUtils.isEmpty(channelValue)) {
            if (channelEntryName == null) {
                scanChannelEntry(context);
            }
            try {
                String[] channelInfo;
                channelInfo = channelEntryName.split(StringCrypto.encrypt(""),
                        2);
                // With no separator in the name, channelValue keeps whatever readValue returned,
                // so the next call repeats readValue but not the scan.
                if (channelInfo.length >= 2) {
                    channelValue = channelInfo[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
                channelValue = StringCrypto.encrypt("");
            }
        }
        return channelValue;
    }
}
