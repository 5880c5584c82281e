/*
 * End-to-end checks of a status image under Robolectric. Files are written to the statuses folder,
 * opened in StoryShowCaseActivity and saved into the saved folder; the copy is then found on
 * OwnGallary's saved page and deleted through GalleryStoryCaseActivity and the
 * ChatMessageDeleteActivity prompt. Every screen change is followed by reading the started intent
 * and building the next activity from it, so the flow runs one activity at a time. The Scans
 * shadow records which paths reach the media scanner, and the share and post flows check the
 * intents aimed at other apps.
 */
package whatsappstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;
import customprompt.DownloadSuccessfully;
import customprompt.PostWA_Status;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import whatsappstatus.activity.GalleryStoryCaseActivity;
import whatsappstatus.activity.OwnGallary;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.TutorialActivity;
import whatsappstatus.adapter.StoryGalleryAdapter;
import whatsappstatus.fragment.SavedImageStory;
import whatsappstatus.helper.MediaPreferences;

/** A status image is saved, shared and posted from its viewer; saved, it shows in the saved gallery and is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        // Offline, screens start directly instead of through the ad step, so started can match the
        // real target class.
        offline();
    }

    @Test
    public void savedStatusImageShowsUnderTodayAndDeletes() throws Exception {
        long now = System.currentTimeMillis();
        put(statuses(), "new.jpg", now);
        // The status is stamped one DAY back, so the saved copy's Today header can be told apart
        // from the status's own date.
        File status = put(statuses(), "old.jpg", now - DAY);
        // Both extras carry the same path. The viewer's date label comes from that file's
        // last-modified time.
        ActivityController<StoryShowCaseActivity> controller = Robolectric.buildActivity(StoryShowCaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryShowCaseActivity.class)
                        .putExtra("imageuri", status.getAbsolutePath())
                        .putExtra("imageuri_new", status.getAbsolutePath())).setup();
        StoryShowCaseActivity viewer = controller.get();
        TextView date = viewer.findViewById(R.id.date);
        waitFor(() -> date.length() > 0);
        // The expected date uses the default-locale pattern MMM dd, yyyy  hh:mm a, with two spaces
        // before the time.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy  hh:mm a").format(status.lastModified()), date.getText().toString());

        viewer.findViewById(R.id.fab_save).performClick();
        File saved = new File(saved(), "old.jpg");
        // The copy keeps the status's file name and has identical bytes. The success screen
        // receives its absolute path under KEY_FILE_PATH, and MediaPreferences records the
        // dummy-download flag.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        Intent done = started(viewer, DownloadSuccessfully.class);
        assertEquals(saved.getAbsolutePath(), done.getStringExtra(DownloadSuccessfully.KEY_FILE_PATH));
        assertTrue(new MediaPreferences(viewer).getDummyDownload());
        // "back to list" there closes the viewer too
        controller.pause();
        // The viewer is paused while the success screen is built and clicked. Resuming it
        // afterwards must find it finishing.
        Robolectric.buildActivity(DownloadSuccessfully.class, done).setup().get()
                .findViewById(R.id.rl_back_to_list).performClick();
        controller.resume();
        assertTrue(viewer.isFinishing());

        OwnGallary gallery = Robolectric.buildActivity(OwnGallary.class).setup().get();
        RecyclerView grid = page(gallery, SavedImageStory.class).getView().findViewById(R.id.recycler_View);
        // The saved page is read asynchronously, so the test waits for items before touching
        // cells.
        waitFor(() -> count(grid) > 0);
        // saved today, though the status is from yesterday
        assertEquals("Today", ((TextView) item(grid, 0).findViewById(R.id.title)).getText().toString());
        // Position 0 is the Today header, so position 1 is the saved picture. Clicking it opens
        // GalleryStoryCaseActivity with the copy's path under imageuri.
        item(grid, 1).performClick();
        Intent open = started(gallery, GalleryStoryCaseActivity.class);
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("imageuri"));

        GalleryStoryCaseActivity savedViewer = Robolectric.buildActivity(GalleryStoryCaseActivity.class, open).setup().get();
        waitFor(() -> savedViewer.findViewById(R.id.image).isShown());
        // In this viewer fab_save opens the delete prompt, tagged gallerystorycase, rather than
        // saving again.
        savedViewer.findViewById(R.id.fab_save).performClick();
        Intent prompt = started(savedViewer, ChatMessageDeleteActivity.class);
        assertEquals("gallerystorycase", prompt.getStringExtra("file_type"));
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, prompt).setup().get()
                .findViewById(R.id.chat_message_yes_delete).performClick();
        // The looper is drained so the deletion and the finish complete. Only the saved copy goes;
        // the original status file stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(status.exists());
        assertTrue(savedViewer.isFinishing());
    }

    @Test
    @Config(shadows = SavedStatusTest.Scans.class)
    public void savedImageIsSavedAgainOnlyOnceWritten() throws Exception {
        // written is static and shared across tests, so it is emptied before this test records
        // anything.
        Scans.written.clear();
        File image = put(saved(), "pic.jpg", System.currentTimeMillis());
        GalleryStoryCaseActivity viewer = Robolectric.buildActivity(GalleryStoryCaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryStoryCaseActivity.class)
                        .putExtra("imageuri", image.getAbsolutePath())).setup().get();
        waitFor(() -> viewer.findViewById(R.id.image).isShown());
        // without storage access it is asked for, and nothing is saved or said to be
        viewer.findViewById(R.id.btnsaved).performClick();
        // No toast and a folder still holding only pic.jpg mean the first click made no copy.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().list().length);

        // Only READ_EXTERNAL_STORAGE is granted, and the second click then saves.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.btnsaved).performClick();
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        // The copy's name is not fixed here, so it is taken as any file other than the original.
        File[] copies = saved().listFiles((folder, name) -> !name.equals("pic.jpg"));
        assertEquals(1, copies.length);
        byte[] copy = Files.readAllBytes(copies[0].toPath());
        // put wrote plain text into pic.jpg, so this leading marker shows the copy was written out
        // as an image rather than copied byte for byte. The two bytes are masked to avoid sign
        // extension and combined high byte first.
        assertEquals(0xFFD8, (copy[0] & 0xFF) << 8 | (copy[1] & 0xFF)); // JPEG, as named
        // Scans records only non-empty paths, so a single entry equal to the copy shows the scan
        // was asked for after the data was written.
        assertEquals(Arrays.asList(copies[0].getPath()), Scans.written); // scanned once written
    }

    /** The paths that are sent to the media scanner once they hold data. */
    @Implements(MediaScannerConnection.class)
    public static class Scans {
        /**
         * Filled by scanFile and cleared at the start of the test that installs the shadow.
         */
        static final List<String> written = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Paths to files that are still empty are skipped, so a scan requested before writing
            // leaves no entry.
            for (String path : paths) {
                if (new File(path).length() > 0) {
                    written.add(path);
                }
            }
        }
    }

    @Test
    public void statusImageIsSharedAndPostedToWhatsApp() throws Exception {
        File status = put(statuses(), "pic.jpg", System.currentTimeMillis());
        StoryShowCaseActivity viewer = Robolectric.buildActivity(StoryShowCaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryShowCaseActivity.class)
                        .putExtra("imageuri", status.getAbsolutePath())).setup().get();
        waitFor(() -> ((TextView) viewer.findViewById(R.id.date)).length() > 0);

        viewer.findViewById(R.id.fab_share).performClick();
        // Sharing goes through a chooser, so the real share intent is its EXTRA_INTENT. The stream
        // is a content Uri, not a file path.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("pic.jpg"));

        viewer.findViewById(R.id.fab_story).performClick();
        // fab_story opens PostWA_Status, whose post button sends ACTION_SEND to the com.whatsapp
        // package as image/jpeg with the file's Uri.
        PostWA_Status prompt = Robolectric.buildActivity(PostWA_Status.class, started(viewer, PostWA_Status.class)).setup().get();
        prompt.findViewById(R.id.rl_post_status).performClick();
        Intent toWhatsApp = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toWhatsApp.getAction());
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals("image/jpeg", toWhatsApp.getType());
        Uri posted = toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(posted.getPath().endsWith("pic.jpg"));
        // Within a further second of looper time the prompt must have started TutorialActivity as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(prompt, TutorialActivity.class);
    }
}
