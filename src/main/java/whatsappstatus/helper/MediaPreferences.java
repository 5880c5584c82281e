/*
 * Wraps one private SharedPreferences file in typed getter and setter pairs, each pair sharing one
 * key string. Every setter goes through a put overload that opens its own editor and applies it,
 * so each call is a separate write. Getters supply the default coded here when a key was never
 * written, so a fresh install reads those values.
 */
package whatsappstatus.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices and counters. The recovery switches and their notifications default to on,
 * so the services run until the user turns them off in the settings.
 */
public class MediaPreferences {
    private static final String PREFS_NAME = "media_preferences";
    private final SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply returns before the disk write finishes, but reads through the same preferences object
     * see the new value at once.
     */
    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void allowWhatsAppMediaBackUp(boolean allow) {
        put("media_backup", allow);
    }

    public boolean isWhatsAppMediaBackUp() {
        return preferences.getBoolean("media_backup", true);
    }

    public void enableChatDeleteService(boolean enable) {
        put("chat_delete_service", enable);
    }

    public boolean isChatDeleteServiceEnabled() {
        return preferences.getBoolean("chat_delete_service", true);
    }

    public void allowNotificationOnMediaDelete(boolean allow) {
        put("notify_media_delete", allow);
    }

    public boolean isNotifyOnMediaDelete() {
        return preferences.getBoolean("notify_media_delete", true);
    }

    public void allowNotificationOnChatDelete(boolean allow) {
        put("notify_chat_delete", allow);
    }

    public boolean isNotifyOnChatDelete() {
        return preferences.getBoolean("notify_chat_delete", true);
    }

    /** Whether new-status notifications are on. */
    public void setSettingImage(boolean on) {
        put("status_notification", on);
    }

    public boolean getSettingImage() {
        // Unlike the recovery switches, this one defaults to off until something turns it on.
        return preferences.getBoolean("status_notification", false);
    }

    public void setOverlayPermission(boolean granted) {
        put("overlay_permission", granted);
    }

    public boolean isOverlayPermission() {
        return preferences.getBoolean("overlay_permission", false);
    }

    /** Story duration choice: 0, 1, 2 for 3, 5, 10 seconds. */
    public void setRadioSelected(int index) {
        put("radio_selected", index);
    }

    public int getRadioSelected() {
        return preferences.getInt("radio_selected", 0);
    }

    /** Notification interval choice: 0..3 for 3, 6, 12, 24 hours. */
    public void setRadioAleartpost(int index) {
        put("radio_alert", index);
    }

    public int getRadioAleartpost() {
        return preferences.getInt("radio_alert", 0);
    }

    public void setServiceTime(long millis) {
        put("service_time", millis);
    }

    public long getServiceTime() {
        // Unset, this reads 3000 ms, that is 3 seconds.
        return preferences.getLong("service_time", 3000L);
    }

    public void setNotificationtiming(long millis) {
        put("notification_timing", millis);
    }

    public long getNotificationtiming() {
        // Unset, this reads 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours, the same length as
        // interval choice 0.
        return preferences.getLong("notification_timing", 3 * 60 * 60 * 1000L);
    }

    /** Marks that something new is in the saved gallery. */
    public void setDummyDownload(boolean value) {
        put("dummy_download", value);
    }

    public boolean getDummyDownload() {
        return preferences.getBoolean("dummy_download", false);
    }

    public void setdownloadedboolean(boolean value) {
        put("downloaded", value);
    }

    public void setVideoDeleted(boolean value) {
        put("video_deleted", value);
    }

    /** The status count stored at the last scan. */
    public int getStatusCountPrivious() {
        // Reads the key that setStatusCountCurrent writes, so the count stored at one scan is what
        // the next scan reads as previous; storing 12 now makes this return 12 until it is written
        // again.
        return preferences.getInt("status_count", 0);
    }

    public void setStatusCountCurrent(int count) {
        put("status_count", count);
    }

    public int getAppNewMediaCount() {
        // Starts at 0 and holds only what callers store; nothing here increments it.
        return preferences.getInt("app_new_media_count", 0);
    }

    public void setAppNewMediaCount(int count) {
        put("app_new_media_count", count);
    }
}
