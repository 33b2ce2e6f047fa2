/*
 * Getter-only bean for the guide: its group, a countdown, whether a withdraw is possible, the
 * amount and the texts. Nothing here sets the fields, so they default to null, 0 and false.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * The first-withdraw guide on the mine page.
 */
public class JbbWithdrawAbInfo {
    private String group;
    private long countDownSecs;
    private boolean canWithdraw;
    private float money;
    private String content;
    private String buttonText;

    public String getGroup() {
        return group;
    }

    public long getCountDownSecs() {
        return countDownSecs;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public float getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }
}
