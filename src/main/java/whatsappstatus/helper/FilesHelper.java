/*
 * Each loadHelper call builds the two folder paths under the external storage root and starts its
 * own thread to list and sort them. The result is posted through a main-looper Handler. Nothing
 * cancels that thread, so callers check whether they are still attached when the callback runs.
 */
package whatsappstatus.helper;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import whatsappstatus.listener.HelperListener;

/**
 * Lists WhatsApp's status images and videos, newest first, off the main thread, and hands them to
 * the listener on the main thread. Statuses live under the legacy media root or, from Android 11
 * on, under Android/media/com.whatsapp.
 */
public class FilesHelper {
    /**
     * Both paths are relative to the external storage root. Both are always scanned and their
     * files merged.
     */
    private static final String[] STATUS_DIRS = {
            "WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
    };
    private final HelperListener listener;

    public FilesHelper(HelperListener listener) {
        this.listener = listener;
    }

    public void loadHelper() {
        File root = Environment.getExternalStorageDirectory();
        ArrayList<File> folders = new ArrayList<>();
        for (String dir : STATUS_DIRS) {
            folders.add(new File(root, dir));
        }
        list(folders, listener);
    }

    /** Lists the .jpg and .mp4 files of the folders on a worker thread, newest first. */
    static void list(final ArrayList<File> folders, final HelperListener listener) {
        // The Handler is bound to the main looper, so the callback reaches the main thread
        // whichever thread calls list.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<File> files = new ArrayList<>();
                for (File folder : folders) {
                    File[] found = folder.listFiles();
                    // A folder that is absent or unreadable is skipped. With neither folder
                    // present, the listener still gets an empty list.
                    if (found == null) {
                        continue;
                    }
                    for (File file : found) {
                        String name = file.getName();
                        // Subfolders and files with other endings are left out.
                        if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".mp4"))) {
                            files.add(file);
                        }
                    }
                }
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                // The worker does not touch the list again after posting it.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHelperFinished(files);
                    }
                });
            }
        }).start();
    }
}
