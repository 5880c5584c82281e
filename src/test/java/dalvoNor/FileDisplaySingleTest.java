/*
 * Tests FileDisplaySingle for the Voice category. Voice notes appear as one tile per week folder,
 * and a click only shows a toast. A long press selects a folder, share sends each note inside it,
 * and delete removes the whole folder with its notes after the confirm prompt. The two week
 * folders get different modification times so their tile order is fixed.
 */
package dalvoNor;

import com.appnextg.whatswebscan.AppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dalvoNor.activity.FileDisplaySingle;

/** Voice notes, listed by their week folders, selected and deleted with what they hold. */
@RunWith(RobolectricTestRunner.class)
public class FileDisplaySingleTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
    }

    @Test
    public void voiceNoteFolderIsSelectedAndDeleted() throws Exception {
        // getParentFile gives the 202101 week folder that holds the first two notes.
        File week1 = Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202101/PTT-1.opus", 10).getParentFile();
        Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202101/PTT-2.opus", 10);
        File week2 = Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202102/PTT-3.opus", 10).getParentFile();
        // week2 is newer, so it is tile 0 and week1 is tile 1.
        week1.setLastModified(1_600_000_000_000L);
        week2.setLastModified(1_700_000_000_000L);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDisplaySingle.class).putExtra("name", "Voice");
        FileDisplaySingle single = Robolectric.buildActivity(FileDisplaySingle.class, start).setup().get();
        Toolbar toolbar = single.findViewById(R.id.toolbar);
        // The name extra "Voice" shows as the title "Voices".
        assertEquals("Voices", toolbar.getTitle().toString());
        RecyclerView grid = single.findViewById(R.id.recycler_View);
        // Three notes in two week folders give two tiles.
        Cleaner.waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // Tile 1 is week1, the older folder; a click only gives the toast, since voice notes can't
        // be opened.
        Cleaner.item(grid, 1).performClick();
        assertEquals("Can't open voice files, you can only delete!", ShadowToast.getTextOfLatestToast());

        Cleaner.item(grid, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Menu menu = toolbar.getMenu();
        assertNotNull(menu.findItem(R.id.share));
        // sharing the week's tile shares its voice notes
        single.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent share = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> notes = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The folder tile shares its two notes, PTT-1 and PTT-2 of 202101, rather than the folder
        // itself.
        assertEquals(2, notes.size());
        for (Uri note : notes) {
            assertTrue(note.getPath().matches(".*/202101/PTT-[12]\\.opus"));
        }
        single.onOptionsItemSelected(menu.findItem(R.id.delete));
        Cleaner.confirmDelete(single, "clean_display_single");

        // The whole 202101 folder is gone, while the note in 202102 stays.
        assertFalse(week1.exists());
        assertTrue(new File(week2, "PTT-3.opus").exists());
        // Only the 202102 tile is left.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
