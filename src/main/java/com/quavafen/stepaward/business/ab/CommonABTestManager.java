/*
 * Looks up a stored A/B group by test id in PreferenceUtil's settings file.
 */
package com.quavafen.stepaward.business.ab;

import com.quavafen.stepaward.business.utils.PreferenceUtil;

import net.app.AppContext;

/**
 * The user's group in each A/B test, by test id, as kept in the app's preferences ("" when
 * the user has been put in none).
 */
public final class CommonABTestManager {
    /**
     * The key is the prefix plus the decimal id, e.g. test 12 reads ab_test_group_12.
     */
    private static final String KEY_PREFIX = "ab_test_group_";

    private CommonABTestManager() {
    }

    public static String getTestGroup(int testId) {
        return PreferenceUtil.getInstance(AppContext.get()).getString(KEY_PREFIX + testId, "");
    }
}
