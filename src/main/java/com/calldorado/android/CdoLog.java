/*
 * Wraps android.util.Log with one method per level. Each adds the prefix to the tag and passes the
 * message through String.valueOf, so a null message is logged as the text "null".
 */
package com.calldorado.android;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under the caller's tag, prefixed "CDO_" so the SDK's
 * lines can be filtered from the app's.
 */
public final class CdoLog {
    private static final String PREFIX = "CDO_";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }
}
