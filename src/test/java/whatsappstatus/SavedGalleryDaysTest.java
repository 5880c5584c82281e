/*
 * Drives the saved-images page of OwnGallary under Robolectric. Each test writes files into the
 * saved folder with the shared Status helpers, builds the activity, finds the SavedImageStory
 * page's recycler, and idles until the folder read has filled the adapter. The grid mixes two
 * kinds of cell: header cells, recognised by an R.id.title view, and picture cells, recognised by
 * R.id.galleryImage. The tests check the header texts and their order, the empty-folder message,
 * and that reads still held back when the activity is destroyed can run afterwards without
 * failing.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import whatsappstatus.activity.OwnGallary;
import whatsappstatus.fragment.SavedImageStory;

/** The saved gallery groups saved statuses by day, newest first, and tells when there are none. */
@RunWith(RobolectricTestRunner.class)
public class SavedGalleryDaysTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
    }

    /**
     * Builds a fresh OwnGallary through its whole lifecycle and returns the grid of its
     * SavedImageStory page. The grid may still be empty at that point because the folder is read
     * asynchronously, so callers poll count before reading cells.
     */
    private static RecyclerView savedImages() {
        OwnGallary gallery = Robolectric.buildActivity(OwnGallary.class).setup().get();
        return page(gallery, SavedImageStory.class).getView().findViewById(R.id.recycler_View);
    }

    @Test
    public void savedImagesAreGroupedByDay() throws Exception {
        long now = System.currentTimeMillis();
        // The hour is fixed at 12 before stepping back a day and then nine more days, so each
        // stamp sits well inside its calendar day. c.jpg lands under Yesterday, and d.jpg, ten
        // days back, lands under a dated header.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = noon.getTimeInMillis();
        noon.add(Calendar.DAY_OF_YEAR, -9);
        long older = noon.getTimeInMillis();
        // The expected picture count of 4 covers a, b, c and d. The .mp4 stamped at the same
        // moment is not counted among them.
        put(saved(), "a.jpg", now);
        put(saved(), "b.jpg", now - 1);
        put(saved(), "c.jpg", yesterday);
        put(saved(), "d.jpg", older);
        put(saved(), "e.mp4", now);
        RecyclerView grid = savedImages();
        // count returns -1 until an adapter is set, so waiting for a value above 0 covers both the
        // adapter and its items.
        waitFor(() -> count(grid) > 0);

        List<String> headers = new ArrayList<>();
        int images = 0;
        // item lays the grid out at 1080x4000 before each lookup so a holder exists for the
        // position. A cell with a title is a header; otherwise a galleryImage view marks a
        // picture, whose laid-out height must be non-zero.
        for (int position = 0; position < count(grid); position++) {
            View cell = item(grid, position);
            TextView title = cell.findViewById(R.id.title);
            if (title != null) {
                headers.add(title.getText().toString());
            } else if (cell.findViewById(R.id.galleryImage) != null) {
                assertTrue(cell.findViewById(R.id.galleryImage).getHeight() > 0);
                images++;
            }
        }
        // Today's two files share one Today header, then comes Yesterday, then older days in the
        // dd MMM yyyy pattern of the default locale. The list order therefore proves newest day
        // first.
        assertEquals(Arrays.asList("Today", "Yesterday",
                new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(older)), headers);
        assertEquals(4, images);
    }

    @Test
    public void emptySavedFolderShowsNoItem() throws Exception {
        // Only the folder is made, so the read finds an empty listing rather than a missing
        // folder.
        saved().mkdirs();
        RecyclerView grid = savedImages();
        // A set adapter shows the read has finished even with no items. The no-item text sits
        // beside the recycler, hence the lookup through its parent.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.txt_noitem).getVisibility());
    }

    @Test
    public void savedImagesPageShowsItsToolbarAndIsLeftWhileLoading() throws Exception {
        put(saved(), "a.jpg", System.currentTimeMillis());
        List<Runnable> reads = new ArrayList<>();
        // Background tasks are collected into reads instead of running, so the folder read waits
        // until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        ActivityController<OwnGallary> controller = Robolectric.buildActivity(OwnGallary.class).setup();
        SavedImageStory page = page(controller.get(), SavedImageStory.class);
        // The toolbar is made visible on the page while its folder read is still held back.
        page.visibleToolBar();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.toolbar_main).getVisibility());
        // the folder is read only after the user has left
        controller.pause().stop().destroy();
        // At least one read was queued during setup. Running the reads after destroy and then
        // draining the main looper must not throw.
        assertFalse(reads.isEmpty());
        reads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
