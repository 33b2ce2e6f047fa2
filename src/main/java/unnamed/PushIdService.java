/*
 * Lazily created singleton that sends push id requests. checkPushId posts a type to a check
 * endpoint and postPushId posts an id with its type; each passes the result to the given
 * IResponse. Paths are resolved by UrlHelper.getFullUrl, and destroyInstance drops the instance so
 * the next getInstance builds a new one.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DebugUtils;

public class PushIdService {

    private static volatile PushIdService instance;
    private final boolean debugMode;
    private final String simpleName;

    /**
     * The context argument is not kept; only the debug flag and the class's simple name are
     * captured.
     */
    private PushIdService(Context context) {
        this.debugMode = DebugUtils.isDebugMode();
        this.simpleName = this.getClass().getSimpleName();
    }

    public static PushIdService getInstance(Context context) {
        if (instance == null) {
            synchronized (PushIdService.class) {
                if (instance == null) {
                    instance = new PushIdService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static synchronized locks on the class, the same lock getInstance takes, so destruction
     * cannot interleave with creation inside that block.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.onDestroy();
            instance = null;
        }
    }

    public void checkPushId(int type, final IResponse<String> iResponse) {
        NetworkClient.post(UrlHelper.getFullUrl("push-service-api/api/pushId/checkCS"))
                .addParam("type", type)
                .send(iResponse);
    }

    public void postPushId(int type, String pushId, final IResponse<Object> iResponse) {
        NetworkClient.post(UrlHelper.getFullUrl("push-service-api/api/pushId/post"))
                .addParam("pushId", pushId)
                .addParam("type", type)
                .send(iResponse);
    }

    public void onDestroy() {
    }
}
