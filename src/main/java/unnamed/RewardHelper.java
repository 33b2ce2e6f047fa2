package unnamed;

import com.obraren.tool.utils.PrefsUtils;

/**
 * The new-user guide's reward: the amount the guide popup paid, kept in the tool prefs.
 */
public final class RewardHelper {
    public static final String KEY_GUIDE_REWARD = "guide_reward_amount";

    private RewardHelper() {
    }

    public static void saveReward(String reward) {
        PrefsUtils.putString(KEY_GUIDE_REWARD, reward);
    }
}
