/*
 * Static helpers for the cleaner: turning a byte count into a short size label, deleting folders
 * with everything in them, and opening a file in an outside app chosen by its extension's MIME
 * type.
 */
package dalvoNor.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.appnextg.whatswebscan.Utility;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CleanerUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * "number unit" with exactly one space, e.g. "0 B", "512 B", "1.5 KB", "2.25 GB": Cleaner_WhatsApp
     * splits the result on the space.
     */
    public static String formatSize(long bytes) {
        // Divides by 1024 until the value is under 1024 or the unit is TB; e.g. 1536 gives 1.5 and
        // unit 1, so "1.5 KB", and 0 stays "0 B". Sizes past TB stay in TB.
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + " " + UNITS[unit];
    }

    /** Deletes every entry, a folder with all it holds; true when all are gone. */
    public static boolean deleteFolders(ArrayList<File> files) {
        boolean deleted = true;
        for (File file : files) {
            // &= doesn't short-circuit, so every entry is tried even after one fails; an empty
            // list gives true.
            deleted &= deleteTree(file);
        }
        return deleted;
    }

    private static boolean deleteTree(File file) {
        // Children go first because a folder must be empty before it can be deleted; listFiles
        // gives null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    /** Opens the file in another app that views its type. */
    public static void openFile(String path, Context context) {
        File file = new File(path);
        String name = file.getName();
        // With no dot the index is -1, so the whole name is looked up as the extension; ROOT keeps
        // lower-casing the same in every device locale, e.g. "Clip.MP4" gives "mp4".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = Utility.contentUri(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
