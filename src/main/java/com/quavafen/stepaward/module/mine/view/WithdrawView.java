/*
 * Declares the callbacks a withdraw presenter drives: updates to the account and the withdraw
 * options, then one call for each way a withdraw can be refused or fail. Each refusal carries text
 * ready to show.
 */
package com.quavafen.stepaward.module.mine.view;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/**
 * What WithdrawPresenter shows: the account, the withdraw choices and a withdraw's refusals.
 */
public interface WithdrawView {
    void updateUserInfo(UserInfo userInfo);

    void updateWithdrawConfig(WithdrawConfig withdrawConfig);

    void balanceNotEnough(String title, String content);

    /**
     * @param failCount the withdraws already made
     * @param totalNum  the withdraws allowed
     */
    void withdrawExceedLimit(float withdrawMoney, int failCount, int totalNum);

    void withdrawFail(String title, String content);

    void commonNetworkFail(String content);

    void showError();

    void showFloatJinDouView();
}
