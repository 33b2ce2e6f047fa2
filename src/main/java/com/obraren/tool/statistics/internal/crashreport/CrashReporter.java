/*
 * The single CrashReporter is configured through its setters, and start then installs it as the
 * default uncaught-exception handler, keeping the handler it displaced. On a crash,
 * uncaughtException logs the stack trace and sends it in a POST from a helper thread, waiting at
 * most three seconds. It then posts a notification if the mode is NOTIFICATION, and finally passes
 * the crash to the displaced handler. start and stop are guarded against repeats, so the reporter
 * is never chained to itself.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obraren.tool.statistics.CrashReportSetup;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Catches the app's uncaught exceptions once started: posts the stack trace to the report address,
 * tells the user as the interaction mode says (the resource bundle holds the notification's icon
 * and texts under CrashReportSetup's keys), then hands the crash on to the handler it replaced.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReporter";
    private static final String CHANNEL_ID = "crash_report";
    private static final int NOTIFICATION_ID = 666;
    private static final long SEND_TIMEOUT_MILLIS = 3000;
    /**
     * Created eagerly and shared; the setters are read only when a crash happens, so they must be
     * called before any crash occurs.
     */
    private static final CrashReporter instance = new CrashReporter();

    private Uri reportUri;
    /**
     * SILENT by default, so no notification is shown unless the mode is set to NOTIFICATION.
     */
    private ReportingInteractionMode interactionMode = ReportingInteractionMode.SILENT;
    /**
     * Must hold int resource IDs under CrashReportSetup's four keys. A missing key reads as 0, and
     * the resource lookup that follows throws, which uncaughtException catches and logs.
     */
    private Bundle resourceBundle;
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Without this guard, a second start would record this reporter as its own previous handler.
     */
    private boolean started;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setResourceBundle(Bundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        // Saved before it is replaced, so the crash can be handed on and stop can restore it; it
        // is null when no default handler was set.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        // Restores whichever handler was the default when start ran, even if another handler was
        // installed after this one.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        started = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        String report = Log.getStackTraceString(error);
        CrashLogger.log(TAG, report);
        // The report is sent in every mode; SILENT only skips the notification.
        try {
            send(report);
            if (interactionMode == ReportingInteractionMode.NOTIFICATION) {
                notifyUser();
            }
        } catch (RuntimeException e) {
            CrashLogger.log(TAG, "crash report failed: " + e);
        }
        // With no previous handler, handling ends after the report.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }

    /** On a thread of its own: the crashed thread may be the main thread, where no network call may run. */
    private void send(final String report) {
        // getResponseCode waits for the server's reply before logging it. Failures to send are
        // only logged.
        Thread sender = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(reportUri.toString()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(report.getBytes(StandardCharsets.UTF_8));
                }
                CrashLogger.log(TAG, "crash report sent: " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                CrashLogger.log(TAG, "crash report not sent: " + e);
            }
        });
        sender.start();
        try {
            // Waits at most SEND_TIMEOUT_MILLIS, 3 seconds; a slower send keeps running on its own
            // thread while reporting moves on.
            sender.join(SEND_TIMEOUT_MILLIS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the InterruptedException cleared, so the handlers
            // after this one see the thread's state unchanged.
            Thread.currentThread().interrupt();
        }
    }

    private void notifyUser() {
        // Requires context to be set; the title text also names the channel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title = context.getText(resourceBundle.getInt(CrashReportSetup.notificationTitleKey));
        // Notification channels exist from Android 8.0 (API 26). Creating a channel that already
        // exists adds nothing, so repeating this on every crash leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The ID is fixed, so a later crash replaces the earlier notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(resourceBundle.getInt(CrashReportSetup.notificationIconKey))
                .setTicker(context.getText(resourceBundle.getInt(CrashReportSetup.notificationTickerKey)))
                .setContentTitle(title)
                .setContentText(context.getText(resourceBundle.getInt(CrashReportSetup.notificationTextKey)))
                .setAutoCancel(true)
                .build());
    }
}
