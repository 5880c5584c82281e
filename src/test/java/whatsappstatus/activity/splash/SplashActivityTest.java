/*
 * Starts SplashActivity from the launcher intent the package manager resolves for the app and
 * checks which screen it hands off to. The splash always finishes at once. With storage or
 * notification access missing it goes to PermissionActivity. With both granted it goes through the
 * launch ad step TransLaunchFullAdsActivity to MainActivityWebV2, carrying the "_user_name_"
 * extra, or straight to MainActivityWebV2 when Slave.purchased is set. Grants are made on the
 * shadow application and in the secure settings before launching.
 */
package whatsappstatus.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;


import app.server.v2.Slave;

import com.appnextg.whatswebscan.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.TransLaunchFullAdsActivity;
import lorretro.service.ChatService;
import lorretro.tutorial.fragment.PermissionActivity;
import v2.MainActivityWebV2;

/** The launcher from the manifest, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The test application; permissions and the notification-listener setting are granted on it
     * before a launch.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        app = RuntimeEnvironment.getApplication();
        // Slave.purchased is static state that outlives a test, so it is cleared both before and
        // after each test.
        Slave.purchased = false;
    }

    @After
    public void tearDown() {
        Slave.purchased = false;
    }

    /**
     * Builds the splash from the given intent, requires it to finish at once, and returns the
     * first activity it started, which is the screen it hands off to.
     */
    private Intent launch(Intent launcher) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Requires the manifest's launcher to resolve to SplashActivity, so the tests start the app as
     * the launcher does and fail here first if the launcher changes.
     */
    private Intent launcher() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }

    @Test
    public void aMissingPermissionOpensThePermissionStep() {
        assertEquals(PermissionActivity.class.getName(), launch(launcher()).getComponent().getClassName());
        // Storage alone is not enough: notification access is missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With only storage granted, the second launch still lands on the permission step.
        assertEquals(PermissionActivity.class.getName(), launch(launcher()).getComponent().getClassName());
    }

    @Test
    public void withEveryGrantTheLaunchAdLeadsToTheDashboardWithTheExtras() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Notification access is granted by listing ChatService's flattened component name in the
        // enabled_notification_listeners secure setting, which is where the system records it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ChatService.class).flattenToString());

        // The extra put on the launcher intent must travel through the splash and the ad step to
        // the dashboard.
        Intent step = launch(launcher().putExtra("_user_name_", "Alice"));
        assertEquals(TransLaunchFullAdsActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("Launch", step.getStringExtra("full_ads_type"));

        // Building the ad step is enough for it to start the dashboard with no user action; that
        // start is read back as its next started activity.
        Activity ad = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, step).setup().get();
        Intent dashboard = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivityWebV2.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Alice", dashboard.getStringExtra("_user_name_"));

        // A purchaser skips the ad step.
        Slave.purchased = true;
        Intent direct = launch(launcher().putExtra("_user_name_", "Bob"));
        assertEquals(MainActivityWebV2.class.getName(), direct.getComponent().getClassName());
        assertEquals("Bob", direct.getStringExtra("_user_name_"));
    }
}
