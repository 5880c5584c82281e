package com.appnextg.whatswebscan;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class Utility {

    /** The file as a content Uri of the app's FileProvider, which other apps are allowed to read. */
    public static Uri contentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Removes the file's MediaStore row and the file itself; true once the file is gone.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            contentResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (RuntimeException ignored) {
            // No MediaStore row to remove, or no access to it: the file itself is what matters.
        }
        return !file.exists() || file.delete();
    }
}
