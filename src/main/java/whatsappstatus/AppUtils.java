/*
 * Shared helpers for the status saver: a fixed status folder path built once when the class loads,
 * a network check that defers to Utils, and a restart that relaunches the app's launcher screen.
 */
package whatsappstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.serviceprovider.Utils;

public class AppUtils {
    /** WhatsApp's status folder (the legacy media root). */
    public static final String WHATSAPP_STATUS_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";

    public static boolean isNetworkConnected(Context context) {
        return Utils.isNetworkConnected(context);
    }

    public static boolean internetConnected(Context context) {
        return isNetworkConnected(context);
    }

    /** Starts the app afresh from its launcher, so screens pick up a changed language. */
    public static void restartPackage(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK removes the screens already in the task, so the launcher
            // activity is created again rather than brought forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // The calling activity finishes even when no launch intent exists.
        activity.finish();
    }
}
