/*
 * Robolectric tests of Cleaner_WhatsApp. setUp plants five files: two received images (one in each
 * root), one sent image, one video and one voice note. The screen scans in the background, and the
 * tests wait on both the saved total and the shown total before reading the category rows. A long
 * press selects categories, and the delete button goes through the shared confirm prompt. After
 * Yes the screen rescans with fewer files. The last test walks from the dashboard button to the
 * cleaner and from its rows to their category screens, each step through the ad step.
 */
package dalvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dalvoNor.activity.Cleaner_WhatsApp;
import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.activity.FileDisplaySingle;
import v2.MainActivityWebV2;

/** The cleaner's scan, its selection of categories and their deletion. */
@RunWith(RobolectricTestRunner.class)
public class CleanerWhatsAppTest {
    /**
     * Recreated before every test, so each test begins with the same five files.
     */
    private File image, image11, imageSent, video, voice;

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        // The static flag is reset before each test, so a value left by another test can't carry
        // over.
        ChatMessageDeleteActivity.cleanerwhataspp = false;
        image = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/a.jpg", 100);
        image11 = Cleaner.file(Cleaner.MEDIA_11 + "WhatsApp Images/b.jpg", 200);
        imageSent = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/Sent/c.jpg", 50);
        video = Cleaner.file(Cleaner.MEDIA + "WhatsApp Video/v.mp4", 1000);
        voice = Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202101/PTT-1.opus", 30);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a scan has counted this many files in all. */
    private static void scanned(Activity activity, int files) throws InterruptedException {
        // Both the stored count and the label must show the total. Waiting on one of them alone
        // could read rows that the other update hasn't reached yet.
        Cleaner.waitFor(() -> new AppPreference(activity).getTotalFileCount() == files
                && text(activity, R.id.totalFiles).equals("Total files: " + files));
    }

