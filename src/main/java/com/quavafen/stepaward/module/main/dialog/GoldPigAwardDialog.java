/*
 * Gold-pig reward dialog with a banner ad and reward and cancel buttons. The constructor inflates
 * the layout, binds both buttons and starts the ad load into fl_ad_container. onCreate then makes
 * the window transparent, wrap-sized and centered. Both handlers track their button, set clicked
 * and call dismiss. dismiss releases the ad, reports onResult(false) to the callback, and tracks a
 * fallback event when no button was pressed. The context must be an Activity because the ad code
 * casts it.
 */
package com.quavafen.stepaward.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;

/**
 * 金猪奖励弹窗dialog
 */
public class GoldPigAwardDialog extends Dialog {


    private Context context;

    FrameLayout adContainer;

    private AdWorker adWorker;

    /**
     * Tells dismiss that a button has already recorded its event, so the fallback event is
     * skipped.
     */
    private boolean clicked = false;

    private DialogCallback callback;

    public GoldPigAwardDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        initView(context);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Static, so the event can be recorded without a dialog instance. The second property is a
     * fixed value, not per-dialog state.
     */
    public static void trackEvent(String btnStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypto.encrypt(""), btnStr);
            jsonObject.put(StringCrypto.encrypt(""),
                    StringCrypto.encrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(
                StringCrypto.encrypt(""), jsonObject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    /**
     * Called from onCreate, so the window attributes are set when the dialog is first created,
     * before it is displayed.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //这里设置布局背景，主要是为了去掉对话框四边的空隙
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(attributes);
    }

    private void loadAd() {
        AdWorkerParams workerParams = new AdWorkerParams();
        workerParams.setBannerContainer(adContainer);
        adWorker = new AdWorker((Activity) context,
                new SceneAdRequest(StringCrypto.encrypt("")), workerParams, new
                SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        adWorker.show((Activity) context);
                    }
                });
        adWorker.load();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Destroying and nulling the worker releases the ad only once, even if dismiss is called
        // again.
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }

        if (callback != null) {
            // The result is false on every path, including the reward button; a reward is
            // signalled separately through onReward.
            callback.onResult(false);
            // Clearing the callback keeps a second dismiss from reporting again.
            callback = null;
        }

        if(!clicked){
            trackEvent(StringCrypto.encrypt(""));
        }
    }

    /**
     * 监听
     */
    private void bindClickListeners() {
        //领取奖励
        this.findViewById(R.id.tv_gold_pig_reward_btn)
                .setOnClickListener(view -> onRewardClick(view));
        //退出
        this.findViewById(R.id.tv_gold_pig_cancel_btn)
                .setOnClickListener(view -> onCancelClick(view));
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_gold_pig_dialog, null);
        setContentView(rootView);
        adContainer = findViewById(R.id.fl_ad_container);
        bindClickListeners();
        loadAd();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        trackEvent(StringCrypto.encrypt(""));
        clicked = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击领取奖励
     */
    @SensorsDataInstrumented
    private void onRewardClick(View view) {
        // onReward must run before dismiss, because dismiss clears the callback. A reward tap
        // therefore yields onReward followed by onResult(false).
        if (callback != null) {
            callback.onReward();
        }

        trackEvent(StringCrypto.encrypt(""));
        clicked = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
