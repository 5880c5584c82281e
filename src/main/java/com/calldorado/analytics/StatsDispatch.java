/*
 * Decides whether a stats dispatch may run by comparing the time since the last one, stored in the
 * default shared preferences, with an interval cached in a static field. StatsScheduler uses the
 * same interval for its periodic work.
 */
package com.calldorado.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calldorado.android.ClientConfig;

/**
 * The time limit between two stats dispatches: 15 minutes with frequent dispatch on, else a day.
 * The interval is worked out once and again after onSettingChanged.
 */
public final class StatsDispatch {
    private static volatile long intervalMs = -1L;

    public static void onSettingChanged() {
        intervalMs = -1L;
    }

    static long interval(ClientConfig config) {
        if (intervalMs < 0) {
            // Frequent dispatch gives 15 * 60 * 1000 = 900000 ms; otherwise the interval is 24 *
            // 60 * 60 * 1000 = 86400000 ms.
            intervalMs = config.isFrequentStatsDispatch() ? 15 * 60 * 1000L : 24 * 60 * 60 * 1000L;
        }
        return intervalMs;
    }

    /** A dispatch may run now: the time limit has passed since the last one, or it is bypassed. */
    static boolean isDue(Context context, ClientConfig config) {
        // This is 0 when no dispatch has been recorded, so the elapsed time is the whole clock
        // value and the first check is due.
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_stats_dispatch", 0L);
        return config.isBypassStatTimeLimit() || System.currentTimeMillis() - last >= interval(config);
    }
}
