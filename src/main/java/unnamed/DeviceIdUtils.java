/*
 * Reads ANDROID_ID from the secure settings and returns an empty string in place of null.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id: its Android id.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
