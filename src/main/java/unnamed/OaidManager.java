/*
 * Obtains the device OAID, caches it in shared preferences, hands it to SceneAdSdk and reports the
 * first tracked request's outcome to SensorsTracker. getOaid is the entry: a cached id is applied
 * at once and a single untracked refresh follows; a stored server-error flag skips the tracked
 * request; otherwise requestOaid picks MiitHelper or ShuMengLoader by manufacturer and app key.
 * The static requestStartTime marks a tracked request in flight until reportResult resets it. The
 * reported and serverError flags are persisted, so they outlive the process.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.MiitHelper;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;
import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * oaid管理器
 */
public class OaidManager {
    private static volatile OaidManager instance;

    /**
     * Restores the cached id and both persisted flags so getOaid can decide without a new request.
     */
    public OaidManager(Context context) {
        prefs = new SharePrefenceUtils(context, StringCrypto.encrypt(""));
        oaid = prefs.getString(StringCrypto.encrypt(""));
        reported = prefs.getBoolean(StringCrypto.encrypt(""), false);
        serverError = prefs.getBoolean(StringCrypto.encrypt(""), false);
    }

    private String oaid;
    /**
     * Elapsed-realtime start of the tracked request, or -1 when none is running; getOaid starts no
     * second one while it is set.
     */
    static long requestStartTime = -1;
    private boolean reported;
    private boolean serverError;
    private SharePrefenceUtils prefs;

    /**
     * The caller's runnable runs after SceneAdSdk gets the id but before it is persisted and the
     * activator status is set to 3.
     */
    private void saveOaid(String oaid, Runnable runnable) {
        SceneAdSdk.oaid(oaid);
        if(runnable != null){
            runnable.run();
        }
        prefs.putString(StringCrypto.encrypt(""), oaid);
        DeviceActivator.getInstance().setStatus(3);
    }

    private void reportResult(@NonNull Context context, int code, String oaid) {
        // The reset to -1 happens before the reported check, so it also applies when the event was
        // already sent.
        long spend = SystemClock.elapsedRealtime() - requestStartTime;
        LogUtils.logw(null, StringCrypto.encrypt("") + spend + StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + oaid);
        requestStartTime = -1;
        // The tracking event goes out at most once while the persisted flag below stays set.
        if (reported) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypto.encrypt(""), spend);
            // Success depends on code 200 alone; other codes pick an error text in the switch, and
            // unlisted codes keep the default text.
            json.put(StringCrypto.encrypt(""), code == 200);
            if (code == 200) {
                json.put(StringCrypto.encrypt(""), oaid);
            } else {
                String errMsg = StringCrypto.encrypt("");
                switch (code) {
                    case 1008611:
                        errMsg = StringCrypto.encrypt("");
                        break;
                    case 1008612:
                        errMsg = StringCrypto.encrypt("");
                        break;
                    case 1008613:
                        errMsg = StringCrypto.encrypt("");
                        break;
                    case 1008615:
                        errMsg = StringCrypto.encrypt("");
                        break;
                    case 500:
                        errMsg = StringCrypto.encrypt("");
                        break;
                    default:
                        break;
                }
                json.put(StringCrypto.encrypt(""), errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringCrypto.encrypt(""), json);
        prefs.putBoolean(StringCrypto.encrypt(""), true);
        reported = true;
        // Only code 500 with a working network sets serverError; later getOaid calls then run just
        // the untracked once-request.
        if (code == 500 && Machine.isNetworkOK(context)) {
            //网络正常, 服务器却失败, 此时应该不在请求
            serverError = true;
            prefs.putBoolean(StringCrypto.encrypt(""), true);
        }
    }

    /**
     * With once true the result is only stored in SceneAdSdk, the field and preferences, and
     * failures are silent; otherwise every outcome is reported and the activator status becomes 3
     * on success or 4 on failure.
     */
    private void requestOaid(@NonNull Context context, boolean once, Runnable runnable) {

        SceneAdParams sceneAdParams = SceneAdSdk.getParams();

        // MiitHelper serves the matched manufacturers or a missing ShuMeng app key; otherwise
        // ShuMengLoader fetches the id with that key.
        if (isSpecialDevice() || sceneAdParams == null || TextUtils.isEmpty(sceneAdParams.getShuMengAppKey())) {
            String manufacturer = Build.MANUFACTURER == null ? StringCrypto.encrypt("") : Build.MANUFACTURER.trim();
            // Two manufacturers get no MiitHelper request; on the tracked path they are reported
            // with code 1008611 and status 4.
            if (StringCrypto.encrypt("").equalsIgnoreCase(manufacturer) || StringCrypto.encrypt("").equalsIgnoreCase(manufacturer)) {
                if (!once) {
                    reportResult(context, 1008611, "");
                    DeviceActivator.getInstance().setStatus(4);
                }
                return;
            }
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    if (once) {
                        SceneAdSdk.oaid(oaid);
                        // OaidManager.this is needed because the callback parameter shadows the
                        // oaid field.
                        OaidManager.this.oaid = oaid;
                        prefs.putString(StringCrypto.encrypt(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        saveOaid(oaid, runnable);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    if (!once) {
                        reportResult(context, errorCode, "");
                        DeviceActivator.getInstance().setStatus(4);
                    }
                }
            });
            miitHelper.start(context);
        } else {
            new ShuMengLoader(new ShuMengLoader.ShuMengCallback() {

                @Override
                public void onSuccess(@NonNull String openUDID) {
                    if (once) {
                        SceneAdSdk.oaid(openUDID);
                        oaid = openUDID;
                        prefs.putString(StringCrypto.encrypt(""), openUDID);
                    } else {
                        reportResult(context, 200, openUDID);
                        saveOaid(openUDID, runnable);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    if (!once) {
                        reportResult(context, errorCode, "");
                        DeviceActivator.getInstance().setStatus(4);
                    }
                }
            }).load(context, sceneAdParams.getShuMengAppKey());

        }
    }

    /**
     * 是否为特定厂商设备
     */
    private boolean isSpecialDevice() {
        // A null manufacturer is replaced before the trimmed value is compared case-insensitively
        // with four names.
        String manufacturer = Build.MANUFACTURER == null ? StringCrypto.encrypt("") : Build.MANUFACTURER.trim();
        return StringCrypto.encrypt("").equalsIgnoreCase(manufacturer) ||
                StringCrypto.encrypt("").equalsIgnoreCase(manufacturer) ||
                StringCrypto.encrypt("").equalsIgnoreCase(manufacturer) ||
                StringCrypto.encrypt("").equalsIgnoreCase(manufacturer);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Set by the first requestOaidOnce, so the untracked refresh runs at most once per instance.
     */
    private boolean requested = false;

    private void requestOaidOnce(@NonNull Context context) {
        if (requested) {
            return;
        }
        requested = true;
        requestOaid(context, true, null);
    }

    public void getOaid(Context context, Runnable runnable) {
        // The cached id answers the caller at once; the refresh may later overwrite it in memory
        // and preferences without a report.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.logw(null, StringCrypto.encrypt("") + oaid);
            saveOaid(oaid, runnable);
            requestOaidOnce(context);
            return;
        }
        if (serverError) {
            LogUtils.logw(null, StringCrypto.encrypt(""));
            DeviceActivator.getInstance().setStatus(4);
            requestOaidOnce(context);
            return;
        }
        // A tracked request is already running, so this caller's runnable is dropped and never
        // run.
        if (requestStartTime != -1) {
            return;
        }
        requestStartTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, runnable);
    }
}
