/*
 * Checks StatusLauncherActivity, the status home: top tiles for the newest statuses, a grid of all
 * of them, and the clicks that open each. Files go into both the statuses folder and the
 * Android/media one, plus a .nomedia marker. The test waits for the grid adapter before reading
 * tiles, counts and the stored previous count. setUp does not go offline, so the ad cell and the
 * ad step appear.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static whatsappstatus.Status.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import engine.TransLaunchFullAdsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.video.VideoActivity;

/** The status home lists WhatsApp's statuses as tiles and grid and opens them. */
@RunWith(RobolectricTestRunner.class)
public class StatusHomeTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
    }

    @Test
    public void homeShowsStatusesNewestFirstAndOpensThem() throws Exception {
        long now = System.currentTimeMillis();
        File image = put(statuses(), "a.jpg", now);
        File video = put(statuses(), "b.mp4", now - 1000);
        // Three parents up from statuses() is the storage root; a status under the Android/media
        // location is listed too.
        put(new File(statuses().getParentFile().getParentFile().getParentFile(),
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), "c.jpg", now - 2000);
        // The .nomedia marker is not a status and is left out of the count of 3.
        put(statuses(), ".nomedia", now);
        StatusLauncherActivity home = Robolectric.buildActivity(StatusLauncherActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);

        // With three statuses, row lin_bg_3 shows and lin_bg_4 is gone. In the tiles, the first
        // slot's video marker stays invisible while the second slot's shows, matching b.mp4.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_bg_3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lin_bg_4).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.video_bg1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.video_bg2).getVisibility());
        // three statuses and, online and unpaid, one ad cell
        assertEquals(4, count(grid));
        // The stored previous count is 3, statuses only, without the ad cell.
        assertEquals(3, new MediaPreferences(home).getStatusCountPrivious());

        // The first tile holds the newest file, the image; the second holds the video. Each opens
        // its own viewer, with the path under a different extra.
        home.findViewById(R.id.main_circular1).performClick();
        assertEquals(image.getAbsolutePath(), started(home, StoryShowCaseActivity.class).getStringExtra("imageuri"));
        home.findViewById(R.id.main_circular2).performClick();
        assertEquals(video.getAbsolutePath(), started(home, VideoActivity.class).getStringExtra("video"));
        // the grid's first cell opens the image through the ad step
        item(grid, 0).findViewById(R.id.civ_adapter).performClick();
        // While online, both the grid click and the settings button go through
        // TransLaunchFullAdsActivity, which names the target by simple class name in
        // activity_after_fullads.
        assertEquals("StoryShowCaseActivity", started(home, TransLaunchFullAdsActivity.class)
                .getStringExtra("activity_after_fullads"));
        home.findViewById(R.id.ic_setting).performClick();
        assertEquals("SettingFragmentActivity", started(home, TransLaunchFullAdsActivity.class)
                .getStringExtra("activity_after_fullads"));
        // the ad cell stays an ad cell when the network drops later
        offline();
        // Position 1 is rebound after going offline, and its ad layout must still be visible.
        grid.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, item(grid, 1).findViewById(R.id.ads_layout).getVisibility());
    }

    @Test
    public void emptyStatusFolderShowsNoStatus() throws Exception {
        // The folder exists but is empty.
        statuses().mkdirs();
        StatusLauncherActivity home = Robolectric.buildActivity(StatusLauncherActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_no_status).getVisibility() == View.VISIBLE);

        // When nothing is found no adapter is set at all, the first tile row is hidden and the
        // stored count is 0.
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.GONE, home.findViewById(R.id.lin_bg_1).getVisibility());
        assertEquals(0, new MediaPreferences(home).getStatusCountPrivious());
    }
}
