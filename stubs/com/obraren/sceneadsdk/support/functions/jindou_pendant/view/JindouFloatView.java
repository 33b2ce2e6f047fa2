// Stand-in for the in-house ad SDK's floating coin pendant: an empty view that shows no ad.
package com.obraren.sceneadsdk.support.functions.jindou_pendant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public class JindouFloatView extends FrameLayout {

    public JindouFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pendant would fetch its ad config for this path; there is none, so it stays empty. */
    public void startListener(SceneAdPath path) {
    }
}
