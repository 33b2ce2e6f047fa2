/*
 * Shows a reward dialog that cannot be cancelled, with the reward amount, an agreement line
 * holding three tappable links, and two ads. The constructor inflates the layout, wires the bottom
 * button and builds the agreement text; onCreate then starts both ad loads. The first ad is shown
 * in the layout's ad container as soon as it loads. The second ad waits for the button, and its
 * callbacks set the adLoaded and adFailed flags that onBottomButtonClick reads. Closing that ad,
 * or tapping after it failed, broadcasts a RewardEvent with the amount and dismisses; onStop
 * destroys both workers.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.RewardEvent;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.tool.network.NetworkUrlHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.LinkUrls;

public class NewUserRewardDialog extends Dialog {
    /**
     * Host activity; each ad worker is created with it and shown on it.
     */
    private Activity activity;
    /**
     * Root of the inflated layout; besides holding the views, it posts the delayed dismissal after
     * the button-triggered ad closes.
     */
    private final View contentView;
    /** 奖励金额字符串，用于广播事件和界面显示。 */
    private String rewardAmount;
    /** 用户协议文案，包含三段可点击的链接。 */
    private TextView agreementText;
    /** 创建后自动展示的广告所用的参数，挂载广告容器。 */
    private AdWorkerParams adParams;
    /** 创建后自动加载并展示的广告 worker，在 onStop 时销毁。 */
    private AdWorker bannerAdWorker;
    /** 点击底部按钮时展示的广告 worker，在 onStop 时销毁。 */
    private AdWorker videoAdWorker;
    /** 标记底部广告是否已加载完成，决定点按钮时是展示广告还是只弹出提示。 */
    private boolean adLoaded;
    /** 标记底部广告是否加载失败，失败后点按钮直接发放奖励并关闭弹窗。 */
    private boolean adFailed;

    /**
     * rmbNum is shown unchanged in the rmb_num view and kept for the broadcast event, so it is
     * never parsed as a number.
     */
    public NewUserRewardDialog(Activity activity, String rmbNum) {
        super(activity, R.style.common_dialog_with_dim);
        // Must run before setContentView, because a window feature requested after content is
        // added throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With back-press and outside-touch cancelling off, the dialog only closes through dismiss
        // in the button and ad callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.activity = activity;
        this.rewardAmount = rmbNum;

        contentView = LayoutInflater.from(activity).inflate(R.layout.new_user_dialog_layout2, null, false);
        ((TextView) contentView.findViewById(R.id.rmb_num)).setText(rmbNum);
        agreementText = contentView.findViewById(R.id.user_agreement);

        // Every tap on the bottom button goes through onBottomButtonClick, which picks show-ad,
        // toast or reward from the ad flags.
        contentView.findViewById(R.id.bottom_btn).setOnClickListener((v)-> onBottomButtonClick(v));

        // Runs after agreementText is assigned above, since setupAgreementText writes into that
        // view.
        setupAgreementText();

        FrameLayout flAdContainer = contentView.findViewById(R.id.ad_content_layout);
        // These params carry only the ad container and go to the banner worker alone; the worker
        // shown from the button gets null params.
        adParams = new AdWorkerParams();
        adParams.setBannerContainer(flAdContainer);

        setContentView(contentView);
    }

    /**
     * Called from onCreate; the ad is shown the moment it loads, and load and show failures are
     * ignored, leaving the container empty.
     */
    private void loadBannerAd() {
        SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
        bannerAdWorker = new AdWorker(activity, request, adParams, new SimpleAdListener() {
            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdLoaded() {
                // Reads the field when the callback runs, which works because the field is
                // assigned before load starts.
                bannerAdWorker.show(activity);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShowFailed() {
            }
        });
        // Load starts only after the worker is stored in the field that the onAdLoaded callback
        // reads.
        bannerAdWorker.load();
    }

    /**
     * 构造协议文案并把三段可点击文字绑定到对应页面。
     *
     * <p>处理流程是：取完整文案，按关键字定位三个跳转文案位置，
     * 再分别创建点击 Span 设置到 TextView。</p>
     */
    private void setupAgreementText() {
        String fullText = StringCrypto.encrypt("");
        String text1 = StringCrypto.encrypt("");
        String text2 = StringCrypto.encrypt("");
        String text3 = StringCrypto.encrypt("");
        // indexOf takes the first match of each link phrase; the end is start plus length, so a
        // phrase at index 10 with length 4 gets a span over indexes 10 to 13.
        int startIndex1 = fullText.indexOf(text1);
        int startIndex2 = fullText.indexOf(text2);
        int startIndex3 = fullText.indexOf(text3);
        int endIndex1 = startIndex1 + text1.length();
        int endIndex2 = startIndex2 + text2.length();
        int endIndex3 = startIndex3 + text3.length();

        // 创建 SpannableStringBuilder
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);

        // 设置点击事件 
        spannableStringBuilder.setSpan(new FirstLinkSpan(), startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each range gets its own span instance, so each link opens its own page.
        spannableStringBuilder.setSpan(new SecondLinkSpan(), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ThirdLinkSpan(), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan; the
        // transparent highlight removes the pressed-link background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 点击底部按钮后的主流程。
     *
     * <p>广告已经加载完成时展示广告；广告还没准备好时只弹出提示；
     * 广告加载失败时直接广播 {@link RewardEvent} 并关闭弹窗。
     * 广告关闭后会广播 {@link RewardEvent} 并关闭弹窗。</p>
     *
     * @param view 用户点击的底部按钮，用于自动埋点。
     */
    @SensorsDataInstrumented
    private void onBottomButtonClick(View view) {
        // The event is tracked on every tap, before any branch is chosen.
        EventTracker.trackEvent(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        // Failure is checked first, so once loading failed the user gets the reward without an ad,
        // even though adLoaded was never set.
        if (adFailed) {
            postRewardEvent();
            dismiss();
        } else if (!adLoaded) {
            Toast.makeText(getContext(), StringCrypto.encrypt(""), Toast.LENGTH_SHORT).show();
        } else {
            // The null check covers a worker already destroyed and cleared by onStop.
            if (videoAdWorker != null) {
                videoAdWorker.show(activity);
            }
        }
        // Reached on all three branches, so each tap is reported to click tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Loaded from onCreate but not shown here; the button shows it once onAdLoaded has set
     * adLoaded.
     */
    private void loadVideoAd() {
        SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
        videoAdWorker = new AdWorker(activity, request, null, new SimpleAdListener() {
            @Override
            public void onVideoFinish() {
            }

            @Override
            public void onAdFailed(String s) {
                // Sets the flag that makes the next button tap reward the user and dismiss
                // directly.
                adFailed = true;
            }

            @Override
            public void onAdLoaded() {
                // Switches the button from showing a toast to showing this ad.
                adLoaded = true;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                // The reward broadcast and dismissal run 500 ms after the ad reports closing,
                // posted on the content view's message queue.
                if (contentView != null) {
                    // 延迟0.5s 销毁
                    contentView.postDelayed(() -> {
                        postRewardEvent();
                        dismiss();
                    }, 500);
                }
            }

            @Override
            public void onAdShowFailed() {

            }
        });
        videoAdWorker.load();
    }

	/**
	 * 广播新手奖励事件，事件参数里带上奖励金额。
	 */
	private void postRewardEvent() {
		// A JSONException from building the params is caught and printed, so no event is posted;
		// the callers still dismiss afterwards.
		try {
			RewardEvent rewardEvent = new RewardEvent();
			rewardEvent.setAction(StringCrypto.encrypt(""));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(StringCrypto.encrypt(""), rewardAmount);
			rewardEvent.setParams(jsonObject);
			// Posted on the default EventBus; this dialog only sets the action and the amount
			// parameter.
			EventBus.getDefault().post(rewardEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate on its first show, so both ads begin loading when the dialog first
        // appears, not when it is constructed.
        loadBannerAd();
        loadVideoAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each worker is destroyed and nulled; the button handler's null check relies on this
        // clearing.
        if (bannerAdWorker != null) {
            bannerAdWorker.destroy();
            bannerAdWorker = null;
        }
        if (videoAdWorker != null) {
            videoAdWorker.destroy();
            videoAdWorker = null;
        }
    }

    /**
     * Opens the user agreement page through an ARouter route, passing a title string and the URL
     * as string extras.
     */
    private class FirstLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            String url = LinkUrls.USER_AGREEMENT_URL;
            ARouter.getInstance()
                    .build(StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), url).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link style; the lines after it remove the underline and
            // replace the color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor(StringCrypto.encrypt("")));
        }
    }

    /**
     * Same as the first link, but opens the privacy policy URL.
     */
    private class SecondLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            String url = LinkUrls.PRIVACY_POLICY_URL;
            ARouter.getInstance()
                    .build(StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), url).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor(StringCrypto.encrypt("")));
        }
    }

    /**
     * Unlike the other two links, the URL is built at tap time by NetworkUrlHelper from a path,
     * not taken from a fixed constant.
     */
    private class ThirdLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            String url = NetworkUrlHelper.buildUrl(LinkUrls.REWARD_AGREEMENT_PATH);
            ARouter.getInstance()
                    .build(StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), url).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor(StringCrypto.encrypt("")));
        }
    }
}
