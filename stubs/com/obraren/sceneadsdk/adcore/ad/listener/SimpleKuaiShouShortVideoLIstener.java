// Stand-in for the in-house ad SDK's short-video content listener: the worker hands it the
// loaded content (an empty view) in place of onAdLoaded.
package com.obraren.sceneadsdk.adcore.ad.listener;

public class SimpleKuaiShouShortVideoLIstener extends SimpleAdListener {

    public void onContentLoaded(Object content) {
    }
}
