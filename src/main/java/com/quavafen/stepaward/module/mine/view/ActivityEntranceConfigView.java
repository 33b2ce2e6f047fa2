/*
 * Builds one TextView per config object and gives each an equal share of the row's width. Every
 * setData call rebuilds the row from scratch.
 */
package com.quavafen.stepaward.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The mine page's row of activity entrances (the user info's view config list): one entry
 * per config, showing its "title".
 */
public class ActivityEntranceConfigView extends LinearLayout {

    public ActivityEntranceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<JSONObject> configs) {
        // Clearing first keeps repeated calls from stacking entries. An empty list leaves the row
        // blank.
        removeAllViews();
        for (JSONObject config : configs) {
            TextView entry = new TextView(getContext());
            entry.setText(config.getString("title"));
            // Width 0 with weight 1 splits the row evenly, so three configs take a third each.
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
