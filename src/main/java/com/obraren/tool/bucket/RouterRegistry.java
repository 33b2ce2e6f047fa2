/*
 * Registers the ARouter route groups of the named modules. Each module's generated root class is
 * loaded by name and fills one shared map of group names to group classes; then one instance of
 * every group class is handed to LogisticsCenter. A module with no root class is skipped, but any
 * other reflection failure aborts the whole load.
 */
package com.obraren.tool.bucket;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands ARouter the route tables that its annotation processor writes for each module
 * (com.alibaba.android.arouter.routes.ARouter$$Root$$module). ARouter finds them by scanning the
 * app's dex files, or through its gradle register plugin; neither is there when the app runs on the
 * JVM, and the plugin needs gradle. Runs before ARouter.init, which looks up ARouter's own services
 * (arouter-api's module "arouterapi") at once. Providers and interceptors are looked up by path.
 */
public final class RouterRegistry {
    private static final String ROOT_PREFIX = "com.alibaba.android.arouter.routes.ARouter$$Root$$";

    private RouterRegistry() {
    }

    public static void load(String... modules) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            // All modules fill the one map before any group is registered, so every group is
            // handed over exactly once.
            for (String module : modules) {
                Class<?> root;
                try {
                    root = Class.forName(ROOT_PREFIX + module);
                } catch (ClassNotFoundException e) {
                    // the module declares no route
                    continue;
                }
                ((IRouteRoot) root.getConstructor().newInstance()).loadInto(groups);
            }
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                // Each group class is built through its public no-argument constructor and
                // registered under its group name.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // A missing constructor or a failing instantiation surfaces as an unchecked
            // IllegalStateException that carries the cause. Groups registered before the failure
            // stay registered.
            throw new IllegalStateException(e);
        }
    }
}
