/*
 * Builds fixed paths under external storage for the messenger's media folders and for the app's
 * own backup, restore and screenshot folders. It also offers three helpers: Gson parsing of a
 * stored message list, a per-sender deleted-message notification, and a cheap blur.
 */
package lorretro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.appnextg.whatswebscan.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import lorretro.room.entity.Conversation;

/**
 * WhatsApp's media folders (its own layout under external storage), the app's recovery folders,
 * and the helpers the recovery services share.
 */
public class Constants {
    /**
     * Read once when the class loads; every path below is plain string joining onto it.
     */
    private static final String STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String WHATSAPP_MEDIA = STORAGE + "/WhatsApp/Media/";
    private static final String APP_FOLDER = STORAGE + "/WhatsWebScan_ExampleDev/";

    /**
     * Each folder path ends with a slash, so a file name can be appended directly.
     */
    public static final String WHATSAPP_MEDIA_PATH_IMAGES = WHATSAPP_MEDIA + "WhatsApp Images/";
    public static final String WHATSAPP_MEDIA_PATH_VIDEOS = WHATSAPP_MEDIA + "WhatsApp Video/";
    public static final String WHATSAPP_MEDIA_PATH_DOCUMENTS = WHATSAPP_MEDIA + "WhatsApp Documents/";
    public static final String WHATSAPP_MEDIA_PATH_VOICE = WHATSAPP_MEDIA + "WhatsApp Voice Notes/";
    public static final String WHATSAPP_MEDIA_PATH_GIF = WHATSAPP_MEDIA + "WhatsApp Animated Gifs/";
    public static final String WHATSAPP_MEDIA_PATH_AUDIO = WHATSAPP_MEDIA + "WhatsApp Audio/";

    /** Copies of every new WhatsApp media file, kept hidden from the gallery. */
    public static final String MEDIA_BACKUP_PATH = APP_FOLDER + ".Backup/";
    /** Where the copy of a deleted WhatsApp media file is restored. */
    public static final File MEDIA_DELETED = new File(APP_FOLDER + "Deleted Media");
    public static final String APP_GALLERY_SCREENSHOT = APP_FOLDER + "ScreenShots/";

    /**
     * A class name inside the messenger's package, not a storage path.
     */
    public static final String WHATSAPP_SETTING_ACTIVITY_PATH = "com.whatsapp.settings.Settings";

    /**
     * The TypeToken subclass keeps the List element type that generics would erase, so Gson builds
     * Conversation objects rather than maps.
     */
    public static List<Conversation> deserializeJson(String json, Gson gson) {
        return gson.fromJson(json, new TypeToken<List<Conversation>>() {}.getType());
    }

    /**
     * Tells the user that a sender deleted a message; a tap opens the app with the sender's name,
     * which leads to that conversation. One notification per sender.
     */
    public static void showDeleteMessageNotification(Context context, String title, String text, String userName) {
        // The app's own launcher intent, with the sender's name added as an extra.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("_user_name_", userName);
        // The request code differs by sender, so each sender keeps its own pending intent, and
        // FLAG_UPDATE_CURRENT refreshes that intent's extras on a repeat.
        PendingIntent contentIntent = PendingIntent.getActivity(context, userName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id comes from a string resource; creating the channel again on every call
        // leaves the same channel in place.
        String channelId = context.getString(R.string.fcm_defaultSenderId);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; older versions ignore the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The notification id is the same hash, so a new deletion from the same sender replaces
        // the earlier notification instead of stacking.
        nm.notify(userName.hashCode(), builder.build());
    }

    /**
     * A quick blur: the picture is shrunk to an eighth and drawn back at half its size with
     * filtering, which also keeps it small enough for a notification. Null gives null.
     */
    public static Bitmap instantBlurBitmap(Bitmap source, Context context) {
        if (source == null) {
            return null;
        }
        // Integer division to an eighth, at least one pixel: 1080 by 720 shrinks to 135 by 90 and
        // comes back at 540 by 360; a 5 by 5 source becomes 1 by 1, then 4 by 4.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, width * 4, height * 4, true);
    }
}
