/*
 * Drives ChatService the way the system does, by handing onNotificationPosted a built
 * StatusBarNotification, and then polls the Repository from a background scheduler until the
 * expected chat rows appear. Each test begins and ends by destroying the repository, so message
 * counts only ever reflect notifications posted in that test. whatsApp, stored and await are
 * public static because other test classes reuse them. The tests cover per-sender rows, re-posts
 * that add nothing, a deletion placeholder that flags the sender's last message, and the
 * notification that reports it. They also cover what the service ignores: other packages, group
 * summaries, the "WhatsApp" title, placeholder text and the preference switch.
 */
package lorretro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import org.robolectric.RuntimeEnvironment;

import com.appnextg.whatswebscan.R;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorretro.room.entity.Chat;
import lorretro.room.entity.Conversation;
import lorretro.room.repository.Repository;
import whatsappstatus.helper.MediaPreferences;

/** ChatService as Android drives it: WhatsApp's notifications posted to the bound listener. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private Application app;
    private ChatService service;
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Repository.openRepository(app).destroy(); // a store another test left open
        // setupService runs the service's creation lifecycle, so tests can call
        // onNotificationPosted directly without any listener binding.
        service = Robolectric.setupService(ChatService.class);
    }

    @After
    public void tearDown() {
        // Clearing the store again here means the next test's awaitMessages cannot match rows from
        // this one.
        Repository.openRepository(app).destroy();
    }

    /** A notification as WhatsApp posts it for one incoming message. */
    public static StatusBarNotification whatsApp(Context context, String pkg, CharSequence title, String text, boolean summary) {
        // The large icon is what the service keeps as the chat picture; the first test checks that
        // getDp is non-empty. setGroupSummary lets a test post the summary notification that must
        // be ignored.
        Notification n = new NotificationCompat.Builder(context, "messages")
                .setSmallIcon(R.drawable.ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888))
                .setGroup("group_key_messages")
                .setGroupSummary(summary)
                .build();
        // The arguments are package, op package, id 1, no tag, uid, pid 0, the notification, the
        // current user, no override group key and the post time. Every post shares id 1, so
        // consecutive posts differ only in their title and text.
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void post(CharSequence title, String text) {
        // Always the com.whatsapp package and never a group summary, so only the title and text
        // vary between posts.
        service.onNotificationPosted(whatsApp(app, "com.whatsapp", title, text, false));
    }

    /** The sender's stored chat, read off the main thread as the app does; null when there is none. */
    public static Chat stored(Context context, String name) {
        try {
            // subscribeOn keeps the query off the test thread, and blockingFirst waits for the
            // first emission. A missing row surfaces as a RuntimeException, either the rethrown
            // error or NoSuchElementException on an empty stream, and the catch turns it into
            // null.
            return Repository.openRepository(context).loadChatofUser(name).subscribeOn(Schedulers.io()).blockingFirst();
        } catch (RuntimeException noRow) {
            return null;
        }
    }

    /**
     * Polls up to 100 times, sleeping 50 ms per round (about five seconds), and idles the main
     * looper before each read so tasks posted there run first. A value counts as a result only
     * when it is non-null and not Boolean.FALSE, so a Supplier<Boolean> also works: false keeps
     * waiting and true ends the wait. Timing out returns null, which is why callers wrap the call
     * in assertNotNull.
     */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        return null;
    }

    private Chat awaitMessages(String name, int count) throws InterruptedException {
        return await(() -> {
            Chat chat = stored(app, name);
            // Matches an exact count only. Waiting for 2 while one message is stored keeps
            // polling, and a third stored message makes the wait time out with null.
            return chat != null && chat.getAllMessages().size() == count ? chat : null;
        });
    }

    @Test
    public void messagesAreStoredPerSenderAndADeletionIsMarkedAndNotified() throws Exception {
        post("Alice", "Hi there");
        assertNotNull(awaitMessages("Alice", 1));
        post("Bob", "Lunch?");
        assertNotNull(awaitMessages("Bob", 1));
        post("Alice", "Are you coming?");
        Chat alice = awaitMessages("Alice", 2);
        assertNotNull("a second message appends to the sender's row", alice);
        assertEquals("Are you coming?", alice.getLastMessage());
        assertTrue("the picture is kept", alice.getDp().length > 0);
        // WhatsApp re-posts the same notification: nothing is added.
        post("Alice", "Are you coming?");
        // This placeholder text adds no message; it marks the sender's latest stored message as
        // deleted and triggers a notification.
        post("Alice", "This message was deleted");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification has been posted, because the deletion is handled
        // asynchronously.
        List<Notification> posted = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications());
        assertNotNull("the deletion is notified", posted);

        List<Conversation> messages = stored(app, "Alice").getAllMessages();
        // Still two messages: neither the identical re-post nor the deletion placeholder was
        // appended.
        assertEquals(2, messages.size());
        assertFalse(messages.get(0).isDeleted());
        assertTrue("the last message is marked deleted", messages.get(1).isDeleted());
        // The deletion only touched the row of the sender who deleted, so Bob's message is
        // unflagged.
        assertFalse(stored(app, "Bob").getAllMessages().get(0).isDeleted());

        Notification n = posted.get(0);
        // The title is the sender name followed by the has_deleted_msg string resource.
        assertEquals("Alice " + app.getString(R.string.has_deleted_msg), shadowOf(n).getContentTitle().toString());
        // Tapping the notification targets a component in this app's package and carries the
        // sender in the "_user_name_" extra, which the dashboard reads.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("Alice", tap.getStringExtra("_user_name_"));
        assertEquals(app.getPackageName(), tap.getComponent().getPackageName());
    }

    /** Two notifications from a new sender that come close together both keep their message, in order. */
    @Test
    public void messagesPostedCloseTogetherAreAllKept() throws Exception {
        // Both posts go out without waiting in between, so the second arrives while the new
        // sender's row may still be being created.
        post("Fay", "one");
        post("Fay", "two");
        Chat fay = awaitMessages("Fay", 2);
        assertNotNull("a new sender's first two messages", fay);
        assertEquals("one", fay.getAllMessages().get(0).getMessage());
    }

    @Test
    public void onlyWhatsAppChatMessagesAreStoredWhileTheSwitchIsOn() throws Exception {
        // Ignored because the package is not com.whatsapp.
        service.onNotificationPosted(whatsApp(app, "com.other.app", "Dave", "hello", false));
        // Ignored because it is a group summary, even though the package and text are valid.
        service.onNotificationPosted(whatsApp(app, "com.whatsapp", "Dave", "hello", true));
        // Neither this "WhatsApp"-titled post nor the "Checking for new messages" text below may
        // create a row.
        post("WhatsApp", "3 new messages");
        post("Dave", "Checking for new messages");
        // With the chat switch off, the next post is dropped. The switch is turned back on before
        // the styled post.
        new MediaPreferences(app).enableChatDeleteService(false);
        post("Dave", "while off");
        new MediaPreferences(app).enableChatDeleteService(true);

        // WhatsApp may style the sender's name: the title is then a Spanned, not a String.
        SpannableString styled = new SpannableString("Dave");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        post(styled, "real message");
        // Waiting for exactly one message proves all five earlier posts were dropped. It also
        // proves the bold Spanned title was matched to the plain name "Dave".
        Chat dave = awaitMessages("Dave", 1);
        assertNotNull(dave);
        assertEquals("real message", dave.getAllMessages().get(0).getMessage());
        assertNull(stored(app, "WhatsApp"));
    }

    @Test
    public void aDeletionWithNotificationsOffOrForAnUnknownSenderPostsNothing() throws Exception {
        post("Erin", "first");
        assertNotNull(awaitMessages("Erin", 1));
        new MediaPreferences(app).allowNotificationOnChatDelete(false);
        post("Erin", "This message was deleted");
        post("Nobody", "This message was deleted");
        // A Boolean supplier: it keeps polling while the flag reads false.
        assertNotNull(await(() -> stored(app, "Erin").getAllMessages().get(0).isDeleted()));
        // Nothing positive can be awaited for "no notification", so the looper is drained and
        // given a fixed pause for any late post.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // A deletion placeholder from a sender with no stored chat creates no row.
        assertNull(stored(app, "Nobody"));
    }
}
