/*
 * Holds one string constant, computed once by StringCrypto.encrypt at class initialization.
 */
package unnamed;

import com.zensaza.app.StringCrypto;

public class ConfigConstants {

    public static final String VALUE = StringCrypto.encrypt("");

}
