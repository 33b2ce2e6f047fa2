/*
 * Reads values from the app's manifest meta-data through the package manager and turns anything
 * missing into an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Channel values the build wrote into the app's manifest as meta-data.
 */
public class ChannelSource {
    private static final String CHANNEL_KEY = "channel";

    /** The channel, or "" when none is written. */
    public static String readChannel(Context context) {
        return readValue(context, CHANNEL_KEY);
    }

    /** The value written under key, or "" when there is none. */
    public static String readValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Values are turned into strings, so a numeric entry such as 1001 comes back as
            // "1001". A missing key or a missing bundle gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup exception for its own package also maps to an empty string.
            return "";
        }
    }
}
