/*
 * Enqueues the stats worker as unique periodic work, so repeated calls change the one schedule
 * instead of adding a second.
 */
package com.calldorado.analytics;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.android.CalldoradoApplication;

import java.util.concurrent.TimeUnit;

/** The periodic stats dispatch ("stats_verifier" in WorkManager), at the StatsDispatch interval. */
public final class StatsScheduler {
    public static final String WORK_NAME = "stats_verifier";

    public static void reschedule(Context context) {
        // This reads StatsDispatch's cached interval. After the frequent-dispatch setting changes,
        // call StatsDispatch.onSettingChanged first, or the old interval is scheduled again.
        long interval = StatsDispatch.interval(CalldoradoApplication.getInstance(context).getClientConfig());
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(StatsCommunicationService.class, interval, TimeUnit.MILLISECONDS)
                .addTag(WORK_NAME)
                .build();
        // With UPDATE, work already enqueued under WORK_NAME is kept and given the new request
        // instead of being cancelled and restarted.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request);
    }
}
