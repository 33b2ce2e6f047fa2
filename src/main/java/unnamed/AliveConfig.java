package unnamed;

import android.app.Service;

import com.obraren.tool.bucket.BucketManager;
import com.obraren.tool.utils.DebugLogger;

import net.keep.NotificationConfig;

/**
 * The keep-alive settings that NotificationService and ServiceUtil read.
 */
public final class AliveConfig {
    public static final AliveConfig INSTANCE = new AliveConfig();
    private static final String TAG = "AliveConfig";

    /** When set, ServiceUtil starts no keep-alive service. */
    public static boolean disabled;

    private AliveConfig() {
    }

    /** The keep-alive notification's settings, as the app's start gave them to BucketManager. */
    public NotificationConfig getConfig() {
        return BucketManager.getConfig().getNotificationConfig();
    }

    public void onServiceCreated(Service service) {
        DebugLogger.log(TAG, "keep-alive service created: " + service.getClass().getName());
    }
}
