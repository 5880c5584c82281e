/*
 * Turns SDK events into rows of the stats store through one path, broadcastStats, which checks the
 * halt switch before each insert. The events are ringing, idle, aftercall started or not, the
 * inactive-user ping and no-show reasons.
 */
package com.calldorado.analytics;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;

/**
 * Records the SDK's stat events in the StatsStore (one row each, value 1), unless stats are
 * halted on the debug Stats page.
 */
public final class StatsReceiver {
    private static final String TAG = StatsReceiver.class.getSimpleName();

    public static void broadcastStats(Context context, String event, String source) {
        // The switch is read from ClientConfig on every event, so a change made on the debug page
        // applies to the next event. Halted events are dropped, not queued.
        if (CalldoradoApplication.getInstance(context).getClientConfig().isStatsHalted()) {
            CdoLog.d(TAG, "Stats halted, dropped " + event);
            return;
        }
        // The time recorded is the moment of recording, not of sending. The value is always "1",
        // so counts come from the number of rows per name.
        StatsStore.getInstance(context).insert(new StatEvent(event, System.currentTimeMillis(), source, "1"));
    }

    public static void broadcastInactiveUserPing(Context context) {
        broadcastStats(context, "inactive_user_ping", null);
    }

    public static void broadCastIdleEnd(Context context) {
        broadcastStats(context, "call_idle", null);
    }

    public static void broadCastRinging(Context context) {
        broadcastStats(context, "call_started", null);
    }

    public static void broadCastNoShow(Context context, String reason) {
        // The reason string itself becomes the event name, so each distinct reason is counted
        // under its own name.
        broadcastStats(context, reason, null);
    }

    public static void broadCastDontStartActivity(Context context) {
        broadcastStats(context, "aftercall_not_started", null);
    }

    public static void broadCastStartActivity(Context context) {
        broadcastStats(context, "aftercall_started", null);
    }
}
