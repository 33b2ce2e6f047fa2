/*
 * Wraps a NativeCPUManager to fetch pages of feed content and hand them to an InfoNativeListener
 * as InfoData items. The constructor checks the config, builds a callback that wraps each returned
 * IBasicCPUData in a BaiduInfoData, and configures the manager. pageNumber is shared: loadNextPage
 * increments it before each request, and the error callback decrements it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.obraren.content.ContentLog;
import com.obraren.content.baidu.R;
import com.obraren.content.info.InfoData;
import com.obraren.content.info.InfoNativeListener;

import java.util.ArrayList;
import java.util.List;

public final class InfoBaiduLoader {

    private int pageSize;
    /**
     * Last requested page; starting at 0 makes the first loadNextPage ask for page 1.
     */
    private int pageNumber = 0;
    private NativeCPUManager cpuManager;

    public InfoBaiduLoader(Activity activity, ContentConfig2 config, InfoNativeListener listener) {

        if (config == null) {
            return;
        }

        pageSize = config.getPageSize();

        String placementId = config.getAppId();

        // A missing placement id leaves cpuManager null, so every later loadNextPage returns
        // without a request.
        if (TextUtils.isEmpty(placementId)) {

            if (listener != null) {
                listener.onLoadedContentError("请在后台配置资源位(百度appId)");
            }

            ContentLog.e("info_baidu", "请在后台配置资源位(百度appId)");
            return;
        }

        CpuAdListener cpuAdListener = new CpuAdListener() {

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // A null or empty result reaches the listener as neither content nor an error.
                if (list == null || list.isEmpty()) {
                    return;
                }

                ArrayList<InfoData> arrayList = new ArrayList<>();
                for (IBasicCPUData cpuData : list) {
                    BaiduInfoData infoData = new BaiduInfoData(cpuData);
                    infoData.setConfig(config.getConfig());

                    arrayList.add(infoData);
                }

                if (listener != null) {
                    // The first argument is the configured page size as text, not the loaded page
                    // number.
                    listener.onLoadedContent(String.valueOf(pageSize), arrayList);
                }
            }

            @Override
            public void onAdError(String message, int code) {
                ContentLog.e("info_baidu", "请求错误无内容&广告" + code + " : " + message);
                if (listener != null) {
                    if (!TextUtils.isEmpty(message)
                            && message.contains("java.net.UnknownHostException: Unable to resolve host")) {
                        // 错误提示：网络质量不好
                        listener.onLoadedContentError(OuterIdHelper.getAppContext().getString(R.string.content_sdk_error_message_network_error));
                    } else {
                        listener.onLoadedContentError(message);
                    }
                }
                pageNumber--;
            }
        };
        cpuManager = new NativeCPUManager(activity, placementId, cpuAdListener);
        cpuManager.setPageSize(config.getCpuPageSize());
        cpuManager.setRequestTimeoutMillis(config.getRequestTimeoutMillis());
        cpuManager.setRequestParameter(config.getRequestParameter());
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        if (cpuManager == null) {
            return;
        }
        // Pre-increment: calls ask for pages 1, 2, 3; after onAdError decrements, the next call
        // repeats the same number.
        cpuManager.loadAd(++pageNumber, pageSize, true);
    }
}
