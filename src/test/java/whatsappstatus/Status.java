/*
 * Static helpers shared by the status tests through a static import. They give the folder
 * locations under external storage, create files with a chosen timestamp, switch the network off,
 * poll the main looper until a condition holds, and read back started screens, fragments and grid
 * cells. The usual order is: lay out files with put, build an activity, waitFor on count or a view
 * state, then act through item and check the next screen with started.
 */
package whatsappstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

/** Test support: status files in WhatsApp's folder, the saved folder, waiting, started screens. */
final class Status {
    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86400000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    static File statuses() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    static File saved() {
        // The trailing space is part of the folder name as written.
        return new File(Environment.getExternalStorageDirectory(), "WhatsWebScan_AppNextG/WhatsApp story ");
    }

    /** A file of some bytes in the folder, last modified at the given time. */
    static File put(File folder, String name, long modified) throws IOException {
        // Missing folders are created, so tests need not prepare them first.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds a short text naming it, so every file is non-empty and has different
            // content.
            out.write(("status " + name).getBytes());
        }
        // The timestamp is set after the stream closes, since writing changes it.
        file.setLastModified(modified);
        return file;
    }

    /** No network: the ad step is skipped and screens open directly. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the condition holds (the folder scans run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each idling 10 ms of looper time and sleeping 10 ms of real time,
        // about 10 s in all. The sleep lets background threads progress while the idle delivers
        // whatever they post to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one met during the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The screen the activity started last, checked to be the expected one. */
    static Intent started(Activity from, Class<?> screen) {
        // Takes the next started intent from the activity's queue, so two calls for the same
        // activity return successive screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing started", intent);
        // Class names are compared, so a wrong target fails with both names shown.
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page of the given type in the activity. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only an exact class match counts; subclasses are not returned.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The grid cell at a position, after a layout pass. */
    static View item(RecyclerView grid, int position) {
        // A fixed 1080x4000 measure and layout makes the recycler bind holders for the positions
        // in view. A position that does not fit has no holder, so the itemView read fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView grid) {
        // Returns -1 before any adapter is set, which keeps "no adapter" apart from "no items".
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
