/*
 * Builds upload JSON from cached Stat records, creates new Stat records and background Handlers,
 * and reads a list of strings out of a JSON array. createStat stores content as a JSON string,
 * empty when absent. buildStatsJson later parses that string back and extends it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计工具类
 */
public final class StatUtil {

    public static void logError(String message) {
    }

    @Nullable
    public static JSONObject buildStatsJson(List<Stat> allStats, long requestTime) {
        JSONObject statsJson = new JSONObject();

        JSONArray statsArray = new JSONArray();
        try {
            // One time stamp and one new session id are shared by every entry of this batch, while
            // each entry also keeps its own session id.
            final long currentTime = TimeUtils.currentTime();
            String sessionId = SceneUtil.newSessionId();
            for (Stat data : allStats) {
                JSONObject statJson = new JSONObject();
                statJson.put(StringCrypto.encrypt(""), data.eventName);
                statJson.put(StringCrypto.encrypt(""), data.sessionId);
                JSONObject param = null;
                // Empty content, as createStat writes for null, becomes a fresh object.
                // JSONObject.put below replaces any existing keys of the same names.
                if (TextUtils.isEmpty(data.content)) {
                    param = new JSONObject();
                } else {
                    param = new JSONObject(data.content);
                }
                param.put(StringCrypto.encrypt(""), sessionId);
                param.put(StringCrypto.encrypt(""), requestTime);
                param.put(StringCrypto.encrypt(""), data.sessionId);
                statJson.put(StringCrypto.encrypt(""), param);
                // Age of the record in the units of TimeUtils.currentTime; a record cached at 1000
                // and built at 1600 gives 600.
                statJson.put(StringCrypto.encrypt(""), currentTime - data.statCacheTime);
                statsArray.put(statJson);
            }
            // A JSONException from any entry, such as content that is not valid JSON, skips this
            // put, so no partial array is written. A null list throws NullPointerException, which
            // is not caught.
            statsJson.put(StringCrypto.encrypt(""), statsArray);
        } catch (JSONException e) {
            logError(StringCrypto.encrypt("") + e);
        }
        if (statsJson.has(StringCrypto.encrypt(""))) {
            return statsJson;
        }

        return null;
    }

    @NonNull
    public static Handler createHandler(@NonNull String name) {
        return createHandlerThread(name, null);
    }

    @NonNull
    public static Handler createHandlerThread(@NonNull String name, @Nullable Handler.Callback callback) {
        HandlerThread handlerThread = new HandlerThread(name);
        // Each call starts a new thread, and the returned Handler runs on its looper; nothing here
        // quits that looper.
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        stat.sessionId = SceneUtil.newSessionId();
        stat.eventName = eventName;
        stat.content = content == null ? "" : content.toString();
        stat.statCacheTime = TimeUtils.currentTime();
        // New records start neither enabled for upload nor uploaded.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    @Nullable
    public static List<String> parseStringList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        JSONArray array = jsonObject.optJSONArray(StringCrypto.encrypt(""));
        // A missing or empty array yields null rather than an empty list.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object; one lacking the key adds optString's empty
            // default.
            JSONObject pkgJson = array.optJSONObject(i);
            String pkg = pkgJson.optString(StringCrypto.encrypt(""));
            list.add(pkg);
        }

        return list;
    }


}
