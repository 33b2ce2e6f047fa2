/*
 * Stores one boolean in the tool prefs under a fixed key. isActive reports false until setActive
 * has written a value, and every write replaces the last one.
 */
package unnamed;

import com.obraren.tool.utils.PrefsUtils;

/**
 * Whether the home-screen widget is active (added and not yet removed). The news widget sets
 * it; the step widget's manager reads the same flag.
 */
public class WidgetFlags {
    private static final String KEY_WIDGET_ACTIVE = "widget_active";

    public static void setActive(boolean active) {
        PrefsUtils.putBoolean(KEY_WIDGET_ACTIVE, active);
    }

    public static boolean isActive() {
        return PrefsUtils.getBoolean(KEY_WIDGET_ACTIVE, false);
    }
}
