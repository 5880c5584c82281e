package com.calldorado.analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;

/**
 * Sends the stored stats (a WorkManager job): one batch per run to the stats server, removed from
 * the store once accepted. Nothing is sent while stats are halted or before the time limit
 * (StatsDispatch) has passed.
 */
public class StatsCommunicationService extends Worker {
    private static final String TAG = StatsCommunicationService.class.getSimpleName();

    public StatsCommunicationService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void enqueue(Context context, String from) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatsCommunicationService.class)
                .setInputData(new Data.Builder().putString("from", from).build())
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        String from = getInputData().getString("from");
        if (config.isStatsHalted() || !StatsDispatch.isDue(context, config)) {
            CdoLog.d(TAG, "Not sending stats (halted or within the time limit), from " + from);
            return Result.success();
        }
        StatsStore store = StatsStore.getInstance(context);
        StatsBatch batch = store.getBatch(Runtime.getRuntime().maxMemory() / 2, config.getStatsRowLimit());
        if (batch.size() == 0) {
            return Result.success();
        }
        if (!StatsServer.upload(context, batch.getPayload())) {
            return Result.retry();
        }
        store.delete(batch);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_stats_dispatch", System.currentTimeMillis()).apply();
        CdoLog.d(TAG, batch.size() + " stats sent, from " + from);
        if (config.isShowSentNotifications()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("cdo_stats", "Stats", NotificationManager.IMPORTANCE_LOW));
            }
            manager.notify(TAG.hashCode(), new NotificationCompat.Builder(context, "cdo_stats")
                    .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                    .setContentTitle("Stats sent")
                    .setContentText(batch.size() + " stats sent")
                    .build());
        }
        return Result.success();
    }
}
