/*
 * Both calls send {"stepNum": n} to the same step-upload path. fetchTodaySteps sends 0 and passes
 * the answer's todayStep to the ProgressCallback. uploadSteps sends the real count and ignores the
 * answer. The context argument is not kept.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

/**
 * Step sync with the server: takes the step count it has recorded for today, and uploads the
 * day's steps (the server answers the coins they earned). Both go to ApiPaths.STEP_UPLOAD.
 */
public class StepCoinPresenter {
    /**
     * Must be non-null, because the responses in fetchTodaySteps call it without a check.
     */
    private final ProgressCallback callback;

    public StepCoinPresenter(Context context, ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks for today's recorded steps (an upload of 0, which the server keeps the larger of):
     * onProgress(steps) on an answer, onSyncFinished() on a failure.
     */
    public void fetchTodaySteps() {
        upload(0, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null body reports 0 steps. fastjson's getIntValue also gives 0 when todayStep
                // is missing, so an answer of {} leads to onProgress(0).
                callback.onProgress(result == null ? 0 : result.getIntValue("todayStep"));
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onSyncFinished();
            }
        });
    }

    /** Uploads today's step count. */
    public void uploadSteps(int steps) {
        // The answer is ignored either way, so a failed upload is neither retried nor reported.
        upload(steps, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Shared by both calls so that the request body is always built the same way, with only the
     * step number varying.
     */
    private static void upload(int steps, IResponse<JSONObject> response) {
        JSONObject body = new JSONObject();
        body.put("stepNum", steps);
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.STEP_UPLOAD)).json(body).execute(response);
    }
}
