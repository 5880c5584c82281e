/*
 * Walks the recovery features end to end, the way a user reaches them. ChatService receives posted
 * chat notifications and stores them, and MediaDetectorService backs up files in the watched media
 * folders. The screens are then reached from the dashboard button or from a notification's content
 * intent. The launch and follow helpers start each intent that a screen records, hop by hop, until
 * the wanted activity appears. Because storage and the stores run asynchronously, each check polls
 * with await, and oneStorageFolder keeps the static paths and FileProvider pointed at one external
 * folder.
 */
package lorretro.activity;

import static lorretro.service.ChatServiceTest.await;
import static lorretro.service.ChatServiceTest.stored;
import static lorretro.service.ChatServiceTest.whatsApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorretro.BaseFragment;
import lorretro.room.repository.Repository;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;
import lorretro.service.MediaDetectorServiceTest;
import lorretro.utils.Constants;
import v2.MainActivityWebV2;
import whatsappstatus.activity.splash.SplashActivity;

/** The recovery screens as a user reaches them: the dashboard's recovery button and the notifications' taps. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Repository.openRepository(app).destroy(); // a store another test left open
        // The storage permissions are granted, and ChatService is listed as an enabled
        // notification listener in secure settings, so the app finds itself allowed to read
        // notifications.
        AppStart.startProviders();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ChatService.class).flattenToString());
    }

    @After
    public void tearDown() {
        Repository.openRepository(app).destroy();
    }

    /**
     * Robolectric gives each test a new external storage folder, while the app's static paths
     * (Constants) and FileProvider's root cache keep the first they saw; a device has one for good.
     */
    private static void oneStorageFolder() throws Exception {
        // The folder is set to the grandparent of MEDIA_DELETED, the root the static paths were
        // built on. FileProvider's private static sCache is then cleared by reflection, so its
        // roots are computed again from that folder.
        ShadowEnvironment.setExternalStorageDirectory(Constants.MEDIA_DELETED.getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the activity an intent names, as Android would, and returns it. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component, which throws if no such class exists.
        // setup then runs the activity through create, start and resume with that intent.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows each screen's next start until one of the given type opens. */
    static Activity follow(Activity from, Class<? extends Activity> until) throws Exception {
        // At most five hops. Each hop must have started something, and the first activity of the
        // wanted type is returned. Screens in between, such as a splash, are passed through.
        Activity current = from;
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            assertNotNull(current.getClass().getSimpleName() + " opened nothing", next);
            current = launch(next);
            if (until.isInstance(current)) return current;
        }
        throw new AssertionError("never reached " + until.getSimpleName());
    }

    private void post(ChatService service, String title, String text) throws Exception {
        // Posts a notification built by the shared helper for the chat app's package, with the
        // title as the sender and the text as the message.
        service.onNotificationPosted(whatsApp(app, "com.whatsapp", title, text, false));
    }

    static RecyclerView awaitRows(RecyclerView list, int count) throws Exception {
        // Returns the list only once the adapter count and the laid-out child count both equal
        // count, so rows can be read through the layout manager.
        return await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count ? list : null);
    }

    /** The list of Home's chat or media tab. */
    static RecyclerView tab(HomeActivity home, int type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // requireArguments throws for a fragment without arguments, so every fragment held by
            // Home must carry a type.
            if (f.requireArguments().getInt("type") == type) return f.requireView().findViewById(R.id.lorretro_list);
        }
        throw new AssertionError("no tab " + type);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Leaves two senders, where the first has two messages. The post saying the message was
     * deleted marks that sender's second stored message deleted instead of adding a third. Each
     * await waits for the asynchronous store before the next post, which fixes the order.
     */
    private void storeTwoSendersWithADeletion() throws Exception {
        ChatService service = Robolectric.setupService(ChatService.class);
        post(service, "Alice", "See you at 8");
        assertNotNull(await(() -> stored(app, "Alice")));
        post(service, "Bob", "Lunch?");
        assertNotNull(await(() -> stored(app, "Bob")));
        post(service, "Alice", "Secret plan");
        assertNotNull(await(() -> stored(app, "Alice").getAllMessages().size() == 2));
        post(service, "Alice", "This message was deleted");
        assertNotNull(await(() -> stored(app, "Alice").getAllMessages().get(1).isDeleted()));
    }

    @Test
    public void theRecoveryButtonListsBothSendersAndATapShowsTheDeletedMessage() throws Exception {
        storeTwoSendersWithADeletion();
        Activity dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        dashboard.findViewById(R.id.rlLorreTro).performClick();
        HomeActivity home = (HomeActivity) follow(dashboard, HomeActivity.class);
        // The recovery button must lead to a single Home screen, not two.
        assertNull("one Home screen", shadowOf(dashboard).getNextStartedActivity());

        // The first row is the sender with two messages, showing the deleted message's text as its
        // latest.
        RecyclerView chats = awaitRows(tab(home, BaseFragment.CHAT_FRAGMENT), 2);
        assertNotNull("both senders listed", chats);
        View first = chats.getLayoutManager().findViewByPosition(0);
        assertEquals("Alice", text(first, R.id.lorretro_row_title));
        assertEquals("Secret plan", text(first, R.id.lorretro_row_text));
        assertEquals("Bob", text(chats.getLayoutManager().findViewByPosition(1), R.id.lorretro_row_title));

        first.performClick();
        ConversationActivity conversation = (ConversationActivity) follow(home, ConversationActivity.class);
        RecyclerView messages = awaitRows(conversation.findViewById(R.id.lorretro_messages), 2);
        assertNotNull(messages);
        View kept = messages.getLayoutManager().findViewByPosition(0);
        View deleted = messages.getLayoutManager().findViewByPosition(1);
        // The kept message hides the deleted marker. The deleted one keeps its original text and
        // shows the marker.
        assertEquals("See you at 8", text(kept, R.id.lorretro_message_text));
        assertEquals(View.GONE, kept.findViewById(R.id.lorretro_message_deleted).getVisibility());
        assertEquals("Secret plan", text(deleted, R.id.lorretro_message_text));
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.lorretro_message_deleted).getVisibility());

        // A sender with no stored chat: the screen says so instead of staying silently empty.
        ConversationActivity.start(home, "Carol");
        launch(shadowOf(home).getNextStartedActivity());
        // The failure toast is posted asynchronously, so it is polled for instead of read at once.
        assertNotNull(await(() -> app.getString(R.string.lorretro_conversation_failed).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theDeletionNotificationOpensTheConversationAndItsScreenshotIsSaved() throws Exception {
        oneStorageFolder();
        storeTwoSendersWithADeletion();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the first notification, which the deletion posted.
        Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        // The content intent opens the splash screen first; follow carries on from there to the
        // conversation, whose title is the sender.
        Activity launcher = launch(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(launcher instanceof SplashActivity);
        ConversationActivity conversation = (ConversationActivity) follow(launcher, ConversationActivity.class);
        assertEquals("Alice", conversation.getSupportActionBar().getTitle());
        assertNotNull(awaitRows(conversation.findViewById(R.id.lorretro_messages), 2));

        // The screenshot menu item must write one non-empty file into the screenshot folder and
        // toast its path. That file is deleted afterwards so the count starts from zero next time.
        shadowOf(conversation).clickMenuItem(R.id.lorretro_action_screenshot);
        File[] shots = new File(Constants.APP_GALLERY_SCREENSHOT).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertEquals(conversation.getString(R.string.lorretro_screenshot_saved, shots[0].getPath()), ShadowToast.getTextOfLatestToast());
        FileUtils.deleteQuietly(shots[0]);
    }

    @Test
    public void theDeletedMediaNotificationOpensHomeOnTheRestoredFile() throws Exception {
        oneStorageFolder();
        // The deleted-media folder is emptied and every watched folder is created before the
        // service is created, so the service has folders to watch.
        FileUtils.deleteQuietly(Constants.MEDIA_DELETED);
        for (String folder : new String[]{Constants.WHATSAPP_MEDIA_PATH_IMAGES, Constants.WHATSAPP_MEDIA_PATH_VIDEOS,
                Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS, Constants.WHATSAPP_MEDIA_PATH_VOICE,
                Constants.WHATSAPP_MEDIA_PATH_GIF, Constants.WHATSAPP_MEDIA_PATH_AUDIO}) {
            new File(folder).mkdirs();
        }
        ServiceController<MediaDetectorService> service = Robolectric.buildService(MediaDetectorService.class).create();
        try {
            // The helper writes "pdf", three bytes, so a backup length of 3 shows the copy is
            // complete.
            File doc = MediaDetectorServiceTest.write(new File(Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS, "invoice.pdf"), "pdf");
            assertNotNull(await(() -> new File(Constants.MEDIA_BACKUP_PATH + "invoice.pdf").length() == 3));
            // Deleting the original after it is backed up is what makes the service post the
            // notification.
            assertTrue(doc.delete());
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
            assertNotNull(n);

            HomeActivity home = (HomeActivity) follow(launch(shadowOf(n.contentIntent).getSavedIntent()), HomeActivity.class);
            // The notification's route must land on Home with the media tab selected.
            assertEquals("the media tab", BaseFragment.MEDIA_FRAGMENT, ((ViewPager) home.findViewById(R.id.lorretro_pager)).getCurrentItem());
            RecyclerView list = awaitRows(tab(home, BaseFragment.MEDIA_FRAGMENT), 1);
            assertNotNull("the restored file is listed", list);
            View row = list.getLayoutManager().findViewByPosition(0);
            assertEquals("invoice.pdf", text(row, R.id.lorretro_row_title));
            // Tapping the restored row opens a viewer with ACTION_VIEW and the PDF MIME type.
            row.performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
        } finally {
            // Destroyed in finally so the service stops watching the folders even when an
            // assertion fails.
            service.destroy();
        }
    }
}
