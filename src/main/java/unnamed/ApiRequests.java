/*
 * Static helpers that each build a request through NetworkClient with a URL from
 * UrlHelper.buildUrl and pass the caller's IResponse to execute, so every result reaches the
 * caller only through that callback. fetchIntegerConfig alone uses newSimpleRequest; the other
 * request methods use newRequest.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.module.main.bean.KuaishouMediaBean;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.zensaza.app.StringCrypto;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

import java.util.List;

public class ApiRequests {

    /** 获取整型数据配置 */
    public static void fetchIntegerConfig(IResponse<Integer> callback) {
        NetworkClient.newSimpleRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .execute(callback);
    }

    /** 获取日历数据 */
    public static void fetchCalendar(IResponse<CalendarResponse> callback) {
        NetworkClient.newRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .execute(callback);
    }

    /** 获取主页签 */
    public static void fetchMainTabs(IResponse<List<MainTabBean>> callback) {
        NetworkClient.newRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .execute(callback);
    }

    /** 获取快手媒体信息 */
    public static void fetchKuaishouMedia(final int action, IResponse<KuaishouMediaBean> callback) {
        // The action argument is the only parameter any method here adds to its request, and its
        // key comes from StringCrypto like the URL.
        NetworkClient.newRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .addParam(StringCrypto.encrypt(""), action)
                .execute(callback);
    }

    /** 获取引导奖励信息 */
    public static void fetchGuideReward(IResponse<GuideRewardInfo> callback) {
        NetworkClient.newRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .execute(callback);
    }

    /** 获取日历数据 */
    public static void fetchCalendarDetail(IResponse<CalendarResponse> callback) {
        NetworkClient.newRequest(UrlHelper.buildUrl(StringCrypto.encrypt("")))
                .execute(callback);
    }

    /**
     * Completion hook with a single method that takes and returns nothing.
     */
    public interface Callback {
        void onComplete();
    }
}
