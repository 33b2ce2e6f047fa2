// Stand-in for the keep-alive module's RegisterJobUtils (not served): registers a periodic job
// whose only work is to bring the app's process back; the app's start then starts its services.
package com.squareup.module.legacy.alive.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.TimeUnit;

public class RegisterJobUtils {
    private static final int JOB_ID = 1088;

    public static void registerJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .build());
    }
}
