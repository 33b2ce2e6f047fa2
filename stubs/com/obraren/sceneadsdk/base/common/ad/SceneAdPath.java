// Stand-in for the in-house ad SDK's SceneAdPath: the page path handed along with a request.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdPath {
}
