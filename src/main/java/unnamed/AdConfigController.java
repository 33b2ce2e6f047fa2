/*
 * Builds an ad bid request that describes the placement, the app and the device, posts it as JSON
 * to a server URL and hands the parsed reply to the caller's callback. One instance is created
 * lazily through a holder class, and requestAdConfig is the only entry point. It fills the nested
 * BidRequest objects, serializes them with fastjson and re-wraps the text as an org.json object
 * for NetRequest2. On success it parses the response into AdConfigResult, and both results and
 * failures arrive asynchronously through the NetCallback.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.DeviceIdUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置控制器
 *
 */
public final class AdConfigController extends BaseNetController {

    /**
     * Reads the application from SceneAdSdk once, so SceneAdSdk must already hold an application
     * when getInstance is first called.
     */
    private AdConfigController() {
        super(SceneAdSdk.getApplication());
    }

    /**
     * The holder class loads on the first call, so the instance is created lazily, and JVM class
     * initialization makes that creation happen only once.
     */
    public static AdConfigController getInstance() {
        return AdConfigController.InstanceHolder.INSTANCE;
    }

    /**
     * Returns null; requestAdConfig builds its URL directly with NetSeverUtils.getUrl and never
     * calls this.
     */
    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * Each request carries exactly one impression, for the given placementId, and appId goes into
     * the app section.
     */
    public void requestAdConfig(String appId, String placementId, final NetCallback<AdConfigResult> callback) {
        BidRequest bidRequest = new BidRequest();
        BidRequest.Impression impression = new BidRequest.Impression();
        impression.placementId = placementId;
        impression.displayManager = StringCrypto.encrypt("");
        impression.displayManagerVer = StringCrypto.encrypt("");
        impression.bidFloorCurrency = StringCrypto.encrypt("");
        List<BidRequest.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;
        BidRequest.App app = new BidRequest.App();
        app.id = appId;
        app.version = AppUtils.getAppVersionName();
        app.bundle = AppUtils.getAppPackageName();
        app.orientation = 1;
        app.name = AppUtils.getAppName();
        bidRequest.app = app;
        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = Machine.getUserAgentWeb();
        device.deviceType = 1;
        device.brand = Build.BRAND;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringCrypto.encrypt("");
        device.osVersion = Build.VERSION.RELEASE;
        // height comes from getScreenHeight while width comes from getAppScreenWidth, and
        // screenWidth below uses getScreenWidth, so width and screenWidth can come from different
        // measurements.
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.language = StringCrypto.encrypt("");
        // mccmnc is set only when the operator string equals one of the three compared values; for
        // any other operator the field keeps its default.
        String optor = PhoneUtils.getSimOperatorByMnc();
        if (optor.equals(StringCrypto.encrypt(""))) {
            device.mccmnc = StringCrypto.encrypt("");
        } else if (optor.equals(StringCrypto.encrypt(""))) {
            device.mccmnc = StringCrypto.encrypt("");
        } else if (optor.equals(StringCrypto.encrypt(""))) {
            device.mccmnc = StringCrypto.encrypt("");
        }
        // Maps the network type to a numeric code: Ethernet gives 101, Wi-Fi 100, 2G 2, 3G 3 and
        // 4G 4, and any other type NetworkUtils returns gives 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 101;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 100;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 3;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 4;
        } else {
            device.connectionType = 0;
        }
        // Each identifier is sent twice, raw and as an MD5 digest that DeviceIdUtils computes from
        // that same raw value.
        device.imei = Machine.getIMEI(SceneAdSdk.getApplication());
        device.imeiMd5 = DeviceIdUtils.md5(device.imei);
        device.oaid = SceneAdSdk.getMdidInfo().getOaid();
        device.oaidMd5 = DeviceIdUtils.md5(device.oaid);
        device.dpid = Machine.getAndroidId(SceneAdSdk.getApplication());
        device.dpidMd5 = DeviceIdUtils.md5(device.dpid);
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.screenWidth = ScreenUtils.getScreenWidth();

        bidRequest.device = device;

        String url = NetSeverUtils.getUrl(
                NetSeverUtils.getHost3(),
                StringCrypto.encrypt(""),
                StringCrypto.encrypt("")
        );

        try {
            // fastjson turns the bean into text and org.json parses it back, because
            // NetRequest2.json takes a JSONObject; if that parse throws, the exception is
            // swallowed, no request is sent and the callback is never called.
            JSONObject obj = new JSONObject(JSON.toJSONString(bidRequest));
            NetRequest2 request = NetRequest2.with(mContext)
                    .url(url)
                    .json(obj)
                    .method(Request.Method.POST)
                    .onSuccess(response -> {
                        // fastjson parses the raw response into AdConfigResult before the callback
                        // receives it; on failure only the error's message is passed on.
                        AdConfigResult result = JSON.parseObject(response.toString(), AdConfigResult.class);
                        callback.onSuccess(result);
                    })
                    .onFail(error -> callback.onFail(error.getMessage()))
                    .build();
            request.request();

        } catch (JSONException ignored) {
        }

    }

    private static class InstanceHolder {
        private static final AdConfigController INSTANCE = new AdConfigController();
    }

}
