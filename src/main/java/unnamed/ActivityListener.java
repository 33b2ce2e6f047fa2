package unnamed;

import android.app.Activity;

import com.obraren.tool.utils.DebugLogger;

/**
 * The listener BucketManager hands to ActivityTracker at start: it writes each activity event to
 * the debug log.
 */
public class ActivityListener implements ActivityTracker.ActivityListener {
    private static final String TAG = "ActivityListener";

    @Override
    public void onActivityCreated2(Activity activity) {
        DebugLogger.log(TAG, "created " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted2(Activity activity) {
        DebugLogger.log(TAG, "app in foreground with " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped2(Activity activity) {
        DebugLogger.log(TAG, "app in background after " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLogger.log(TAG, "destroyed " + activity.getClass().getName());
    }
}
