package unnamed;

import android.app.Activity;

/**
 * The listener BucketManager hands to ActivityTracker at start. Nothing is known of its work, so
 * it does nothing.
 */
public class ActivityListener implements ActivityTracker.ActivityListener {

    @Override
    public void onActivityCreated2(Activity activity) {
    }

    @Override
    public void onActivityStarted2(Activity activity) {
    }

    @Override
    public void onActivityStopped2(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
