/*
 * Stand-in for the caller-ID SDK's ad preloading job (the SDK's ads are not rebuilt): the job is
 * scheduled for a call as the SDK does and finishes without loading an ad.
 */
package com.calldorado.android.ad;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.calldorado.android.CdoLog;

public class AdLoadingJobService extends JobService {
    private static final int JOB_ID = 0x0cd0;

    public static void startAdLoading(Context context, String from) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("from", from);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, AdLoadingJobService.class))
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CdoLog.d("AdLoadingJobService", "No ad loaded (stand-in), from " + params.getExtras().getString("from"));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
