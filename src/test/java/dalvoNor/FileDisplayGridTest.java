/*
 * Tests FileDisplayGrid for images. Its Received and Sent pages list files apart, and a tile click
 * opens the file. A long press selects a tile and adds share and delete to the toolbar menu. Share
 * sends content URIs through a chooser. Delete goes through the confirm prompt, leaves both pages
 * up to date and posts the sticky event 8888. setUp creates two received images, one in each root
 * with different modification times, and one sent image.
 */
package dalvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.fragment.ReceivedFragments;
import dalvoNor.fragment.SendFragments;
import whatsappstatus.helper.SimpleEvent;

/** The Received and Sent tabs of a category; open, select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class FileDisplayGridTest {
    private File older, newer, sent;

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        older = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/IMG-1.jpg", 10);
        newer = Cleaner.file(Cleaner.MEDIA_11 + "WhatsApp Images/IMG-2.jpg", 10);
        sent = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/Sent/IMG-3.jpg", 10);
        // The two received images get distinct times so their order is fixed: the newer IMG-2
        // comes first at position 0, which the share check confirms.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
    }

    /**
     * Looks the page up by type among the fragments the activity's fragment manager holds, and
     * fails the test if that tab page is not attached.
     */
    private static <T extends Fragment> T page(FileDisplayGrid grid, Class<T> type) {
        for (Fragment fragment : grid.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void tabsShowReceivedAndSentApartAndShareAndDeleteASelection() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDisplayGrid.class).putExtra("name", "Image");
        FileDisplayGrid grid = Robolectric.buildActivity(FileDisplayGrid.class, start).setup().get();
        ReceivedFragments received = page(grid, ReceivedFragments.class);
        SendFragments sentPage = page(grid, SendFragments.class);
        // Received shows 2 files, one from each root; Sent shows 1.
        Cleaner.waitFor(() -> received.adapter.getItemCount() == 2 && sentPage.adapter.getItemCount() == 1);
        TabLayout tabs = grid.findViewById(R.id.tabs);
        assertEquals("Received", tabs.getTabAt(0).getText().toString());
        assertEquals("Sent", tabs.getTabAt(1).getText().toString());

        // A click opens the file (through the ad step).
        RecyclerView sentGrid = sentPage.getView().findViewById(R.id.recycler_View);
        Cleaner.item(sentGrid, 0).performClick();
        // The intent started by the click carries the tapped file's path as fileuri.
        assertEquals(sent.getPath(), shadowOf(grid).getNextStartedActivity().getStringExtra("fileuri"));

        // A long press selects the newest received file and turns the menu on.
        Menu menu = ((Toolbar) grid.findViewById(R.id.toolbar)).getMenu();
        // Before anything is selected, the menu has no share item.
        assertNull(menu.findItem(R.id.share));
        RecyclerView receivedGrid = received.getView().findViewById(R.id.recycler_View);
        Cleaner.item(receivedGrid, 0).performLongClick();
        // 100 ms of looper time lets the menu be rebuilt for selection mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(menu.findItem(R.id.share));

        grid.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The file is shared as a content URI, not a file path, since file URIs can't be handed to
        // other apps on recent Android versions.
        assertEquals("content", streams.get(0).getScheme());
        // Only the long-pressed tile, the newer image, is shared.
        assertTrue(streams.get(0).getPath().endsWith("IMG-2.jpg"));

        grid.onOptionsItemSelected(menu.findItem(R.id.delete));
        // peek leaves the intent in the queue for confirmDelete to read; its count extra is the
        // number of files selected, here 1.
        assertEquals(1, shadowOf(grid).peekNextStartedActivity().getIntExtra("count", 0));
        Cleaner.confirmDelete(grid, "clean_display_grid");
        assertFalse(newer.exists());
        // Only the selected file is gone: Received drops to 1, and Sent keeps its file.
        assertTrue(older.exists() && sent.exists());
        assertEquals(1, received.adapter.getItemCount());
        assertEquals(1, sentPage.adapter.getItemCount());
        // 8888 ends the selection here and makes the cleaner rescan.
        assertEquals(8888L, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());
        // After the deletion the selection has ended and the share item is gone again.
        assertNull(menu.findItem(R.id.share));
    }
}
