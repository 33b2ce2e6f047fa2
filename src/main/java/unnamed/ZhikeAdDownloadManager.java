/*
 * Starts, tracks and presents app downloads for ad plans, while ZhikeDownloader does the transfer
 * itself. startDownload records a ZhikeDownloadBean keyed by download URL and registers the
 * downloader listener and the in-app broadcast receiver once. It then launches an already
 * installed app, opens the installer for a finished file, or begins a download. Downloader
 * callbacks look up the bean by that same URL key to refresh or cancel a custom progress
 * notification, and they hand finished files to InstallReminderManager. The notification's button
 * sends a broadcast back here that pauses or resumes the download, and queueDownloads fetches a
 * batch of plans one at a time.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.u14b1;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.ZhikeAppPlan;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloader;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikePackageRegistry;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.SizeFormatUtils;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ZhikeAdDownloadManager {

    /**
     * Set once by getInstance; volatile so the unlocked read there never sees a partly built
     * manager.
     */
    private static volatile ZhikeAdDownloadManager instance;
    /**
     * Always the application context, so the singleton keeps no activity alive.
     */
    private final Context appContext;

    /**
     * Broadcast action shared by the intent filter in registerReceiver and the intents built in
     * createActionIntent; both sides must use this value for button taps to arrive.
     */
    private static final String downloadAction = StringCrypto.encrypt("");
    /**
     * Extra name under which createActionIntent stores the download URL for the receiver to read
     * back.
     */
    private static final String extraKey = StringCrypto.encrypt("");
    /**
     * Guards registerReceiver so the listener and receiver are attached only on the first
     * startDownload.
     */
    private volatile boolean receiverRegistered = false;
    /**
     * URLs whose downloads may show a notification; showNotification returns early for any other
     * key. Read and written only under the downloadBeans lock.
     */
    private Set<String> notifiableKeys = new HashSet<>();

    /**
     * Beans keyed by download URL, the same key the downloader passes to the listener callbacks
     * and that the notification button sends back; the first bean stored for a URL is kept.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();

    private ZhikeDownloadListener downloadListener = new ZhikeDownloadListener() {
        @Override
        public void onPaused(String key) {
            // A pause refreshes the notification rather than cancelling it, so the download and
            // its button stay visible.
            ZhikeAdDownloadManager.this.showNotification(key);
            ZhikeDownloadBean downloadBean = ZhikeAdDownloadManager.this.downloadBeans.get(key);
            if (downloadBean != null) {
                ZhikeAdDownloadManager.this.trackDownloadEvent(StringCrypto.encrypt(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onStarted(String key) {
            ZhikeAdDownloadManager.this.showNotification(key);
            ZhikeDownloadBean downloadBean = ZhikeAdDownloadManager.this.downloadBeans.get(key);
            if (downloadBean != null) {
                ZhikeAdDownloadManager.this.trackDownloadEvent(StringCrypto.encrypt(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onFailed(String key) {
            // Failed and completed downloads remove the notification using the same download id
            // that showNotification posted it under.
            ZhikeAdDownloadManager.this.cancelNotification(key);
            ZhikeDownloadBean downloadBean = ZhikeAdDownloadManager.this.downloadBeans.get(key);
            if (downloadBean != null) {
                ZhikeAdDownloadManager.this.trackDownloadEvent(StringCrypto.encrypt(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onCompleted(String key) {
            ZhikeAdDownloadManager.this.cancelNotification(key);
            ZhikeDownloadBean downloadBean = ZhikeAdDownloadManager.this.downloadBeans.get(key);
            if (downloadBean != null) {
                ZhikeAdDownloadManager.this.trackDownloadEvent(StringCrypto.encrypt(""), downloadBean.getPackageName());
                InstallAppData appData = new InstallAppData();
                appData.setAdSource(StringCrypto.encrypt(""));
                appData.setPackageName(downloadBean.getPackageName());
                // The same URL-derived path is used for the existence check below, so the reminder
                // and the install event refer to one file.
                appData.setFilePath(ZhikeDownloader.getFilePath(downloadBean.getDownloadUrl()));
                InstallReminderManager.getInstance().scan(appData);
                File file = new File(ZhikeDownloader.getFilePath(downloadBean.getDownloadUrl()));
                // trackInstallEvent runs only when a regular file exists at that path; a missing
                // file still gets the reminder scan above.
                if (ZhikeAdDownloadManager.this.appContext != null && file.exists() && file.isFile()) {
                    ZhikeAdDownloadManager.this.trackInstallEvent(StringCrypto.encrypt(""), downloadBean.getPackageName());
                }
            }
        }

        @Override
        public void onProgress(String key, int progress, long speed) {
            // Locked because this check and showNotification both read and update the bean.
            // Example: last refresh at 0 ms, a tick at 600 ms is skipped, the one at 1001 ms
            // redraws and resets the timestamp.
            synchronized (ZhikeAdDownloadManager.this.downloadBeans) {
                ZhikeDownloadBean downloadBean = ZhikeAdDownloadManager.this.downloadBeans.get(key);
                // refresh the notification at most once per second
                if (downloadBean != null && System.currentTimeMillis() - downloadBean.getLastUpdateTime() > 1000) {
                    ZhikeAdDownloadManager.this.showNotification(key);
                    downloadBean.setLastUpdateTime(System.currentTimeMillis());
                }
            }
        }
    };

    /**
     * Creation time of the manager, used as the time of every notification, so re-posting a
     * download's notification keeps the same timestamp.
     */
    private long startTime = System.currentTimeMillis();

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // c keeps its initial value unless the action matches; hashCode is a quick filter and
            // equals confirms, so an action with a colliding hash is still rejected.
            char c = 65535;
            if (action.hashCode() == 1526679004 && action.equals(StringCrypto.encrypt(""))) {
                c = 0;
            }
            if (c == 0) {
                // The extra holds the download URL put there by createActionIntent; a missing or
                // empty value makes the tap do nothing.
                String id = intent.getStringExtra(StringCrypto.encrypt(""));
                if (!TextUtils.isEmpty(id)) {
                    // the notification button toggles between resuming and pausing the download
                    boolean paused = ZhikeDownloader.getStatus(id) == -2;
                    if (paused) {
                        // Resuming goes through queueDownload; the existing bean for this URL is
                        // kept, so the null names are never stored and the notification setting
                        // from the first start stays.
                        ZhikeAdDownloadManager.this.queueDownload(id, null, null);
                    } else {
                        ZhikeDownloader.getInstance(context).pause(id);
                        // Redraws at once instead of waiting for the next progress callback.
                        ZhikeAdDownloadManager.this.showNotification(id);
                    }
                }
            }
        }
    };

    /**
     * Ad plans cached by ad id for hasAdPlan; as a ConcurrentHashMap it throws
     * NullPointerException on a null id or plan.
     */
    private Map<String, AdPlanDto> adPlans = new ConcurrentHashMap<>();

    private ZhikeAdDownloadManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private void registerReceiver() {
        if (!this.receiverRegistered) {
            // Adding the listener inside the one-time guard means it is attached only once per
            // manager.
            ZhikeDownloader.getInstance(this.appContext).addListener(this.downloadListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(downloadAction);
            // The category must match the one createActionIntent adds, because an intent carrying
            // a category the filter lacks is not delivered; RECEIVER_NOT_EXPORTED together with
            // setPackage keeps these broadcasts inside the app.
            intentFilter.addCategory(this.appContext.getPackageName());
            ContextCompat.registerReceiver(this.appContext, this.actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            this.receiverRegistered = true;
        }
    }

    private PendingIntent createActionIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra(extraKey, id);
        intent.setAction(downloadAction);
        intent.setPackage(this.appContext.getPackageName());
        intent.addCategory(this.appContext.getPackageName());
        // The download id is both this request code and the notification id, so each download gets
        // its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an earlier one with
        // the same code, and apps targeting Android 12 or later must state mutability.
        int reqCode = ZhikeDownloader.getDownloadId(id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PushAutoTrackHelper.hookIntentGetBroadcast(this.appContext, reqCode, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.appContext, reqCode, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, this.appContext, reqCode, intent, flags);
        return pendingIntent;
    }

    private void cancelNotification(String id) {
        try {
            NotificationManager nm = (NotificationManager) this.appContext.getSystemService(StringCrypto.encrypt(""));
            // Exceptions from the service lookup or cancel are printed and ignored, so a failed
            // cancel never breaks the listener callback.
            nm.cancel(ZhikeDownloader.getDownloadId(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same manager whatever
     * context they pass.
     */
    public static ZhikeAdDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeAdDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeAdDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A duplicate URL returns from the whole method, so an existing bean's names and notification
     * flag never change, and only new beans reach the ZhikePackageRegistry registration, which
     * runs outside the lock.
     */
    private void addDownloadBean(String url, String appName, String packageName, boolean notifiable) {
        synchronized (this.downloadBeans) {
            if (this.downloadBeans.containsKey(url)) {
                return;
            }
            this.downloadBeans.put(url, new ZhikeDownloadBean(url, appName, packageName));
            if (notifiable) {
                this.notifiableKeys.add(url);
            }
        }
        ZhikePackageRegistry.getInstance().register(packageName);
    }

    private void showNotification(String id) {
        // The rebuild runs under the downloadBeans lock, which onProgress already holds when it
        // calls in; Java monitors are reentrant, so the nesting does not block.
        synchronized (this.downloadBeans) {
            if (!this.notifiableKeys.contains(id)) {
                return;
            }
            ZhikeDownloadBean bean = this.downloadBeans.get(id);
            if (bean == null) {
                return;
            }
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.appContext, StringCrypto.encrypt(""));
                RemoteViews rv = new RemoteViews(this.appContext.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // setAutoCancel is called twice and the later true wins, so tapping the
                // notification body dismisses it.
                builder.setAutoCancel(false).setCustomContentView(rv).setWhen(this.startTime).setOngoing(false).setAutoCancel(true).setChannelId(StringCrypto.encrypt("")).setSmallIcon(android.R.drawable.stat_sys_download);
                rv.setTextViewText(R.id.download_name, bean.getAppName());
                // Sizes, progress and status are read fresh from the downloader on each call, not
                // stored in the bean.
                long total = ZhikeDownloader.getTotalBytes(id);
                long current = ZhikeDownloader.getSoFarBytes(id);
                String str = StringCrypto.encrypt("");
                rv.setTextViewText(R.id.download_size_info, String.format(str, SizeFormatUtils.formatSize(current, 1), SizeFormatUtils.formatSize(total, 1)));
                int progress = ZhikeDownloader.getProgress(id);
                // The bar's maximum is 100, so the progress value is drawn out of 100; for example
                // 42 fills 42 percent.
                rv.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);
                int state = ZhikeDownloader.getStatus(id);
                String btnText = StringCrypto.encrypt("");
                String stateTip = StringCrypto.encrypt("");
                // -2 is the same status the receiver treats as paused, so this alternate wording
                // goes with the receiver's resume branch.
                if (state == -2) {
                    btnText = StringCrypto.encrypt("");
                    stateTip = StringCrypto.encrypt("");
                }
                rv.setTextViewText(R.id.download_state, stateTip);
                rv.setTextViewText(R.id.pause_btn, btnText);
                rv.setOnClickPendingIntent(R.id.pause_btn, createActionIntent(id));
                Notification notification = builder.build();
                NotificationManager nm = (NotificationManager) this.appContext.getSystemService(StringCrypto.encrypt(""));
                // Channels exist only from Android 8.0; creating a channel whose id already exists
                // does not add a second one, so doing this on each refresh repeats the same
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(StringCrypto.encrypt(""), StringCrypto.encrypt(""), NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    nm.createNotificationChannel(channel);
                }
                // Same id as createActionIntent and cancelNotification, so each refresh replaces
                // this download's earlier notification instead of adding another.
                int reqCode = ZhikeDownloader.getDownloadId(id);
                nm.notify(reqCode, notification);
                PushAutoTrackHelper.onNotify(nm, reqCode, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts without a notification; the parameter order differs from startDownload, which takes
     * appName before packageName.
     */
    public void queueDownload(String url, String packageName, String appName) {
        startDownload(url, appName, packageName, false);
    }

    /**
     * True when cacheAdPlan stored a plan for adId; a hit also calls trackInstallEvent with the ad
     * id.
     */
    public boolean hasAdPlan(String adId) {
        AdPlanDto plan = this.adPlans.get(adId);
        if (plan != null) {
            trackInstallEvent(StringCrypto.encrypt(""), adId);
            return true;
        }
        return false;
    }

    /**
     * The bean and receiver are set up before any branch, so even an already installed app leaves
     * a bean for this URL.
     */
    public void startDownload(String url, String appName, String packageName, boolean showNotification) {
        LogUtils.logi(null, StringCrypto.encrypt("") + packageName + StringCrypto.encrypt("") + url);
        addDownloadBean(url, appName, packageName, showNotification);
        registerReceiver();
        // Three outcomes, checked in order: an installed app is launched and nothing is fetched; a
        // file not yet downloaded is fetched and a toast is shown; a finished file goes to the
        // system installer and the install reminder.
        if (AppUtils.isAppInstall(this.appContext, packageName)) {
            AppUtils.launchApp(this.appContext, packageName);
            trackDownloadEvent(StringCrypto.encrypt(""), packageName);
            return;
        }
        if (!ZhikeDownloader.isDownloaded(url)) {
            ZhikeDownloader.getInstance(this.appContext).download(url, appName, false);
            ToastUtils.makeText(this.appContext, StringCrypto.encrypt(""), 0).show();
        } else {
            File file = new File(ZhikeDownloader.getFilePath(url));
            AppUtils.gotoInstall(this.appContext, file);
            trackInstallEvent(StringCrypto.encrypt(""), packageName);
            InstallAppData data = new InstallAppData();
            data.setAdSource(StringCrypto.encrypt(""));
            data.setPackageName(packageName);
            data.setFilePath(ZhikeDownloader.getFilePath(url));
            InstallReminderManager.getInstance().scan(data);
        }
    }

    /**
     * Any exception, including a NullPointerException from a null plan, is swallowed, so reporting
     * never interrupts a download flow; the plan id is sent as its decimal string.
     */
    public void reportDownloadEvent(String msg, ZhikeAppPlan plan) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put(StringCrypto.encrypt(""), msg);
            data.put(StringCrypto.encrypt(""), plan.getPackageName());

            ZhikeStatReporter.getInstance(this.appContext).report(String.valueOf(plan.getId()), plan.getStatType(), plan.getStatName(), data);
        } catch (Exception e) {
        }
    }

    /**
     * Selects up to maxCount plans, in list order, that are not in downloadBeans, not installed
     * and not already downloaded. Example: maxCount 2 with A installed, then B, C, D, selects B
     * and C; D is skipped at the limit. An empty list or maxCount 0 only logs and returns.
     */
    public void queueDownloads(List<ZhikeAppPlan> plans, int maxCount) {
        final List<ZhikeAppPlan> validPlans = new ArrayList<>();
        // pkgs lists every plan for the log; pkgsAndIds lists only the selected ones.
        StringBuilder pkgs = new StringBuilder();
        StringBuilder pkgsAndIds = new StringBuilder();
        for (ZhikeAppPlan plan : plans) {
            pkgs.append(StringCrypto.encrypt(""));
            pkgs.append(plan.getPackageName());
            pkgs.append(StringCrypto.encrypt(""));
            if (validPlans.size() < maxCount && !this.downloadBeans.containsKey(plan.getDownloadUrl()) && !AppUtils.isAppInstall(this.appContext, plan.getPackageName()) && !ZhikeDownloader.isDownloaded(plan.getDownloadUrl())) {
                validPlans.add(plan);
                pkgsAndIds.append(StringCrypto.encrypt(""));
                pkgsAndIds.append(plan.getPackageName());
                pkgsAndIds.append(StringCrypto.encrypt(""));
                pkgsAndIds.append(plan.getDownloadUrl());
                pkgsAndIds.append(StringCrypto.encrypt(""));
            } else {
                LogUtils.logw(null, StringCrypto.encrypt("") + plan.getPackageName());
            }
        }
        LogUtils.logw(null, StringCrypto.encrypt("") + maxCount + StringCrypto.encrypt("") + pkgs.toString());
        if (validPlans.size() == 0) {
            LogUtils.logw(null, StringCrypto.encrypt(""));
            return;
        }
        LogUtils.logi(null, StringCrypto.encrypt("") + validPlans.size() + StringCrypto.encrypt("") + pkgsAndIds.toString());
        // downloads the plans one after another, starting the next when the previous one finishes
        u14b1.u14b1_2 listener = new u14b1.u14b1_2() {
            private int index = 0;

            @Override
            public void ᒱ(u14b1 task) {
                task.ᦝ(this);
                task.ঝ(null);
                // A non-null result from task.ᆲ(999) takes the error-level log branch; either
                // branch reports one event for the plan at the current index.
                if (task.ᆲ(999) != null) {
                    LogUtils.loge(null, StringCrypto.encrypt("") + this.index + StringCrypto.encrypt("") + task.getTag() + StringCrypto.encrypt("") + task.getPath());
                    ZhikeAppPlan plan = validPlans.get(this.index);
                    ZhikeAdDownloadManager.this.reportDownloadEvent(StringCrypto.encrypt(""), plan);
                } else {
                    LogUtils.logi(null, StringCrypto.encrypt("") + this.index + StringCrypto.encrypt("") + task.getTag() + StringCrypto.encrypt("") + task.getPath());
                    ZhikeAppPlan plan = validPlans.get(this.index);
                    ZhikeAdDownloadManager.this.reportDownloadEvent(StringCrypto.encrypt(""), plan);
                }
                // The same listener is handed to the next download, so advancing index here lines
                // its next callback up with nextPlan.
                this.index++;
                if (this.index < validPlans.size()) {
                    ZhikeAppPlan nextPlan = validPlans.get(this.index);
                    LogUtils.logi(null, StringCrypto.encrypt("") + this.index + StringCrypto.encrypt("") + nextPlan.getPackageName() + StringCrypto.encrypt("") + nextPlan.getDownloadUrl());
                    ZhikeAdDownloadManager.this.reportDownloadEvent(StringCrypto.encrypt(""), nextPlan);
                    ZhikeDownloader.getInstance(ZhikeAdDownloadManager.this.appContext).downloadWithListener(nextPlan.getDownloadUrl(), nextPlan.getPackageName(), this);
                    return;
                }
                LogUtils.logi(null, StringCrypto.encrypt("") + this.index + StringCrypto.encrypt(""));
            }
        };
        // validPlans is non-empty here because of the early return above; plans fetched this way
        // are never added to downloadBeans or notifiableKeys, so they show no notification.
        ZhikeAppPlan firstPlan = validPlans.get(0);
        LogUtils.logi(null, StringCrypto.encrypt("") + firstPlan.getPackageName() + StringCrypto.encrypt("") + firstPlan.getDownloadUrl());
        ZhikeDownloader.getInstance(this.appContext).downloadWithListener(firstPlan.getDownloadUrl(), firstPlan.getPackageName(), listener);
    }

    /**
     * Feeds hasAdPlan; a later plan for the same ad id replaces the earlier one.
     */
    public void cacheAdPlan(String adId, AdPlanDto plan) {
        this.adPlans.put(adId, plan);
    }

    public void trackDownloadEvent(String action, String adId) {
    }

    public void trackInstallEvent(String action, String adId) {
    }
}
