/*
 * Sends one request to the user-info endpoint and reports both outcomes through getCoin: a
 * UserInfo on success, null on failure. The view therefore handles a single callback.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.app.Activity;

import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

/**
 * Loads the user's account (coins) from the server for the guide reward popup; the answer
 * goes to the view while its page is open.
 */
public class GuideRewardPresenter {
    private final Activity activity;
    private final GuideRewardView view;

    public GuideRewardPresenter(Activity activity, GuideRewardView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadUserInfo() {
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.USER_INFO)).execute(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // Once the activity is finishing the answer is dropped, so a late reply does not
                // touch a closing page.
                if (!activity.isFinishing()) {
                    view.getCoin(result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (!activity.isFinishing()) {
                    // The error code and message are dropped; the view only learns that the load
                    // failed.
                    view.getCoin(null);
                }
            }
        });
    }
}
