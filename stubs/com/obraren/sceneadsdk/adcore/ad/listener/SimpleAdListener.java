// Stand-in for the in-house ad SDK's SimpleAdListener: every callback does nothing until overridden.
package com.obraren.sceneadsdk.adcore.ad.listener;

public class SimpleAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdClicked() {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdClosed() {
    }

    public void onVideoFinish() {
    }

    public void onRewardFinish() {
    }
}
