/*
 * Shows a routed reward-guide dialog activity. On start it shows the reward text from its intent
 * and starts loading a banner ad and a rewarded video ad. It also asks a presenter for the user's
 * coin count. A tap on the animation either opens another route, then plays the video after a
 * delay, or, while no video has loaded, needs a second tap that saves the reward and closes.
 * Closing the video saves the reward, marks the ad finished and ends the activity. onDestroy
 * releases both ad workers.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.databinding.ActivityGuideUserRewardDialogBBinding;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.tool.base.activity.AbstractActivity;

import java.util.Locale;

import unnamed.AdStateManager;
import unnamed.EventTracker;
import unnamed.RewardHelper;
import unnamed.VideoTipManager;

@Route(path = "/main/Dialog/GuideRewardStartDialogB")
public class GuideRewardStartDialogB extends AbstractActivity<ActivityGuideUserRewardDialogBBinding> implements GuideRewardView {

    /**
     * Coin balance from the presenter; it stays 0 until getCoin runs and is passed to the next
     * route.
     */
    private int mCoin;

    /**
     * Set by the generated injector from an intent extra; null when the extra is absent.
     */
    @Autowired
    String reward;

    /**
     * Controls whether the close button is shown.
     */
    @Autowired
    boolean isKuaishouMedia;

    private Activity mActivity;

    private AdWorker mAdWorker;

    private AdWorker mVideoAdWorker;


    /**
     * Set true only in the video's onAdLoaded, and it decides which tap path runs.
     */
    private boolean isVideoAdHasOnLoad;

    private boolean isClickFirst;

    private GuideRewardPresenter mPresenter;

    @Override
    public void getCoin(UserInfo info) {
        // A null result keeps the previous coin value.
        if (info == null) {
            return;
        }
        mCoin = info.getCoin();
    }

    @Override
    protected ActivityGuideUserRewardDialogBBinding getBinding(@NonNull LayoutInflater inflater) {
        return ActivityGuideUserRewardDialogBBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        mActivity = this;

        binding.lottieAnim.setOnClickListener(v -> {
            EventTracker.track(StringCrypto.encrypt(""));
            showGuideRewardTipAndShowVideoAd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.closeBt.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Overwritten by the reward text a few steps below.
        binding.rmbNum.setText(StringCrypto.encrypt(""));

        binding.lottieAnim.post(() ->  {
            binding.lottieAnim.setAnimation(StringCrypto.encrypt(""));
            binding.lottieAnim.playAnimation();});

        // Resets the guide-finished flag each time this dialog opens.
        GuideRewardUtils.setIsFinishGuide(false);

        binding.rmbNum.setText(reward);

        // Both loads are asynchronous; the video's load state is checked on tap, and the banner
        // shows itself once loaded.
        loadVideoAd();
        loadAd();

        mPresenter = new GuideRewardPresenter(this, this);
        mPresenter.loadUserInfo();

        EventTracker.track(StringCrypto.encrypt(""));

        // With the button hidden and back swallowed, the dialog ends only through the tap flow,
        // the video closing, or finishWatchAd.
        binding.closeBt.setVisibility(isKuaishouMedia ? View.VISIBLE : View.GONE);
    }

    private void showGuideRewardTipAndShowVideoAd() {

        ThreadUtils.runInUIThread(()->{
            if (!isVideoAdHasOnLoad) {
                // With no video loaded, the first tap only shows a toast. The second tap saves the
                // reward and finishes.
                if (isClickFirst) {
                    RewardHelper.saveReward(reward);
                    finish();
                } else {
                    isClickFirst = true;
                    Toast.makeText(getApplicationContext(), StringCrypto.encrypt(""), Toast.LENGTH_SHORT).show();
                }

                return;
            }

            // Passes reward and mCoin to the next route. On arrival the layout is hidden, and the
            // video shows 2000 ms later.
            ARouter.getInstance()
                    .build(StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), reward)
                    .withInt(StringCrypto.encrypt(""), mCoin)
                    .navigation(this ,new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            GuideRewardStartDialogB.this.runOnUiThread(()-> hideLayoutAndShowVideoAd());
                        }

                        private void hideLayoutAndShowVideoAd() {
                            if (binding.llGuideUserReward != null)
                                binding.llGuideUserReward.setVisibility(View.INVISIBLE);
                            ThreadUtils.runInUIThreadDelayed(()-> showVideoAd(), 2000);
                        }

                        private void showVideoAd() {
                            // onDestroy nulls this worker, so a delayed show after destruction
                            // does nothing.
                            if (mVideoAdWorker != null)
                                mVideoAdWorker.show(mActivity);
                        }
                    });

        });

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the dialog; it is only tracked.
        EventTracker.track(StringCrypto.encrypt(""));
    }

    @Override
    protected void initData() {

    }

    private void loadAd() {

        FrameLayout containerFL =  findViewById(R.id.ad_content_layout);

        SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(containerFL);
        mAdWorker = new AdWorker(this, request, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is shown as soon as it loads, inside the ad_content_layout container.
                if (mAdWorker != null) {
                    mAdWorker.show(mActivity);
                }
            }
        });

        mAdWorker.load();
    }

    private void loadVideoAd() {

        SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));

        // No params here, unlike the banner, which gets a container.
        mVideoAdWorker = new AdWorker(this, request, null, new SimpleAdListener() {

            @Override
            public void onAdClosed() {
                // The tip shown in onAdShowed is dismissed first. The reward save and finish then
                // run on the UI thread, because this callback's thread is not guaranteed.
                VideoTipManager.getInstance().dismiss();

                GuideRewardStartDialogB.this.runOnUiThread(()->{
                    RewardHelper.saveReward(reward);
                    AdStateManager.setAdFinished(true);
                    finish();
                });
            }

            @Override
            public void onAdLoaded() {
                if (mVideoAdWorker != null) {
                    isVideoAdHasOnLoad = true;
                    // Reports the loaded ad's eCPM to the SDK as a string.
                    SceneAdSdk.triggerBehavior(7, String.valueOf(mVideoAdWorker.getAdInfo().getEcpm()));
                }
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                // API 24 and above use fromHtml with a mode flag; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Spanned content = Html.fromHtml(String.format(Locale.CHINA, StringCrypto.encrypt("")
                            , StringCrypto.encrypt(""),StringCrypto.encrypt("")),Html.FROM_HTML_MODE_COMPACT);
                    VideoTipManager.getInstance().showTip(content, R.drawable.icon_video_top_tip_img);
                } else {
                    Spanned content = Html.fromHtml(String.format(Locale.CHINA, StringCrypto.encrypt("")
                            , StringCrypto.encrypt(""),StringCrypto.encrypt("")));
                    VideoTipManager.getInstance().showTip(content, R.drawable.icon_video_top_tip_img);
                }
            }
        });

        mVideoAdWorker.load();
    }


    /**
     * Presenter callback that closes the dialog.
     */
    @Override
    public void finishWatchAd() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each worker is destroyed and nulled, so late load or show callbacks that check for null
        // do nothing.
        if (mAdWorker != null){
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mVideoAdWorker != null){
            mVideoAdWorker.destroy();
            mVideoAdWorker = null;
        }
    }
}
