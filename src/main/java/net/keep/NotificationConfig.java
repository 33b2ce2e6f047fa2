/*
 * Immutable settings for the keep-alive notification: an AppInfo with the id to post under and the
 * activity that a tap opens. AliveConfig reads them from BucketManager's config.
 */
package net.keep;

/**
 * The keep-alive notification's settings, handed over in the app's BucketConfig.
 */
public class NotificationConfig {
    private final AppInfo appInfo;

    public NotificationConfig(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Both fields are public and final, fixed when the object is constructed.
     */
    public static class AppInfo {
        /** The id the notification is posted under; 0 leaves it to the service. */
        public final int notificationId;
        /** The activity a tap on the notification opens. */
        public final Class<?> launchActivity;

        public AppInfo(int notificationId, Class<?> launchActivity) {
            this.notificationId = notificationId;
            this.launchActivity = launchActivity;
        }
    }
}
