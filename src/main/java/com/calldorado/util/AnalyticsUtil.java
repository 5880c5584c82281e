/*
 * Mostly stateless helpers: class lookups, a bit-flag check, logging, and an SDK-level or
 * permission check. The one piece of shared state is HANDLED, which maps each action string to the
 * time it was last seen, so isActionHandled can drop repeats within two seconds. It is a
 * ConcurrentHashMap, so callers on different threads need no extra locking. Entries are never
 * removed.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.calldorado.android.CdoLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Helpers of the SDK's analytics, class lookups and investigation timestamps. */
public final class AnalyticsUtil {
    private static final String TAG = AnalyticsUtil.class.getSimpleName();
    /** An action handled again within this time is a duplicate of the same trigger. */
    private static final long DUPLICATE_WINDOW_MS = 2000L;
    private static final Map<String, Long> HANDLED = new ConcurrentHashMap<>();

    /** Where an event goes: crashlytics takes it as a breadcrumb of the log. */
    public enum Target {
        crashlytics
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean classExists(String className) {
        return loadClass(className) != null;
    }

    /** The class, or null when it isn't in the app. */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The user has accepted every condition (bit flag) the library requires. */
    public static boolean conditionsAccepted(int accepted, int required) {
        // Example: accepted 0b0111 with required 0b0101 gives 0b0101, which is true. Required
        // 0b1001 gives 0b0001, which is false. A required value of 0 is always true.
        return (accepted & required) == required;
    }

    /**
     * True when the action was already handled a moment ago (one trigger can arrive as several
     * broadcasts); otherwise notes it as handled now.
     */
    public static boolean isActionHandled(Context context, String action) {
        long now = SystemClock.elapsedRealtime();
        // put stores the new time and returns the old one in one atomic step, so the time is
        // refreshed even for a duplicate. A steady stream of repeats, each less than 2000 ms
        // apart, therefore stays suppressed. Example: calls at 0, 1500 and 4000 ms give false,
        // true, false. elapsedRealtime is monotonic, so wall-clock changes don't affect the
        // window.
        Long last = HANDLED.put(action, now);
        return last != null && now - last < DUPLICATE_WINDOW_MS;
    }

    public static void logEvent(Context context, String event, Target target, String extra) {
        // A null or empty extra adds nothing. Otherwise it follows after a space, as in
        // "crashlytics: open x".
        CdoLog.i(TAG, target + ": " + event + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }

    /** The in-call overlay may open as an activity: background starts need the overlay permission from API 29. */
    public static boolean isWicActivityAllowed(Context context) {
        // The check short-circuits, so below API 29 no overlay check is made at all.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PermissionUtils.canDrawOverlay(context);
    }

    public static void saveInvestigationKey(Context context, String key) {
        // Each key keeps only its latest wall-clock time in milliseconds; saving the same key
        // again overwrites it.
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }
}
