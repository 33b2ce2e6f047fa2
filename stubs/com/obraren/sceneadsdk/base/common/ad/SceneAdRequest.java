// Stand-in for the in-house ad SDK's SceneAdRequest: names the ad position that is asked for.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdRequest {

    public SceneAdRequest(String adPosition) {
    }
}
