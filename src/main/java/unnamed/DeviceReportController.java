/*
 * Builds one app and device report, posts it as JSON, and hands the parsed reply to a callback.
 * reportDeviceInfo fills a DeviceReportRequest with a single page item, app identity, device
 * details and the page class name as extra data. Device details cover user agent, screen size, a
 * network code, IMEI, build fields, OAID and Android ID. The object is serialized with fastjson
 * and rebuilt as an org.json JSONObject. The request builder u30d8 then sends it as a POST whose
 * success and error handlers forward to the callback. The instance is a lazily created singleton
 * bound to the SDK application.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.u306a;
import com.obraren.sceneadsdk.base.net.u30d8;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceReportController extends BaseNetController {

    private DeviceReportController() {
        super(SceneAdSdk.getApplication());
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of SingletonHolder, once and without
     * explicit locking.
     */
    public final static DeviceReportController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        // Returns null; reportDeviceInfo builds its URL through NetSeverUtils.getUrl rather than
        // from this name.
        return null;
    }

    private static class SingletonHolder {
        private static final DeviceReportController INSTANCE = new DeviceReportController();
    }

    /**
     * 上报应用与设备信息
     */
    public final void reportDeviceInfo(String appId, String pageName, String pageClassName, u306a<ReportResponse> callback) {
        // 组装上报数据
        DeviceReportRequest report = new DeviceReportRequest();
        // The list always has exactly one item. It carries the page name and the app screen size,
        // while DeviceInfo below takes the full screen size.
        DeviceReportRequest.ReportItem reportItem = new DeviceReportRequest.ReportItem();
        reportItem.type = StringCrypto.encrypt("");
        DeviceReportRequest.ReportItem.ScreenSize screenSize = new DeviceReportRequest.ReportItem.ScreenSize();
        screenSize.height = ScreenUtils.getAppScreenHeight();
        screenSize.width = ScreenUtils.getAppScreenWidth();
        reportItem.screenSize = screenSize;
        reportItem.pageName = pageName;
        List<DeviceReportRequest.ReportItem> itemList = new ArrayList<>();
        itemList.add(reportItem);
        report.items = itemList;
        DeviceReportRequest.AppInfo app = new DeviceReportRequest.AppInfo();
        app.appId = appId;
        app.packageName = AppUtils.getAppPackageName();
        app.appName = AppUtils.getAppName();
        report.app = app;
        DeviceReportRequest.DeviceInfo device = new DeviceReportRequest.DeviceInfo();
        device.userAgent = Machine.getUserAgentWeb();
        device.screenHeight =  ScreenUtils.getScreenHeight();
        device.screenWidth =  ScreenUtils.getScreenWidth();
        // Maps the network type to a numeric code: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6. Any
        // other type, such as unknown or no network, falls to 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.network = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.network = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.network = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.network = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.network = 6;
        } else {
            device.network = 0;
        }
        device.imei = Machine.getIMEI(SceneAdSdk.getApplication());
        DeviceReportRequest.DeviceInfo.OsInfo osInfo = new DeviceReportRequest.DeviceInfo.OsInfo();
        osInfo.name = StringCrypto.encrypt("");
        device.osInfo = osInfo;
        device.manufacturer = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.osType = StringCrypto.encrypt("");
        device.osVersion = Build.VERSION.RELEASE;
        device.language = StringCrypto.encrypt("");
        device.timezone = StringCrypto.encrypt("");
        DeviceReportRequest.DeviceInfo.Ids ids = new DeviceReportRequest.DeviceInfo.Ids();
        ids.oaid = SceneAdSdk.getMdidInfo().getOaid();
        ids.androidId = NetSeverUtils.getAndroidId(SceneAdSdk.getApplication());
        device.ids = ids;
        report.device = device;
        DeviceReportRequest.Extra extra = new DeviceReportRequest.Extra();
        extra.value = pageClassName;
        report.extra = extra;

        // The host comes from getHost3, and both path parts are StringCrypto.encrypt results.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        try {
            // The fastjson text is parsed back by org.json because the builder takes a JSONObject.
            // A JSONException here ends the call with no request sent and no callback invoked.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(report));
            ((u30d8) u30d8
                    .ㄪ(mContext)
                    .ˠ(url)
                    .Ặ(jsonObject)
                    .ᅭ(Request.Method.POST)
                    .ᚰ(response -> {
                        // On success the reply text is parsed with fastjson into ReportResponse
                        // before reaching the callback.
                        callback.onSuccess(JSON.parseObject(response.toString(), ReportResponse.class));
                    })
                    .ᒱ(error -> {
                        // Only the error's message is passed to onFail.
                        callback.onFail(error.getMessage());
                    })
                    .ᚪ())
                    .ᣓ();
        } catch (JSONException e) {
        }
    }
}
