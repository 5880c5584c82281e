/*
 * Opens the system share chooser for one status file. The path is turned into a content Uri
 * through Utility, and the receiving app is granted read access.
 */
package whatsappstatus.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.appnextg.whatswebscan.Utility;

import java.io.File;

public class FileViewActivity {

    /**
     * Shares an image or a video, given as a file:// or a plain path Uri, through a content Uri.
     */
    public static void shareImage(Activity activity, Uri uri) {
        File file = new File(uri.getPath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only a name ending in .mp4, in any letter case, is sent as video. Every other file is
        // typed as an image.
        intent.setType(file.getName().toLowerCase().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                Utility.contentUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
