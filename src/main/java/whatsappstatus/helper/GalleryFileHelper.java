/*
 * Lists the files of one fixed folder on external storage by putting that single folder in a list
 * and handing it, with the listener given at construction, to FilesHelper.list, which does the
 * listing and delivery.
 */
package whatsappstatus.helper;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import whatsappstatus.listener.HelperListener;

/**
 * Lists the statuses the user has saved (the saved-status folder), newest first, and hands them to
 * the listener on the main thread.
 */
public class GalleryFileHelper {
    private final HelperListener listener;

    /** Where saved statuses go, images and videos. */
    public static File savedFolder() {
        // The folder name ends in a space, and the path is rebuilt from the storage root on every
        // call.
        return new File(Environment.getExternalStorageDirectory(), "WhatsWebScan_AppNextG/WhatsApp story ");
    }

    public GalleryFileHelper(HelperListener listener) {
        this.listener = listener;
    }

    public void loadHelper() {
        ArrayList<File> folders = new ArrayList<>();
        folders.add(savedFolder());
        FilesHelper.list(folders, listener);
    }
}
