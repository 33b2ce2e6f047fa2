/*
 * Static sign-in network calls; each sends its request through NetworkClient and passes the
 * response to the caller's IResponse. Three of the four resolve their path with
 * UrlHelper.getFullUrl, while signIn picks a test or production base from
 * DebugUtils.isTestEnvironment.
 */
package unnamed;

import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DebugUtils;

public class SignApi {

    public static void updateSignStatus(boolean isSign, final IResponse<String> iResponse) {
        // The boolean is appended as text, so the query becomes status=true or status=false.
        NetworkClient.get(UrlHelper.getFullUrl("tool-step-service/api/signInfo/update?status=" + isSign))
                .send(iResponse);
    }

    /**
     * Takes a raw IResponse, so no response type is fixed here.
     */
    public static void countTodaySign(IResponse iResponse) {
        NetworkClient.get(UrlHelper.getFullUrl("tool-step-service/api/signInfo/countTodaySign"))
                .send(iResponse);
    }

    public static void signIn(final IResponse<SignDialogRewardResData> iResponse) {
        String base = DebugUtils.isTestEnvironment() ? "http://test.server.example/" : "http://server.example/";
        String url = base + "scenead_core_service/api/signIn";
        NetworkClient.post(url)
                .send(iResponse);
    }

    public static void getSignInfo(final IResponse<SignResponseData> iResponse) {
        NetworkClient.post(UrlHelper.getFullUrl("tool-step-service/api/signInfo"))
                .send(iResponse);
    }
}
