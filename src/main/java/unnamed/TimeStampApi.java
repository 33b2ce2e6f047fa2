/*
 * Fetches a server timestamp from either of two service paths, each resolved through UrlHelper,
 * and passes the Long result to the given callback through execute.
 */
package unnamed;

import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

public class TimeStampApi {

    public static void getAppbaseTimeStamp(IResponse<Long> callback) {
        NetworkClient.request(UrlHelper.getUrl("tool-appbase-service/api/common/getTimeStamp"))
                .execute(callback);
    }

    public static void getStepTimeStamp(IResponse<Long> callback) {
        NetworkClient.request(UrlHelper.getUrl("tool-step-service/api/common/getTimeStamp"))
                .execute(callback);
    }
}
