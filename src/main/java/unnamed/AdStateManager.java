/*
 * Forwards the reward video's finished flag to GuideRewardUtils as the guide's finished state;
 * nothing else is stored here.
 */
package unnamed;

import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;

/**
 * State of the new-user guide's reward video: once it is watched to its end, the guide is
 * finished.
 */
public final class AdStateManager {
    private AdStateManager() {
    }

    public static void setAdFinished(boolean finished) {
        GuideRewardUtils.setIsFinishGuide(finished);
    }
}
