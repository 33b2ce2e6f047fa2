/*
 * Wraps the Sensors Data analytics SDK. initSdk starts it against a test or production server,
 * sets profile and super properties, installs an event callback and an event listener, enables
 * automatic app and screen events, and tracks the installation. Collection stays off until
 * enableTracking identifies the device, turns collection on and fetches user properties from the
 * backend. convertToProperties filters those properties, and every key it rejects or truncates is
 * added to the static pendingErrors list. Those records are sent as events two seconds after a
 * successful fetch. The other public methods register single super properties or send custom
 * events.
 */
package com.obraren.tool.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.zensaza.app.StringCrypto;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.network.NetworkConfig;
import com.obraren.tool.router.ProviderRouter;
import com.obraren.tool.utils.DebugLogger;
import com.obraren.tool.utils.PrefsUtils;
import com.obraren.tool.utils.ThreadUtils2;
import com.obraren.tool.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivationConfig;
import unnamed.ChannelResolver;
import unnamed.StatisticsReporter;
import unnamed.DeviceIdUtils;

public class SensorsTracker {

    /**
     * Preference flag that is true until profileSetOnce has run, so the profile set-once call
     * happens only on the first initialisation.
     */
    private static final String firstLaunchKey = StringCrypto.encrypt("");

    private static final String extraKey = StringCrypto.encrypt("");

    private static final String TAG = SensorsTracker.class.getSimpleName();

    /**
     * Filled by isValidKey and convertToProperties and read by the delayed task in
     * fetchRemoteProperties; nothing shown removes entries, so each successful fetch sends every
     * record collected so far.
     */
    private static List<ErrorRecord> pendingErrors = new ArrayList<>();


