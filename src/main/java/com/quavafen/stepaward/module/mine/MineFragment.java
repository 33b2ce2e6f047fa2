/*
 * Drives a profile-style screen that shows the coin balance and its money value, a list of
 * withdrawal options, a first-withdrawal guide card with a countdown, sign-in entries, and banner
 * and interstitial ads. The presenter is asked for user info and withdrawal config on every resume
 * and whenever the tab becomes visible. It answers through updateUserInfo and
 * updateWithdrawConfig, which rebuild views and store userInfo and mWithdrawConfig for click
 * handlers to read later. The guide countdown runs on a java.util.Timer whose ticks hop to the UI
 * thread and share mCountDownMillis; when it reaches zero, fresh data is requested. onViewCreated
 * binds views before attaching listeners, and most view-updating methods null-check their views
 * and return early.
 */
package com.quavafen.stepaward.module.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.DateUtils;
import com.quavafen.stepaward.base.utils.StatusBarUtils;
import com.quavafen.stepaward.base.utils.ToastUtils2;
import com.quavafen.stepaward.base.view.CommonDialog;
import com.quavafen.stepaward.business.ab.CommonABTestManager;
import com.quavafen.stepaward.business.event.GuideRewardEvent;
import com.quavafen.stepaward.business.event.RefreshEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.bean.account.JbbWithdrawAbInfo;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.withdraw.WithdrawExceedDialog;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.quavafen.stepaward.module.mine.view.MarqueeTextView;
import com.quavafen.stepaward.module.mine.view.MineView;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;
import com.obraren.tool.network.NetUrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.CacheModel;
import unnamed.WithdrawHelper;
import unnamed.RewardHelper;
import unnamed.WithdrawPresenter;
import unnamed.LinkUrls;
import unnamed.ConfirmDialog;
import unnamed.EventTracker;
import unnamed.CoinAnimDialog;

/**
 * Acts as the MineView that WithdrawPresenter reports back to; every presenter result lands in one
 * of the overridden view methods below.
 */
public class MineFragment extends BaseSimpleFragment<WithdrawPresenter> implements MineView {

    /**
     * Compared with JbbWithdrawAbInfo.getGroup() in the guide button handler: while a countdown
     * runs, a toast is shown only for a non-empty group that differs from this one.
     */
    public static final String GROUP_A = StringCrypto.encrypt("");
    /**
     * A group equal to this one makes initJbbWithdrawAb show the extra title and content lines on
     * the guide card.
     */
    public static final String GROUP_B = StringCrypto.encrypt("");
    /**
     * Offset added to the countdown before it is formatted as a Date and subtracted again when
     * testing for the end, so the loop stops when mCountDownMillis falls to BASE_TIME.
     */
    private static final long BASE_TIME = 16 * DateUtils.ONE_HOUR_MILLIS;
    /**
     * Lottie hint on the guide button, made visible and played by playAnim and cancelled and
     * hidden by stopAnim.
     */
    LottieAnimationView guideFinger;
    /**
     * Set true when the layout id is requested and false in onDestroy; setUserVisibleHint loads
     * data and ads only while it is true.
     */
    boolean isViewCreated = false;
    /**
     * Last balance the screen treats as shown; updateUserInfo compares against it to decide
     * whether to play the coin animation and for how much.
     */
    private int oldCoin = 0;
    private TickerView tvCoin;
    private TextView tvEnterInviteCode;
    private RelativeLayout rlNewUserWithdrawTips;
    private TextView tvTransferMoney;
    /**
     * Latest user info from the presenter, read later by click handlers; while it is null, option
     * clicks only toast and the complaint click does nothing.
     */
    private UserInfo userInfo;
    /**
     * Makes the first updateUserInfo call set the coin text directly and set oldCoin as the
     * baseline, whatever the visibility.
     */
    private boolean isFirstLoadData = true;
    private LinearLayout llWithdrawContent;
    private ImageView ivRedPackage;
    private LinearLayout llRedPackageBox;
    private RelativeLayout rlGuideWithdraw;
    private TextView tvGuideWithdrawContent;
    private TextView tvGuideWithdrawProgressContent;
    private ProgressBar progressBarGuideWithdraw;
    private TextView tvGuideWithdrawBtnContent;
    private LinearLayout llGuideWithdrawBtn;
    private TextView tvGuideWithdrawBtnCountDown;
    private TextView tvGuideWithdrawTitle;
    private TextView tvGuideWithdrawTitleGroup;
    private TextView tvGuideWithdrawContentGroup;
    private ActivityEntranceConfigView activityEntranceConfigView;
    private TextView tvGoSign;
    private JindouFloatView jindouFloatView;
    private LinearLayout llProgressGuideWithdraw;
    private MarqueeTextView tvMarquee;
    private LinearLayout llWithdrawComplaint;
    private RelativeLayout mm_view;
    /**
     * Last value passed to setUserVisibleHint; coin text updates in updateUserInfo only happen
     * while it is true.
     */
    private boolean isVisibleToUser;
    private TextView tvNewUserSignTips;
    /**
     * Created lazily by handleMyViewInterstitial and kept so its show count and interval persist
     * across visits.
     */
    private CacheModel mCacheModel;
    /**
     * Banner worker and params are built once in loadAd and reused; later calls only call load()
     * again.
     */
    private  AdWorker mAdWorker ;
    private   AdWorkerParams params;
    private FrameLayout flAdContainer;
    private ImageView ivGoldPigAward;

