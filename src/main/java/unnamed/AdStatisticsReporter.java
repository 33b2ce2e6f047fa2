/*
 * Turns ad lifecycle and configuration data from StatisticsAdBean, StatisticsAdInfoBean and
 * StatisticsJsonBean objects into JSON event payloads and hands each one to StatisticsController
 * under a fixed event id. Each public report method fills one JSONObject, usually starting with
 * fillAdFields or fillAdPositionFields and then adding event-specific timings or results. It then
 * calls uploadEvent or saveEvent on the lazily created singleton. Both of those run
 * buildEventParams, which copies a device and app parameter map built once per instance and adds
 * network, city and an upload timestamp. uploadEvent also forwards two particular event ids to
 * ThirdPartyFactory's uploader; saveEvent only records. The per-event JSON is built on the
 * caller's thread and is not shared between calls, so the only shared state is the read-only
 * common map and the static error table.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.loader.config.ConfigHelper;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdInfoBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsJsonBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataAUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticsReporter {
    /**
     * Public and non-final, so any caller can replace the tag that debug logs in
     * reportSourceRequest and buildEventParams are written under.
     */
    public static String logTag = StringCrypto.encrypt("");

    /**
     * Maps an error code to the message text that reportSourceRequest, through isIgnoredError,
     * treats as an ignored error. It is filled only by the static block below and only read
     * afterwards. Class initialisation completes before any static method runs, so later reads
     * from other threads see the full table.
     */
    private static final Map<Integer, String> ignoredErrorCodes = new HashMap<>();

    /**
     * Computed once, when the singleton is constructed, so device, app and screen values reflect
     * the moment of first use and are never refreshed. Rotating the screen later does not change
     * the stored natural size.
     */
    private final Map<String, Object> commonParams = buildCommonParams();

    static {
        ignoredErrorCodes.put(310001, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(40021, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(40006, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(40004, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(40003, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(20001, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(6000, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(5004, StringCrypto.encrypt(""));
        ignoredErrorCodes.put(200, "");
    }

    /**
     * Holder class: the JVM initialises it, and so creates INSTANCE, only on the first getInstance
     * call, and class initialisation makes that creation happen exactly once even under concurrent
     * first calls.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter INSTANCE = new AdStatisticsReporter();
    }

    /**
     * Private, so outside code reaches the singleton only through the static report methods;
     * uploadEvent and saveEvent are public but need an instance to call.
     */
    private static AdStatisticsReporter getInstance() {
        return AdStatisticsReporter.InstanceHolder.INSTANCE;
    }

    /**
     * Private so the holder is the only creator; building the instance runs buildCommonParams
     * through the field initialiser and needs SceneAdSdk.getApplication() to be ready.
     */
    private AdStatisticsReporter() {
    }

    /**
     * Collects values that are the same for every event: OS release, manufacturer, brand, model,
     * app version, natural screen size, Android ID, product id and a few fixed entries. Each step
     * fills what it can. A failed package lookup leaves only the version entries out, and a failed
     * display query falls back to the DisplayMetrics size. The result is wrapped unmodifiable
     * because buildEventParams only copies it.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        params.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));

        // 系统版本号
        String release = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is checked for null so a value is always stored; an Android
        // JSONObject drops a key whose value is null when copied.
        params.put(StringCrypto.encrypt(""), release == null ? StringCrypto.encrypt("") : release);
        params.put(StringCrypto.encrypt(""), release == null ? StringCrypto.encrypt("") : release);

        // 厂商
        params.put(StringCrypto.encrypt(""), StatisticsDataAUtils.getManufacturer());
        // The manufacturer is looked up once per put call rather than cached in a local.
        params.put(StringCrypto.encrypt(""), StatisticsDataAUtils.getManufacturer());

        // 品牌
        params.put(StringCrypto.encrypt(""), Build.BRAND);

        // An empty or null model takes the fixed fallback branch; otherwise surrounding whitespace
        // is trimmed before storing.
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            params.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            params.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        } else {
            params.put(StringCrypto.encrypt(""), model.trim()); // 机型
            params.put(StringCrypto.encrypt(""), model.trim()); // 设备型号
        }

        // 获取包管理器（用于检索应用程序包的信息）
        try {
            // Flag 0 asks only for basic package data, which is all versionName and versionCode
            // need.
            PackageInfo packageInfo = SceneAdSdk.getApplication().getPackageManager().getPackageInfo(
                    SceneAdSdk.getApplication().getPackageName(), 0);

            // If the package lookup throws, the empty catch below means none of the three version
            // entries are written and construction carries on.
            params.put(StringCrypto.encrypt(""), packageInfo.versionName);
            // 应用程序版本代码
            params.put(StringCrypto.encrypt(""), packageInfo.versionCode);
            // 应用程序版本名称
            params.put(StringCrypto.encrypt(""), packageInfo.versionName);
        } catch (Exception e) { }

        // These DisplayMetrics sizes are the fallback. They can exclude system decoration such as
        // the navigation bar, and getRealSize below replaces them on API 17 and later.
        DisplayMetrics metrics = SceneAdSdk.getApplication().getResources().getDisplayMetrics();
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;

        // 获取窗口管理器
        try {
            // 使用应用程序上下文获取窗口管理器
            WindowManager windowManager = (WindowManager) SceneAdSdk.getApplication().getSystemService(StringCrypto.encrypt(""));
            // A null WindowManager throws a NullPointerException here, which the catch below turns
            // into the fallback branch.
            Display display = windowManager.getDefaultDisplay();// 获取设备的默认显示信息
            // The rotation is passed to the natural-size helpers so they can report the size in
            // the device's natural orientation instead of the current one.
            int rotation = display.getRotation();// 获取当前屏幕的旋转角度

            // 判断设备的SDK版本是否大于等于17（即Android 4.2及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 使用getRealSize方法获取设备的真实屏幕尺寸
                Point point = new Point();
                // getRealSize fills the Point with the full display size, including areas
                // DisplayMetrics may leave out.
                display.getRealSize(point);// 调用Display对象的getRealSize方法获取屏幕尺寸
                realWidth = point.x;// 获取屏幕真实宽度
                realHeight = point.y;// 获取屏幕真实高度
            }

            // 保存自然宽度
            params.put(StringCrypto.encrypt(""),
                    StatisticsDataAUtils.getNaturalWidth(rotation, realWidth, realHeight));
            // 保存自然高度
            params.put(StringCrypto.encrypt(""),
                    StatisticsDataAUtils.getNaturalHeight(rotation, realWidth, realHeight));
            // 保存自然宽度
            params.put(StringCrypto.encrypt(""),
                    StatisticsDataAUtils.getNaturalWidth(rotation, realWidth, realHeight));
            // 保存自然高度
            params.put(StringCrypto.encrypt(""),
                    StatisticsDataAUtils.getNaturalHeight(rotation, realWidth, realHeight));
        } catch (Exception e) {
            // 保存屏幕宽度
            params.put(StringCrypto.encrypt(""), realWidth);
            // 保存屏幕高度
            params.put(StringCrypto.encrypt(""), realHeight);

            // 保存屏幕宽度
            params.put(StringCrypto.encrypt(""), realWidth);
            // 保存屏幕高度
            params.put(StringCrypto.encrypt(""), realHeight);
        }

        // The Android ID is stored only when non-empty, so events from a device without one simply
        // lack those entries.
        String androidID = Machine.getDeviceAndroidId(SceneAdSdk.getApplication());
        if (!TextUtils.isEmpty(androidID)) {
            // android ID
            params.put(StringCrypto.encrypt(""), androidID);
            params.put(StringCrypto.encrypt(""), androidID);
        }

        // The product id comes from SceneAdSdk when this map is built; a later change there is not
        // seen by this instance.
        params.put(StringCrypto.encrypt(""), SceneAdSdk.getPrdid());
        params.put(StringCrypto.encrypt(""), 21300);
        params.put(StringCrypto.encrypt(""),
                StringCrypto.encrypt(""));
        params.put(StringCrypto.encrypt(""),
                StringCrypto.encrypt(""));
        params.put(StringCrypto.encrypt(""),
                StringCrypto.encrypt(""));
        // The unmodifiable view blocks later writes to the shared map; buildEventParams copies it
        // into a fresh JSONObject per event, so no event's fields leak into another.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Sends only the shared ad fields under this event's id. A null bean is silently ignored, and
     * a JSONException inside fillAdFields still leaves the partly filled object to be uploaded.
     */
    public static void reportAdEvent(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return;
        }
        // A new object per call, so concurrent reports never share a payload.
        JSONObject jsonObject = new JSONObject();
        fillAdFields(statisticsAdBean, jsonObject);
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * Same payload as reportAdEvent, sent under a different event id.
     */
    public static void reportAdState(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdFields(statisticsAdBean, jsonObject);
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * Same payload again, under a third event id.
     */
    public static void reportAdStatus(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdFields(statisticsAdBean, jsonObject);
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * 填充公共广告字段
     *
     * @param statisticsAdBean statisticsAdBean
     * @param jsonObject jsonObject
     */
    private static void fillAdFields(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {
        // Position fields go first, in their own try block, so a failure there does not stop the
        // ad fields below from being written.
        fillAdPositionFields(statisticsAdBean, jsonObject);
        try {
            // Android's JSONObject.put drops the key when the value is null, so a null getter
            // result leaves the field out instead of sending JSON null.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSourceId());

            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPlacementId());
            // 聚合广告
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getMediation());
            // 聚合广告id
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getMediationId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgType());

            // -1 marks "not measured"; any other value, including 0, is sent.
            long stratifyBestWaiting = statisticsAdBean.getStratifyBestWaiting();
            if (stratifyBestWaiting != -1) {
                jsonObject.put(StringCrypto.encrypt(""), stratifyBestWaiting);
            }
            // Each optional string below is written only when non-null and non-empty, so blank
            // creative details never show up as empty fields.
            if (!TextUtils.isEmpty(statisticsAdBean.getAderIds())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAderIds());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppName())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdAppName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdAppPackageName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppDeveloperName())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdAppDeveloperName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdReflectionAbnormalClassName())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdReflectionAbnormalClassName());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdvertiser())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdvertiser());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdTitle());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdDesc())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdDesc());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdIcon())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdIcon());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdImage())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdImage());
            }

            // Null-checked because this getter returns an object; the ecpm values just below are
            // written every time.
            if (statisticsAdBean.getPromotionPrdEcpm() != null) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPromotionPrdEcpm());
            }

            // put throws JSONException for NaN or infinite doubles; that skips every remaining
            // field in this method but keeps the ones already written.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdEcpm());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdEcpmReveal());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdType());

            // The style name is optional, while the numeric style on the next line is always
            // written.
            String adStyleName = statisticsAdBean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                // 直接保存广告样式名称
                jsonObject.put(StringCrypto.encrypt(""), adStyleName);
            }
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdStyle());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdMode());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPriority());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getWeight());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSessionId());
            // Both SDK version fields depend on the version name alone. A bean with a code but no
            // name sends neither.
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSdkVersionName())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdSdkVersionCode());
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdSdkVersionName());
            }
        } catch (JSONException e) {
            // The exception is only printed, and callers go on to send the partly filled object.
            e.printStackTrace();
        }
    }

    /**
     * 填充广告位字段
     *
     * @param statisticsAdBean statisticsAdBean
     * @param jsonObject jsonObject
     */
    private static void fillAdPositionFields(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {
        // Writes position-level fields shared by full ad events, cache hits and strategy config
        // reports, plus config source, multi-package support, load mode, request ids and the
        // user's current IP and city when a user service and login result exist.
        try {
            // 广告位id
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPositionId());
            // 代码位
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosId());
            // The database id of the position is written next to the public position id so both
            // identifiers reach the event.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosDbId());
            // The custom position id wins when present. For example, an empty vAdPosId with
            // adPosId "A1" and name "N1" writes "A1"/"N1" into the pair below, while a vAdPosId of
            // "V1" writes "V1" and its own name instead.
            String vAdPosId = statisticsAdBean.getvAdPosId();
            if (TextUtils.isEmpty(vAdPosId)) {
                // 没有自定义广告id
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosId());
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosName());
            } else {
                // 自定义广告id
                jsonObject.put(StringCrypto.encrypt(""), vAdPosId);
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getvAdPosName());
            }
            // 代码位名称
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosName());

            // 广告位类型
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPositionType());
            // 广告位类型名称
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPositionTypeName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getShowLimit());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getEcpmLimit());

            // Read live from ConfigHelper on every event, unlike the values cached in
            // commonParams.
            jsonObject.put(StringCrypto.encrypt(""),
                    ConfigHelper.getInstance().getConfigSource());
            // 是否支持多包
            jsonObject.put(StringCrypto.encrypt(""),
                    SceneAdSdk.getParams().isSupportGroupPackages());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getLoadMode());

            // The two request ids are optional and left out when empty, so an event without them
            // carries no empty id.
            if (!TextUtils.isEmpty(statisticsAdBean.getCsjRequestId())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCsjRequestId());
            }
            
            if (!TextUtils.isEmpty(statisticsAdBean.getPlacementRequestId())) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPlacementRequestId());
            }

            // 用户服务
            IUserService userService = ModuleService.getService(IUserService.class);
            if (userService != null) {
                WxUserLoginResult wxUserInfo = userService.getWxUserInfo();
                if (wxUserInfo != null) {
                    String currentIp = wxUserInfo.getCurrentIp();
                    String currentCity = wxUserInfo.getCurrentCity();
                    // A null IP or city leaves that key out, because JSONObject.put drops keys
                    // with null values.
                    jsonObject.put(StringCrypto.encrypt(""), currentIp);
                    jsonObject.put(StringCrypto.encrypt(""), currentCity);
                }
            }
        } catch (JSONException e) {
            // Only printed; the fields written before the failing put stay in the caller's object.
            e.printStackTrace();
        }
    }

    /**
     * 上报用户广告行为
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportAdReward(StatisticsAdBean statisticsAdBean) {
        // A null bean sends nothing.
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Here the upload is inside the try, so a JSONException from the extra puts below
            // skips the upload altogether, unlike reportRequestResult, which uploads after the
            // catch.
            fillAdFields(statisticsAdBean, jsonObject);
            // The request number and type are added next to the shared ad fields so reward events
            // can be matched to the load request that produced them.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestType());

            // The start and finish times come from the bean as already stored; this method does
            // not measure them itself.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRewardTake());
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报数据请求数据
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportRequestResult(StatisticsAdBean statisticsAdBean) {
        // There is no null check here, so the bean must be non-null; a null one throws a
        // NullPointerException, which the JSONException catch does not handle.
        JSONObject jsonObject = new JSONObject();
        try {
            // Only request timing, config result and config flags are sent, with none of the
            // shared ad fields.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getConfigResultCode());
            jsonObject.put(StringCrypto.encrypt(""),
                    ConfigHelper.getInstance().getConfigSource());
            jsonObject.put(StringCrypto.encrypt(""),
                    SceneAdSdk.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            // The upload below runs even after a failed put, so a partial object can still be
            // sent.
            e.printStackTrace();
        }
        // 上报
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * 上报广告源请求结果
     *
     * @param statisticsAdBean statisticsAdBean
     * @param code 结果码
     * @param message 结果信息
     */
    public static void reportSourceRequest(StatisticsAdBean statisticsAdBean, int code, String message) {
        // Three outcomes: a bean not flagged for source-request upload is only logged in debug
        // builds; a bean whose strategy type equals the compared value and whose error
        // isIgnoredError rejects is likewise only logged; everything else is uploaded. Every path
        // sends or logs the same code, message and timing fields.
        if (statisticsAdBean == null) {
            return;
        }
        // 不需要上报时只在调试模式下打印日志
        if (!statisticsAdBean.isSourceRequestUpload()) {
            // In release builds this branch builds nothing and returns straight away.
            if (SceneAdSdk.isDebug()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    fillAdFields(statisticsAdBean, jsonObject);
                    jsonObject.put(StringCrypto.encrypt(""), code);
                    jsonObject.put(StringCrypto.encrypt(""), message);
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
                    // The payload is wrapped under a label key before formatting, so the debug log
                    // names what the data is.
                    JSONObject logObject = new JSONObject();
                    logObject.put(StringCrypto.encrypt(""),
                            StringCrypto.encrypt(""));
                    logObject.put(StringCrypto.encrypt(""), jsonObject);
                    LogUtils.logd(logTag, JsonUtils.formatJson(logObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // getStgType() must be non-null, since equals is called on it directly. For strategy types
        // other than the compared value, isIgnoredError is never consulted and the call always
        // falls through to the upload.
        if (statisticsAdBean.getStgType().equals(StringCrypto.encrypt("")) && !isIgnoredError(code, message)) {
            if (SceneAdSdk.isDebug()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    fillAdFields(statisticsAdBean, jsonObject);
                    jsonObject.put(StringCrypto.encrypt(""), code);
                    jsonObject.put(StringCrypto.encrypt(""), message);
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
                    jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
                    JSONObject logObject = new JSONObject();
                    logObject.put(StringCrypto.encrypt(""),
                            StringCrypto.encrypt(""));
                    logObject.put(StringCrypto.encrypt(""), jsonObject);
                    LogUtils.logd(logTag, JsonUtils.formatJson(logObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Reached when upload is enabled and either the strategy type differs or the code and
        // message are in ignoredErrorCodes.
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), code);
            jsonObject.put(StringCrypto.encrypt(""), message);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * result is written as given, with no interpretation, after the shared fields and request
     * timing.
     */
    public static void reportAdLoadResult(StatisticsAdBean statisticsAdBean, int result) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringCrypto.encrypt(""), result);
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告展现成功或失败
     *
     * @param statisticsAdBean statisticsAdBean
     * @param resultCode 结果码，200 表示展现成功
     * @param errorMsg errorMsg
     */
    public static void reportAdImpression(StatisticsAdBean statisticsAdBean, int resultCode, String errorMsg) {
        // A null bean is ignored before any work is done.
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), resultCode);
            jsonObject.put(StringCrypto.encrypt(""), errorMsg);
            // The impression type and order show where this impression fell in sequence, alongside
            // the shared fields.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getImpressionType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getImpressionOrder());

            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            // The pool position id is an object and is added only when non-null.
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdpoolAdposId());
            }
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdImpressionTake());

            // -1.0 marks "no cached pool ecpm", and the key is then left out.
            if (statisticsAdBean.getAdPoolCachePlacementEcpm() != -1.0) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPoolCachePlacementEcpm());
            }
            // Today's and the total impression counts come straight from the bean.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getTodayImpTimes());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getTotalImpTimes());
            // 200 picks the success event id; every other code, 0 and negatives included, goes
            // under the failure event id with the same payload.
            if (resultCode == 200) {// 成功
                // 上报
                getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
            } else {
                // 上报
                getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告点击上报
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportAdClick(StatisticsAdBean statisticsAdBean) {
        // Clicks carry the request number and type, timing, the optional pool position id and the
        // click duration.
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            // Added only when non-null, as in reportAdImpression.
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdpoolAdposId());
            }
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdClickTake());
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告关闭
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportAdClose(StatisticsAdBean statisticsAdBean) {
        // A null bean is ignored.
        if (statisticsAdBean == null) {
            return;
        }

        // Close events carry the request number and type, timing and the close duration.
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdCloseTake());
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告激励关闭上报
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportAdRewardClose(StatisticsAdBean statisticsAdBean) {
        // A null bean is ignored.
        if (statisticsAdBean == null) {
            return;
        }

        // Same layout as reportAdClose, but the duration comes from getAdRewardCloseTake.
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRewardCloseTake());
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an impression-like payload for a winning ad; it has no result code, so there is only
     * one event id.
     */
    public static void reportAdWin(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getImpressionType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getImpressionOrder());

            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdpoolAdposId());
            }
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdImpressionTake());

            // Uses the win-specific cached pool ecpm, with -1.0 again meaning "leave out".
            if (statisticsAdBean.getWinAdPoolCachePlacementEcpm() != -1.0) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getWinAdPoolCachePlacementEcpm());
            }

            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告缓存命中
     *
     * @param statisticsAdBean statisticsAdBean
     * @param cacheTake cacheTake
     */
    public static void reportAdCacheHit(StatisticsAdBean statisticsAdBean, long cacheTake) {
        // There is no null check, so the bean must be non-null. Only position fields are taken
        // from the shared helpers, and a hand-picked set of ad fields is added, so the optional
        // creative details written by fillAdFields are never part of a cache-hit event.
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdPositionFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSourceId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPlacementId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgType());

            // ecpm
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdEcpm());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdEcpmReveal());
            jsonObject.put(StringCrypto.encrypt(""),
                    statisticsAdBean.getFillCount());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getPriority());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getWeight());
            // Unlike fillAdFields, this writes the waiting value even when it is -1.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStratifyBestWaiting());

            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            // The cacheTake argument is always written; the bean's own getCacheTake below goes
            // under its own put call and only when positive.
            jsonObject.put(StringCrypto.encrypt(""), cacheTake);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSessionId());

            // The cached and current placement groups, each with id, source, ecpm and priority,
            // let the event compare the ad taken from cache with the one currently being
            // requested.
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCachePlacementId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCacheSourceId());
            // As elsewhere, -1.0 means no ecpm, and the key is left out.
            if (statisticsAdBean.getCachePlacementEcpm() != -1.0) {
                jsonObject.put(StringCrypto.encrypt(""),
                        statisticsAdBean.getCachePlacementEcpm());
            }
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCachePlacementPriority());

            jsonObject.put(StringCrypto.encrypt(""),
                    statisticsAdBean.getCurrentPlacementId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCurrentSourceId());
            if (statisticsAdBean.getCurrentPlacementEcpm() != -1.0) {
                jsonObject.put(StringCrypto.encrypt(""),
                        statisticsAdBean.getCurrentPlacementEcpm());
            }
            jsonObject.put(StringCrypto.encrypt(""),
                    statisticsAdBean.getCurrentPlacementPriority());

            // A zero or negative bean cache time is treated as unset and not sent.
            if (statisticsAdBean.getCacheTake() > 0) {
                jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCacheTake());
            }
            // 上报
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分层上报
     *
     * @param statisticsAdBean statisticsAdBean
     */
    public static void reportStrategyConfig(StatisticsAdBean statisticsAdBean) {
        // The bean must be non-null. Strategy identity, config result and timing go next to the
        // position fields, and the upload after the catch sends whatever was written even if a put
        // failed.
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdPositionFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgType());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStgName());

            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getConfigResultCode());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getConfigResultMessage());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 上报
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * Sends only the shared ad fields under a detail event id; a null bean is ignored.
     */
    public static void reportAdDetail(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdFields(statisticsAdBean, jsonObject);
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }


    /**
     * Serialises any StatisticsJsonBean with fastjson, passing a ClassFieldFilter built from the
     * runtime class and no extra serializer features, then parses the text back into an Android
     * JSONObject for upload. A null bean throws at getClass(); text that does not parse into an
     * object is only printed and not sent.
     */
    public static void reportJsonBean(StatisticsJsonBean object) {
        String jsonString = JSON.toJSONString(object, new ClassFieldFilter(object.getClass()), new SerializerFeature[]{});

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * These three info reports use saveEvent, so they are recorded through StatisticsController
     * but never go to the third-party uploader. Any put failure still saves the partial object.
     */
    public static void reportAdInfoSimple(StatisticsAdInfoBean adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosId());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getPositionId());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosDbId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().saveEvent(StringCrypto.encrypt(""), jsonObject);

    }

    /**
     * fillAdInfoFields throws instead of catching, so a failure there skips the result code and
     * message but still saves what was written.
     */
    public static void reportAdInfoResult(StatisticsAdInfoBean adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfoFields(adInfo, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getResultCode());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getResultMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().saveEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * Adds start, finish and duration to the shared info fields; the save runs even if a put
     * failed.
     */
    public static void reportAdInfoExtended(StatisticsAdInfoBean adInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfoFields(adInfo, jsonObject);
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getStartTime());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getFinishTime());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getTakeTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().saveEvent(StringCrypto.encrypt(""), jsonObject);

    }

    /**
     * Mirrors fillAdPositionFields for StatisticsAdInfoBean, including the custom-id fallback: an
     * empty vAdPosId writes adPosId and adPosName into the pair, otherwise the custom id and name.
     * JSONException goes to the caller.
     */
    private static void fillAdInfoFields(StatisticsAdInfoBean adInfo, JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosId());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getPositionId());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosDbId());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosName());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPositionType());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPositionTypeName());
        if (TextUtils.isEmpty(adInfo.getvAdPosId())) {
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosId());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdPosName());
        } else {
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getvAdPosId());
            jsonObject.put(StringCrypto.encrypt(""), adInfo.getvAdPosName());
        }
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getStgId());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getStgName());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdModule());
        jsonObject.put(StringCrypto.encrypt(""), adInfo.getAdModuleName());
    }

    /**
     * Sends only the position id, session id and two config flags, with none of the shared ad
     * fields; the bean must be non-null.
     */
    public static void reportAdPosition(StatisticsAdBean statisticsAdBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getAdPosId());
            jsonObject.put(StringCrypto.encrypt(""), statisticsAdBean.getSessionId());
            jsonObject.put(StringCrypto.encrypt(""),
                    ConfigHelper.getInstance().getConfigSource());
            jsonObject.put(StringCrypto.encrypt(""),
                    SceneAdSdk.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 上报
        getInstance().uploadEvent(StringCrypto.encrypt(""), jsonObject);
    }

    /**
     * Lets outside code record an event with its own id and fields through the same common
     * parameters as the built-in reports, without the third-party forwarding done by uploadEvent.
     */
    public static void sendLocalEvent(String eventId, JSONObject eventInfo) {
        getInstance().saveEvent(eventId, eventInfo);
    }


    /**
     * Session ids come from SceneUtil, so ids made here match those made elsewhere in the SDK.
     */
    public static String generateSessionId() {
        return SceneUtil.newSessionId();
    }

    /**
     * Builds the final payload in this order: a copy of commonParams, then network type, city and
     * upload time, then the event's own fields merged in through
     * StatisticsDataAUtils.mergeJSONObject, then three closing entries. The closing entries are
     * written last, so their keys end up with these values whatever the event fields held. In
     * debug builds the result is also logged under the event id.
     */
    private JSONObject buildEventParams(String eventId, JSONObject eventInfo) throws JSONException {
        // 公共的参数
        JSONObject jsonObject = new JSONObject(commonParams);

        // 网络状态
        String networkType = NetworkTypeUtils.getNetworkTypeName(SceneAdSdk.getApplication());
        // The network type is read fresh for each event. It must be non-null, because the equals
        // check below would otherwise throw a NullPointerException, which is not a JSONException.
        jsonObject.put(StringCrypto.encrypt(""), networkType);

        // 城市
        jsonObject.put(StringCrypto.encrypt(""), ModuleService.getService(ISdkConfigService.class).getCity());
        // 数据上传时间
        jsonObject.put(StringCrypto.encrypt(""), new Timestamp(System.currentTimeMillis()).toString());

        // 合并事件属性
        StatisticsDataAUtils.mergeJSONObject(eventInfo, jsonObject);

        // The result is true only when the network name exactly equals the compared value.
        boolean networkMatched = networkType.equals(StringCrypto.encrypt(""));
        jsonObject.put(StringCrypto.encrypt(""), networkMatched);
        jsonObject.put(StringCrypto.encrypt(""), networkType);
        jsonObject.put(StringCrypto.encrypt(""), true);

        // The debug log never changes what is recorded; it only picks which object to print.
        if (SceneAdSdk.isDebug()) {
            JSONObject eventValue = new JSONObject();
            // For ids with the prefix only the caller's fields are printed; otherwise the whole
            // merged payload is printed.
            if (eventId.startsWith(StringCrypto.encrypt(""))) {// 事件带前缀，属性从eventInfo取
                eventValue.put(eventId, eventInfo);
            } else {// 事件不带前缀，属性从jsonObject取
                eventValue.put(eventId, jsonObject);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(eventValue.toString()));
        }
        return jsonObject;
    }

    /**
     * Records the built payload without third-party forwarding. A JSONException while building is
     * swallowed, and the event is then dropped without any log.
     */
    public void saveEvent(String eventId, JSONObject eventInfo) {
        try {
            // 生成jsonObject
            JSONObject jsonObject = buildEventParams(eventId, eventInfo);
            // StatisticsController is taken per call with the application context; this class
            // keeps no reference to it.
            StatisticsController.getInstance(SceneAdSdk.getApplication()).recordEvent(eventId, jsonObject);

        } catch (JSONException e) {
        }
    }
    /**
     * Records the payload like saveEvent, and for exactly two event ids also passes the same
     * object to the third-party statistics uploader. A JSONException while building drops the
     * event silently.
     */
    public void uploadEvent(String eventId, JSONObject eventInfo) {
        try {
            // 生成jsonObject
            JSONObject jsonObject = buildEventParams(eventId, eventInfo);
            // Recording comes before the third-party call, so a failure there cannot stop the
            // event from being recorded.
            StatisticsController.getInstance(SceneAdSdk.getApplication()).recordEvent(eventId, jsonObject);
            // All other event ids go only to StatisticsController.
            if (eventId.equals(StringCrypto.encrypt(""))
                    || eventId.equals(StringCrypto.encrypt(""))) {
                // 第三方上报
                ThirdPartyFactory.getStatistics().execUpload(SceneAdSdk.getApplication(), eventId, jsonObject);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * 是否为被忽略的错误需要详细上报的code
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     * @return true表示是忽略的错误码
     */
    private static boolean isIgnoredError(int errorCode, String errorMsg) {
        // A code not in the table is never ignored, whatever the message.
        if (ignoredErrorCodes.containsKey(errorCode)) {
            // An entry whose stored message is empty counts as matching every message for that
            // code.
            String msg = ignoredErrorCodes.get(errorCode);
            if (TextUtils.isEmpty(msg)) {// 忽略所有
                return true;
            }
            // When the stored message contains the separator, it is split and errorMsg must
            // exactly equal one part. String.split reads the separator as a regular expression,
            // and a null errorMsg never matches.
            if (msg.contains(StringCrypto.encrypt(""))) {// 表示多条错误消息
                String[] split = msg.split(StringCrypto.encrypt(""));
                for (String s : split) {
                    if (s.equals(errorMsg)) {
                        return true;
                    }
                }
            } else {
                // A single stored message must match exactly, including case and whitespace; a
                // partial match does not count.
                if (msg.equals(errorMsg)) {// 表示只有一条错误消息
                    return true;
                }
            }
        }
        // Reached when the code is missing or no stored message matched.
        return false;
    }
}
