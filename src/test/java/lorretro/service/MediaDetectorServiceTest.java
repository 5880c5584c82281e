/*
 * Starts MediaDetectorService over freshly emptied media folders and watches its effects on disk.
 * A file that appears is copied to MEDIA_BACKUP_PATH. When that file is deleted, the copy is
 * restored into MEDIA_DELETED and a notification is posted. setUp removes the backup and restore
 * folders and recreates each watched folder empty, so nothing left from earlier runs can be backed
 * up or restored. All waits reuse ChatServiceTest.await, and notification waits also advance the
 * main looper clock.
 */
package lorretro.service;

import static lorretro.service.ChatServiceTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import lorretro.utils.Constants;
import whatsappstatus.helper.MediaPreferences;

/**
 * MediaDetectorService with WhatsApp's folders present: files are written and deleted on disk and
 * the service's FileObservers get the real file-system events (Robolectric's FileObserver watches
 * the folders with java.nio's WatchService).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetectorServiceTest {
    private Application app;
    /**
     * Null when a test has already destroyed the service itself, so tearDown skips it.
     */
    private ServiceController<MediaDetectorService> controller;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FileUtils.deleteQuietly(new File(Constants.MEDIA_BACKUP_PATH));
        FileUtils.deleteQuietly(Constants.MEDIA_DELETED);
        for (String folder : new String[]{Constants.WHATSAPP_MEDIA_PATH_IMAGES, Constants.WHATSAPP_MEDIA_PATH_VIDEOS,
                Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS, Constants.WHATSAPP_MEDIA_PATH_VOICE,
                Constants.WHATSAPP_MEDIA_PATH_GIF, Constants.WHATSAPP_MEDIA_PATH_AUDIO}) {
            FileUtils.deleteQuietly(new File(folder));
            // mkdirs returns false if the folder still exists, so this assert fails when the
            // delete above did not clear it.
            assertTrue(new File(folder).mkdirs());
        }
    }

    private void startService() {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, matching a real start
        // request.
        controller = Robolectric.buildService(MediaDetectorService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    /** Moves a finished file in, so one event backs it up and no late copy races a delete. */
    public static File write(File file, String content) throws Exception {
        // Content goes to a new file in the default temp directory and is then renamed into place.
        // ATOMIC_MOVE throws if the temp directory and the target folder are on different file
        // stores.
        Files.move(Files.write(Files.createTempFile("media", null), content.getBytes()), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        return file;
    }

    private List<Notification> awaitNotification() throws InterruptedException {
        return await(() -> {
            // Each round advances the main looper by 500 ms of scheduler time, so tasks scheduled
            // that far ahead run before the notification list is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Notification> all = shadowOf(nm).getAllNotifications();
            return all.isEmpty() ? null : all;
        });
    }

    @Test
    public void aNewImageIsBackedUpAndRestoredWhenWhatsAppDeletesIt() throws Exception {
        startService();
        File image = write(new File(Constants.WHATSAPP_MEDIA_PATH_IMAGES, "IMG-20240101-WA0001.jpg"), "photo bytes");
        File backup = new File(Constants.MEDIA_BACKUP_PATH + image.getName());
        // Equal lengths are required, not mere existence, so the wait ends only once the copy
        // holds every byte.
        assertNotNull("backed up", await(() -> backup.length() == image.length()));

        assertTrue(image.delete());
        File restored = new File(Constants.MEDIA_DELETED, image.getName());
        assertNotNull("restored to the deleted folder", await(restored::exists));
        // The original is gone, so matching bytes show the restored file came from the backup.
        assertArrayEquals("photo bytes".getBytes(), Files.readAllBytes(restored.toPath()));

        List<Notification> posted = awaitNotification();
        assertNotNull("the deleted-media notification is posted", posted);
        assertEquals(1, posted.size());
        // Media notifications carry the fixed name "default_user"; DashboardTest shows the
        // dashboard routes that name to HomeActivity.
        assertEquals("default_user", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("_user_name_"));
    }

    @Test
    public void aVoiceNoteInADatedSubfolderIsRestoredAsMp3() throws Exception {
        startService();
        // Voice notes here sit one level down, in a subfolder of the voice folder, and the service
        // must still see them.
        File week = new File(Constants.WHATSAPP_MEDIA_PATH_VOICE, "202401");
        assertTrue(week.mkdirs());
        File note = write(new File(week, "PTT-20240101-WA0002.opus"), "voice bytes");
        File backup = new File(Constants.MEDIA_BACKUP_PATH + note.getName());
        assertNotNull("backed up from the subfolder", await(() -> backup.length() == note.length()));

        assertTrue(note.delete());
        // The backup keeps the .opus name, but the restored file takes the same base name with an
        // .mp3 extension.
        File restored = new File(Constants.MEDIA_DELETED, "PTT-20240101-WA0002.mp3");
        assertNotNull(await(restored::exists));
        assertNotNull(awaitNotification());
    }

    @Test
    public void withBackupOffOrAfterTheServiceStopsNothingIsCopied() throws Exception {
        new MediaPreferences(app).allowWhatsAppMediaBackUp(false);
        startService();
        File off = write(new File(Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS, "report.pdf"), "doc");
        Thread.sleep(2000); // the event reaches the observer (about 50 ms) while the switch is still off
        // The switch is back on before the service stops, so the next file can only be skipped
        // because the service is stopped.
        new MediaPreferences(app).allowWhatsAppMediaBackUp(true);
        controller.destroy();
        controller = null;
        // Written after destroy, so no observer of the stopped service should copy it.
        File stopped = write(new File(Constants.WHATSAPP_MEDIA_PATH_AUDIO, "song.mp3"), "audio");

        // A sentinel: a fresh service copies a new file, so events are flowing by now.
        startService();
        File sentinel = write(new File(Constants.WHATSAPP_MEDIA_PATH_GIF, "anim.mp4"), "gif");
        assertNotNull(await(() -> new File(Constants.MEDIA_BACKUP_PATH + sentinel.getName()).exists()));
        // These two negative checks only mean something because the sentinel above proved that
        // events reach a running service.
        assertFalse(new File(Constants.MEDIA_BACKUP_PATH + off.getName()).exists());
        assertFalse(new File(Constants.MEDIA_BACKUP_PATH + stopped.getName()).exists());
    }
}
