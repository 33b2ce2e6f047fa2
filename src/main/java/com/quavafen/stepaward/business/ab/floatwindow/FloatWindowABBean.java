/*
 * Two package-private flags, read through FloatWindowAbManager; both start false.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

/**
 * The float-window A/B result: whether the coin pendant is off for this user (block) and
 * whether the float window already shows it (show).
 */
public class FloatWindowABBean {
    boolean block;
    boolean show;
}
