/*
 * Builds its content in code rather than from a layout: a centred vertical stack of a message and
 * a refresh button whose clicks go to the listener set later.
 */
package com.quavafen.stepaward.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * Shown when a page's content failed to load: a message and a button that asks to load again.
 */
public class LoadFailView extends LinearLayout {
    private OnRefreshListener onRefreshListener;

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.load_fail_message);
        addView(message);
        Button refresh = new Button(context);
        // Given an id so code outside can find the button with findViewById.
        refresh.setId(R.id.load_fail_refresh);
        refresh.setText(R.string.load_fail_refresh);
        refresh.setOnClickListener(v -> {
            // Clicks made before a listener is set, or after it is set to null, do nothing.
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        });
        addView(refresh);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void hide() {
        // GONE also removes the view from layout; there is no show method here, so
        // setVisibility(VISIBLE) is what brings it back.
        setVisibility(GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
