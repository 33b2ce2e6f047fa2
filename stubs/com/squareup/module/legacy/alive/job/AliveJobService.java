// Stand-in for the keep-alive module's job service (not served; RegisterJobUtils schedules it):
// running it starts the app's process, which is all the job is for.
package com.squareup.module.legacy.alive.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
