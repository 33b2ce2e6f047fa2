/*
 * Callback that receives an AdLoader once it is ready, plus a separate finish signal.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdLoaderCallback {
    void onLoaderReady(AdLoader loader);
    void onFinish();
}
