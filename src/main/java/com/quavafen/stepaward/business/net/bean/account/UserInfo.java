/*
 * Getter-only bean of the account: coin balance, sign count, login flag, popup texts, the
 * invite-button flag, view configs and the withdraw failure text.
 */
package com.quavafen.stepaward.business.net.bean.account;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The user's account as the server sends it (user info).
 */
public class UserInfo {
    private int coin;
    private int signCount;
    private boolean login;
    private String popUpTitle;
    private String popUpContent;
    private boolean showInvitedCodeButton;
    /**
     * Entries are fastjson JSONObjects that are not mapped further, so each reader picks the keys
     * it needs; the list is null, not empty, when unset.
     */
    private List<JSONObject> myViewConfigList;
    private String withdrawFailureContent;

    public int getCoin() {
        return coin;
    }

    public int getSignCount() {
        return signCount;
    }

    public boolean isLogin() {
        return login;
    }

    public String getPopUpTitle() {
        return popUpTitle;
    }

    public String getPopUpContent() {
        return popUpContent;
    }

    public boolean isShowInvitedCodeButton() {
        return showInvitedCodeButton;
    }

    public List<JSONObject> getMyViewConfigList() {
        return myViewConfigList;
    }

    public String getWithdrawFailureContent() {
        return withdrawFailureContent;
    }
}
