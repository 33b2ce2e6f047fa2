/*
 * Exit-confirmation dialog that shows configurable retention content, a banner ad and three
 * buttons, and reports which way it was closed. The constructor builds everything at once: it
 * inflates the layout, binds the buttons, fills the content from ExitDialogConfigManager when that
 * config is enabled, and starts the ad load. Each button handler records its event, sets the flags
 * and then calls dismiss. dismiss releases the ad, reports clickedFlag to the callback once, and
 * tracks a fallback event when no button was used. The context must be an Activity, since the ad
 * code casts it to one.
 */
package com.quavafen.stepaward.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.ab.ExitDialogConfigManager;
import com.quavafen.stepaward.business.net.bean.ExitDialogConfigBean;
import com.quavafen.stepaward.business.utils.LogUtils2;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ThreadUtils;

public class ExitConfirmDialog extends Dialog {
    private AdWorker adWorker;
    ViewGroup adContainer;
    private Context context;
    ImageView headIcon;
    TextView contentView;
    TextView titleView;
    ImageView closeButton;
    private String jumpUrl;
    /**
     * Every button handler sets this before it dismisses. If it is still false in dismiss, the
     * dialog was closed some other way, such as with the back key, and that close gets its own
     * event.
     */
    private boolean handled = false;
    /**
     * Sent with every tracked event. bindContent replaces it with the configured title when the
     * config is enabled.
     */
    private String jumpTitle = StringCrypto.encrypt("");

    /**
     * Gets at most one onResult per dialog, because dismiss clears it after use.
     */
    private DialogCallback callback;

    public ExitConfirmDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        initView(context);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否点击了退出按钮
     */
    private boolean clickedFlag;

    /**
     * 监听
     */
    private void bindClickListeners() {
        //领取奖励
        this.findViewById(R.id.btn_receive)
                .setOnClickListener(view -> onReceiveClick(view));
        //退出
        this.findViewById(R.id.btn_cancel)
                .setOnClickListener(view -> onCancelClick(view));
        //关闭
        this.findViewById(R.id.btn_close)
                .setOnClickListener(view -> onCloseClick(view));

    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_confirm, null);
        setContentView(rootView);
        adContainer = findViewById(R.id.ad_container);
        headIcon = findViewById(R.id.iv_head_icon);
        closeButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        bindClickListeners();

        bindContent();
        loadAd();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Nulling the worker also stops a late onAdLoaded from showing the ad in a dismissed
        // dialog.
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }

        if (callback != null) {
            // This is true only after the exit button; the receive and close buttons leave
            // clickedFlag false.
            callback.onResult(clickedFlag);
            callback = null;
        }

        if (!handled) {
            trackEvent(StringCrypto.encrypt(""));
        }
    }

    @Override
    public void onBackPressed() {
        // The default Dialog handling cancels a cancelable dialog. Cancelling ends in dismiss with
        // handled still false.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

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
        // The ad is rendered into adContainer, which initView has already looked up.
        adWorker = new AdWorker((Activity) context,
                new SceneAdRequest(StringCrypto.encrypt("")), workerParams, new
                SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adWorker != null) {
                            // The ad background is applied only when an ad actually loads, so
                            // otherwise the container keeps its layout look.
                            adContainer.setBackgroundResource(R.drawable.bg_exit_app_dialog_ad);
                            adWorker.show((Activity) context);
                        }
                    }
                });
        adWorker.load();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        trackEvent(StringCrypto.encrypt(""));
        // Both flags must be set before dismiss, which reads them to choose the callback value and
        // to skip the fallback event.
        handled = true;
        clickedFlag = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击领取奖励
     */
    @SensorsDataInstrumented
    private void onReceiveClick(View view) {
        // With the config enabled, jumpUrl comes from bindContent. Otherwise a fixed route is
        // opened with an int extra of 0.
        if (ExitDialogConfigManager.getInstance().isEnabled() ) {
            SceneAdSdk.launch(getContext(),jumpUrl);
        } else {
            ARouter.getInstance().build(StringCrypto.encrypt(""))
                    .withInt(StringCrypto.encrypt(""), 0)
                    .navigation();
        }

        trackEvent(StringCrypto.encrypt(""));
        handled = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 点击关闭
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        trackEvent(StringCrypto.encrypt(""));
        handled = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindContent() {
        if (ExitDialogConfigManager.getInstance().isEnabled()) {
            ExitDialogConfigBean.RetainActivitiesConfigBean bean =
                    ExitDialogConfigManager.getInstance()
                            .getConfig();
            // Any exception, including one from a null config bean, stops the filling at that
            // point and is only logged. Views filled earlier keep their new values, and the rest
            // keep their defaults.
            try {
                Glide.with(getContext()).load(bean.getImgUrl()).into(headIcon);
                titleView.setText(bean.getJumpTitle());
                jumpTitle = bean.getJumpTitle();
                contentView.setText(bean.getJumpContent());
                jumpUrl = bean.getJumpUrl();
                // With configured content, tapping outside no longer closes the dialog, and the
                // close button appears only after a 3000 ms delay.
                setCanceledOnTouchOutside(false);
                //3s后显示关闭按钮
                ThreadUtils.runDelayed(() -> {
                    showCloseButton();
                },3000L);

            } catch (Exception e) {
                LogUtils2.e(StringCrypto.encrypt(""), StringCrypto.encrypt("") + e.toString());
            }
        }
    }


    private void showCloseButton(){
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 上报
     */
    public void trackEvent(String btnContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypto.encrypt(""), btnContent);
            jsonObject.put(StringCrypto.encrypt(""), jumpTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(StringCrypto.encrypt(""), jsonObject);
    }
}
