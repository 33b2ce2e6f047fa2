/*
 * Getter-only result of a withdraw: amount, order number and time; unset fields stay 0 or null.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * The server's answer to a withdraw: the order made.
 */
public class RespWithdraw {
    private float amount;
    private String orderNo;
    private long time;

    public float getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getTime() {
        return time;
    }
}
