/*
 * Declares two shared string constants, each computed by StringCrypto.encrypt when the interface
 * loads.
 */
package unnamed;

import com.zensaza.app.StringCrypto;

public interface ConstantsHolder {
    String LOG_TAG = StringCrypto.encrypt("");
    String PREF_KEY = StringCrypto.encrypt("");
}
