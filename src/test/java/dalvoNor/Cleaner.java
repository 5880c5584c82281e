/*
 * Shared helpers for the cleaner tests. They create files of a set size under the Robolectric
 * external storage root, in both the legacy WhatsApp media folder and the one under Android/media.
 * They also wait for background scans while pumping the main looper, answer the delete confirm
 * prompt, lay out a grid so its tiles exist, and follow the ad step to the screen it opens. Tests
 * call them in screen order: first the user action, then a helper that reads the intent the screen
 * started next.
 */
package dalvoNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;

import engine.TransLaunchFullAdsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;

/** Test support: files in the WhatsApp folders and waiting for the scans. */
final class Cleaner {
    /**
     * Legacy media root, relative to external storage.
     */
    static final String MEDIA = "WhatsApp/Media/";
    /**
     * Second media root, under Android/media. Tests put files under both roots to check that a
     * scan merges them.
     */
    static final String MEDIA_11 = "Android/media/com.whatsapp/WhatsApp/Media/";

    /** Makes a file of the given size under the external storage root. */
    static File file(String path, int bytes) throws IOException {
        // The path is relative to the external storage directory, so the MEDIA prefixes put files
        // exactly where the scans look.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first, so nested paths such as a Sent folder or a week folder
        // of voice notes can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the length matters, because scans sum file
            // sizes. For example, 100 gives a 100-byte file, and 0 gives an empty marker file such
            // as .nomedia.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Idles the main looper until the condition holds (the scans run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, each 10 ms of looper time plus 10 ms of real sleep, which is
        // about 5 s in all. The real sleep lets the scan threads progress, and the looper time
        // delivers what they post back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs anything posted just as the condition became true, so the UI updates
        // that follow a result are in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The condition is checked once more after that idle; a condition still false after 500
        // rounds fails the test.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The screen asked for the confirm prompt of this type: answer Yes there, as the user does. */
    static void confirmDelete(Activity from, String fileType) {
        // Takes the next started intent off the queue, so this must be called right after the
        // action that opened the prompt.
        Intent prompt = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(ChatMessageDeleteActivity.class.getName(), prompt.getComponent().getClassName());
        Assert.assertEquals(fileType, prompt.getStringExtra("file_type"));
        Activity dialog = Robolectric.buildActivity(ChatMessageDeleteActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.chat_message_yes_delete).performClick();
        Assert.assertTrue(dialog.isFinishing());
        // 100 ms of looper time lets the callbacks that follow the deletion run before the caller
        // checks files and views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The tile at a position of a grid, after a layout pass. */
    static View item(RecyclerView grid, int position) {
        // The grid is measured and laid out at a fixed 1080x1920. Without a layout pass a
        // RecyclerView has no view holders, and findViewHolderForAdapterPosition would return
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The position must be one that fits in that layout; a position with no holder would give
        // null here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen went to the ad step (online, unpaid); the screen the ad step then opens. */
    static Intent throughAdStep(Activity from) {
        // The screen must have started the ad step as its next activity.
        Intent step = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(TransLaunchFullAdsActivity.class.getName(), step.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, step).setup().get();
        // Returns the intent rather than an activity, so the caller can check its target and
        // extras before building the screen.
        return shadowOf(ad).getNextStartedActivity();
    }
}
