/*
 * Holds one process-wide SecurityUtils, created on the first InstanceHolder.getInstance call
 * through the holder-class idiom. If creation throws, crypto stays null and initError keeps the
 * exception, so callers should check it first.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public final class CryptoHelper {

    public SecurityUtils crypto;
    public GeneralSecurityException initError = null;

    private CryptoHelper() {
        try {
            crypto = SecurityUtils.create();
        } catch (GeneralSecurityException e) {
            initError = e;
        }
    }

    public static final class InstanceHolder{
        private static final CryptoHelper INSTANCE = new CryptoHelper();

        public static CryptoHelper getInstance() {
            return INSTANCE;
        }
    }

    public SecureRandom random = new SecureRandom();
}
