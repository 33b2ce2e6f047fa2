/*
 * Decides from the reporting upload policy whether the current network may be used.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2
{
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as no network instead of throwing; isWifiAvailable does the same.
        if (context == null)
        {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        final NetworkInfo activeNetworkInfo = (connectivityManager == null) ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isNetworkAllowed(Context context) {
        boolean allowed = false;
        // All needs an active, connected network. ONLY_WIFI needs the Wi-Fi network info to report
        // available, which can be true while not connected. Any other policy leaves the result
        // false.
        switch (InfocSdk.getUploadPolicy()) {
            case All:
                if (isNetworkConnected(context)) {
                    allowed = true;
                    break;
                }
                break;
            case ONLY_WIFI:
                if (isWifiAvailable(context)) {
                    allowed = true;
                    break;
                }
                break;
        }
        return allowed;
    }

    private static boolean isWifiAvailable(final Context context) {
        boolean available = false;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            // Uses the per-type lookup for TYPE_WIFI, so the answer is about Wi-Fi even when
            // another network is the active one.
            final NetworkInfo networkInfo = (connectivityManager == null) ? null : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
        }
        return available;
    }
}
