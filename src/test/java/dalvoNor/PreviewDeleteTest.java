/*
 * Tests the image and video previews. Each is opened from a category grid through the ad step,
 * shares its file through a chooser, and deletes the file once the confirm prompt is answered Yes.
 * The preview then finishes with a toast and leaves the sticky event 9001. The grid's controller
 * is paused and stopped while a preview is up and brought back afterwards, so the tests can check
 * that the grid reloads on return. A last test checks that sharing a video that no longer exists
 * starts nothing.
 */
package dalvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.activity.FileDisplaySingle;
import dalvoNor.activity.ImagePriview;
import dalvoNor.activity.VideoActivityWhats;
import dalvoNor.fragment.ReceivedFragments;
import dalvoNor.fragment.SendFragments;
import whatsappstatus.helper.SimpleEvent;

/**
 * The image and video previews, opened from their grids, share their file and delete it
 * after the confirm prompt; the grid reloads when the user is back.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewDeleteTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
    }

    private static Uri sharedStream(Activity activity) {
        // Takes the chooser off the queue and returns the single EXTRA_STREAM of the intent it
        // wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Opens the grid's newest tile, through the ad step; the grid is covered meanwhile. */
    private static <T extends Activity> T open(ActivityController<?> grid, RecyclerView tiles, Class<T> preview) {
        // Tile 0 is the newest file in the grid.
        Cleaner.item(tiles, 0).performClick();
        Intent opened = Cleaner.throughAdStep(grid.get());
        assertEquals(preview.getName(), opened.getComponent().getClassName());
        // The grid is paused and stopped only after its started intent has been read, as happens
        // when the preview covers it. Each test brings it back itself.
        grid.pause().stop();
        return Robolectric.buildActivity(preview, opened).setup().get();
    }

    private static void deletedAfterConfirm(Activity preview, File file, String fileType, String toast) {
        // The file must still exist until Yes is answered, so the deletion can be traced to the
        // prompt.
        assertTrue(file.exists());
        Cleaner.confirmDelete(preview, fileType);
        assertFalse(file.exists());
        assertTrue(preview.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Reads the last sticky SimpleEvent; after a preview deletes its file, that event is 9001.
        assertEquals(9001L, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());
    }

    @Test
    public void imagePreviewSharesAndDeletesItsImage() throws Exception {
        // A profile photo with the ProfilePic name opens in FileDisplaySingle, with a single tile.
        File image = Cleaner.file(Cleaner.MEDIA + "WhatsApp Profile Photos/p2.jpg", 10);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDisplaySingle.class).putExtra("name", "ProfilePic");
        ActivityController<FileDisplaySingle> grid = Robolectric.buildActivity(FileDisplaySingle.class, start).setup();
        RecyclerView tiles = grid.get().findViewById(R.id.recycler_View);
        Cleaner.waitFor(() -> tiles.getAdapter().getItemCount() == 1);
        Activity preview = open(grid, tiles, ImagePriview.class);

        preview.findViewById(R.id.share).performClick();
        assertEquals("content", sharedStream(preview).getScheme());
        preview.findViewById(R.id.delete).performClick();
        deletedAfterConfirm(preview, image, "clean_image_preview", "Image deleted");

        // the last image is gone: no tile is left
        grid.start().resume();
        Cleaner.waitFor(() -> tiles.getAdapter().getItemCount() == 0);
    }

    @Test
    public void videoPreviewSharesACopyAndDeletesItsVideo() throws Exception {
        File sent = Cleaner.file(Cleaner.MEDIA + "WhatsApp Video/Sent/v1.mp4", 10);
        File video = Cleaner.file(Cleaner.MEDIA + "WhatsApp Video/v2.mp4", 10);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDisplayGrid.class).putExtra("name", "Video");
        ActivityController<FileDisplayGrid> grid = Robolectric.buildActivity(FileDisplayGrid.class, start).setup();
        // Page 0 of the fragment manager is Received and page 1 is Sent.
        ReceivedFragments received = (ReceivedFragments) grid.get().getSupportFragmentManager().getFragments().get(0);
        SendFragments sentPage = (SendFragments) grid.get().getSupportFragmentManager().getFragments().get(1);
        Cleaner.waitFor(() -> received.adapter.getItemCount() == 1 && sentPage.adapter.getItemCount() == 1);
        Activity preview = open(grid, received.getView().findViewById(R.id.recycler_View), VideoActivityWhats.class);

        // The delete button is shown on a preview opened from the grid.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.delete_video).getVisibility());
        preview.findViewById(R.id.share_video).performClick();
        // The shared path ends in the ".WhatsApp story livideo" folder with the video's own name,
        // so a copy is shared rather than the file in WhatsApp Video.
        assertTrue(sharedStream(preview).getPath().endsWith(".WhatsApp story livideo/v2.mp4"));
        preview.findViewById(R.id.delete_video).performClick();
        deletedAfterConfirm(preview, video, "clean_video_preview", "Video deleted");

        // Back on the grid: it reloads, with no tile left, and tells the cleaner to rescan.
        grid.restart().resume();
        Cleaner.waitFor(() -> received.adapter.getItemCount() == 0);
        // Once the grid has reloaded, the sticky event is 8888 in place of the 9001 the preview
        // left.
        assertEquals(8888L, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());

        // the same for the last sent video
        Activity sentPreview = open(grid, sentPage.getView().findViewById(R.id.recycler_View), VideoActivityWhats.class);
        sentPreview.findViewById(R.id.delete_video).performClick();
        deletedAfterConfirm(sentPreview, sent, "clean_video_preview", "Video deleted");
        grid.restart().resume();
        Cleaner.waitFor(() -> sentPage.adapter.getItemCount() == 0);
    }

    /** The video is gone by the time share is tapped: no empty copy is shared. */
    @Test
    public void videoThatCannotBeCopiedIsNotShared() throws Exception {
        File video = Cleaner.file(Cleaner.MEDIA + "WhatsApp Video/v3.mp4", 10);
        // The preview is started directly with the video's path and the gallery flag, with no grid
        // in front of it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoActivityWhats.class)
                .putExtra("video", video.getPath()).putExtra("boolean_videogallery", true);
        Activity preview = Robolectric.buildActivity(VideoActivityWhats.class, start).setup().get();
        // The file is removed after the preview is built but before share is tapped.
        assertTrue(video.delete());
        preview.findViewById(R.id.share_video).performClick();
        // No chooser or other activity is started.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
