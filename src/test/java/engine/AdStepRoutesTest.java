/*
 * Checks that the full-screen ad step sends the user where each navigation call asks, whether or
 * not an ad is shown. For every route, a paid run must open the target directly, and an unpaid run
 * must reach the ad step carrying a string key. Replaying that intent through
 * TransLaunchFullAdsActivity must then give the same component and extras as the direct run. Other
 * tests cover the Launch type, which goes to the dashboard with its extras, and the offline case.
 * The static Slave.purchased flag is the shared state that picks between the two paths.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;


import app.adshandler.PromptActivity;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.AppStart;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import customprompt.WhatsLogoutNewPrompt;
import customprompt.WhatsLogoutPrompt;
import dalvoNor.activity.Cleaner_WhatsApp;
import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.activity.FileDisplaySingle;
import dalvoNor.activity.ImagePriview;
import dalvoNor.activity.VideoActivityWhats;
import dordabex.DirectChat;
import dordabex.DordaBexView;
import lorretro.activity.ActivitySetting;
import lorretro.activity.ConversationActivity;
import lorretro.activity.HomeActivity;
import v2.MainActivityWebV2;
import whatsappstatus.StatusLauncherActivity;
import whatsappstatus.activity.GalleryStoryCaseActivity;
import whatsappstatus.activity.OwnGallary;
import whatsappstatus.activity.SettingFragmentActivity;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.helper.MediaData;
import whatsappstatus.video.VideoActivity;

/** The ad step's Launch, Exit and navigation routes, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class AdStepRoutesTest {
    /**
     * A shared singleton; the test reads the extra names and ad-type values through it, as well as
     * calling its navigation methods.
     */
    private final AppMapperConstant mapper = AppMapperConstant.getInstance();

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        // Slave.purchased is static, so both setUp and tearDown reset it to false. This keeps a
        // test that sets it true from leaking into the next one.
        Slave.purchased = false;
    }

    @After
    public void tearDown() {
        Slave.purchased = false;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the ad step through its whole setup. The step must have finished itself by then, and
     * the intent it started is returned for comparison.
     */
    private Intent runAdStep(Intent intent) {
        TransLaunchFullAdsActivity step = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, intent).setup().get();
        assertTrue(step.isFinishing());
        return next(step);
    }

    /**
     * Compares over the union of both bundles' keys, so an extra that is missing on either side
     * fails. A null extras bundle counts as empty, and each message carries the route key.
     */
    private static void assertSameExtras(String key, Intent expected, Intent actual) {
        Bundle a = expected.getExtras() == null ? new Bundle() : expected.getExtras();
        Bundle b = actual.getExtras() == null ? new Bundle() : actual.getExtras();
        Set<String> keys = new HashSet<>(a.keySet());
        keys.addAll(b.keySet());
        for (String k : keys) {
            assertEquals(key + " extra " + k, a.get(k), b.get(k));
        }
    }

    /** Each key the code sends opens the same screen with the same extras with or without the ad. */
    @Test
    public void everyNavigationKeyReachesItsScreenWithItsExtras() {
        // The saved-story route takes a media entry and a Uri built from the same path; both are
        // passed through as they are.
        MediaData saved = new MediaData("/sdcard/saved/a.jpg", "1700000000000");
        Uri savedUri = Uri.parse("/sdcard/saved/a.jpg");
        // Each row holds the key, the class that must open and the navigation call. Keys with a
        // leading space are used exactly as written, since the step matches them as strings. The
        // LorreTroActivity key is expected to open HomeActivity, so the key and the class differ
        // there.
        Object[][] routes = {
                {"OwnGallary", OwnGallary.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, OwnGallary.class, "OwnGallary", false)},
                {"StoryViewActivity", StoryViewActivity.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, StoryViewActivity.class, "StoryViewActivity", false)},
                {"SettingFragmentActivity", SettingFragmentActivity.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, SettingFragmentActivity.class, "SettingFragmentActivity", false)},
                {"ActivitySetting", ActivitySetting.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, ActivitySetting.class, AppMapperConstant.ActivitySetting, false)},
                {"HomeActivity", HomeActivity.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, HomeActivity.class, AppMapperConstant.HomeActivity, false)},
                {"Cleaner_WhatsApp", Cleaner_WhatsApp.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, Cleaner_WhatsApp.class, AppMapperConstant.Cleaner_WhatsApp, false)},
                {"DirectChat", DirectChat.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, DirectChat.class, AppMapperConstant.DirectChat, false)},
                {"DordaBexView", DordaBexView.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, DordaBexView.class, AppMapperConstant.DordaBexView, false)},
                {"StatusLauncherActivity", StatusLauncherActivity.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, StatusLauncherActivity.class, AppMapperConstant.StatusLauncherActivity, false)},
                {"WhatsLogoutPrompt", WhatsLogoutPrompt.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, WhatsLogoutPrompt.class, AppMapperConstant.WhatsLogoutPrompt, false)},
                {"WhatsLogoutNewPrompt", WhatsLogoutNewPrompt.class, (Consumer<Activity>) a -> mapper.onNextActivityAfterFulllAds(a, WhatsLogoutNewPrompt.class, AppMapperConstant.WhatsLogoutNewPrompt, false)},
                {"LorreTroActivity", HomeActivity.class, (Consumer<Activity>) a -> mapper.onNextActivityWithInterceptor(a, AppMapperConstant.LorreTroActivity, false)},
                {"ImagePriview", ImagePriview.class, (Consumer<Activity>) a -> mapper.onImageActivityAfterFulllAds(a, "ImagePriview", "/sdcard/WhatsApp/a.jpg", false)},
                {" CleanerImageActivity", FileDisplayGrid.class, (Consumer<Activity>) a -> mapper.onCleanerImageActivityAfterFulllAds(a, " CleanerImageActivity", "Images", false)},
                {" FileDisplaySingle", FileDisplaySingle.class, (Consumer<Activity>) a -> mapper.onCleanerImageGridSingleActivityAfterFulllAds(a, " FileDisplaySingle", "Voice", false)},
                {"StoryShowCaseActivity", StoryShowCaseActivity.class, (Consumer<Activity>) a -> mapper.onStoryImageActivityAfterFulllAds(a, "StoryShowCaseActivity", 3, "/s/b.jpg", "/s/b.jpg", false)},
                {"SavedImageStoryActivity", GalleryStoryCaseActivity.class, (Consumer<Activity>) a -> mapper.onSavedStoryImageActivityAfterFulllAds(a, "SavedImageStoryActivity", saved, 1, 2, savedUri, saved.getPath(), false)},
                {"Conversation", ConversationActivity.class, (Consumer<Activity>) a -> mapper.onConversationActivityAfterFulllAds(a, AppMapperConstant.Conversation, "Alice", false)},
                {"VideoPriview", VideoActivity.class, (Consumer<Activity>) a -> mapper.onVideoActivityAfterFulllAds(a, "VideoPriview", "/s/c.mp4", "1700000000000", true, false)},
                {" CleanerVideoPriviewActivity", VideoActivityWhats.class, (Consumer<Activity>) a -> mapper.onCleanerVideoActivityAfterFulllAds(a, " CleanerVideoPriviewActivity", "/s/d.mp4", "1700000000000", true, false)},
        };
        for (Object[] route : routes) {
            String key = (String) route[0];
            // The cast is unchecked because the rows are Object arrays; every third entry is built
            // as a Consumer of Activity.
            @SuppressWarnings("unchecked") Consumer<Activity> go = (Consumer<Activity>) route[2];

            Slave.purchased = true; // no ad: the target opens directly
            // A new host per run means getNextStartedActivity sees only the start caused by this
            // one call.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            go.accept(host);
            Intent direct = next(host);
            assertEquals(key, ((Class<?>) route[1]).getName(), direct.getComponent().getClassName());

            Slave.purchased = false; // online and unpaid: through the ad step
            host = Robolectric.buildActivity(Activity.class).setup().get();
            go.accept(host);
            // The unpaid start must go to the ad step and carry the route key under
            // ACTIVITY_AFTER_FULLADS; that key is all the step uses to pick the target.
            Intent toAd = next(host);
            assertEquals(key, TransLaunchFullAdsActivity.class.getName(), toAd.getComponent().getClassName());
            assertEquals(key, toAd.getStringExtra(mapper.ACTIVITY_AFTER_FULLADS));

            // The ad step rebuilds the target from the forwarded intent. Its component and every
            // extra must match the direct start, so any extra the mapper adds on the direct path
            // must also survive the route through the ad step.
            Intent viaAd = runAdStep(toAd);
            assertEquals(key, direct.getComponent(), viaAd.getComponent());
            assertSameExtras(key, direct, viaAd);
        }
    }

    @Test
    public void launchOpensTheDashboardWithTheLaunchExtras() {
        // A Launch-type intent carrying a user name, a notification flag and a count; all three
        // must reach the dashboard unchanged.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), TransLaunchFullAdsActivity.class)
                .putExtra(mapper.FULLADSTYPE, mapper.Launch_FullAds)
                .putExtra("_user_name_", "Alice").putExtra("isNotification", true).putExtra("latestFiles", 4);
        Intent dashboard = runAdStep(launch);
        assertEquals(MainActivityWebV2.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Alice", dashboard.getStringExtra("_user_name_"));
        assertTrue(dashboard.getBooleanExtra("isNotification", false));
        assertEquals(4, dashboard.getIntExtra("latestFiles", 0));

        // A click from a notification with type and value goes on as such, marked as the launch flow.
        dashboard = runAdStep(new Intent(launch).putExtra("click_type", "url").putExtra("click_value", "7"));
        assertEquals("url", dashboard.getStringExtra("click_type"));
        assertEquals("7", dashboard.getStringExtra("click_value"));
        // The dashboard is also told it was reached through the Launch flow, through the same
        // FULLADSTYPE extra.
        assertEquals(mapper.Launch_FullAds, dashboard.getStringExtra(mapper.FULLADSTYPE));
    }

    @Test
    public void offlineGoesStraightOnAndExitShowsThePrompt() {
        Context context = RuntimeEnvironment.getApplication();
        // With a null active network, ConnectivityManager reports no connection, so the ad step
        // runs its offline branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent nav = new Intent(context, TransLaunchFullAdsActivity.class)
                .putExtra(mapper.FULLADSTYPE, mapper.Navigation_FullAds)
                .putExtra(mapper.ACTIVITY_AFTER_FULLADS, AppMapperConstant.DirectChat);
        // Offline, a navigation key still resolves to its screen, and Launch still resolves to the
        // dashboard.
        assertEquals(DirectChat.class.getName(), runAdStep(nav).getComponent().getClassName());
        assertEquals(MainActivityWebV2.class.getName(), runAdStep(new Intent(context, TransLaunchFullAdsActivity.class)
                .putExtra(mapper.FULLADSTYPE, mapper.Launch_FullAds)).getComponent().getClassName());

        // The Exit type, even offline, must lead to the prompt screen.
        Intent exit = new Intent(context, TransLaunchFullAdsActivity.class).putExtra(mapper.FULLADSTYPE, mapper.Exit_FullAds);
        assertEquals(PromptActivity.class.getName(), runAdStep(exit).getComponent().getClassName());
    }
}
