/*
 * Stateless ARouter navigation to the withdraw dialog route, carrying amount, needConfirm and from
 * as extras under exactly those keys. Navigation starts from the given context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts a withdraw of a chosen amount: opens the withdraw dialog page with the amount, whether
 * it asks for a confirmation, and where it was asked from.
 */
public final class WithdrawHelper {
    private WithdrawHelper() {
    }

    public static void startWithdraw(Context context, String amount, boolean needConfirm, String from) {
        ARouter.getInstance().build(RouterPaths.MINE_WITHDRAW_DIALOG)
                .withString("amount", amount)
                .withBoolean("needConfirm", needConfirm)
                .withString("from", from)
                .navigation(context);
    }
}
