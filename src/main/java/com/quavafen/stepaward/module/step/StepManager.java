/*
 * Keeps one process-wide step-counting controller. It starts the step counter library, reposts
 * each step change on the default EventBus, and forwards the day's total to an uploader. start()
 * may first pause publishing and ask the uploader for today's steps. The uploader answers through
 * onProgress or onSyncFinished, and both clear the pause and restart counting. While paused, step
 * changes are dropped. Uploads are skipped while flag B or C is set, and otherwise go out at most
 * once per sampleInterval of event time.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import com.quavafen.stepaward.business.event.StepNumEvent;
import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.ProgressCallback;
import unnamed.StepSensorReporter;
import unnamed.StepCoinPresenter;

public class StepManager implements ProgressCallback {
	
    /**
     * Created lazily. It is volatile so the double-checked locking in getInstance never hands out
     * a half-built object.
     */
    private static volatile StepManager instance;

    private static final Object LOCK = new Object();

    private Context appContext;

    /**
     * Built with this manager as its ProgressCallback, so its results come back through onProgress
     * and onSyncFinished.
     */
    private StepCoinPresenter stepUploader;
	
	/**
	 * Minimum gap between uploads, compared with differences of stepEvent.getCurrentTime().
	 * Because lastSampleTime starts at 0, the first event that passes the flag checks uploads.
	 */
	private final long sampleInterval = 2000; // 采样间隔
	private long lastSampleTime = 0;

    /**
     * Set by start() when it asks for today's steps. While true, onStepChange returns before
     * publishing anything.
     */
    private boolean isPaused = false;

    /**
     * Total handed over by onProgress. Zero means nothing is pending.
     */
    private int pendingStepNum=0;

    /**
     * 0点附近且不是同一天时重新启动计步
     */
    private void resetIfMidnight(Context context) {
		if (StepCounterHelper.isMidnight()) {
			StepUtils stepUtils = new StepUtils(context);
			boolean isTheSameDay = stepUtils.isTheSameDay(System.currentTimeMillis());
			if (!isTheSameDay) {
				startStepCounting();
			}
		}
	}

    /**
     * 使用 ApplicationContext，此时可不用考虑内存泄漏
     */
    private StepManager(Context context) {
    	// With a null context both fields stay null, and start and startStepCounting then do
    	// nothing.
    	if (context != null) {
	        // 持有 Application Context
			appContext = context.getApplicationContext();
			stepUploader = new StepCoinPresenter(appContext, this);
		}
    }

    /**
     * The context matters only on the first call. Later calls get the existing instance whatever
     * they pass.
     */
    public static StepManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StepManager(context);
                }
            }
        }
        return instance;
    }

    public void start() {
        if (appContext != null) {
			// Because of short-circuiting, consumeOneTimeFlag is read only when flag A is false.
			// Flag A is cleared here, so each setting of it triggers the sync path once.
			if ((StepSettings.isFlagA(appContext) || StepSettings.consumeOneTimeFlag(appContext))) {
				if (StepSettings.isFlagA(appContext)) {
					StepSettings.setFlagA(appContext, false);
				}
				isPaused = true;
				// Counting still starts below, but its events are ignored until the uploader calls
				// back.
				stepUploader.fetchTodaySteps();
			}
			startStepCounting();
        }
    }

    @Override
    public void onProgress(int addNumber) {
        // Replaces any earlier pending value rather than adding to it.
        pendingStepNum = addNumber;
        isPaused = false;
        startStepCounting();
    }

    @Override
    public void onSyncFinished() {
        isPaused = false;
        if (stepUploader != null && appContext != null) {
            StepUtils stepUtils = new StepUtils(appContext);
            // Uploads the total StepUtils holds before counting restarts.
            stepUploader.uploadSteps(stepUtils.getTotalStepNum());
        }
        startStepCounting();
    }

    public void startStepCounting() {
        if (appContext == null) {
            return;
        }
        // Every call passes a new anonymous listener to the library.
        StepCounterHelper.startStepCount(appContext, new StepCounterHelper.OnStepCounterListener() {
            @Override
            public void onInit(boolean value) {
                StepSensorReporter.reportInit(true, value);
            }

            @Override
            public void onStepChange(StepEvent stepEvent) {
                if (isPaused||appContext==null) {
                    return;
                }
                // The pending value only ever raises the total. Example: with pendingStepNum 500
                // and an event total of 320, the code saves 500, reposts the edited event and
                // clears the pending value. An event total of 600 leaves 500 pending.
                if(stepEvent.getTodayStepNum()<pendingStepNum){
                    StepCounterHelper.saveStepNum(pendingStepNum, appContext);
                    stepEvent.setTodayStepNum(pendingStepNum);
                    EventBus.getDefault().post(stepEvent);
                    pendingStepNum=0;
				}
                // Posted for every unpaused event, even when the upload below is skipped.
                EventBus.getDefault().post(new StepNumEvent(stepEvent.getTodayStepNum()));
                if (StepSettings.isFlagB(appContext) || StepSettings.isFlagC(appContext)) {
                    return;
                }
                // Example: after an upload at time 1000, an event at 2500 is skipped (1500 < 2000)
                // and one at 3000 uploads.
                if (stepEvent.getCurrentTime() - lastSampleTime >= sampleInterval) {
                    lastSampleTime = stepEvent.getCurrentTime();
                    if (stepUploader != null) {
						stepUploader.uploadSteps(stepEvent.getTodayStepNum());
					}
                }
            }
        });
    }
}
