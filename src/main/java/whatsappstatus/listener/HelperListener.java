/*
 * One callback that receives the whole listed file list at once.
 */
package whatsappstatus.listener;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives the files a helper has listed, on the main thread.
 */
public interface HelperListener {
    void onHelperFinished(ArrayList<File> list);
}
