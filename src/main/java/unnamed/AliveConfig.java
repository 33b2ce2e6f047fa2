/*
 * A single shared instance that exposes the keep-alive notification settings, read from
 * BucketManager's config on every call, plus a static disable flag. onServiceCreated receives the
 * service and does nothing with it.
 */
package unnamed;

import android.app.Service;

import com.obraren.tool.bucket.BucketManager;

import net.keep.NotificationConfig;

/**
 * The keep-alive settings that NotificationService and ServiceUtil read.
 */
public final class AliveConfig {
    public static final AliveConfig INSTANCE = new AliveConfig();

    /** When set, ServiceUtil starts no keep-alive service. */
    public static boolean disabled;

    private AliveConfig() {
    }

    /** The keep-alive notification's settings, as the app's start gave them to BucketManager. */
    public NotificationConfig getConfig() {
        // Nothing is cached, so a config that BucketManager returns later shows up on the next
        // call.
        return BucketManager.getConfig().getNotificationConfig();
    }

    /** NotificationService tells it that it was created; nothing more is done with it. */
    public void onServiceCreated(Service service) {
    }
}
