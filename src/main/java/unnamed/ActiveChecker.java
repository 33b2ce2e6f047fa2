/*
 * Reports through the callback whether the app counts as active. It answers false at once when
 * ActivationConfig is not activated, and otherwise decides on the UI thread five seconds later.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.keeplive.MobAppActiveListener;

public class ActiveChecker {

    public static void checkActive(final ActiveCallback callback) {
        if (ActivationConfig.isActivated()) {

            ThreadUtils.runInUIThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any one of these gives true: the daily flag is set, the mob listener reports
                    // active, or the app is not in the foreground.
                    if (DailyFlags.isFlag() || MobAppActiveListener.isActiveByMob() || !AppStateManager.isAppForeground()) {
                        callback.call(true);
                    } else {
                        callback.call(false);
                    }

                }
            }, 5 * 1000);

        } else {
            callback.call(false);
        }
    }

    public interface ActiveCallback {

        void call(boolean isSuccess);
    }
}
