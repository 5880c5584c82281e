/*
 * Connects the settings page to the status-check alarm. Each time the page pauses, schedule reads
 * the stored choices and either sets or cancels the repeating broadcast that StatusAlarmReceiver
 * builds.
 */
package whatsappstatus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import whatsappstatus.fragment.SettingFragment;
import whatsappstatus.helper.MediaPreferences;

/**
 * The status saver's settings page (SettingFragment's controls). Leaving the page, or the recovery
 * settings, applies the stored choices: while status notifications are on, an alarm repeats at the
 * chosen interval and StatusAlarmReceiver looks for new statuses; when they are off, the alarm is
 * cancelled.
 */
public class SettingAlarmManager extends SettingFragment {

    @Override
    public void onPause() {
        super.onPause();
        schedule(requireContext());
    }

    /**
     * pendingIntent always builds the same broadcast, so a later schedule replaces the earlier
     * alarm and cancel removes it.
     */
    public static void schedule(Context context) {
        MediaPreferences preferences = new MediaPreferences(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent check = StatusAlarmReceiver.pendingIntent(context);
        if (preferences.getSettingImage()) {
            long interval = preferences.getNotificationtiming();
            // The timing is taken as milliseconds. For example, 3600000 fires about an hour after
            // the call and then roughly hourly. RTC does not wake a sleeping device.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, check);
        } else {
            alarmManager.cancel(check);
        }
    }
}
