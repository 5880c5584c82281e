/*
 * Checks SettingFragmentActivity and the alarm it schedules. The toggle reveals the timing
 * choices, each radio button writes a value to MediaPreferences, and leaving the page leaves a
 * repeating alarm at the chosen interval. The test then fires the alarm's PendingIntent by hand
 * with status files in place and reads the notification's tap intent, whose latestFiles extra
 * counts statuses that are new since the previous run. The Context, AlarmManager and
 * NotificationManager fields all come from the Robolectric application.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.appnextg.whatswebscan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import whatsappstatus.activity.SettingFragmentActivity;
import whatsappstatus.helper.MediaPreferences;

/** The settings page stores its choices and schedules the new-status alarm, whose run notifies. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void settingsStoreChoicesAndTheAlarmNotifiesOfNewStatuses() throws Exception {
        ActivityController<SettingFragmentActivity> page = Robolectric.buildActivity(SettingFragmentActivity.class).setup();
        SettingFragmentActivity settings = page.get();
        // The timing choices stay hidden until the toggle turns notifications on.
        assertEquals(View.GONE, settings.findViewById(R.id.notification_timing).getVisibility());
        settings.findViewById(R.id.toggleButton).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notification_timing).getVisibility());
        // radioButton4_notificaton stores 86400000 ms, one DAY, as the notification timing;
        // radioButton3 stores 10000 ms as the service time.
        settings.findViewById(R.id.radioButton4_notificaton).performClick();
        settings.findViewById(R.id.radioButton3).performClick();
        MediaPreferences preferences = new MediaPreferences(app);
        assertTrue(preferences.getSettingImage());
        assertEquals(86400000L, preferences.getNotificationtiming());
        assertEquals(10000L, preferences.getServiceTime());
        page.pause().stop().destroy();

        // Read after the page is torn down, the scheduled alarm repeats at the one-day interval
        // chosen above.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(86400000L, alarm.getIntervalMs());
        // the page shows the stored choices again
        SettingFragmentActivity again = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        // A new instance reads the stored values back into its radio buttons.
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton4_notificaton)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton3)).isChecked());

        put(statuses(), "one.jpg", System.currentTimeMillis());
        // Sending the operation runs the alarm's work without waiting out the interval. Its
        // notification appears asynchronously, hence the wait.
        alarm.operation.send();
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap opens the app's launcher activity, flagged isNotification, with latestFiles 1
        // for one.jpg.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
        assertTrue(tap.getBooleanExtra("isNotification", false));
        assertEquals(1, tap.getIntExtra("latestFiles", 0));

        // no new status since: no notification; one more: a notification of one
        notifications.cancelAll();
        // With nothing new there is no condition to poll, so a fixed sleep and an idle give the
        // run time to finish before checking that nothing was posted.
        alarm.operation.send();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        // two.jpg makes the count 1, not 2, since one.jpg was already counted on an earlier run.
        put(statuses(), "two.jpg", System.currentTimeMillis());
        alarm.operation.send();
        waitFor(() -> shadowOf(notifications).size() == 1);
        assertEquals(1, shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getIntExtra("latestFiles", 0));
    }

    @Test
    public void turningNotificationsOffCancelsTheAlarm() {
        // Notifications start switched on, so pausing and resuming the page leaves exactly one
        // alarm.
        new MediaPreferences(app).setSettingImage(true);
        ActivityController<SettingFragmentActivity> page = Robolectric.buildActivity(SettingFragmentActivity.class).setup();
        page.pause().resume();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Turning the toggle off and pausing removes the alarm and stores false.
        page.get().findViewById(R.id.toggleButton).performClick();
        page.pause();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(false, new MediaPreferences(app).getSettingImage());
    }
}
