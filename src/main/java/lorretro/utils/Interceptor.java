/*
 * Provides static helpers that an Activity calls to check notification-listener access and to
 * route based on its launch intent. Access counts as granted when ChatService's flattened
 * component name appears in the secure setting listing enabled listeners.
 * askNotificationPermission opens the system screen for granting that access, with request code
 * 100. interceptNotification and interceptValue both read the "_user_name_" extra, the same key
 * that interceptKey returns.
 */
package lorretro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import lorretro.activity.ConversationActivity;
import lorretro.activity.HomeActivity;
import lorretro.service.ChatService;

public class Interceptor {
    private static boolean isStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so true is returned.
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean isNotificationAccessGranted(Activity activity) {
        ComponentName componentName = new ComponentName(activity, ChatService.class);
        // The setting lists every enabled listener in one string, so a substring match on the
        // "package/class" form is enough.
        String enabledListeners = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
        // A null setting means no listener is enabled, so the result is false.
        return enabledListeners != null && enabledListeners.contains(componentName.flattenToString());
    }

    public static void askNotificationPermission(Activity activity) {
        // Below API 18 nothing is launched; otherwise the result returns to the activity's
        // onActivityResult with code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 100);
        }
    }

    public static void engage(Activity activity) {
        HomeActivity.start(activity);
    }

    public static void interceptNotification(Activity activity) {
        String userName;
        try {
            Intent intent = activity.getIntent();
            // With no intent or no extra, no navigation happens.
            if (intent != null && (userName = intent.getStringExtra("_user_name_")) != null) {
                // "default_user" routes to the home screen in media mode, and any other name opens
                // the conversation for that name.
                if (!userName.equals("default_user")) {
                    System.out.println("Interceptor.interceptNotification" + userName);
                    ConversationActivity.start(activity, userName);
                } else {
                    System.out.println("Interceptor.interceptNotification001Media");
                    HomeActivity.startForMedia(activity, true);
                }
            }
        } catch (Exception unused) {
        }
    }

    // Returns the user name extra of the intent, or "NA" when there is no intent.
    public static String interceptValue(Activity activity) {
        // "NA" survives only without an intent; if the intent lacks the extra, getStringExtra
        // yields null and null is returned.
        String userName = "NA";
        try {
            Intent intent = activity.getIntent();
            if (intent != null) {
                userName = intent.getStringExtra("_user_name_");
                return userName;
            }
        } catch (Exception unused) {
        }
        return userName;
    }

    public static String interceptKey() {
        return "_user_name_";
    }
}
