/*
 * Stateless helpers. One stores the guide reward string under a fixed prefs key; the other routes
 * to the sign-in dialog through ARouter with a from extra.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.tool.utils.PrefsUtils;

/**
 * Rewards and the daily sign-in: the amount the new-user guide popup paid, kept in the tool
 * prefs, and the sign-in page.
 */
public final class RewardHelper {
    /**
     * Anyone reading the saved amount must use this key, and each saveReward overwrites the
     * previous value.
     */
    public static final String KEY_GUIDE_REWARD = "guide_reward_amount";

    private RewardHelper() {
    }

    public static void saveReward(String reward) {
        PrefsUtils.putString(KEY_GUIDE_REWARD, reward);
    }

    /** Opens the sign-in dialog page, saying where it was asked from. */
    public static void handleSign(Context context, String from) {
        ARouter.getInstance().build(RouterPaths.SIGN_IN_DIALOG)
                .withString("from", from)
                .navigation(context);
    }
}
