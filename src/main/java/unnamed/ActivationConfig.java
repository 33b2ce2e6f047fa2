/*
 * Reads the stored activation info string from preferences under "activation_info"; nothing here
 * writes it.
 */
package unnamed;

import com.obraren.tool.utils.PrefsUtils;

/**
 * The user's activation state as last stored.
 */
public class ActivationConfig {
    private static final String KEY_ACTIVATION_INFO = "activation_info";

    public static String getActivationInfo() {
        return PrefsUtils.getString(KEY_ACTIVATION_INFO);
    }
}
