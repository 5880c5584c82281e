/*
 * Receives the alarm's broadcast and lists both status folders off the main thread, keeping the
 * broadcast open with goAsync. When the list arrives on the main thread, its size is compared with
 * the stored previous count. The difference may be posted as a notification, and the new total is
 * then stored. The notification's tap opens the app's launch screen with extras that name the
 * statuses folder and the number of new files.
 */
package whatsappstatus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.appnextg.whatswebscan.R;

import whatsappstatus.helper.FilesHelper;
import whatsappstatus.helper.MediaPreferences;

/**
 * The status-notification alarm: counts the statuses and, when there are more than at the last
 * scan, posts a notification whose tap opens the app on the new statuses.
 */
public class StatusAlarmReceiver extends BroadcastReceiver {
    static final String ACTION_CHECK = "whatsappstatus.CHECK_NEW_STATUSES";
    private static final String CHANNEL = "new_statuses";
    private static final int NOTIFICATION_ID = 7777;

    /**
     * Request code and action are the same on every call, so the alarm set by SettingAlarmManager
     * and its cancel refer to one PendingIntent. FLAG_IMMUTABLE keeps its holder from altering the
     * intent.
     */
    static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, StatusAlarmReceiver.class).setAction(ACTION_CHECK);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final MediaPreferences preferences = new MediaPreferences(context);
        // The toggle is checked again here, because an alarm set earlier can still fire after
        // notifications were turned off.
        if (!preferences.getSettingImage()) {
            return;
        }
        // The listing finishes after onReceive returns, so the callback holds the application
        // context rather than the receiver's.
        final Context app = context.getApplicationContext();
        final PendingResult result = goAsync();
        new FilesHelper(list -> {
            int previous = preferences.getStatusCountPrivious();
            // Example: 12 files now and 9 stored gives a notification for 3. An equal or smaller
            // count posts nothing, but the new total is still stored.
            if (list.size() > previous) {
                notifyNewStatuses(app, list.size() - previous);
            }
            preferences.setStatusCountCurrent(list.size());
            // Ends the goAsync hold once the count is stored, so the system can close the
            // broadcast.
            if (result != null) {
                result.finish();
            }
        }).loadHelper();
    }

    private static void notifyNewStatuses(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.status_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("bucketName", ".Statuses")
                .putExtra("isNotification", true)
                .putExtra("latestFiles", count);
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id makes each new notification replace the previous one. The count both picks
        // the plural form and fills in its number.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(R.string.status_notification_title))
                .setContentText(context.getResources().getQuantityString(R.plurals.status_notification_text, count, count))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
