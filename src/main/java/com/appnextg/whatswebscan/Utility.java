package com.appnextg.whatswebscan;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;

public class Utility {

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
