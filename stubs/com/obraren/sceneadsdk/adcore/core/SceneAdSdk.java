// Stand-in for the in-house ad SDK's entry point SceneAdSdk: no ad server, no SDK pages.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import net.app.AppContext;

public final class SceneAdSdk {

    private SceneAdSdk() {
    }

    /** The running Application, as the app's start handed it over. */
    public static Application getApplication() {
        return (Application) AppContext.get();
    }

    /** The SDK reports a user behaviour to its server; there is none here, so nothing is sent. */
    public static void triggerBehavior(int type, String value) {
    }

    /** The SDK opens its own page for a jump protocol; it has none here, so nothing opens. */
    public static void launch(Context context, String jumpProtocol) {
    }

    /** The body goes to the app's server unchanged. */
    public static String signRequestBody(String body) {
        return body;
    }
}
