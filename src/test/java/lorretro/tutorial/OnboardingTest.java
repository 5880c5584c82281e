/*
 * Walks three onboarding routes and, after each press, checks which permission request or settings
 * screen comes next. The routes are the recovery button through TutorialActivity, the splash
 * through PermissionActivity, and a dashboard without storage through TutorialActivityDashboard.
 * Each grant is then made the way the user would make it. Runtime permissions are granted on the
 * shadow application, overlay access through ShadowSettings, and notification access by writing
 * ChatService's component into the secure setting. Started activities and services are read from
 * Robolectric's queues, so every next or startedServices call consumes what it returns.
 */
package lorretro.tutorial;

import static lorretro.activity.RecoveryScreensTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import engine.TransLaunchFullAdsActivity;
import lorretro.activity.HomeActivity;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;
import lorretro.tutorial.fragment.PermissionActivity;
import v2.MainActivityWebV2;
import whatsappstatus.activity.splash.SplashActivity;
import whatsappstatus.helper.MediaPreferences;

/** The onboarding gates: each asks for the missing grants in turn, then starts the services and goes on. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.startProviders();
    }

    private void grantNotificationAccess() {
        // The setting holds flattened component names. Writing only ChatService's name is how
        // these tests grant notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ChatService.class).flattenToString());
    }

    /** Requests storage, then grants it as the user would in the system dialog. */
    private void assertAskedAndGrant(Activity activity, int requestCode, String... permissions) {
        // Only the request code and the first requested permission are checked. All listed
        // permissions are then granted, without calling onRequestPermissionsResult, so the
        // activity sees them only when it checks again.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permissions[0], request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(permissions);
    }

    /** The next screen the activity opened, past the system's permission dialogs. */
    private static Intent next(Activity activity) {
        // Calling requestPermissions also queues an intent with the REQUEST_PERMISSIONS action.
        // Those entries are skipped, and null comes back once the queue is empty.
        Intent i = shadowOf(activity).getNextStartedActivity();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            i = shadowOf(activity).getNextStartedActivity();
        }
        return i;
    }

    private void assertOpened(Activity activity, String action) {
        // If nothing was opened, next returns null and the test fails here with an exception.
        assertEquals(action, next(activity).getAction());
    }

    private Set<String> startedServices() {
        Set<String> names = new HashSet<>();
        // Drains the started-service queue, so a later call sees only services started since this
        // one. Duplicate starts collapse into one name.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    private static void pressDone(Activity intro) {
        ViewPager pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        // Moves to the last slide before clicking, because the done button is pressed on the final
        // page of the pager.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        // Idling runs whatever the click posted to the main looper before the test inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecoveryButtonWithoutNotificationAccessRunsTheTutorialGate() throws Exception {
        // Storage is granted up front so the dashboard stays open instead of redirecting to
        // onboarding.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        dashboard.findViewById(R.id.rlLorreTro).performClick();
        Activity tutorial = launch(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(tutorial instanceof TutorialActivity);

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // revoked meanwhile
        pressDone(tutorial);
        // First press with storage missing: it is requested with code 1001.
        assertAskedAndGrant(tutorial, 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pressDone(tutorial);
        // Second press with storage now granted: the notification-listener settings screen opens
        // instead of any service.
        assertOpened(tutorial, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        assertTrue(startedServices().isEmpty());
        grantNotificationAccess();
        // Third press with both grants in place starts both services, opens HomeActivity and
        // finishes the tutorial.
        pressDone(tutorial);

        Set<String> services = startedServices();
        assertTrue(services.contains(ChatService.class.getName()) && services.contains(MediaDetectorService.class.getName()));
        assertEquals(HomeActivity.class.getName(), next(tutorial).getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theLauncherPermissionStepAsksForEachGrantThenStartsTheServicesAndTheAdStep() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no grants the splash sends the user to PermissionActivity, and that intent is used
        // to build it.
        Intent step = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), step.getComponent().getClassName());
        // The controller is kept so the test can pause and resume the activity as if returning
        // from a system screen.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, step).setup();
        PermissionActivity permissions = controller.get();
        View next = permissions.findViewById(R.id.next_button);

        next.performClick(); // the overlay first
        assertOpened(permissions, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume(); // back from the system screen
        // On resume the overlay grant is stored in MediaPreferences and its row is hidden.
        assertTrue(new MediaPreferences(app).isOverlayPermission());
        assertEquals(View.INVISIBLE, permissions.findViewById(R.id.rl_overlay_enable).getVisibility());
        // The same next button is pressed each time. The order it follows is overlay, storage
        // (1001), the listener settings screen, then the phone pair (188).
        shadowOf(Looper.getMainLooper()).idle();

        next.performClick();
        assertAskedAndGrant(permissions, 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();
        assertOpened(permissions, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        grantNotificationAccess();
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();
        assertAskedAndGrant(permissions, 188, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // No service starts until the final press, even with every grant already made.
        assertTrue(startedServices().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();

        Set<String> services = startedServices();
        assertTrue(services.contains(ChatService.class.getName()) && services.contains(MediaDetectorService.class.getName()));
        Intent ad = next(permissions);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), ad.getComponent().getClassName());
        // After the last grant the flow goes to the full-screen ad step with the "Launch" type.
        assertEquals("Launch", ad.getStringExtra("full_ads_type"));
    }

    @Test
    public void theDashboardWithoutStorageRunsItsOnboardingAndReturnsWithoutStartingServices() throws Exception {
        // Storage is not granted in this test, so the dashboard opens its own onboarding.
        Activity dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        Activity onboarding = launch(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(onboarding instanceof TutorialActivityDashboard);

        onboarding.findViewById(R.id.ll_1).performClick(); // the slide's storage row
        assertAskedAndGrant(onboarding, 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pressDone(onboarding);
        assertOpened(onboarding, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        grantNotificationAccess();
        pressDone(onboarding);

        // Finishing returns to the dashboard rather than HomeActivity.
        assertEquals(MainActivityWebV2.class.getName(), next(onboarding).getComponent().getClassName());
        assertTrue(startedServices().isEmpty());
        // Nothing else was started after the dashboard.
        assertNull(next(onboarding));
        // This route never asks for overlay access.
        assertFalse(new MediaPreferences(app).isOverlayPermission());
    }
}
