/*
 * Wraps a HostProvider as an EventSender that forwards send and flush calls. It can also flush
 * whenever the started-activity count drops to zero. getInstance creates one shared instance with
 * double-checked locking. registerFlushOnStop hooks activity callbacks on the application obtained
 * from the scene-ad service, counting starts and stops.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import org.json.JSONObject;

public final class LifecycleFlushSender implements EventSender {

    public static LifecycleFlushSender getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // second check inside the lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (LifecycleFlushSender.class) {
                if (instance == null) {
                    instance = new LifecycleFlushSender(context);
                }
            }
        }
        return instance;
    }

    private static volatile LifecycleFlushSender instance;

    private final EventSender delegate;

    private LifecycleFlushSender(Context context) {
        this.delegate = new HostProvider(context);
    }


    @Override
    public void flush() {
        delegate.flush();
    }

    /**
     * Each call registers another callback with its own counter starting at zero, so activities
     * already started beforehand are not counted.
     */
    public void registerFlushOnStop() {
        ModuleService.getService(IModuleSceneAdService.class).getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    private int activeCount;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activeCount++;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        --activeCount;
                        flushIfNoActivities();
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    private void flushIfNoActivities() {
                        // Uses > 0 rather than == 0, so a count driven negative by stops of
                        // activities started before registration still triggers a flush.
                        if (activeCount > 0) {
                            return;
                        }
                        LifecycleFlushSender.this.flush();
                    }
                });
    }

    @Override
    public void send(String url, JSONObject data) {
        delegate.send(url, data);
    }
}