    public static void initSdk(Application application, boolean isAppStartSuc, boolean isDebug) {

        // The server choice follows DebugUtils.isDebug(), not the isDebug parameter, which only
        // switches SDK logging.
        SAConfigOptions configOptions = new SAConfigOptions(DebugUtils.isDebug() ? ProviderRouter.getInstance().getPayProvider().getSensorsTestServerUrl():ProviderRouter.getInstance().getPayProvider().getSensorsServerUrl());
        configOptions.enableHeatMap(true);

        configOptions.enableLog(isDebug);
        // When startup did not succeed, the SDK starts with collection disabled and enableTracking
        // is skipped, so no data is collected until enableTracking is called later.
        if (!isAppStartSuc) {
            configOptions.disableDataCollect();
        }

        SensorsDataAPI.startWithConfigOptions(application, configOptions);
        if (isAppStartSuc) {
            enableTracking(application);
        }

        String channel = ChannelResolver.getChannel(application);

        try {
            JSONObject jsonUserData = new JSONObject();
            jsonUserData.put(StringCrypto.encrypt(""), ProviderRouter.getInstance().getPayProvider().getProductName());
            jsonUserData.put(StringCrypto.encrypt(""), channel);
            jsonUserData.put(StringCrypto.encrypt(""), AppUtils.getAppName());
            // The set-once profile is written only while the flag reads true, and the flag is
            // cleared right after, so later launches skip this block.
            if (PrefsUtils.getBoolean(firstLaunchKey, true)) {
                SensorsDataAPI.sharedInstance().profileSetOnce(jsonUserData);
                PrefsUtils.putBoolean(firstLaunchKey, false);
            }
            JSONObject properties = new JSONObject();
            properties.put(StringCrypto.encrypt(""), ProviderRouter.getInstance().getPayProvider().getProductName());
            properties.put(StringCrypto.encrypt(""), channel);
            // Login state is stored as a boolean computed once here, so it stays as it was at init
            // until the property is registered again.
            properties.put(StringCrypto.encrypt(""), !TextUtils.isEmpty(NetworkConfig.getAccessToken()));
            properties.put(StringCrypto.encrypt(""), ProviderRouter.getInstance().getAccountProvider().getPrdId());
            properties.put(StringCrypto.encrypt(""), ActivationConfig.getActivationInfo());
            properties.put(StringCrypto.encrypt(""), String.valueOf(AppUtils.getAppVersionCode()));
            properties.put(StringCrypto.encrypt(""), channel);
            properties.put(StringCrypto.encrypt(""), AppUtils.getAppVersionCode());
            properties.put(StringCrypto.encrypt(""), StatisticsBuildInfo.VERSION_CODE);

            // Registered super properties are attached to each later event; any exception while
            // building them is swallowed and none of them are registered.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
        }

        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            // 每天首次出现指定事件时上报设备信息并刷新
            @Override
            public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
                if (eventName.equals(StringCrypto.encrypt("")) || eventName.equals(StringCrypto.encrypt(""))) {
                    int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    // Day-of-year defaults to 0, which no real day (1 to 366) matches, so the
                    // first matching event always reports. Example: stored 45 and today 46 reports
                    // the device, flushes 300 ms later and stores 46. Only the day of the year is
                    // compared, so the same day in another year does not trigger.
                    int lastDay = PrefsUtils.getInt(StringCrypto.encrypt(""), 0);
                    if (nowDay != lastDay) {
                        StatisticsReporter.getInstance(application).reportDevice();
                        ThreadUtils2.runDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 300);
                        PrefsUtils.putInt(StringCrypto.encrypt(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                    }
                }
                // Returning true lets every event through, whether or not it triggered the daily
                // report.
                return true;
            }
        });

        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                try {
                    // getString throws JSONException when the event has no name field; it is
                    // caught and only printed.
                    String eventName = event.getString(StringCrypto.encrypt(""));
                    if (eventName.equals(StringCrypto.encrypt(""))) {
                        ThreadUtils2.runDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void identify() {

            }

            @Override
            public void login() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void resetAnonymousId() {

            }
        });

        SensorsDataAPI.sharedInstance().enableLog(isDebug);
        // Auto-tracking and the installation event are set up last, after the callback and
        // listener are in place, so both see these events.
        enableAutoTrackEvents();
        trackInstall();
    }

    public static void trackKeyValue(String key, String value) {
        JSONObject prop = new JSONObject();
        try {
            prop.put(StringCrypto.encrypt(""), key);
            prop.put(StringCrypto.encrypt(""), value);
            // A JSONException here is only printed, and the event is still sent with whatever
            // fields were added.
            prop.put(StringCrypto.encrypt(""), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent(StringCrypto.encrypt(""), prop);
    }


    /**
     * 打通 X5 WebView
     */
    public static void showX5WebView(WebView xWebview) {
        if (xWebview != null) {
            // A null view is ignored instead of being passed to the SDK.
            SensorsDataAPI.sharedInstance().showUpX5WebView(xWebview, true);
        }
    }

    /**
     * 注册公共属性
     */
    public static void registerSuperProperty(String value) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCrypto.encrypt(""), value);

            // Registering a key that is already a super property replaces its value for later
            // events.
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开启埋点
     */
    public static void enableTracking(Context context) {
        // The device id is set before collection is enabled, so the first collected events already
        // carry it; the remote fetch then adds backend properties.
        SensorsDataAPI.sharedInstance().identify(DeviceIdUtils.getDeviceId(context));
        SensorsDataAPI.sharedInstance().enableDataCollect();
        fetchRemoteProperties(context);
    }

    /**
     * 自动采集事件设置
     */
    private static void enableAutoTrackEvents() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 属性名校验，不合法时记录错误
     */
    private static final Pattern validKeyPattern = Pattern.compile(StringCrypto.encrypt(""), Pattern.CASE_INSENSITIVE);

    /**
     * Null, empty or pattern-failing keys return false and each add a record to pendingErrors:
     * empty keys under a fixed record key, failing keys under the key itself.
     */
    private static boolean isValidKey(String value) {
        if (value == null || value.length() < 1) {
            pendingErrors.add(new ErrorRecord(StringCrypto.encrypt(""), StringCrypto.encrypt("")));
            return false;
        } else if (!validKeyPattern.matcher(value).matches()) {
            pendingErrors.add(new ErrorRecord(value, StringCrypto.encrypt("") + value + StringCrypto.encrypt("")));
            return false;
        }
        return true;
    }

    // 拉取用户属性并注册为公共属性，随后上报校验错误
    private static void fetchRemoteProperties(Context context) {
        // Without a context nothing is fetched and pending errors are not sent.
        if (context == null) return;
        StatisticsReporter.getInstance(context.getApplicationContext()).fetchData(new IResponse<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(String code, String message) {
                // On failure the code and message are only logged, and pending errors stay unsent.
                DebugLogger.log(StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + message);
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                SensorsDataAPI.sharedInstance().registerSuperProperties(convertToProperties(jsonObject));
                // A single JSONObject is reused, each record overwriting the two fields before its
                // own event is sent, so one event goes out per record.
                ThreadUtils2.runDelayed(() -> {
                    try {
                        JSONObject properties = new JSONObject();
                        for (ErrorRecord record : pendingErrors) {
                            properties.put(StringCrypto.encrypt(""), record.getKey());
                            properties.put(StringCrypto.encrypt(""), record.getValue());
                            trackEvent(StringCrypto.encrypt(""), properties);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, 2000);
            }
        });
    }

    /**
     * @desc 解析获取的后台用户属性，并清洗
     */
    private static JSONObject convertToProperties(com.alibaba.fastjson.JSONObject object) {
        JSONObject jsonObject = new JSONObject();
        // A null input gives an empty object, so registerSuperProperties still gets a non-null
        // argument.
        if (object == null) return jsonObject;
        Iterator keys = object.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            // Non-String keys are skipped silently, while invalid String keys are dropped and
            // recorded by isValidKey.
            if (key instanceof String && isValidKey((String) key)) {
                try {
                    Object value = object.get(key);
                    if (value instanceof com.alibaba.fastjson.JSONArray) {
                        // fastjson arrays are converted to org.json arrays so that they pass the
                        // type check below; other fastjson containers fail it and are recorded.
                        value = new JSONArray((List<?>) value);
                    }
                    if (value instanceof CharSequence || value instanceof Number || value instanceof JSONArray || value instanceof Boolean || value instanceof Date) {
                        //判断是否有值的属性达到上限
                        if (!StringCrypto.encrypt("").equals(key)) {
                            if (value instanceof String) {
                                String val = (String) value;
                                if (val.length() > 8191) {
                                    object.put((String) key, val.substring(0, 8191) + StringCrypto.encrypt(""));
                                    DebugLogger.log(StringCrypto.encrypt("") + key + StringCrypto.encrypt("") + value.toString() + StringCrypto.encrypt(""));
                                    pendingErrors.add(new ErrorRecord((String) key, StringCrypto.encrypt("") + key + StringCrypto.encrypt("") + value.toString() + StringCrypto.encrypt("")));
                                    // The truncated string is written back into the input object
                                    // and read again, so the shortened value is the one copied
                                    // below.
                                    value = object.get(key);
                                }
                            }
                        } else {
                            if (value instanceof String) {
                                String val = (String) value;
                                if (val.length() > 16382) {
                                    object.put((String) key, val.substring(0, 16382) + StringCrypto.encrypt(""));
                                    pendingErrors.add(new ErrorRecord((String) key, StringCrypto.encrypt("") + key + StringCrypto.encrypt("") + value.toString() + StringCrypto.encrypt("")));
                                    value = object.get(key);
                                }
                            }
                        }
                        jsonObject.put((String) key, value);
                    } else {
                        // Values of other types are dropped and recorded; a null value makes
                        // toString throw, and the catch below records the key instead.
                        pendingErrors.add(new ErrorRecord((String) key, StringCrypto.encrypt("") + key + StringCrypto.encrypt("") + value.toString() + StringCrypto.encrypt("")));
                    }
                } catch (Exception e) {
                    pendingErrors.add(new ErrorRecord((String) key, StringCrypto.encrypt("") + key + StringCrypto.encrypt("")));
                }
            }
        }
        return jsonObject;
    }

    /**
     * 注册布尔类型公共属性
     */
    public static void registerBooleanProperty(boolean value) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCrypto.encrypt(""), value);

            // Like registerSuperProperty but stores a boolean under its own fixed key.
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @desc 上报自定义事件，附带系统版本
     */
    public static void trackPlatformEvent(String eventName, String platform_name) {
        JSONObject properties = new JSONObject();

        try {
            // The given name becomes a property, while the event itself is tracked under a fixed
            // name; the platform is left out when empty, and the SDK level is sent as a string.
            properties.put(StringCrypto.encrypt(""), eventName);

            if (!StringUtils.isEmpty(platform_name)) {
                properties.put(StringCrypto.encrypt(""), platform_name);
            }
            properties.put(StringCrypto.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));

            SensorsDataAPI.sharedInstance().track(StringCrypto.encrypt(""), properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 属性校验错误记录
     */
    public static class ErrorRecord {

        private String key;

        private String value;

        public ErrorRecord(String k, String v) {
            this.key = k;
            this.value = v;
        }

        public void setKey(String k) {
            this.key = k;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * @desc 上报渠道激活事件
     */
    private static void trackInstall() {
        // Sends the SDK's installation event under a fixed event name; it is called once per
        // initSdk.
        SensorsDataAPI.sharedInstance().trackInstallation(StringCrypto.encrypt(""));
    }


    /**
     * 上报自定义事件
     */
    public static void trackEvent(String eventName, JSONObject jsonObject) {
        // Null or empty names are dropped, and null properties are replaced by an empty object.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject == null ? new JSONObject() : jsonObject);
    }


    /**
     * @desc 上报自定义事件，附带系统版本
     */
    public static void trackPlatformEventAlt(String eventName, String platform_name) {
        // Builds the same properties as trackPlatformEvent and sends them the same way.
        JSONObject properties = new JSONObject();

        try {
            properties.put(StringCrypto.encrypt(""), eventName);

            if (!StringUtils.isEmpty(platform_name)) {
                properties.put(StringCrypto.encrypt(""), platform_name);
            }
            properties.put(StringCrypto.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));

            SensorsDataAPI.sharedInstance().track(StringCrypto.encrypt(""), properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
