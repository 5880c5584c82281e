/*
 * Two independent static entry points. activate records its caller in the default shared
 * preferences and then reschedules the stats work. onInactiveCall bumps a counter and a timestamp
 * in a separate preferences file and logs a warning. Neither needs the other to have run first.
 */
package com.calldorado.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calldorado.analytics.StatsScheduler;
import com.calldorado.android.CdoLog;

/** Keeps the SDK's background work going, and counts calls that came while it was inactive. */
public final class ActivationHelper {
    private static final String TAG = ActivationHelper.class.getSimpleName();

    /** (Re)schedules the periodic stats work, noting who asked (shown on the debug Stats page). */
    public static void activate(Context context, String from) {
        CdoLog.d(TAG, "activate from " + from);
        // The key is overwritten on every call, so only the latest caller is kept. apply writes to
        // disk in the background, and this happens before the rescheduling.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_work_manager_activator", from).apply();
        StatsScheduler.reschedule(context);
    }

    /** A call came while the SDK was not activated: counted in the preferences "cdo_activation". */
    public static void onInactiveCall(Context context, String from) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("cdo_activation", Context.MODE_PRIVATE);
        // A missing counter reads as 0, so the first inactive call stores 1.
        int calls = prefs.getInt("inactive_calls", 0) + 1;
        prefs.edit().putInt("inactive_calls", calls).putLong("last_inactive_call", System.currentTimeMillis()).apply();
        CdoLog.w(TAG, "Call while inactive (" + calls + "), from " + from);
    }
}
