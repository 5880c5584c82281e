package com.calldorado.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the SDK's analytics events on the device (preferences "cdo_analytics", one count per event). */
public final class AnalyticsLogger {

    public static void logEvent(Context context, String event) {
        SharedPreferences prefs = context.getSharedPreferences("cdo_analytics", Context.MODE_PRIVATE);
        prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
    }
}
