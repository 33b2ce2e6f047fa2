/*
 * A lazily created singleton. Its only way in, getInstance, also replaces the stored UserInfo on
 * every call, so even a null argument overwrites the previous value.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

/**
 * The user info last loaded from the server.
 */
public final class UserInfoCache {
    private static UserInfoCache instance;
    private UserInfo userInfo;

    private UserInfoCache() {
    }

    /** Keeps the user info as the latest one. */
    public static synchronized UserInfoCache getInstance(UserInfo userInfo) {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        instance.userInfo = userInfo;
        return instance;
    }
}
