// Stand-in for the keep-alive SDK's W: it hands out the activity proxies that SDK registers.
// The keep-alive SDK is not in this build, so no proxy is registered under any name.
package cn.g.notify;

import androidx.lifecycle.component.IActivityLifecycle;

public final class W {

    private W() {
    }

    public static IActivityLifecycle getProxy(String name) {
        return null;
    }
}
