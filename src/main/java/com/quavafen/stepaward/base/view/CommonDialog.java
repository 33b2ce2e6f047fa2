/*
 * A dialog whose texts and click handling all come from its Builder. create() wraps the builder,
 * and onCreate reads its fields into the dialog_common layout. The dialog keeps the builder
 * itself, so the fields are read on the first show, not at create(). A change made to the builder
 * between those two calls therefore still appears.
 */
package com.quavafen.stepaward.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * A plain dialog: a title, a message and one button. Built with CommonDialog.Builder.
 */
public class CommonDialog extends Dialog {
    private final Builder builder;

    private CommonDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tv_message)).setText(builder.message);
        TextView positive = findViewById(R.id.btn_positive);
        positive.setText(builder.positiveText);
        // When a listener is given, it alone decides about closing: the dialog stays open unless
        // the listener dismisses the dialog it receives.
        positive.setOnClickListener(v -> {
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onClick(CommonDialog dialog);
    }

    /**
     * Setters return the builder for chaining; a field left unset stays null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener makes the button only dismiss the dialog.
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialog create() {
            return new CommonDialog(this);
        }
    }
}
