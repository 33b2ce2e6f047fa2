/*
 * Lets a main-page dialog report back to its page: onResult says how it closed, and onReward says
 * that its reward was taken.
 */
package com.quavafen.stepaward.module.main.dialog;

/**
 * What a main-page dialog reports to its page: how it closed, and that its reward was taken.
 */
public interface DialogCallback {

    /**
     * @param result true when the user chose the dialog's leaving action (ExitConfirmDialog: leave the app)
     */
    void onResult(boolean result);

    void onReward();
}
