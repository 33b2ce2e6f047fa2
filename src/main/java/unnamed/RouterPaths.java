package unnamed;

/**
 * 路由路径统一管理类, 根据模块划分
 */
public interface RouterPaths {

    /**
     * 设备选择
     */
    String SELECT_DEVICES = "/account/selectDevices";

    /**
     * 登录页面
     */
    String LOGIN_PAGE = "/account/login";

    /**
     * 主页面
     */
    String MAIN_PAGE = "/main/MainPage";

    /**
     * 壁纸引导页
     */
    String WALLPAPER_GUIDE = "/wallpaper/guide";

    /**
     * 领取金币弹窗
     */
    String MAIN_COIN_AWARD_DIALOG = "/main/Dialog/CoinAwardDialog";

    /**
     * 引导展示奖励弹窗
     */
    String GUIDE_SHOW_REWARD_DIALOG = "/main/Dialog/GuideShowRewardDialog";

    /**
     * 新用户视频奖励弹窗
     */
    String NEW_USER_VIDEO_REWARD_DIALOG = "/main/Dialog/NewUserVideoRewardDialog";

    /**
     * 引导提示奖励弹窗
     */
    String GUIDE_TIP_REWARD_DIALOG = "/main/Dialog/GuideTipRewardDialog";

    /**
     * 引导奖励开始弹窗
     */
    String GUIDE_REWARD_START_DIALOG = "/main/Dialog/GuideRewardStartDialog";
    /**
     * 引导奖励开始弹窗 B
     */
    String GUIDE_REWARD_START_DIALOG_B = "/main/Dialog/GuideRewardStartDialogB";

    /**
     * 签到结果弹窗
     */
    String SIGN_IN_RESULT_DIALOG = "/main/Dialog/SignInResultDialog";

    /**
     * 签到弹窗
     */
    String SIGN_IN_DIALOG = "/main/Dialog/SignInDialog";

    /**
     * 签到页面
     */
    String SIGN_PAGE = "/main/SignPage";

    /**
     * 熊猫签到结果弹窗
     */
    String PANDA_SIGN_IN_RESULT_DIALOG = "/main/Dialog/PandaSignInResultDialog";

    /**
     * 自动打开广告弹窗
     */
    String AUTO_OPEN_AD_DIALOG = "/main/Dialog/AutoOpenAdDialog";

    /**
     * 签到奖励弹窗
     */
    String SIGN_AWARD_DIALOG = "/main/Dialog/SignAwardDialog";

    /**
     * 转盘提示弹窗
     */
    String WHEEL_TIP_DIALOG = "/main/Dialog/WheelTipDialogActivity";

    /**
     * 倒计时弹窗
     */
    String SHOW_COUNTDOWN_DIALOG = "/main/Dialog/ShowCountdownDialogActivity";

    /**
     * 步数奖励弹窗
     */
    String SHOW_STEP_REWARD_DIALOG = "/main/Dialog/ShowStepRewardDialogActivity";

    /**
     * 领取金币弹窗
     */
    String PERMISSION_COIN_AWARD_DIALOG = "/permission/Dialog/CoinAwardDialog";
    /**
     * 悬浮窗权限引导
     */
    String PERMISSION_FLOAT_WINDOW_GUIDE = "/permission/floatWindowGuide";
    /**
     * 悬浮窗领取金币弹窗
     */
    String PERMISSION_FLOAT_WINDOW_COIN_AWARD_DIALOG = "/permission/floatWindow/CoinAwardDialog";
    /**
     * 领取金币弹窗
     */
    String RAIN_COIN_AWARD_DIALOG = "/rain/Dialog/CoinAwardDialog";

    /**
     * 提现成功
     */
    String WITHDRAW_SUCCESS = "/withdraw/success";

    /**
     * 提现页面
     */
    String WITHDRAW_PAGE = "/withdraw/page";

    /**
     * 提现明细页面
     */
    String WITHDRAW_DETAIL = "/withdraw/detail";

    /**
     * 提现弹窗
     */
    String MINE_WITHDRAW_DIALOG = "/main/Dialog/MineWithdrawDialogActivity";

    /**
     * 提现弹窗B
     */
    String MINE_WITHDRAW_DIALOG_B = "/main/Dialog/MineWithdrawDialogActivityB";

    /**
     * 关于我们页面
     */
    String ABOUT_US_PAGE = "/main/AboutusPage";

    /**
     * 应用信息页面
     */
    String APP_INFO_PAGE = "/mine/AppInfoActivity";

    /**
     * 商城分类页
     */
    String FAKE_MALL_CLASSIFY = "/fake_mall/ClassifyFragment";

    /**
     * 充电提醒
     */
    String CHARGE_REMINDER = "/charge/reminder";

    /**
     * 视频弹窗
     */
    String VIDEO_DIALOG = "/main/Dialog/VideoDialogPage";

    /**
     * 设置
     */
    String SETTING_PAGE = "/main/SettingPage";

    /**
     * 红包雨
     */
    String RAIN_PACKET = "/rain/packet";
    /**
     * 应用 scheme 地址
     */
    String SCHEME_STEP_AWARD = "demoapp://app.example";

    /**
     * 通用网页页面
     */
    String WEB_COMMON_PAGE = "/web/CommonWebViewPage";

    /**
     * 启动广告页
     */
    String LAUNCH_AD_ACTIVITY = "/launch/LaunchAdActivity";
    /**
     * 充电奖励
     */
    String CHARGE_REWARD = "/charge/reward";
}
