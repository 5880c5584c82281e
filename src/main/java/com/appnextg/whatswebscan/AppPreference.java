package com.appnextg.whatswebscan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cleaner's totals and the notification dialogs' choices.
 */
public class AppPreference {
    private final SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public int getDiffrenceFile() {
        return preferences.getInt("diffrence_file", 0);
    }

    public void setDiffrenceFile(int position) {
        preferences.edit().putInt("diffrence_file", position).apply();
    }

    public int getDialogPositionTotal() {
        return preferences.getInt("dialog_position_total", 0);
    }

    public void setDialogPositionTotal(int position) {
        preferences.edit().putInt("dialog_position_total", position).apply();
    }

    public int getTotalFileCount() {
        return preferences.getInt("total_file_count", 0);
    }

    public void setTotalFileCount(int count) {
        preferences.edit().putInt("total_file_count", count).apply();
    }

    /** In bytes, despite the name. */
    public long getTotalFileSizeMB() {
        return preferences.getLong("total_file_size", 0L);
    }

    public void setTotalFileSizeMB(long bytes) {
        preferences.edit().putLong("total_file_size", bytes).apply();
    }
}
