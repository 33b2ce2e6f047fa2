/*
 * Stores four boolean settings through SharedPrefsUtils and schedules StepWorker as a periodic
 * WorkManager job. Flags A, B and C are plain setters and getters that read false until set. The
 * one-time flag reads true until its first read, which stores false. Every write is followed by
 * apply().
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.quavafen.stepaward.business.utils.SharedPrefsUtils;
import com.zensaza.app.StringCrypto;

import java.util.concurrent.TimeUnit;

public class StepSettings {

    /**
     * Each key comes from StringCrypto.encrypt and is used only as a lookup name.
     */
    private static final String oneTimeKey =
            StringCrypto.encrypt("");
    private static final String flagKeyB =
            StringCrypto.encrypt("");
    private static final String flagKeyA =
            StringCrypto.encrypt("");
	private static final String flagKeyC =
			StringCrypto.encrypt("");

    /**
     * StepManager.start clears this flag after acting on it. B and C are read by StepManager to
     * stop uploads.
     */
    public static void setFlagA(Context context, boolean flag) {
        SharedPrefsUtils settings = SharedPrefsUtils.getInstance(context);
        settings.putBoolean(flagKeyA, flag);
        settings.apply();
    }

    public static boolean isFlagA(Context context) {
        return SharedPrefsUtils.getInstance(context).getBoolean(flagKeyA, false);
    }

    public static void setFlagB(Context context, boolean flag) {
        SharedPrefsUtils settings = SharedPrefsUtils.getInstance(context);
        settings.putBoolean(flagKeyB, flag);
        settings.apply();
    }

    public static void setFlagC(Context context, boolean flag) {
		SharedPrefsUtils settings = SharedPrefsUtils.getInstance(context);
		settings.putBoolean(flagKeyC, flag);
		settings.apply();
	}

    public static boolean isFlagB(Context context) {
        return SharedPrefsUtils.getInstance(context).getBoolean(flagKeyB, false);
    }

	public static boolean isFlagC(Context context) {
		return SharedPrefsUtils.getInstance(context).getBoolean(flagKeyC, false);
	}

    /**
     * Returns true while nothing is stored under the key and stores false at the same time, so
     * later calls return false. Only the first call writes.
     */
    public static boolean consumeOneTimeFlag(Context context) {
        SharedPrefsUtils settings = SharedPrefsUtils.getInstance(context);
        boolean isShow = settings.getBoolean(oneTimeKey, true);
        if (isShow) {
            settings.putBoolean(oneTimeKey, false);
            settings.apply();
        }
        return isShow;
    }

	/**
	 * 启动定时任务
	 */
	public static void schedulePeriodicWork(Context context) {
		String tag = StringCrypto.encrypt("");
		// Each run happens at most once per 15 minutes, which is the WorkManager minimum, and the
		// first run waits 5 seconds.
		PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
				StepWorker.class, 15, TimeUnit.MINUTES)
				.setInitialDelay(5, TimeUnit.SECONDS)
				.build();
		// REPLACE cancels any job already queued under the same tag, so calling this again
		// restarts the schedule and its initial delay.
		WorkManager.getInstance(context).enqueueUniquePeriodicWork(
				tag, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
	}

}
