/*
 * Callbacks from GuideRewardPresenter; getCoin delivers the account rather than fetching it.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

/**
 * The guide reward popup as its presenter sees it.
 */
public interface GuideRewardView {

    /** The user's account, or null when it could not be loaded. */
    void getCoin(UserInfo info);

    void finishWatchAd();
}
