package com.seltalia.flowbox.hot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.elravo.noahkeeplive.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.squareup.module.legacy.alive.job.RegisterJobUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AliveConfig;

/**
 * Foreground service that holds an ongoing notification and reposts it on a timer.
 */
public class NotificationService extends Service {

    private static final String TAG = "hx.NotificationService";
    public static final int NOTIFICATION_ID = 88;
    public static final String TORCH_TOGGLE_ACTION = "from_torch_toggle";

    private Timer timer;
    private static int sTickCount;
    /**
     * Stays true until onCreate runs and is set again in onDestroy. ServiceUtil reads it to decide
     * whether to start the service.
     */
    public static boolean sStopped = true;
    public final static String ACTION_CLICK_HOME = "CLICK_TYPE_HOME";
    public final static String ACTION_CLICK_TEST = "CLICK_TYPE_TEST";


    public static final String CLICK_TYPE_CLEAN = "CLICK_TYPE_CLEAN";
    private static Notification notification;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate() called");
        sStopped = false;
        super.onCreate();

        try {
            notification = buildNotification(this);
            if (notification != null) {
                // A configured id of 0 means unset, so NOTIFICATION_ID (88) is used. If the
                // notification can't be built, startForeground is not called.
                int notificationId = AliveConfig.INSTANCE.getConfig().getAppInfo().notificationId;
                startForeground(notificationId != 0 ?
                        notificationId : NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {}

        IntentFilter intentFilter = new IntentFilter(TORCH_TOGGLE_ACTION);

        AliveConfig.INSTANCE.onServiceCreated(this);
    }

    /**
     * customViewFirst forces a rebuild; otherwise the cached notification is reposted.
     */
    private void showNotification(boolean customViewFirst) {
        try {
            if (customViewFirst || notification == null) {
                notification = buildNotification(this);
            }
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                int notificationId = AliveConfig.INSTANCE.getConfig().getAppInfo().notificationId;
                if (notificationId == 0) {
                    notificationId = NOTIFICATION_ID;
                }
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every action falls through to the launch activity. Request code 0 with FLAG_UPDATE_CURRENT
     * means the same PendingIntent is reused and updated.
     */
    private static PendingIntent buildPendingIntent(Context context, String action) {
        PendingIntent pending = null;
        switch (action) {
            case ACTION_CLICK_HOME:
            default:
                Intent intent = new Intent(context, AliveConfig.INSTANCE.getConfig().getAppInfo().launchActivity);
                PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                pending = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PushAutoTrackHelper.hookPendingIntentGetActivity(pending, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        return pending;
    }

    public static Notification buildNotification(Context context) {

        // the channel must exist before startForeground posts into it (API 26 on)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("Channel_Id_Core", context.getApplicationInfo().loadLabel(
                            context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pendingHome = buildPendingIntent(context, ACTION_CLICK_HOME);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_flowbox);
        remoteViews.setOnClickPendingIntent(R.id.remote_container, pendingHome);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Channel_Id_Core")
                .setSmallIcon(R.mipmap.ic_launcher, 0)
                .setOngoing(true)
                .setContent(remoteViews)
                .setGroup("Channel_Id_Core");
        // Priority only matters before API 26; from 26 on, the channel's importance governs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        Notification notification = null;
        try {
            notification = builder
                    .build();
        } catch (NullPointerException e) {
            try {
                Notification.Builder builder2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        new Notification.Builder(context, "Channel_Id_Core") :
                        new Notification.Builder(context);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    builder2.setPriority(Notification.PRIORITY_MAX);
                }
                notification = builder2.setSmallIcon(R.mipmap.ic_launcher, 0)
                .setOngoing(true)
                .setContent(remoteViews)
                .setGroup("Channel_Id_Core")
                        .build();
            } catch (Exception ex) {
            }
        }
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Each start command cancels any existing timer, so only one runs at a time.
        restartTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    public void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sTickCount++;
                // The counter is static and survives timer restarts. The notification is reposted
                // on two of every three ticks, e.g. ticks 1 and 2 post and tick 3 skips, so
                // roughly every 20 or 40 s.
                if (sTickCount % 3 != 0) {
                    showNotification(false);
                }
            }
        }, 1000, 20000);
    }

    @Override
    public void onDestroy() {
        sStopped = true;
        super.onDestroy();
        stopForeground(true);
        // On API 26 and later a job is registered when the service is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RegisterJobUtils.registerJob(this);
        }
        if (timer != null) {
            timer.cancel();
        }
        // After stopForeground removes it, the notification is posted again under NOTIFICATION_ID,
        // not the configured id.
        try {
            if (notification == null) {
                notification = NotificationService.buildNotification(this);
            }
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notification);
                PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
        }
    }

}
