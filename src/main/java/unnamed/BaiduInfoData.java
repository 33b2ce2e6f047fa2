/*
 * Adapts one Baidu content-feed item (IBasicCPUData) to the app's InfoData interface, mostly by
 * passing each getter straight to the wrapped item. A few getters reshape the data: the brand name
 * gets a default for ads, the score is scaled into a hot count, the hot image gets a scheme
 * prefix, and the item's type string is mapped to an InfoType. The click and impression handlers
 * first notify the wrapped item and then send statistics tagged with the config given to
 * setConfig, so setConfig should run before either event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.content.ContentType;
import com.obraren.content.baidu.R;
import com.obraren.content.info.InfoData;
import com.obraren.content.info.InfoType;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.module.IBaiduModule;
import com.obraren.content.module.Module;
import com.obraren.content.network.stat.ContentStatistics;

import java.util.List;

public final class BaiduInfoData implements InfoData {

    private final IBasicCPUData cpuData;

    /**
     * Stays null until setConfig is called; it is passed as-is to every statistics request and to
     * ContentReporter.
     */
    private ContentConfig config;

    public BaiduInfoData(@NonNull IBasicCPUData data) {
        cpuData = data;
    }

    /**
     * The constructor does not take the config, so it must be set separately before onClick or
     * onImpression for their events to carry it.
     */
    public void setConfig(ContentConfig config) {
        this.config = config;
    }

    @Override
    public String getAppBrandName() {
        String name = cpuData.getBrandName();
        // 广告数据，给个默认的品牌名称
        if (TextUtils.isEmpty(name) && getInfoType() == InfoType.Ad) {
            name = Module.get(IBaiduModule.class)
                    .getApplicationContent()
                    .getString(R.string.content_sdk_baidu_default_brand_name);
        }
        return name;
    }

    @Override
    public String getAppPackageName() {
        return cpuData.getAppPackageName();
    }

    @Override
    public String getAppPermissionUrl() {
        return cpuData.getAppPermissionUrl();
    }

    @Override
    public String getAppPrivacyUrl() {
        return cpuData.getAppPrivacyUrl();
    }

    @Override
    public String getAppPublisher() {
        return cpuData.getAppPublisher();
    }

    @Override
    public String getAppVersion() {
        return cpuData.getAppVersion();
    }

    @Override
    public String getAuthor() {
        return cpuData.getAuthor();
    }

    @Override
    public int getCommentCount() {
        return cpuData.getCommentCounts();
    }

    @Override
    public long getHotCount() {
        // The score is scaled by one million and rounded to a long, for example 0.0123 becomes
        // 12300 and 0.0000004 becomes 0.
        return Math.round(cpuData.getScore() * 1E06);
    }

    @Override
    public String getHotImage() {
        return "https:" + cpuData.getImage();
    }

    @Override
    public String getHotTitle() {
        return cpuData.getHotWord();
    }

    @Override
    public List<String> getImages() {
        return cpuData.getImageUrls();
    }

    @Override
    public InfoType getInfoType() {
        // Matching ignores case, and a null or unlisted type falls through every check to UNKNOWN;
        // note that "news" maps to INFO, not to a NEWS value.
        String type = cpuData.getType();
        if ("ad".equalsIgnoreCase(type)) {
            return InfoType.Ad;
        }
        if ("news".equalsIgnoreCase(type)) {
            return InfoType.INFO;
        }
        if ("image".equalsIgnoreCase(type)) {
            return InfoType.IMAGE;
        }
        if ("video".equalsIgnoreCase(type)) {
            return InfoType.VIDEO;
        }

        return InfoType.UNKNOWN;
    }

    @Override
    public String getLabel() {
        return cpuData.getLabel();
    }

    @Override
    public List<String> getSmallImages() {
        return cpuData.getSmallImageUrls();
    }

    @Override
    public String getTitle() {
        return cpuData.getTitle();
    }

    @Override
    public ContentType getType() {
        return ContentType.INFO_BAIDU;
    }

    @Override
    public String getUpdateTime() {
        return cpuData.getUpdateTime();
    }

    @Override
    public int getVideoDuration() {
        return cpuData.getDuration();
    }

    @Override
    public int getVideoPlayCount() {
        return cpuData.getPlayCounts();
    }

    @Override
    public String getVideoThumbImage() {
        return cpuData.getThumbUrl();
    }

    @Override
    public boolean isAppDownload() {
        return cpuData.isNeedDownloadApp();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The SDK's own click handling runs first, then the statistics request, the report and the
        // Sensors click tracking.
        cpuData.handleClick(view);

        ContentStatistics.newRequest("Hummer_info_click")
                .config(config)
                .request23();

        // Clicks also go to ContentReporter with the same config, which impressions do not.
        ContentReporter.report(config);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onImpression(View view) {
        // Impressions notify the SDK and send one statistics request, with no ContentReporter
        // call.
        cpuData.onImpression(view);

        ContentStatistics.newRequest("Hummer_info_impression")
                .config(config)
                .request23();
    }
}
