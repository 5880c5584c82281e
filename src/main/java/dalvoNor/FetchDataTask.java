/*
 * executeTask maps the code to a folder and scans that folder under both roots on a shared
 * four-thread pool. It optionally sorts the files newest first, then posts three listener calls to
 * the main thread in a fixed order: the file list with its formatted size, then the count and byte
 * total, then finishProgress. Each task creates its own list and count array, and only its worker
 * touches them until they are posted, so scans for different codes can run side by side.
 */
package dalvoNor;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dalvoNor.helper.CleanerUtils;
import dalvoNor.listener.CleanerHelperListner;

/**
 * Scans the WhatsApp folder of one category code off the main thread and answers on the main
 * thread. Codes: 1 images, 2 video, 3 audio, 4 voice notes, 5 documents, 6 databases, 7 GIFs,
 * 8 profile photos, 9 wallpapers; 10 to 14 are the Sent folders of GIFs, video, images, audio and
 * documents. Both the legacy root and the Android 11+ media root are read.
 */
public class FetchDataTask {
    /**
     * The pool is shared by every instance and never shut down; at most four scans run at once and
     * the rest wait in its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String MEDIA = "Media/";

    private final CleanerHelperListner listener;
    /** The grid screens ask for the files newest first; the cleaner only counts them. */
    private final boolean sortByDate;

    public FetchDataTask(CleanerHelperListner listener) {
        this(listener, false);
    }

    public FetchDataTask(CleanerHelperListner listener, boolean sortByDate) {
        this.listener = listener;
        this.sortByDate = sortByDate;
    }

    /** The folder of a code, relative to a WhatsApp root; null for an unknown code. */
    static String folderOf(int code) {
        switch (code) {
            case 1: return MEDIA + "WhatsApp Images";
            case 2: return MEDIA + "WhatsApp Video";
            case 3: return MEDIA + "WhatsApp Audio";
            case 4: return MEDIA + "WhatsApp Voice Notes";
            case 5: return MEDIA + "WhatsApp Documents";
            case 6: return "Databases";
            case 7: return MEDIA + "WhatsApp Animated Gifs";
            case 8: return MEDIA + "WhatsApp Profile Photos";
            case 9: return MEDIA + "WallPaper";
            case 10: return MEDIA + "WhatsApp Animated Gifs/Sent";
            case 11: return MEDIA + "WhatsApp Video/Sent";
            case 12: return MEDIA + "WhatsApp Images/Sent";
            case 13: return MEDIA + "WhatsApp Audio/Sent";
            case 14: return MEDIA + "WhatsApp Documents/Sent";
            default: return null;
        }
    }

    public void executeTask(final int code) {
        EXECUTOR.execute(() -> {
            ArrayList<File> files = new ArrayList<>();
            // Slot 0 counts files and slot 1 sums bytes. It is an array so the static helpers can
            // add to both totals.
            long[] countAndSize = new long[2];
            String folder = folderOf(code);
            // An unknown code scans nothing, but the listener is still called, with an empty list,
            // a count of 0 and the formatted size of 0 bytes.
            if (folder != null) {
                File ext = Environment.getExternalStorageDirectory();
                scan(new File(ext, "WhatsApp/" + folder), code, files, countAndSize);
                // Both roots add into the same list and totals. A missing root adds nothing, so a
                // device with only one of them still works.
                scan(new File(ext, "Android/media/com.whatsapp/WhatsApp/" + folder), code, files, countAndSize);
            }
            if (sortByDate) {
                // Comparing b before a gives descending order. For code 4 the entries are the week
                // folders, sorted by the folders' own modified times.
                Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            }
            // After this post the worker no longer touches files or countAndSize, so the main
            // thread reads the final values.
            MAIN.post(() -> {
                listener.onTaskFinished(files, code, CleanerUtils.formatSize(countAndSize[1]));
                // The file count is narrowed to int; the byte total stays long.
                listener.onTaskFinished(code, (int) countAndSize[0], countAndSize[1]);
                listener.finishProgress(code);
            });
        });
    }

    /**
     * Lists the visible files of a folder (its Sent and Private sub-folders stay apart). Voice
     * notes lie in weekly sub-folders, so for code 4 the entries are those folders and every file
     * inside them is counted.
     */
    private static void scan(File dir, int code, ArrayList<File> files, long[] countAndSize) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, so such folders are skipped
        // without error.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // isHidden skips dot-names such as ".nomedia" for both files and folders.
            if (child.isHidden()) {
                continue;
            }
            if (child.isFile()) {
                files.add(child);
                countAndSize[0]++;
                countAndSize[1] += child.length();
            } else if (code == 4) {
                // The folder itself goes in the list, but only the files inside it add to the
                // totals. Example: two week folders holding 3 and 2 notes give a list of 2 entries
                // and a count of 5.
                files.add(child);
                countTree(child, countAndSize);
            }
        }
    }

    private static void countTree(File dir, long[] countAndSize) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // This descends into every sub-folder, hidden ones included, and counts the non-hidden
            // files at any depth.
            if (child.isDirectory()) {
                countTree(child, countAndSize);
            } else if (!child.isHidden()) {
                countAndSize[0]++;
                countAndSize[1] += child.length();
            }
        }
    }
}
