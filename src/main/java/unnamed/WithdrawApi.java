/*
 * Static calls to three withdraw endpoints: the withdraw configuration, the user info, and the
 * withdraw request itself. Each is resolved by UrlHelper and sent with NetworkClient, and its
 * result goes straight to the caller's callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

public class WithdrawApi {

    public static void fetchConfig(IResponse<WithdrawConfig> callback) {
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.WITHDRAW_CONFIG))
                .execute(callback);
    }

    public static void fetchUserInfo(IResponse<UserInfo> callback) {
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.USER_INFO))
                .execute(callback);
    }

    public static void withdraw(String signedBody, IResponse<RespWithdraw> callback) {
        JSONObject body = new JSONObject();
        // signedBody is sent unchanged as the single data field, not split into separate fields.
        body.put("data", signedBody);
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.WITHDRAW))
                .json(body)
                .execute(callback);
    }
}
