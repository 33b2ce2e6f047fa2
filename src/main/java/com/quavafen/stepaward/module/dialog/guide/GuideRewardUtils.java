/*
 * Writes the finished flag to a guide_reward prefs file of its own. The progress count is a static
 * int that lives only in memory.
 */
package com.quavafen.stepaward.module.dialog.guide;

import android.content.Context;

import net.app.AppContext;

/**
 * State of the new-user reward guide: whether it is finished (kept in prefs) and how far it
 * has come.
 */
public final class GuideRewardUtils {
    private static final String PREFS_NAME = "guide_reward";
    private static final String KEY_FINISH_GUIDE = "is_finish_guide";
    /**
     * Starts at 0 in each process; nothing in this class changes it.
     */
    private static int sProgressCount;

    private GuideRewardUtils() {
    }

    public static void setIsFinishGuide(boolean finished) {
        AppContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_FINISH_GUIDE, finished).apply();
    }

    public static int getsProgressCount() {
        return sProgressCount;
    }
}
