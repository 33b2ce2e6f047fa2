/*
 * A process-wide singleton that holds the application context. reportDevice posts the device id,
 * brand, model and SDK level to the device-report path and ignores the answer. fetchData passes
 * the user-properties response straight to the caller's callback. Both paths are resolved against
 * the server base by UrlHelper.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

/**
 * Talks to the statistics service: reports the device and fetches the user's properties.
 */
public class StatisticsReporter {
    private static final String PATH_DEVICE_REPORT = "tool-statistics-service/api/device/report";
    private static final String PATH_USER_PROPERTIES = "tool-statistics-service/api/user/properties";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatisticsReporter instance;

    private final Context context;

    private StatisticsReporter(Context context) {
        // Keeping the application context rather than the one passed in lets the singleton outlive
        // any activity handed to it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter(context);
                }
            }
        }
        return instance;
    }

    public void reportDevice() {
        JSONObject body = new JSONObject();
        body.put("deviceId", DeviceIdUtils.getDeviceId(context));
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("sdkInt", Build.VERSION.SDK_INT);
        NetworkClient.request(UrlHelper.getUrl(PATH_DEVICE_REPORT)).json(body).execute(new IResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public void fetchData(IResponse<JSONObject> callback) {
        NetworkClient.request(UrlHelper.getUrl(PATH_USER_PROPERTIES)).execute(callback);
    }
}
