/*
 * Checks the recovery settings screen, reached as a user reaches it through the recovery home's
 * menu. Each switch must start or stop its service and write its preferences. The timing choices
 * must turn into one repeating alarm when the screen stops, and every choice must read back when
 * the screen is opened again. MediaPreferences, AlarmManager and the app's recorded service starts
 * and stops are the shared state being checked. The stored repository is destroyed after each
 * test.
 */
package lorretro.activity;

import static lorretro.activity.RecoveryScreensTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appnextg.whatswebscan.R;
import com.calldorado.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import lorretro.room.repository.Repository;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;
import whatsappstatus.helper.MediaPreferences;

/** The recovery settings, opened from the recovery home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    private Application app;
    private MediaPreferences prefs;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new MediaPreferences(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        // The home screen opens the recovery store; destroying it keeps its data out of the next
        // test.
        Repository.openRepository(app).destroy();
    }

    /**
     * Opens home, picks the settings menu item and launches the intent that produced. Draining the
     * recorded service starts and stops afterwards means later checks see only what the clicks
     * caused.
     */
    private ActivitySetting open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.lorretro_action_settings);
        ActivitySetting settings = (ActivitySetting) launch(shadowOf(home).getNextStartedActivity());
        while (shadowOf(app).getNextStartedService() != null) { } // what opening started
        while (shadowOf(app).getNextStoppedService() != null) { }
        return settings;
    }

    /**
     * Every switch and radio id is read through CompoundButton, so all of them share one checked
     * state check.
     */
    private static boolean checked(ActivitySetting s, int id) {
        return ((CompoundButton) s.findViewById(id)).isChecked();
    }

    /**
     * Idles the main looper after the click so listeners that post work have run before the
     * preferences are read.
     */
    private static void click(ActivitySetting s, int id) {
        s.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertService(Intent intent, Class<?> service) {
        assertEquals(service.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachSwitchStartsOrStopsItsServiceAndIsKeptAcrossReopening() throws Exception {
        ActivitySetting s = open();
        // With fresh preferences all four switches start checked.
        assertTrue(checked(s, R.id.sc_media_recovery) && checked(s, R.id.sc_media_notification));
        assertTrue(checked(s, R.id.sc_chat_recovery) && checked(s, R.id.sc_chat_notification));

        // Turning media recovery off stops MediaDetectorService and clears the media notification
        // preference along with the backup one.
        click(s, R.id.sc_media_recovery);
        assertService(shadowOf(app).getNextStoppedService(), MediaDetectorService.class);
        assertFalse(prefs.isWhatsAppMediaBackUp());
        assertFalse(prefs.isNotifyOnMediaDelete());

        // Chat recovery asks for confirmation first; only the positive button stops ChatService
        // and clears both chat preferences.
        click(s, R.id.sc_chat_recovery);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertService(shadowOf(app).getNextStoppedService(), ChatService.class);
        assertFalse(prefs.isChatDeleteServiceEnabled());
        assertFalse(prefs.isNotifyOnChatDelete());

        // The toggle reveals the timing group. The two radio choices store 10000 and 86400000
        // milliseconds, the values asserted below.
        click(s, R.id.toggleButton);
        assertEquals(View.VISIBLE, s.findViewById(R.id.notification_timing).getVisibility());
        click(s, R.id.radioButton3);
        click(s, R.id.radioButton4_notificaton);
        assertEquals(10000, prefs.getServiceTime());
        assertEquals(86400000, prefs.getNotificationtiming());
        // leaving applies them: one repeating alarm at the chosen interval
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(s);
        // Exactly one alarm is scheduled, repeating at the notification timing chosen above.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(86400000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

        // The more-settings row opens an activity from an outside library rather than one of the
        // app's own.
        click(s, R.id.more_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Reopening must show the stored state: all four switches off, and the timing toggle and
        // both radio choices on.
        ActivitySetting reopened = open();
        assertFalse(checked(reopened, R.id.sc_media_recovery) || checked(reopened, R.id.sc_media_notification));
        assertFalse(checked(reopened, R.id.sc_chat_recovery) || checked(reopened, R.id.sc_chat_notification));
        assertTrue(checked(reopened, R.id.toggleButton) && checked(reopened, R.id.radioButton3) && checked(reopened, R.id.radioButton4_notificaton));

        // Turning media recovery back on starts the service again and sets both media preferences
        // together.
        click(reopened, R.id.sc_media_recovery);
        assertService(shadowOf(app).getNextStartedService(), MediaDetectorService.class);
        assertTrue(prefs.isWhatsAppMediaBackUp() && prefs.isNotifyOnMediaDelete());

        // Turning the timing toggle off means no alarm is left after stop.
        click(reopened, R.id.toggleButton);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(reopened);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void reopeningKeepsNotificationsOffWhileRecoveryIsOnAndCancelKeepsChatRecovery() throws Exception {
        // Both notification preferences are off while recovery stays at its default of on.
        prefs.allowNotificationOnMediaDelete(false);
        prefs.allowNotificationOnChatDelete(false);
        ActivitySetting s = open();
        assertTrue(checked(s, R.id.sc_media_recovery) && checked(s, R.id.sc_chat_recovery));
        assertFalse(checked(s, R.id.sc_media_notification) || checked(s, R.id.sc_chat_notification));
        // Opening the screen does not turn the notification preferences back on just because
        // recovery is on.
        assertFalse(prefs.isNotifyOnMediaDelete() || prefs.isNotifyOnChatDelete());

        click(s, R.id.sc_chat_recovery);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel leaves the switch checked and the preference enabled, and stops no service.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(s, R.id.sc_chat_recovery));
        assertTrue(prefs.isChatDeleteServiceEnabled());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
