package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.utils.common.PreferenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

public class DeviceIdManager {
    private static volatile DeviceIdManager instance;

    private static final String organization = StringCrypto.encrypt("");

    private static final String publicKey = StringCrypto.encrypt("");

    private static final String KEY_DEVICE_ID = StringCrypto.encrypt("");

    private volatile String deviceId = "";
    private long lastRequestTime;
    private boolean needsRefresh = false;
    private volatile boolean isFetching = false;
    private volatile boolean hasDeviceId = false;

    public DeviceIdManager() {
        deviceId = PreferenceUtils.getPreferences(StringCrypto.encrypt(""))
                .getString(StringCrypto.encrypt(""), "");
    }

    private void requestIfDue() {

        long now = SystemClock.elapsedRealtime();

        if (now - lastRequestTime < 2000L) {
            return;
        }

        if (isFetching) {
            return;
        }

        if (hasDeviceId) {
            return;
        }

        isFetching = true;

        ThreadUtils.runInBackground(() -> fetchDeviceId());
    }

    private void fetchDeviceId() {
        String id = SmAntiFraud.getDeviceId();
        boolean valid = isValidDeviceId(id);

        if (valid) {
            hasDeviceId = true;
        }

        if (valid && !id.equals(deviceId)) {
            deviceId = id;
            PreferenceUtils.getPreferences(StringCrypto.encrypt(""))
                    .putString(KEY_DEVICE_ID, id);
        }

        isFetching = false;
    }

    private boolean isValidDeviceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        return !id.startsWith(StringCrypto.encrypt(""));
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }


    public String getDeviceId() {
        if (needsRefresh) {
            requestIfDue();
        }
        return deviceId;
    }

    public void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(organization);
        option.setAppId(appId);
        option.setPublicKey(publicKey);

        SmAntiFraud.create(context, option);

        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String id) {
                if (isValidDeviceId(id) && !id.equals(deviceId)) {
                    deviceId = id;
                    PreferenceUtils.getPreferences(StringCrypto.encrypt(""))
                            .putString(StringCrypto.encrypt(""), id);
                }
            }

            @Override
            public void onError(int code) {
            }
        });

        lastRequestTime = SystemClock.elapsedRealtime();
        needsRefresh = true;
    }
}
