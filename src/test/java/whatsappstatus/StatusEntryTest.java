/*
 * Follows the user's two ways into the status saver, building each activity from the intent the
 * one before it started. setUp goes offline, grants both storage permissions and lists ChatService
 * as an enabled notification listener in secure settings, so these screens start with that access
 * already in place. Offline, screens open without the ad step, though the splash still hands over
 * to TransLaunchFullAdsActivity.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import engine.TransLaunchFullAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorretro.service.ChatService;
import v2.MainActivityWebV2;
import whatsappstatus.activity.NotificationStoryActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.activity.splash.SplashActivity;

/** The status saver as the user reaches it: the dashboard's status button, a new-status notification's tap. */
@RunWith(RobolectricTestRunner.class)
public class StatusEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        offline();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ChatService.class).flattenToString());
    }

    /**
     * Checks that from started this screen, then sets up the screen with that same intent and
     * returns the running activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    @Test
    public void dashboardStatusButtonOpensTheStatusHome() throws Exception {
        MainActivityWebV2 dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        // rlWhatsStatus opens StatusLauncherActivity, and its view-all link opens
        // StoryViewActivity.
        dashboard.findViewById(R.id.rlWhatsStatus).performClick();
        StatusLauncherActivity home = next(dashboard, StatusLauncherActivity.class);
        home.findViewById(R.id.tv_viewAll).performClick();
        started(home, StoryViewActivity.class);
    }

    @Test
    public void notificationTapReachesTheNewestStatuses() throws Exception {
        // Built like the alarm's notification tap: the launcher intent with isNotification and
        // latestFiles, here 2, plus the bucket name.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("bucketName", ".Statuses").putExtra("isNotification", true).putExtra("latestFiles", 2);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Splash goes to the ad screen, which opens the dashboard, which forwards to the story
        // list, which opens the player with latestFiles unchanged.
        Activity dashboard = next(next(splash, TransLaunchFullAdsActivity.class), MainActivityWebV2.class);
        Intent stories = started(next(dashboard, StoryViewActivity.class), NotificationStoryActivity.class);
        assertEquals(2, stories.getIntExtra("latestFiles", 0));
    }
}
