/*
 * Defines string constants used as parameter keys, and a few values, for statistics events. As
 * interface fields they are implicitly public static final compile-time constants. Java inlines
 * them into the classes that use them, so changing a value requires recompiling those users.
 */
package unnamed;

public interface StatParamKeys {

    /**
     * This value is Chinese text, not a snake_case key like most entries, and it must stay exactly
     * as written.
     */
    String clickElement    = "点击元素";

    String enterSource     = "enter_source";

    String tabViewState    = "tab_view_state";

    String tabView         = "tab_view";

    String page            = "page";

    String launchState      = "launch_state";

    /**
     * Like showHomePage below, this is a Chinese phrase rather than a key name; the text is what
     * the constant carries.
     */
    String showSplashAd      = "展示开屏广告";

    String showHomePage      = "展示首页";

    String windowName      = "window_name";

    String isUserPermission      = "is_user_permission";

    String enterState = "enter_state";

    String windowType = "window_type";

    String dialogType = "dialog_type";

    String quitDialog   = "quit_dialog";

    String dialogState   = "dialog_state";

    String coinCount     = "coin_count";

    String perName       = "per_name";

    String perState       = "per_state";

    String tabViewName       = "tab_view_name";

    String cashClickNumber       = "cash_click_number";

    String wallpaperState = "wallpaper_state";

    String wallpaperPage = "wallpaper_page";

    String cashRainState        = "cash_rain_state";

    /**
     * The "03" is part of the key text itself, shared with withdraw03Progress.
     */
    String withdraw03Type       = "withdraw_03_type";

    String withdraw03Progress       = "withdraw_03_progress";


    String getCoin       = "get_coin";


    /**
     * dlgState and dlgEnter are separate keys from dialogState and enterState, with different
     * strings.
     */
    String dlgState      = "dlg_state";
    String dlgEnter      = "dlg_enter";

    String rewardState      = "reward_state";

    String cashDoubledNumber      = "cash_doubled_number";

    String isGetCoupon   = "is_get_coupon";

    String pushState     = "push_state";

    String pushType     = "push_type";

    /**
     * The key is written "contentid" with no underscore, unlike its neighbours; keep that
     * spelling.
     */
    String contentId    = "contentid";

    String isStoragePermission = "is_storage_permission";

    String cancellationState   = "cancellation_state";

    String ckName              = "ck_name";

    String ckModule            = "ck_module";

    String title              = "title";

    String enterScene          = "enter_scene";

    String calendarLinkDay          = "calendar_link_day";

    String totalDay          = "total_day";

    String popState          = "pop_state";

    String calendarWordIndex          = "calendar_word_index";

    String eventDuration          = "event_duration";

    String activityState          = "activity_state";

    /**
     * osAdsTypes and osAdsEvent pair a type key with an event key sharing the "os_ads_" prefix.
     */
    String osAdsTypes             = "os_ads_types";

    String osAdsEvent             = "os_ads_event";

    String checkInEntry            = "check_in_entry";

    String elementContent          = "element_content";

    String checkInWindowEvent      = "check_in_window_event";

    String signInState             = "sign_in_state";

    /**
     * todayCheckinTime and totalCheckinTime spell "checkin" as one word, while checkInEntry uses
     * "check_in".
     */
    String todayCheckinTime              = "today_checkin_time";

    String totalCheckinTime              = "total_checkin_time";

    String activityType             = "activity_type";

    String activityId               = "activity_id";

    String signInEnter              = "sign_in_enter";

    String activityName             = "activity_name";

    String activityLabel            = "activity_label";

    String signInTimes              = "sign_in_times";

}
