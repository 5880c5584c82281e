/*
 * Opens MainActivityWebV2 with storage granted and the purchase flag cleared, then checks what it
 * shows and where each control leads. It covers the status pager and size labels, the denied icon,
 * each button's route through TransLaunchFullAdsActivity, back through the exit ad to
 * PromptActivity, launch extras, the onboarding redirect without storage, and the reminder menu.
 * Slave.purchased and Slave.ETC_1 are static and shared across tests, so setUp resets both and
 * tearDown resets ETC_1, which one test changes. open idles the main looper until the pager has an
 * adapter before any assertion reads it.
 */
package v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;


import app.adshandler.PromptActivity;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dordabex.MoreAppWebActivity;
import engine.AppMapperConstant;
import engine.TransLaunchFullAdsActivity;
import lorretro.activity.ConversationActivity;
import lorretro.activity.HomeActivity;
import lorretro.service.ChatService;
import lorretro.tutorial.TutorialActivity;
import lorretro.tutorial.TutorialActivityDashboard;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.activity.splash.ViewAllStories;

/** The dashboard as the ad step opens it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Application app;
    /**
     * The mapper supplies the extra names and values used to read the ad step's intents.
     */
    private final AppMapperConstant mapper = AppMapperConstant.getInstance();

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Slave.purchased = false;
        // "0" selects the WhatsLogoutPrompt route for the web button; "1" switches it to
        // WhatsLogoutNewPrompt.
        Slave.ETC_1 = "0";
    }

    @After
    public void tearDown() {
        Slave.ETC_1 = "0";
    }

    private static long writeStatus(String name, int bytes) throws IOException {
        // Writes zero-filled files into the hidden .Statuses folder under external storage.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[bytes]);
        }
        // Returns the requested size rather than reading the file back, so callers can sum the
        // expected total.
        return bytes;
    }

    private MainActivityWebV2 open(Intent intent) {
        MainActivityWebV2 dashboard = Robolectric.buildActivity(MainActivityWebV2.class, intent).setup().get();
        // Up to 100 rounds of idling plus a 20 ms sleep. The loop stops early once the adapter is
        // set or if the layout has no pager, and after the last round it returns regardless.
        for (int i = 0; i < 100 && dashboard.viewPager != null && dashboard.viewPager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        return dashboard;
    }

    private MainActivityWebV2 open() {
        return open(new Intent(app, MainActivityWebV2.class));
    }

    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ChatService.class).flattenToString());
    }

    private static Intent click(MainActivityWebV2 dashboard, int id) {
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // May be null when the click started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void showsStatusesTheirSizeTheCleanableSizeAndTheDeniedIcon() throws IOException {
        // 3000 + 2000 + 5000 = 10000 bytes, which the size label must show formatted.
        long total = writeStatus("a.jpg", 3000) + writeStatus("b.jpg", 2000) + writeStatus("c.mp4", 5000);
        // The cleanable size is whatever is stored in AppPreference; the dashboard only formats
        // it.
        new AppPreference(app).setTotalFileSizeMB(7_340_032L);

        MainActivityWebV2 dashboard = open();

        // Three statuses and, online and unpaid, one native-ad page at position 2.
        assertEquals(4, dashboard.viewPager.getAdapter().getCount());
        assertEquals(Formatter.formatFileSize(app, total), dashboard.mTotalStatusSize.getText().toString());
        assertEquals(Formatter.formatFileSize(app, 7_340_032L), dashboard.mTotalCleanSize.getText().toString());
        // Visible because notification access has not been granted yet.
        assertEquals(View.VISIBLE, dashboard.mLorretroDeniedIcon.getVisibility());
        assertEquals(1, dashboard.adsbanner.getChildCount());

        grantNotificationAccess();
        // A fresh dashboard reads the grant anew and hides the icon.
        assertEquals(View.GONE, open().mLorretroDeniedIcon.getVisibility());

        // The network drops after the list was set: page 2 stays the ad page, not an empty file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Instantiating page 2 again into a throwaway container shows what the adapter builds
        // after the network is gone.
        View page = (View) dashboard.viewPager.getAdapter().instantiateItem(new FrameLayout(dashboard), 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.adsbanner).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cv2).getVisibility());
    }

    @Test
    public void eachButtonTakesItsRoute() {
        MainActivityWebV2 dashboard = open();
        // Recovery without notification access: the tutorial's gate first.
        assertEquals(TutorialActivity.class.getName(), click(dashboard, R.id.rlLorreTro).getComponent().getClassName());

        grantNotificationAccess();
        // ids and keys are parallel arrays: the i-th button must start the ad step with the i-th
        // key as the activity to open after it.
        int[] ids = {R.id.rlWhatsWeb, R.id.rlLorreTro, R.id.rlWhatsClean, R.id.rlWhatsChat, R.id.rlWhatsStatus};
        String[] keys = {"WhatsLogoutPrompt", "LorreTroActivity", "Cleaner_WhatsApp", "DirectChat", "StatusLauncherActivity"};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = click(dashboard, ids[i]);
            assertEquals(TransLaunchFullAdsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(keys[i], intent.getStringExtra(mapper.ACTIVITY_AFTER_FULLADS));
        }
        Slave.ETC_1 = "1";
        // With ETC_1 set to "1" the same web button picks the newer prompt.
        assertEquals("WhatsLogoutNewPrompt", click(dashboard, R.id.rlWhatsWeb).getStringExtra(mapper.ACTIVITY_AFTER_FULLADS));

        Intent share = click(dashboard, R.id.rlWhatsShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps a text intent whose message contains the app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    @Test
    public void backGoesThroughTheExitAdToTheExitPrompt() {
        MainActivityWebV2 dashboard = open();
        dashboard.onBackPressed();
        Intent exit = shadowOf(dashboard).getNextStartedActivity();
        // Back opens the ad step with the exit type rather than finishing the dashboard.
        assertEquals(mapper.Exit_FullAds, exit.getStringExtra(mapper.FULLADSTYPE));

        TransLaunchFullAdsActivity step = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, exit).setup().get();
        Intent prompt = shadowOf(step).getNextStartedActivity();
        assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
        PromptActivity exitPrompt = Robolectric.buildActivity(PromptActivity.class, prompt).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the exit dialog finishes the prompt, while the dashboard stays
        // alive.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exitPrompt.isFinishing());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void launchExtrasOpenTheConversationTheMediaOrTheStoryList() {
        // A real sender name in "_user_name_" opens that sender's conversation.
        Intent chat = shadowOf(open(new Intent(app, MainActivityWebV2.class).putExtra("_user_name_", "Alice"))).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());

        // "default_user", the name used by the media notification, opens HomeActivity instead.
        Intent media = shadowOf(open(new Intent(app, MainActivityWebV2.class).putExtra("_user_name_", "default_user"))).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), media.getComponent().getClassName());

        Intent stories = shadowOf(open(new Intent(app, MainActivityWebV2.class)
                .putExtra("isNotification", true).putExtra("latestFiles", 2))).getNextStartedActivity();
        assertEquals(StoryViewActivity.class.getName(), stories.getComponent().getClassName());
        assertTrue(stories.getBooleanExtra("isNotification", false));
        assertEquals(2, stories.getIntExtra("latestFiles", 0));
    }

    @Test
    public void withoutStorageTheOnboardingOpensInstead() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly rather than through open, since a finishing dashboard has no pager
        // adapter to wait for.
        MainActivityWebV2 dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        assertTrue(dashboard.isFinishing());
        assertEquals(TutorialActivityDashboard.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuStoresTheReminderFrequenciesAndOpensMore() {
        MainActivityWebV2 dashboard = open();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.menu_cleanup_reminder));
        Dialog daily = ShadowDialog.getLatestDialog();
        // Daily is checked when nothing has been stored yet.
        assertTrue(((RadioButton) daily.findViewById(R.id.daily_rd_btn)).isChecked());
        daily.findViewById(R.id.weekly_rd_btn).performClick();
        assertFalse(daily.isShowing());
        // Choosing weekly closes the dialog and stores 1.
        assertEquals(1, new AppPreference(app).getDiffrenceFile());

        shadowOf(dashboard).clickMenuItem(R.id.menu_size_reminder);
        ShadowDialog.getLatestDialog().findViewById(R.id.monthly_rd_btn).performClick();
        // The size reminder stores its own value, 2 for monthly, and leaves the cleanup value at
        // 1.
        assertEquals(2, new AppPreference(app).getDialogPositionTotal());
        assertEquals(1, new AppPreference(app).getDiffrenceFile());

        // Opened again, each dialog shows the stored choice; the cross leaves it.
        shadowOf(dashboard).clickMenuItem(R.id.menu_cleanup_reminder);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) again.findViewById(R.id.weekly_rd_btn)).isChecked());
        // The cross closes the dialog and leaves weekly stored.
        again.findViewById(R.id.cross_prompt).performClick();
        assertFalse(again.isShowing());

        shadowOf(dashboard).clickMenuItem(R.id.menu_all_statuses);
        assertEquals(ViewAllStories.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        shadowOf(dashboard).clickMenuItem(R.id.menu_more);
        // The last two menu items open ViewAllStories and MoreAppWebActivity without any ad step
        // in between.
        assertEquals(MoreAppWebActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
