/*
 * Starts a crash reporter from a boolean preference and keeps it in step with later changes to
 * that preference. install creates the one retained instance, which registers itself on the
 * default shared preferences. When the flag is on, the instance gives the CrashReporter singleton
 * a report URI, the notification interaction mode, a bundle of icon and string resource ids and
 * the application context, then starts it. Turning the flag off later stops the reporter, and
 * turning it back on runs the same configuration again.
 */
package com.obraren.tool.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.statistics.internal.crashreport.CrashLogger;
import com.obraren.tool.statistics.internal.crashreport.CrashReporter;
import com.obraren.tool.statistics.internal.crashreport.ReportingInteractionMode;

public class CrashReportSetup implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String reportUrlKey = StringCrypto.encrypt("");

    /**
     * Keys for the entries of the bundle built by buildResourceBundle: the notification group
     * first, then the dialog group.
     */
    public static final String notificationIconKey = StringCrypto.encrypt("");
    public static final String notificationTickerKey = StringCrypto.encrypt("");
    public static final String notificationTitleKey = StringCrypto.encrypt("");
    public static final String notificationTextKey = StringCrypto.encrypt("");

    public static final String dialogIconKey = StringCrypto.encrypt("");
    public static final String dialogTitleKey = StringCrypto.encrypt("");
    public static final String dialogTextKey = StringCrypto.encrypt("");
    public static final String reportTypeKey = StringCrypto.encrypt("");
    public static final String reportPathKey = StringCrypto.encrypt("");
    public static final String reportHostKey = StringCrypto.encrypt("");

    /**
     * Preference key of the enable flag, read both in setup and in onSharedPreferenceChanged.
     */
    private static final String crashEnabledKey = StringCrypto.encrypt("");

    // the preferences hold their listeners weakly: this keeps the installed one alive
    private static CrashReportSetup installed;

    /**
     * Set by setup, so enableCrashReporting must not run before setup has assigned it.
     */
    private Context appContext = null;
    SharedPreferences prefs = null;


    private void setup(Context context) {
        this.appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The listener is registered before the flag is read, so a change made after this point
        // still reaches onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        Boolean enabled = false;
        try {
            // A missing entry counts as enabled; if the read throws, for example because a value
            // of another type is stored under the key, enabled stays false.
            enabled = prefs.getBoolean(crashEnabledKey, true);
        } catch (Exception e) {
        }
        if (enabled) {
            enableCrashReporting();
        } else {
            // When disabled, the same log call as in enableCrashReporting is made, but the
            // reporter is neither configured nor started.
            CrashLogger.log(
                    reportUrlKey,
                    StringCrypto.encrypt("") + appContext.getPackageName() + StringCrypto.encrypt("")
            );
        }
    }

    private void enableCrashReporting() {
        CrashLogger.log(
                reportUrlKey,
                StringCrypto.encrypt("") + appContext.getPackageName() + StringCrypto.encrypt("")
        );
        // Every setter runs before start, so the reporter starts with the current URI, mode,
        // resources and context.
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.setReportUri(getReportUri());
        reporter.setInteractionMode(getInteractionMode());
        reporter.setResourceBundle(buildResourceBundle());
        // The application context is passed on instead of the caller's context, which may be
        // shorter-lived.
        reporter.setContext(appContext.getApplicationContext());
        reporter.start();
    }


    public static void install(Context context) {
        // Each call replaces the retained instance with a new one and registers that one as well.
        installed = new CrashReportSetup();
        installed.setup(context);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys other than the enable flag are ignored; a failed read again counts as disabled and
        // stops the reporter.
        if (crashEnabledKey.equals(key)) {
            Boolean isEnabled = false;
            try {
                isEnabled = prefs.getBoolean(crashEnabledKey, true);
            } catch (Exception e) {
            }
            if (isEnabled) {
                enableCrashReporting();
            } else {
                CrashReporter.getInstance().stop();
            }
        }
    }


    ReportingInteractionMode getInteractionMode() {
        return ReportingInteractionMode.NOTIFICATION;
    }


    public Bundle buildResourceBundle() {
        // Values are int resource ids, not resolved text, so the strings are looked up in whatever
        // locale is active when they are shown.
        Bundle b = new Bundle();


        b.putInt(notificationIconKey, android.R.drawable.stat_notify_error);
        b.putInt(notificationTickerKey, R.string.crash_notif_ticker_text);
        b.putInt(notificationTitleKey, R.string.crash_notif_title);
        b.putInt(notificationTextKey, R.string.crash_notif_text);

        b.putInt(dialogIconKey, android.R.drawable.ic_dialog_info);
        b.putInt(dialogTitleKey, R.string.crash_dialog_title);
        b.putInt(dialogTextKey, R.string.crash_dialog_text);

        return b;
    }


    public Uri getReportUri() {
        // The URI is a fixed prefix, then getReportPath, then a fixed suffix, parsed without
        // validation.
        return Uri.parse(StringCrypto.encrypt("") + getReportPath() + StringCrypto.encrypt(""));
    }

    public String getReportPath() {
        return StringCrypto.encrypt("");
    }

}
