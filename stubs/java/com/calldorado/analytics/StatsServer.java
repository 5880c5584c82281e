/*
 * Stand-in for the caller-ID SDK's stats endpoint (not rebuilt): it accepts a batch's JSON and
 * keeps what it received, one batch a line, in the app's file "cdo_stats_received.json".
 */
package com.calldorado.analytics;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class StatsServer {

    public static synchronized boolean upload(Context context, String payload) {
        try (FileOutputStream out = context.openFileOutput("cdo_stats_received.json", Context.MODE_APPEND)) {
            out.write((payload + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
