/*
 * Takes every value in the constructor and fills dialog_withdraw_exceed in onCreate, which runs on
 * the first show. The remaining and total counts are formatted into withdraw_exceed_remain.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * Tells the user a withdraw is over its limit: a title, the content, how many of the allowed
 * withdraws are left, and a button that closes it (then calls the listener, if any).
 */
public class WithdrawExceedDialog extends Dialog {
    private final String title;
    private final String content;
    /**
     * remainNum and totalNum fill the format's first and second arguments in that order, e.g. 1
     * and 3.
     */
    private final int remainNum;
    private final int totalNum;
    private final String buttonText;
    private final View.OnClickListener listener;

    public WithdrawExceedDialog(Context context, String title, String content, int remainNum, int totalNum,
                                String buttonText, View.OnClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.remainNum = remainNum;
        this.totalNum = totalNum;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw_exceed);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_remain)).setText(
                getContext().getString(R.string.withdraw_exceed_remain, remainNum, totalNum));
        TextView button = findViewById(R.id.btn_confirm);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            // dismiss runs first, so the listener sees a dialog that is already closing and cannot
            // keep it open.
            dismiss();
            // With a null listener the button only closes the dialog.
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
