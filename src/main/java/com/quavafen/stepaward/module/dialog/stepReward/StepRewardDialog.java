/*
 * Shows a step reward dialog that cannot be cancelled, with watch-video and give-up buttons. The
 * first watch tap creates and loads an ad that is shown as soon as it loads. When the ad reports
 * its reward finished, the dialog grants the reward through RewardHelper with the stored steps,
 * coins and title, then tells the listener. Ad close, load failure, show failure and give-up all
 * go through the overridden dismiss, which also notifies the optional listener set by setListener.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.EventTracker;

/**
 * 步数奖励弹窗。
 *
 * <p>点击看视频按钮后加载并展示广告，奖励完成后通过
 * {@link RewardHelper} 发放奖励。</p>
 */
public class StepRewardDialog extends Dialog {

    /** 弹窗所属页面，用于展示广告和创建 RewardHelper。 */
    private Activity activity;

    /**
     * steps, coins and title are only passed unchanged to grantReward.
     */
    private int steps;

    private int coins;

    private String title;

    /** 点击看视频按钮后加载的广告 worker。 */
    private AdWorker videoAdWorker;

    /** 负责发放奖励。 */
    private RewardHelper rewardHelper;

    /**
     * Optional; each use checks it for null, so the dialog works without one.
     */
    private StepRewardListener listener;

    /**
     * 构造弹窗并绑定两个按钮。
     *
     * <p>弹窗不可取消，只能通过按钮或广告回调关闭。</p>
     */
    public StepRewardDialog(Activity activity, int steps, int coins, String title) {
        super(activity, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.steps = steps;
        this.title = title;
        this.coins = coins;

        View layout = LayoutInflater.from(activity)
                .inflate(R.layout.step_reward_dialog_layout, null, false);
        // Both buttons route through handlers that also report the tap for click tracking.
        layout.findViewById(R.id.watch_video_btn).setOnClickListener((v) -> onWatchVideoClick(v));
        layout.findViewById(R.id.give_up_btn).setOnClickListener((v) -> onGiveUpClick(v));
        setContentView(layout);

        // Created once per dialog; dispatchReward still null-checks it before use.
        this.rewardHelper = new RewardHelper(this.activity);
    }

    /**
     * 用户放弃本轮奖励。
     *
     * <p>关闭弹窗，dismiss 会随之回调监听器。</p>
     *
     * @param view 用户点击的放弃按钮，用于自动埋点。
     */
    @SensorsDataInstrumented
    private void onGiveUpClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 广告奖励完成后发放奖励。
     */
    private void dispatchReward() {
        if (rewardHelper != null) {
            rewardHelper.grantReward(this.steps, this.coins, this.title);
        }
    }

    /**
     * 加载广告，加载完成后立即展示；关闭或失败时关闭弹窗。
     */
    private void loadVideoAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        SceneAdRequest sceneAdRequest = new SceneAdRequest(StringCrypto.encrypt(""));
        videoAdWorker = new AdWorker(activity, sceneAdRequest, adWorkerParams, new SimpleAdListener() {
            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(String s) {
                dismiss();
            }

            @Override
            public void onAdLoaded() {
                // Shown immediately on load, so one tap triggers both load and show.
                videoAdWorker.show(activity);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                dismiss();
            }

            @Override
            public void onAdShowFailed() {
                dismiss();
            }

            @Override
            public void onRewardFinish() {
                super.onRewardFinish();
                // The reward is granted before the listener hears onVideoFinish, so the listener
                // runs after grantReward has been called.
                dispatchReward();
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        });
        videoAdWorker.load();
    }

    //点击看视频广告获得奖励
    @SensorsDataInstrumented
    private void onWatchVideoClick(View view) {
        // The worker is created only on the first tap; later taps only track the event and do not
        // load again.
        if (videoAdWorker == null) {
            loadVideoAd();
        }
        EventTracker.trackEvent(StringCrypto.encrypt(""), StringCrypto.encrypt(""));

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void dismiss() {
        // The listener's onDismiss runs after each call here, whether from the give-up button or
        // one of the ad callbacks.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setListener(StepRewardListener listener) {
        this.listener = listener;
    }

    public interface StepRewardListener{
        void onDismiss();
        void onVideoFinish();
    }
}
