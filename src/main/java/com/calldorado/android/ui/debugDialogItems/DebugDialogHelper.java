/*
 * Static helpers for debug pages: formatting epoch milliseconds and building the root scroll
 * container.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the SDK's debug pages. */
public final class DebugDialogHelper {

    /** A time in milliseconds as local date and time; 0 (never) as "-". */
    public static String formatTimestamp(String millis) {
        // The input is text, so a non-numeric value throws NumberFormatException.
        long time = Long.parseLong(millis);
        // Builds a new formatter on every call and uses the device's time zone. For example, "0"
        // gives "-", while "1000" gives one second past the epoch in local time.
        return time == 0 ? "-" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** The scrolling container a debug page is built in. */
    public static ViewGroup createContainer(Context context) {
        ScrollView container = new ScrollView(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }
}