    private View mStatusBar;
    /**
     * Non-null only while a countdown runs; updateCountDownText returns early once it is cleared,
     * which drops ticks already posted to the UI thread.
     */
    private Timer mWithdrawTimer;
    /**
     * Remaining countdown plus BASE_TIME, lowered by one second per tick on the UI thread.
     */
    private long mCountDownMillis;
    /**
     * Stored on every config update, including null, so the guide button handler always sees the
     * most recent answer.
     */
    private WithdrawConfig mWithdrawConfig;

    @Override
    public void firstInit() {

    }

    @Override
    protected WithdrawPresenter getPresenter() {
        // The presenter gets this fragment as its view, so its results come back through the
        // MineView methods.
        return new WithdrawPresenter(getContext(), this);
    }

    @Override
    protected int getContentViewId() {
        // The flag is set here rather than in onViewCreated, so it is already true once the layout
        // id has been requested.
        isViewCreated = true;
        return R.layout.fragment_mine;
    }

    /**
     * Must run before initListeners, which dereferences llGuideWithdrawBtn and tvGoSign without
     * null checks.
     */
    private void initView(View view) {
        guideFinger = view.findViewById(R.id.guide_finger);
        mm_view = view.findViewById(R.id.mm_view);
        llWithdrawContent = view.findViewById(R.id.ll_withdraw_content);
        tvCoin = view.findViewById(R.id.tv_coin);
        rlNewUserWithdrawTips = view.findViewById(R.id.rl_new_user_withdraw_tips);
        tvGoSign = view.findViewById(R.id.tv_go_sign);
        tvTransferMoney = view.findViewById(R.id.tv_transfer_money);
        tvNewUserSignTips = view.findViewById(R.id.tv_new_user_sign_tips);
        ivRedPackage = view.findViewById(R.id.iv_red_package);
        flAdContainer = view.findViewById(R.id.fl_ad_container);
        ivGoldPigAward = view.findViewById(R.id.iv_gold_pig_award);
        llRedPackageBox = view.findViewById(R.id.ll_red_package_box);
        activityEntranceConfigView = view.findViewById(R.id.activity_entrance_config);
        tvEnterInviteCode = view.findViewById(R.id.tv_enter_invite_code);
        rlGuideWithdraw = view.findViewById(R.id.rl_guide_withdraw);
        tvGuideWithdrawContent = view.findViewById(R.id.tv_guide_withdraw_content);
        tvGuideWithdrawProgressContent = view.findViewById(R.id.tv_guide_withdraw_progress_content);
        progressBarGuideWithdraw = view.findViewById(R.id.progress_guide_withdraw);
        llGuideWithdrawBtn = view.findViewById(R.id.ll_guide_withdraw_btn);
        tvGuideWithdrawBtnContent = view.findViewById(R.id.tv_guide_withdraw_btn_content);
        tvGuideWithdrawBtnCountDown = view.findViewById(R.id.tv_guide_withdraw_btn_count_down);
        tvGuideWithdrawTitle = view.findViewById(R.id.tv_guide_withdraw_title);
        jindouFloatView = view.findViewById(R.id.fl_jindou);
        tvGuideWithdrawTitleGroup = view.findViewById(R.id.tv_guide_withdraw_title_group);
        tvGuideWithdrawContentGroup = view.findViewById(R.id.tv_guide_withdraw_content_group);
        llProgressGuideWithdraw = view.findViewById(R.id.ll_progress_guide_withdraw);
        tvMarquee = view.findViewById(R.id.tv_marquee);
        llWithdrawComplaint = view.findViewById(R.id.ll_withdraw_complaint);
        mStatusBar = view.findViewById(R.id.bar_status_bar);
        StatusBarUtils.setPadding(getContext(), mStatusBar);

        // If the font cannot be loaded, the error is printed and tvCoin keeps its default
        // typeface.
        try{
            Typeface font = ResourcesCompat.getFont(getContext(), R.font.din_alternate_bold);
            tvCoin.setTypeface(font);
        } catch (Exception e){
            e.printStackTrace();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(StringCrypto.encrypt(""));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(StringCrypto.encrypt("")));
        // Colours characters 6 and 7 (the end index is exclusive); the text must be at least eight
        // characters long for this range to be valid.
        builder.setSpan(foregroundColorSpan, 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNewUserSignTips.setText(builder);
    }

    private void initListeners(View view) {
        // The button's current text picks the action: if it matches mine_sign_tips_new, the
        // handler navigates to a routed page; otherwise it calls RewardHelper.handleSign. Either
        // way, the click is tracked afterwards.
        tvGoSign.setOnClickListener(v -> {
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance().build(StringCrypto.encrypt(""))
                        .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                        .navigation();
            } else {
                RewardHelper.handleSign(getContext(), StringCrypto.encrypt(""));
            }
            EventTracker.trackClick(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reads tvGoSign's text rather than its own, so both sign entries always take the same
        // branch.
        view.findViewById(R.id.tv_new_user_sign).setOnClickListener(v -> {
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance().build(StringCrypto.encrypt(""))
                        .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                        .navigation();
            } else {
                RewardHelper.handleSign(getContext(), StringCrypto.encrypt(""));
            }
            EventTracker.trackClick(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.iv_setting).setOnClickListener(v -> {
            ARouter.getInstance().build(StringCrypto.encrypt("")).navigation();
            EventTracker.trackClick(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.tv_withdraw_detail).setOnClickListener(v -> {
            ARouter.getInstance().build(StringCrypto.encrypt("")).navigation();
            EventTracker.trackClick(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.iv_withdraw_problem).setOnClickListener(v -> {
            // Passes a full URL built from WITHDRAW_PROBLEM_PATH to the routed page.
            ARouter.getInstance().build(StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), StringCrypto.encrypt(""))
                    .withString(StringCrypto.encrypt(""), NetUrlUtils.getFullUrl(LinkUrls.WITHDRAW_PROBLEM_PATH))
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.ll_withdraw_complaint).setOnClickListener(v -> {
            // Without loaded user info there is no title or content to show, so the click opens no
            // dialog.
            if (userInfo != null) {
                new ConfirmDialog.Builder(getContext())
                        .setTitle(userInfo.getPopUpTitle())
                        .setContent(userInfo.getPopUpContent())
                        .create().show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //首次提现引导按钮
        llGuideWithdrawBtn.setOnClickListener(v -> {
            // The progress count is tracked before anything else. A missing config or AB block
            // ends the handler with only click tracking.
            EventTracker.trackValue(StringCrypto.encrypt(""), GuideRewardUtils.getsProgressCount());
            if (mWithdrawConfig == null || mWithdrawConfig.getJbbWithdrawAb() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            JbbWithdrawAbInfo jbbWithdrawAbInfo = mWithdrawConfig.getJbbWithdrawAb();
            // A non-zero countdown means withdrawal has not opened yet, so the handler only toasts
            // for other groups and posts RefreshEvent(0). At zero, it withdraws only when
            // isCanWithdraw allows it.
            if (jbbWithdrawAbInfo.getCountDownSecs() != 0) {
                if (!GROUP_A.equals(jbbWithdrawAbInfo.getGroup()) &&
                        !TextUtils.isEmpty(jbbWithdrawAbInfo.getGroup())){
                    Toast.makeText(getContext(), StringCrypto.encrypt(""), Toast.LENGTH_SHORT).show();
                }
                EventBus.getDefault().post(new RefreshEvent(0));
            } else {
                if (jbbWithdrawAbInfo.isCanWithdraw()) {
                    WithdrawHelper.startWithdraw(getContext(), StringCrypto.encrypt("") + jbbWithdrawAbInfo.getMoney(), true, StringCrypto.encrypt(""));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Rebuilds the option list from scratch on each config update. A null or empty list returns
     * before removeAllViews, so any earlier items stay on screen.
     */
    private void initWithdrawLayout(WithdrawConfig withdrawConfig) {

        List<WithdrawConfig.WithdrawListBean> withdrawList = withdrawConfig.getWithdrawList();
        if (withdrawList == null || withdrawList.size() == 0){
            return;
        }
        if (llWithdrawContent == null || rlNewUserWithdrawTips == null){
            return;
        }

        llWithdrawContent.removeAllViews();
        for (int i = 0; i < withdrawList.size(); i++) {
            WithdrawConfig.WithdrawListBean bean = withdrawList.get(i);
            // Inflating with the parent but without attaching gives the item LayoutParams of the
            // parent's type, which the MarginLayoutParams cast below relies on.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_money, llWithdrawContent, false);
            // Effectively final copy of the loop index, so the click lambda can read it.
            int index = i;

            // Only the first item loses its margins; the rest keep those from the item layout.
            if (i == 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            }

            View ivSubscript = itemView.findViewById(R.id.iv_subscript);
            // INVISIBLE keeps the badge's space, so marked and unmarked items line up.
            ivSubscript.setVisibility(bean.isShow() ? View.VISIBLE : View.INVISIBLE);

            itemView.setOnClickListener(v -> {
                // A marked option for a user with fewer than 2 sign-ins only shows the tips, and
                // only if the item was not already selected. For example, with signCount 1, the
                // first tap shows the tips and selects the item; a second tap changes nothing and
                // never withdraws.
                if (bean.isShow() && userInfo != null && userInfo.getSignCount() < 2) {
                    if (!v.isSelected()) {
                        rlNewUserWithdrawTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlNewUserWithdrawTips.setVisibility(View.GONE);
                }

                // Clears every item before selecting the tapped one, so at most one option is
                // selected.
                for (int j = 0; j < llWithdrawContent.getChildCount(); ++j) {
                    View withdrawMoney = llWithdrawContent.getChildAt(j);
                    withdrawMoney.setSelected(false);
                }

                v.setSelected(true);
                if (userInfo != null) {
                    // Withdraws for unmarked options or after two sign-ins. For example, with 5000
                    // coins, an option costing 3000 starts the withdrawal, while one costing 10000
                    // opens balanceNotEnough.
                    if (!bean.isShow() || userInfo.getSignCount() >= 2) {
                        if (userInfo.getCoin() >= withdrawList.get(index).getCoin()){
                            WithdrawHelper.startWithdraw(getContext(), StringCrypto.encrypt("") + bean.getMoney(), true, StringCrypto.encrypt(""));
                        } else {
                            balanceNotEnough(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        }
                    }
                } else {
                    ToastUtils2.show(getContext(), StringCrypto.encrypt(""));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((TextView) itemView.findViewById(R.id.tv_withdraw_money)).setText("" + bean.getMoney());
            ((TextView) itemView.findViewById(R.id.tv_paid_coin)).setText(bean.getCoin() + StringCrypto.encrypt(""));

            llWithdrawContent.addView(itemView);
        }
    }

    @Override
    public void onResume() {
        // Both requests are re-sent on every resume, so balance and config refresh each time the
        // screen returns.
        super.onResume();
        requestData();
        onResumeView();
    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void finishLoadMore() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before listeners because initListeners uses the bound fields.
        initView(view);
        initListeners(view);
    }

    /**
     * Resets the finger hint first, then either hides the guide card (posting GuideRewardEvent 2)
     * or shows it. All optional sub-views are hidden before the needed ones are shown again, so
     * nothing from a previous config stays visible.
     */
    private void initJbbWithdrawAb(WithdrawConfig withdrawConfig){

        stopAnim();
        if (rlGuideWithdraw == null){
            return;
        }
        if (withdrawConfig == null || withdrawConfig.getJbbWithdrawAb() == null){
            rlGuideWithdraw.setVisibility(View.GONE);
            EventBus.getDefault().post(new GuideRewardEvent(2));
            return;
        }

        rlGuideWithdraw.setVisibility(View.VISIBLE);
        // If any of these views is missing, the card stays visible but its content is not updated.
        if (tvGuideWithdrawBtnCountDown == null
                || tvGuideWithdrawTitle == null
                || tvGuideWithdrawContent == null
                || tvGuideWithdrawProgressContent == null
                || llProgressGuideWithdraw == null
                || tvGuideWithdrawTitleGroup == null
                || tvGuideWithdrawContentGroup == null){
            return;
        }
        tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
        tvGuideWithdrawTitle.setVisibility(View.GONE);
        tvGuideWithdrawContent.setVisibility(View.GONE);
        tvGuideWithdrawProgressContent.setVisibility(View.GONE);
        llProgressGuideWithdraw.setVisibility(View.GONE);
        tvGuideWithdrawTitleGroup.setVisibility(View.GONE);
        tvGuideWithdrawContentGroup.setVisibility(View.GONE);

        JbbWithdrawAbInfo jbbWithdrawAbInfo = withdrawConfig.getJbbWithdrawAb();
        // Non-positive or missing amounts are shown as 0.
        float money = 0;
        if (jbbWithdrawAbInfo.getMoney() > 0) {
            money = jbbWithdrawAbInfo.getMoney();
        }

        //B组
        String aGroup = jbbWithdrawAbInfo.getGroup();
        if (GROUP_B.equals(aGroup)) {
            tvGuideWithdrawTitleGroup.setVisibility(View.VISIBLE);
            tvGuideWithdrawContentGroup.setVisibility(View.VISIBLE);
            // Server-provided content wins; only when it is empty is the amount formatted into the
            // fallback text.
            tvGuideWithdrawContentGroup.setText(TextUtils.isEmpty(jbbWithdrawAbInfo.getContent()) ?
                    String.format(StringCrypto.encrypt(""), money) : jbbWithdrawAbInfo.getContent());
        }

        tvGuideWithdrawBtnContent.setText(jbbWithdrawAbInfo.getButtonText());

        //根据倒计时初始化展示
        JbbWithdrawAbInfo abInfo = withdrawConfig.getJbbWithdrawAb();
        // Three states. Countdown 0 without permission greys the button, fills the progress and
        // posts event 2. Countdown 0 with permission plays the finger hint and posts event 1 with
        // the config. A running countdown posts event 1, shows the countdown text and starts the
        // timer.
        if (abInfo.getCountDownSecs() == 0) {
            tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
            if (!abInfo.isCanWithdraw()) {
                progressBarGuideWithdraw.setProgress(100);
                llGuideWithdrawBtn.setAlpha(0.5f);
                tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
                EventBus.getDefault().post(new GuideRewardEvent(2));
            }
            else{
                playAnim();
                EventBus.getDefault().post(new GuideRewardEvent(1, withdrawConfig));
            }
        }else{
            EventTracker.trackValue(StringCrypto.encrypt(""), GuideRewardUtils.getsProgressCount());
            EventBus.getDefault().post(new GuideRewardEvent(1, withdrawConfig));
            tvGuideWithdrawBtnCountDown.setVisibility(View.VISIBLE);
            startWithdrawCountDown(abInfo.getCountDownSecs());
        }
    }

    /**
     * Params and worker are built on the first call only; every call reloads, and each load ends
     * in onAdLoaded, which replaces the banner.
     */
    private void loadAd() {
        if (params == null){
            params = new AdWorkerParams();
            params.setBannerContainer(flAdContainer);
        }

        if (mAdWorker == null){
            SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
            mAdWorker = new AdWorker(getActivity()
                    , request,
                    params, new SimpleAdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdShowFailed() {

                }

                @Override
                public void onAdLoaded() {
                    if (flAdContainer != null && flAdContainer.getChildCount() > 0) {
                        // remove from the end so that no child is skipped
                        for (int i = flAdContainer.getChildCount() - 1; i >= 0; i--) {
                            View view = flAdContainer.getChildAt(i);
                            flAdContainer.removeView(view);
                        }
                    }
                    // Showing after the container is emptied leaves only the newly loaded banner
                    // in it.
                    mAdWorker.show(getActivity());
                }

                @Override
                public void onAdFailed(String errorMsg) {

                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }
            });
        }
        mAdWorker.load();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isViewCreated) {
            requestData();
            loadAd();
            onResumeView();
            handleMyViewInterstitial();
        } else {
            onStopView();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer stops further ticks, and makes ticks already posted
        // return early in updateCountDownText.
        isViewCreated = false;
        if (mWithdrawTimer != null) {
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
        super.onDestroy();
    }

    /**
     * CacheModel decides whether to show. A show count of 0 or less loads an interstitial at once;
     * otherwise one appears only when the count is a positive multiple of the interval. With
     * interval 3, counts 3 and 6 show one and 4 does not.
     */
    private void handleMyViewInterstitial() {

        //我的页面插屏展示逻辑
        if (mCacheModel == null) {
            mCacheModel = new CacheModel(getContext());
        }
        boolean should = mCacheModel.shouldShow();
        Log.i(StringCrypto.encrypt(""), StringCrypto.encrypt("") + should);
        if (should) {
            if (mCacheModel.getShowCount() <= 0) {
                Log.i(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                AdWorkerParams params = new AdWorkerParams();
                params.setBannerContainer(mm_view);
                SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
                // Each visit builds a new local worker whose listener shows the ad once loaded;
                // nothing keeps it after this method.
                AdWorker worker = new AdWorker(getActivity(),request,params);
                worker.load();
                worker.setAdListener(new SimpleAdListener(){
                    @Override
                    public void onAdLoaded() {
                        if (worker != null) {
                           worker.show(getActivity());
                        }
                    }
                });

            } else {
                int showCount = mCacheModel.getShowCount();
                int interval = mCacheModel.getShowInterval();
                // A zero interval returns before the modulo, which would otherwise throw
                // ArithmeticException, and also skips recordShow for this visit.
                if (interval == 0){
                    return;
                }
                Log.i(StringCrypto.encrypt(""), StringCrypto.encrypt("") + showCount + StringCrypto.encrypt("") + interval);
                if (showCount % interval == 0) {
                    if (showCount > 0) {
                        AdWorkerParams params = new AdWorkerParams();
                        params.setBannerContainer(mm_view);
                        SceneAdRequest request = new SceneAdRequest(StringCrypto.encrypt(""));
                        AdWorker worker = new AdWorker(getActivity(),request,params);
                        worker.load();
                        worker.setAdListener(new SimpleAdListener(){
                            @Override
                            public void onAdLoaded() {
                                if (worker != null) {
                                    worker.show(getActivity());
                                }
                            }
                        });

                    }
                }
            }
        }
        // Records the visit even when shouldShow was false or no ad was due, so the count advances
        // on each call that reaches here.
        mCacheModel.recordShow();
    }

    /**
     * The marquee is only resumed or paused while it is visible, which happens when a withdrawal
     * failure message exists.
     */
    private void onResumeView() {
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.resumeScroll();
        }
    }

    private void onStopView() {
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.pauseScroll();
        }
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        if (tvCoin == null || userInfo == null){
            return;
        }

        if (userInfo.isShowInvitedCodeButton()) {
            tvEnterInviteCode.setVisibility(View.VISIBLE);
        } else {
            tvEnterInviteCode.setVisibility(View.GONE);
        }
        // A visible increase plays CoinAnimDialog with the difference and sets the final text in
        // its callback; a visible non-increase sets the text at once. For example, with oldCoin 0
        // and a first update of 500 coins, the dialog animates 500, and the first-load block below
        // also sets the text to 500 right away.
        if (isVisibleToUser && userInfo.getCoin() > oldCoin) {
            new CoinAnimDialog(getContext(), ((userInfo.getCoin() - oldCoin) + ""), tvCoin, () -> {
                if (tvCoin != null){
                    tvCoin.setText(userInfo.getCoin() + "");
                }
            }).show();
            oldCoin = userInfo.getCoin();
        } else if (isVisibleToUser) {
            tvCoin.setText(userInfo.getCoin() + "");
            oldCoin = userInfo.getCoin();
        }
        //若是第一次加载数据
        if (isFirstLoadData) {
            oldCoin = userInfo.getCoin();
            isFirstLoadData = false;
            tvCoin.setText(userInfo.getCoin() + "");
        }

        this.userInfo = userInfo;

        //京币转换成金额
        float money = userInfo.getCoin() * 1.0f / 10000;
        tvTransferMoney.setText(StringCrypto.encrypt("") + String.format(StringCrypto.encrypt(""), money) + StringCrypto.encrypt(""));

        // Only a null list hides the box; an empty list still shows it.
        if (userInfo.getMyViewConfigList() != null) {
            llRedPackageBox.setVisibility(View.VISIBLE);
            activityEntranceConfigView.setData(userInfo.getMyViewConfigList());
        } else {
            llRedPackageBox.setVisibility(View.GONE);
        }


        //提现纠纷
        llWithdrawComplaint.setVisibility(View.GONE);
        String withdrawFailureContent = userInfo.getWithdrawFailureContent();
        if (!TextUtils.isEmpty(withdrawFailureContent)) {
            llWithdrawComplaint.setVisibility(View.VISIBLE);
            tvMarquee.setText(withdrawFailureContent);
            tvMarquee.resumeScroll();
        } else {
            tvMarquee.pauseScroll();
        }
    }

    private void requestData() {
        // Without a presenter nothing is requested; otherwise both calls go out, and their results
        // arrive in updateUserInfo and updateWithdrawConfig.
        if (mPresenter != null) {
            mPresenter.loadUserInfo();
            mPresenter.loadWithdrawConfig();
        }
    }
    @Override
    public void updateWithdrawConfig(WithdrawConfig withdrawConfig) {
        // Work moves to the UI thread. The config is stored before the null check, so the guide
        // button handler also sees a null result. The guide card is built before the option list.
        runInUIThread(() -> {
            mWithdrawConfig = withdrawConfig;
            if (withdrawConfig == null || llWithdrawContent == null){
                return;
            }
            initJbbWithdrawAb(withdrawConfig);
            initWithdrawLayout(withdrawConfig);
        });
    }

    /**
     * @param failCount 已经提现的次数
     * @param totalNum  总次数
     */
    @Override
    public void withdrawExceedLimit(float withdrawMoney, int failCount, int totalNum) {
        String title;
        String content;
        // Remaining attempts are the total minus those used; with totalNum 3 and failCount 1, the
        // dialog gets 2. Any prior attempt switches to the title that includes the amount.
        int remainNum = totalNum - failCount;
        if (failCount > 0) {
            title = StringCrypto.encrypt("") + withdrawMoney + StringCrypto.encrypt("");
            content = StringCrypto.encrypt("");
        } else {
            title = StringCrypto.encrypt("");
            content = StringCrypto.encrypt("");
        }
        new WithdrawExceedDialog(getContext(), title, content, remainNum, totalNum, StringCrypto.encrypt(""), null).show();
    }

    @Override
    public void withdrawFail(String title, String content) {
        new ConfirmDialog.Builder(getContext())
                .setTitle(title)
                .setContent(content)
                .create().show();
    }

    @Override
    public void balanceNotEnough(String title, String content) {
        new CommonDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(StringCrypto.encrypt(""), dialog -> {
                    dialog.dismiss();
                    EventBus.getDefault().post(new RefreshEvent(0));
                    EventTracker.trackClick(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                })
                .create().show();
    }

    @Override
    public void commonNetworkFail(String content) {
        ToastUtils2.show(getContext(), content);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        ToastUtils2.show(getContext(), StringCrypto.encrypt(""));
    }

    @Override
    public void showFloatJinDouView() {
        // Starts the float view only when it was bound in initView.
        if (jindouFloatView != null)
            jindouFloatView.startListener(new SceneAdPath());
    }

    /**
     * 开始首次提现倒计时
     *
     * @param seconds
     */
    private void startWithdrawCountDown(long seconds) {
        // Any running timer is cancelled first, so only one countdown ticks at a time. For 90
        // seconds, mCountDownMillis starts at 90 * ONE_SECOND_MILLIS + BASE_TIME.
        if (mWithdrawTimer != null) {
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
        mCountDownMillis = seconds * DateUtils.ONE_SECOND_MILLIS + BASE_TIME;
        // The formatter and Date are created once and reused by every tick; each tick resets the
        // Date's time before formatting.
        final SimpleDateFormat dataFormat = new SimpleDateFormat(StringCrypto.encrypt(""));
        final Date date = new Date(mCountDownMillis);
        mWithdrawTimer = new Timer();
        // First tick runs at once, then every ONE_SECOND_MILLIS on the timer thread, and each tick
        // hands its work to the UI thread.
        mWithdrawTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runInUIThread(() -> updateCountDownText(date, dataFormat));
            }

        }, 0, DateUtils.ONE_SECOND_MILLIS);
    }
    private void stopAnim(){
        if (guideFinger != null){
            guideFinger.cancelAnimation();
            guideFinger.setVisibility(View.GONE);
        }
    }

    /**
     * 播放动画
     */
    private void playAnim(){
        if (guideFinger != null){
            guideFinger.setVisibility(View.VISIBLE);
            // Posting defers loading and playing until the view's message queue runs, after the
            // visibility change.
            guideFinger.post(()->{
                guideFinger.setAnimation(StringCrypto.encrypt(""));
                guideFinger.playAnimation();
            });
        }
    }

    /**
     * 更新提现按钮上的文字
     *
     * @param date
     * @param dataFormat
     */
    private void updateCountDownText(Date date, SimpleDateFormat dataFormat) {
        // Ticks posted before the timer was cancelled do nothing.
        if (mWithdrawTimer == null) {
            return;
        }

        date.setTime(mCountDownMillis);
        String dateStr = dataFormat.format(date);

        // The end is reached when only BASE_TIME remains. With 90 seconds, the values 90 down to 1
        // are shown, and the 91st tick refreshes data, cancels the timer and may navigate.
        if ((mCountDownMillis - BASE_TIME) <= 0) {

            requestData();

            if (mWithdrawTimer != null) {
                mWithdrawTimer.cancel();
                mWithdrawTimer = null;
            }
            // Navigation happens only when the test group read with key 75 matches the configured
            // name, ignoring case.
            if (CommonABTestManager.getTestGroup(75).equalsIgnoreCase(StringCrypto.encrypt(""))){
                ARouter.getInstance().build(StringCrypto.encrypt(""))
                        .navigation();
            }
            return;
        }

        if (tvGuideWithdrawBtnCountDown != null) {
            tvGuideWithdrawBtnCountDown.setText(dateStr);
        }

        // Decrements after the text is shown, so the first tick displays the full starting value.
        mCountDownMillis = mCountDownMillis - DateUtils.ONE_SECOND_MILLIS;
    }
}
