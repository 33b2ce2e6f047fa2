package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Step sync with the server: takes the pending step count kept there, and uploads the day's
 * steps (the server answers the coins they earned).
 */
public class StepCoinPresenter {
    public static final String PATH_STEP_UPLOAD = "tool-step-service/api/step/upload";
    public static final String PATH_STEP_PENDING = "tool-step-service/api/step/pending";
    private static final String TAG = "StepCoinPresenter";

    private final ProgressCallback callback;

    public StepCoinPresenter(Context context, ProgressCallback callback) {
        this.callback = callback;
    }

    /** Asks for the pending step count: onProgress(steps) on an answer, onSyncFinished() on a failure. */
    public void fetchCoinCount() {
        NetworkClient.request(UrlHelper.getUrl(PATH_STEP_PENDING)).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onProgress(result == null ? 0 : result.getIntValue("steps"));
            }

            @Override
            public void onFailure(String code, String message) {
                DebugLogger.d(TAG, "pending steps failed: " + code + " " + message);
                callback.onSyncFinished();
            }
        });
    }

    /** Uploads today's step count. */
    public void fetchSignedRequest(int steps) {
        JSONObject body = new JSONObject();
        body.put("steps", steps);
        body.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        NetworkClient.request(UrlHelper.getUrl(PATH_STEP_UPLOAD)).json(body).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                DebugLogger.d(TAG, "steps uploaded: " + result);
            }

            @Override
            public void onFailure(String code, String message) {
                DebugLogger.d(TAG, "step upload failed: " + code + " " + message);
            }
        });
    }
}
