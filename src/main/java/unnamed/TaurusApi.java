/*
 * Static wrappers that queue asynchronous requests through NetworkClient and hand the parsed
 * result or failure to the caller's IResponse.
 */
package unnamed;

import com.obraren.sociallib.bean.TaurusAnswerPutBean;
import com.obraren.sociallib.bean.TaurusCircleAnswerBean;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.RequestFactory;
import com.obraren.tool.network.response.IResponse;

public class TaurusApi {

    /**
     * Fetches the index answer as a TaurusCircleAnswerBean.
     */
    public static void fetchIndexAnswer(IResponse<TaurusCircleAnswerBean> response) {
        NetworkClient.request(RequestFactory.create("tool-step-service/api/answer/indexAnswer"))
                .enqueue(response);
    }

    public static void fetchAnswerList(int titleId, int optionId, IResponse<TaurusAnswerPutBean> response) {
        // Sends the chosen option and the title id as request parameters.
        NetworkClient.request(RequestFactory.create("tool-step-service/api/answer/selectlist"))
                .param("chooseOption", optionId)
                .param("titleId", titleId)
                .enqueue(response);
    }

    /**
     * Fetches the tab name as a plain string.
     */
    public static void fetchTabName(IResponse<String> response) {
        NetworkClient.request(RequestFactory.create("currency-service-api/api/userTopic/getTabName"))
                .enqueue(response);
    }
}
