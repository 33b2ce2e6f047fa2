/*
 * Decides whether a launch page may open by passing it to a checker whose class comes from the SDK
 * parameters. The answer is false when there is no page, no parameters, no checker class, or the
 * checker cannot be instantiated.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 主页开启页面检查
 */
public class LaunchPageGate {

    private static Predicate<Runnable> launchPageChecker;

    public static boolean isAllowed(Runnable page) {
        if (page == null) {
            return false;
        }

        // The checker is created once and reused; a failed attempt leaves it null, so creation is
        // tried again on the next call.
        if (launchPageChecker == null) {
            if (SceneAdSdk.getParams() != null && SceneAdSdk.getParams().getLaunchPageChecker() != null) {
                try {
                    launchPageChecker = (Predicate<Runnable>) SceneAdSdk.getParams().getLaunchPageChecker().newInstance();
                } catch (Exception ex) {
                    // checker cannot be created; treated as absent
                }
            }
        }

        if (launchPageChecker != null) {
            return launchPageChecker.test(page);
        }

        return false;
    }
}
