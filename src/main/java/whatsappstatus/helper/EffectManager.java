/*
 * Both public readers call getFromFolder with a fixed file ending. Each MediaData keeps its time
 * as a millisecond string, the form CamScannerUtils parses, and VideoFragment relies on the
 * newest-first order to group days.
 */
package whatsappstatus.helper;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a saved folder into MediaData entries (path and date), newest first.
 */
public class EffectManager {

    public static List<MediaData> getImageFromFolder(Context context, String dir) {
        return getFromFolder(dir, ".jpg");
    }

    public static List<MediaData> getVideoFromFolder(String dir) {
        return getFromFolder(dir, ".mp4");
    }

    private static List<MediaData> getFromFolder(String dir, String extension) {
        List<File> files = new ArrayList<>();
        File[] found = new File(dir).listFiles();
        // listFiles returns null for a missing or unreadable folder, which gives an empty list
        // here.
        if (found != null) {
            for (File file : found) {
                if (file.isFile() && file.getName().endsWith(extension)) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts later times first; for example, 2000 comes ahead of
                // 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<MediaData> media = new ArrayList<>();
        for (File file : files) {
            media.add(new MediaData(file.getAbsolutePath(), String.valueOf(file.lastModified())));
        }
        return media;
    }
}
