/*
 * Implements ActivityTracker's lifecycle callbacks with empty bodies, so every create, destroy,
 * foreground and background event is received and ignored.
 */
package unnamed;

import android.app.Activity;

/**
 * The listener BucketManager hands to ActivityTracker at start. Nothing is known of its work, so
 * it does nothing.
 */
public class ActivityListener implements ActivityTracker.ActivityListener {

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onAppForeground(Activity activity) {
    }

    @Override
    public void onAppBackground(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
