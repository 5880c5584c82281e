/*
 * Reads three extras from the Intent that started the given activity: the bucket name, the
 * notification flag and the latest-files count.
 */
package whatsappstatus.helper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The extras a new-status notification opens the app with.
 */
public class NotificationValue {
    private static final String BUCKET_NAME = "bucketName";
    private static final String IS_NOTIFICATION = "isNotification";
    private static final String LATEST_FILES = "latestFiles";

    private static Bundle extras(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        // An activity started without extras gets the empty bundle, so each getter returns its
        // default, null, false or 0, instead of failing on a null bundle.
        return extras == null ? Bundle.EMPTY : extras;
    }

    public static String getNotificationValue1(Activity activity) {
        return extras(activity).getString(BUCKET_NAME);
    }

    public static boolean getNotificationValue2(Activity activity) {
        return extras(activity).getBoolean(IS_NOTIFICATION, false);
    }

    public static int getNotificationValue3(Activity activity) {
        return extras(activity).getInt(LATEST_FILES, 0);
    }
}