    @Test
    public void scansCategoriesThenDeletesTheSelectedOnesAndRescans() throws Exception {
        ActivityController<Cleaner_WhatsApp> controller = Robolectric.buildActivity(Cleaner_WhatsApp.class).setup();
        Cleaner_WhatsApp cleaner = controller.get();
        // 5 files in all: a, b and c as images, plus the video and the voice note.
        scanned(cleaner, 5);
        // The image row counts received and sent together: 100 + 200 + 50 = 350 B over 3 files.
        assertEquals("3 files | 350 B", text(cleaner, R.id.tv_ImageDetails));
        assertEquals("1 files | 1000 B", text(cleaner, R.id.tv_VideoDetails));
        assertEquals("1 files | 30 B", text(cleaner, R.id.tv_VoiceDetails));
        // Audio has no folder in this setup, so its row says "No file".
        assertEquals("No file", text(cleaner, R.id.tv_AudioDetails));
        // The total is 100 + 200 + 50 + 1000 + 30 = 1380 bytes, and 1380 / 1024 ≈ 1.35. The
        // formatted size is split on its space: the number goes to totalMB and " KB" (with a
        // leading space) to filetextMB.
        assertEquals("1.35", text(cleaner, R.id.totalMB));
        assertEquals(" KB", text(cleaner, R.id.filetextMB));
        assertEquals(View.GONE, cleaner.findViewById(R.id.pbImage).getVisibility());

        // A long press starts selection mode and selects the row; the second row is added to that
        // selection.
        cleaner.findViewById(R.id.rl_Image).performLongClick();
        cleaner.findViewById(R.id.rl_Video).performLongClick();
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.deleteFolder).getVisibility());
        assertEquals("2 File Selected", text(cleaner, R.id.selectionCount));
        cleaner.findViewById(R.id.deleteFile).performClick();
        // The cleaner is paused while the confirm prompt is up and resumed after it, just as it
        // would be when the prompt covers it and then closes.
        controller.pause();
        Cleaner.confirmDelete(cleaner, "cleaner_whatsapp");
        controller.resume();

        // Only the voice note is left, so the rescan counts 1.
        scanned(cleaner, 1);
        assertFalse(image.exists() || image11.exists() || imageSent.exists() || video.exists());
        assertTrue(voice.exists());
        assertEquals("No file", text(cleaner, R.id.tv_ImageDetails));
        assertEquals("No file", text(cleaner, R.id.tv_VideoDetails));
        // 30 bytes is below 1 KB, so the number shows as a whole "30".
        assertEquals("30", text(cleaner, R.id.totalMB));
        // Selection mode ends once the deletion is done.
        assertEquals(View.GONE, cleaner.findViewById(R.id.deleteFolder).getVisibility());
    }

    @Test
    public void onlyWhatStaysSelectedIsDeleted() throws Exception {
        ActivityController<Cleaner_WhatsApp> controller = Robolectric.buildActivity(Cleaner_WhatsApp.class).setup();
        Cleaner_WhatsApp cleaner = controller.get();
        scanned(cleaner, 5);

        // A second long press on a row doesn't select it twice: one click unselects it.
        View imageRow = cleaner.findViewById(R.id.rl_Image);
        // The second long press leaves the row selected once, so the single click below is enough
        // to clear it, and with nothing selected the delete bar hides.
        imageRow.performLongClick();
        imageRow.performLongClick();
        imageRow.performClick();
        assertEquals(View.GONE, cleaner.findViewById(R.id.deleteFolder).getVisibility());

        // Back leaves selection mode and a later selection can still be deleted.
        cleaner.findViewById(R.id.rl_Video).performLongClick();
        // With a selection active, back only leaves selection mode; the screen stays open.
        cleaner.onBackPressed();
        assertEquals(View.GONE, cleaner.findViewById(R.id.deleteFolder).getVisibility());
        assertFalse(cleaner.isFinishing());
        // Nothing was deleted, so the totals still show all five files.
        scanned(cleaner, 5);
        cleaner.findViewById(R.id.rl_Video).performLongClick();
        cleaner.findViewById(R.id.deleteFile).performClick();
        controller.pause();
        Cleaner.confirmDelete(cleaner, "cleaner_whatsapp");
        controller.resume();

        // Only the video was selected at the end, so four files remain.
        scanned(cleaner, 4);
        assertFalse(video.exists());
        assertTrue(image.exists() && imageSent.exists() && voice.exists());
    }

    /** The dashboard's cleaner button, then the rows, each through the ad step. */
    @Test
    public void dashboardButtonOpensCleanerWhoseRowsOpenTheirGrids() throws Exception {
        AppStart.startProviders();
        // Both storage permissions are granted before the dashboard is built, since the cleaner
        // reads and deletes files in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity dashboard = Robolectric.buildActivity(MainActivityWebV2.class).setup().get();
        dashboard.findViewById(R.id.rlWhatsClean).performClick();
        Intent opened = Cleaner.throughAdStep(dashboard);
        assertEquals(Cleaner_WhatsApp.class.getName(), opened.getComponent().getClassName());

        Cleaner_WhatsApp cleaner = Robolectric.buildActivity(Cleaner_WhatsApp.class, opened).setup().get();
        scanned(cleaner, 5);
        // Outside selection mode, a plain click on a row opens that category through the ad step.
        cleaner.findViewById(R.id.rl_Image).performClick();
        opened = Cleaner.throughAdStep(cleaner);
        assertEquals(FileDisplayGrid.class.getName(), opened.getComponent().getClassName());
        // The image category opens FileDisplayGrid with name "Image", while the voice row below
        // opens FileDisplaySingle.
        assertEquals("Image", opened.getStringExtra("name"));

        cleaner.findViewById(R.id.rl_Voice).performClick();
        opened = Cleaner.throughAdStep(cleaner);
        assertEquals(FileDisplaySingle.class.getName(), opened.getComponent().getClassName());
        assertEquals("Voice", opened.getStringExtra("name"));
    }
}
