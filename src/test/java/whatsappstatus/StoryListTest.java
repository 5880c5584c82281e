/*
 * Covers StoryViewActivity's image and video tabs, its refresh and download menu items, and its
 * hand-off to NotificationStoryActivity when opened from a notification, plus the ViewAllStories
 * grid. Each test writes status files with distinct timestamps so newest-first order is known,
 * then builds the activity offline and waits for the fragments' recyclers to fill. The
 * notification test drives the player's progress bars by advancing the main looper against the
 * service time stored in MediaPreferences.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import whatsappstatus.activity.NotificationStoryActivity;
import whatsappstatus.activity.OwnGallary;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.activity.splash.ViewAllStories;
import whatsappstatus.fragment.StoryImageFragment;
import whatsappstatus.fragment.StoryVideoFragment;
import whatsappstatus.helper.MediaPreferences;

/** The story list's tabs, refresh and saved-gallery menu, its notification branch; all stories. */
@RunWith(RobolectricTestRunner.class)
public class StoryListTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        offline();
    }

    @Test
    public void tabsListImagesAndVideosAndRefreshFindsNewStatuses() throws Exception {
        long now = System.currentTimeMillis();
        put(statuses(), "a.jpg", now);
        put(statuses(), "b.mp4", now - 1000);
        StoryViewActivity list = Robolectric.buildActivity(StoryViewActivity.class).setup().get();
        // Idling lets both tab fragments attach, so page can find them.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = list.findViewById(R.id.tabs);
        assertEquals("Image Stories", tabs.getTabAt(0).getText().toString());
        assertEquals("Video Stories", tabs.getTabAt(1).getText().toString());
        RecyclerView images = page(list, StoryImageFragment.class).getView().findViewById(R.id.all_post);
        RecyclerView videos = page(list, StoryVideoFragment.class).getView().findViewById(R.id.all_post);
        // One file per tab: a.jpg in the image tab and b.mp4 in the video tab.
        waitFor(() -> count(images) == 1 && count(videos) == 1);

        // A newer image is added behind the list's back; refresh must re-read the folder for the
        // image tab to reach two.
        put(statuses(), "c.jpg", now + 1000);
        shadowOf(list).clickMenuItem(R.id.refresh);
        // The page and its recycler are looked up anew on each poll rather than reusing images.
        waitFor(() -> count((RecyclerView) page(list, StoryImageFragment.class).getView().findViewById(R.id.all_post)) == 2);

        shadowOf(list).clickMenuItem(R.id.download);
        // The download menu item opens the saved gallery.
        started(list, OwnGallary.class);
    }

    @Test
    public void notificationPlaysTheStatusesOneAfterAnother() throws Exception {
        long now = System.currentTimeMillis();
        put(statuses(), "new1.jpg", now);
        put(statuses(), "new.mp4", now - 500);
        put(statuses(), "new2.jpg", now - 1000);
        put(statuses(), "old.jpg", now - 5000);
        // Each story lasts 3000 ms, which sets the timings checked below.
        new MediaPreferences(RuntimeEnvironment.getApplication()).setServiceTime(3000);
        StoryViewActivity list = Robolectric.buildActivity(StoryViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryViewActivity.class)
                        .putExtra("isNotification", true).putExtra("latestFiles", 3)).setup().get();
        // With isNotification set, the list forwards latestFiles to the player instead of staying
        // on its tabs.
        Intent stories = started(list, NotificationStoryActivity.class);
        assertEquals(3, stories.getIntExtra("latestFiles", 0));

        // the three newest statuses, of which the two images are the stories
        NotificationStoryActivity player = Robolectric.buildActivity(NotificationStoryActivity.class, stories).setup().get();
        LinearLayout bars = player.findViewById(R.id.stories);
        waitFor(() -> bars.getChildCount() > 0);
        // One progress bar per story, and only two are expected from the three newest files.
        assertEquals(2, bars.getChildCount());
        // After 3100 ms the first bar is full at 1000 and the player is still open; 3100 ms more
        // ends the second story and the player finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1000, ((ProgressBar) bars.getChildAt(0)).getProgress());
        assertFalse(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(player.isFinishing());
    }

    @Test
    public void allStatusesShowInAGrid() throws Exception {
        long now = System.currentTimeMillis();
        put(statuses(), "a.jpg", now);
        put(statuses(), "b.jpg", now - 1000);
        ViewAllStories all = Robolectric.buildActivity(ViewAllStories.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.all_post);
        waitFor(() -> count(grid) == 2);
        item(grid, 1).findViewById(R.id.civ_adapter).performClick();
        // Position 1 is b.jpg, the older file, confirming newest-first order.
        assertTrue(started(all, StoryShowCaseActivity.class).getStringExtra("imageuri").endsWith("b.jpg"));
        // a second visit starts no second image loader
        long loaders = loaders();
        // Picasso-Dispatcher threads are counted before and after a second ViewAllStories, and the
        // count must not grow.
        ViewAllStories again = Robolectric.buildActivity(ViewAllStories.class).setup().get();
        waitFor(() -> count(again.findViewById(R.id.all_post)) == 2);
        assertEquals(loaders, loaders());
    }

    private static long loaders() {
        // Counts live threads named Picasso-Dispatcher, used here as a count of started image
        // loaders.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }
}
