/*
 * Mutable data holder for one in-app guide entry, exposed through InsideGuideDetail. Its fields
 * are package-private and are filled through setters after package-only construction. Two getters
 * compute live state instead of returning a field: isDownloadFinish checks localPath through
 * GuideCacheUtils, and isInstall checks the package only while the guide manager holds a config
 * with a non-empty id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.function.insideguide.InsideGuideDetail;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;

public final class InsideGuideItem implements InsideGuideDetail {

    String appName;

    String bannerUrl;

    String url;

    String description;

    String packageName;

    String localPath;

    String iconUrl;

    String installedVersion;

    /**
     * Package-private, so instances are created only within this package and then filled through
     * the setters.
     */
    InsideGuideItem() {
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getBannerUrl() {
        return bannerUrl;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isDownloadFinish() {

        // Passes localPath as stored; it is still null if setLocalPath was never called.
        return GuideCacheUtils.isFileDownloaded(localPath);
    }

    @Override
    public boolean isInstall() {
        Context context = GuideCacheUtils.getContext();
        // Without a context from GuideCacheUtils nothing can be checked, so the item reports not
        // installed.
        if (context == null) {
            return false;
        }

        AdConfig adSetting = InsideGuideManager.getInstance(context).getConfig();
        // A missing config, or one with an empty id, makes the item report not installed even when
        // the package is present.
        if (adSetting == null || TextUtils.isEmpty(adSetting.getConfigId())) {
            return false;
        }

        return AppUtils.isAppInstall(context, packageName);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public String getDescription() {
        return description;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
