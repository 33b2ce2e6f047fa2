/*
 * Pairs the server's withdraw choices with the first-withdraw guide; GuideRewardEvent carries it
 * to the pages.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.util.List;

/**
 * The withdraw choices the server offers, and the first-withdraw guide.
 */
public class WithdrawConfig {
    /**
     * Null rather than empty when unset, so check it before iterating.
     */
    private List<WithdrawListBean> withdrawList;
    private JbbWithdrawAbInfo jbbWithdrawAb;

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    public JbbWithdrawAbInfo getJbbWithdrawAb() {
        return jbbWithdrawAb;
    }

    /**
     * One withdraw choice: the money, the coins it costs, and whether it is the new-user one.
     */
    public static class WithdrawListBean {
        /**
         * money is a float amount, while coin is the integer coin cost of that choice.
         */
        private float money;
        private int coin;
        private boolean show;

        public float getMoney() {
            return money;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isShow() {
            return show;
        }
    }
}
