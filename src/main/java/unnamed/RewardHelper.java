package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Rewards and the daily sign-in.
 */
public final class RewardHelper {
    private RewardHelper() {
    }

    /** Opens the sign-in dialog page, saying where it was asked from. */
    public static void handleSign(Context context, String from) {
        ARouter.getInstance().build(RouterPaths.SIGN_IN_DIALOG)
                .withString("from", from)
                .navigation(context);
    }
}
