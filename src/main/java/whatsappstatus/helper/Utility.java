/*
 * Forwards the delete request to the app's other Utility class of the same name and returns its
 * result unchanged.
 */
package whatsappstatus.helper;

import android.content.ContentResolver;

import java.io.File;

public class Utility {

    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        return com.appnextg.whatswebscan.Utility.deleteFileFromMediaStore(contentResolver, file);
    }
}
