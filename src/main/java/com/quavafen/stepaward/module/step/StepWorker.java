/*
 * Periodic WorkManager job that runs StepManager.start() and then restarts counting if it is near
 * midnight and the stored day is not today. Any exception from either step becomes
 * Result.failure().
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.utils.StepUtils;

/**
 * 步数计步相关工作
 *
 */
public class StepWorker extends Worker {
    /**
     * An instance field. WorkManager builds a new worker for each run, so it is normally false on
     * entry and start() runs every time.
     */
    private boolean mIsInit;

    public StepWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            if (!mIsInit) {
                mIsInit = true;
                // 每次到时间了去重启step
                StepManager.getInstance(getApplicationContext()).start();
            }
            resetStepByMidnight(getApplicationContext());
            return Result.success();
        } catch (Exception e) {
            // Cleared here and in onStopped, so a reused instance would start again.
            mIsInit = false;
            return Result.failure();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        mIsInit = false;
    }

    // 当达到0点或者0点附近时重新启动计步
    private void resetStepByMidnight(Context context) {
    	// Acts only when the library reports a time near midnight and StepUtils says its stored
    	// day differs from today.
    	if (StepCounterHelper.isMidnight()) {
			StepUtils stepUtils = new StepUtils(context);
			boolean isTheSameDay = stepUtils.isTheSameDay(System.currentTimeMillis());
			if (!isTheSameDay) {
				StepManager.getInstance(getApplicationContext()).startStepCounting();
			}
    	}
    }
}
