/*
 * Runs as an unbound Android service that mirrors files from six WhatsApp media folders into one
 * backup folder and, when a watched file is deleted, copies its backup into a deleted-media folder
 * and can post a notification about it. onCreate builds one observer per folder. Each observer's
 * handler first checks the backup preference, then handles DELETE by copying from
 * MEDIA_BACKUP_PATH to MEDIA_DELETED, and handles create, write, modify and move-in events by
 * copying from the watched folder to MEDIA_BACKUP_PATH. A deletion can be recovered only if an
 * earlier write event left a backup under the same bare file name. The observers live in static
 * fields, and onDestroy stops and clears them.
 */
package lorretro.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.FileObserver;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.appnextg.whatswebscan.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import whatsappstatus.helper.MediaPreferences;

import lorretro.utils.Constants;

public class MediaDetectorService extends Service {
    /**
     * Tags passed to showDeleteMediaNotification to choose the picture; they are compared with
     * equalsIgnoreCase, and any value other than the video or image tag falls through to the
     * document drawable.
     */
    private static final String MEDIA_TYPE_VIDEO = "Video_Notification";
    private static final String MEDIA_TYPE_IMAGE = "IMAGE_Notification";
    private static final String MEDIA_TYPE_DOCS = "DOCS_Notification";
    /**
     * The observers are kept in fields because a FileObserver that is garbage collected stops
     * sending events; onDestroy stops them, so a re-created service does not stack watchers.
     */
    private static FileObserver observerImage;
    private static FileObserver observerVideo;
    private static FileObserver observerDocument;
    private static FileObserver observerVoice;
    private static FileObserver observerGif;
    private static FileObserver observerAudio;
    /**
     * Read on every event, so switching backup or delete notifications off in MediaPreferences
     * takes effect without restarting the service.
     */
    private MediaPreferences mPreference;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before the observers start, because their handlers dereference it on
        // the very first event.
        mPreference = new MediaPreferences(getApplicationContext());

        startWatchingImages();
        startWatchingVideos();
        startWatchingDocuments();
        startWatchingVoice();
        startWatchingGIF();
        startWatchingAudio();
    }

    /**
     * Watches only the images folder itself, for every event type. The path given to onEvent is a
     * name relative to that folder, so it is appended to the folder constant and to the backup
     * path, and both constants must end with a separator.
     */
    private void startWatchingImages() {
        observerImage = new FileObserver(Constants.WHATSAPP_MEDIA_PATH_IMAGES, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, @Nullable String path) {
                // Checked per event, so while backup is off nothing is copied. A file written
                // during that time then has no backup to recover if it is deleted later.
                if (!mPreference.isWhatsAppMediaBackUp())
                    return;
                // The backup is looked up by bare file name, so the same name in two watched
                // folders maps to one backup file.
                if (event == FileObserver.DELETE) {
                    // Returns quietly when no backup exists, for example for a file that was
                    // already present before the service started and was never rewritten
                    // afterwards.
                    File source = new File(Constants.MEDIA_BACKUP_PATH + path);
                    if (!source.exists())
                        return;
                    // The backup stays in MEDIA_BACKUP_PATH, and this second copy in MEDIA_DELETED
                    // is the recovered file. File(parent, child) inserts the separator itself,
                    // unlike the string concatenations used elsewhere.
                    File dest = new File(Constants.MEDIA_DELETED, path);
                    try {
                        FileUtils.copyFile(source, dest);
                        if(mPreference.isNotifyOnMediaDelete()) {
                            // The image notification is posted 2500 ms later on the main thread,
                            // whereas the video and GIF handlers build their media notification
                            // directly on the observer's thread. The returned Disposable is not
                            // kept, which the CheckResult suppression permits.
                            Completable.timer(2500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                    .subscribe(() -> showDeleteMediaNotification(source.getPath(), MEDIA_TYPE_IMAGE));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A file being written fires several of these events, and each one copies it
                // again, so the last copy holds the final contents. Commons IO copyFile overwrites
                // the destination and creates missing parent folders.
                if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                    File source = new File(Constants.WHATSAPP_MEDIA_PATH_IMAGES + path);
                    File dest = new File(Constants.MEDIA_BACKUP_PATH + path);
                    try {
                        FileUtils.copyFile(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        observerImage.startWatching();
    }

    private void startWatchingVideos() {
        // Same flow as the images observer, except that the deletion notification is posted at
        // once and carries the video tag, so its picture is a thumbnail made from the backup file.
        observerVideo = new FileObserver(Constants.WHATSAPP_MEDIA_PATH_VIDEOS, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, @Nullable String path) {
                if (!mPreference.isWhatsAppMediaBackUp())
                    return;
                if (event == FileObserver.DELETE) {
                    File source = new File(Constants.MEDIA_BACKUP_PATH + path);
                    if (!source.exists())
                        return;
                    File dest = new File(Constants.MEDIA_DELETED, path);
                    try {
                        FileUtils.copyFile(source, dest);
                        if(mPreference.isNotifyOnMediaDelete()) {
                            showDeleteMediaNotification(source.getPath(), MEDIA_TYPE_VIDEO);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Events are compared with ==, so an event value that carries extra flag bits
                // matches neither this branch nor the DELETE branch.
                if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                    File source = new File(Constants.WHATSAPP_MEDIA_PATH_VIDEOS + path);
                    File dest = new File(Constants.MEDIA_BACKUP_PATH + path);
                    try {
                        FileUtils.copyFile(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        observerVideo.startWatching();
    }

    /**
     * Posts a text-only notification whose custom collapsed view shows description as contentTitle
     * and subText as title. Documents, voice notes and audio use it, and each passes the app name
     * and the deleted-media string. Tapping it opens the app's launch activity.
     */
    private void showDeleteDocumentNotification(final String subText, final String description) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.putExtra("_user_name_", "default_user");
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and refreshes its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // passing null to the view.
        contentView.setTextViewText(R.id.contentTitle, "" + description);
        contentView.setTextViewText(R.id.title, "" + subText);
        // Notification channels exist only from Android O. Creating a channel whose id already
        // exists does not add a second channel, so repeating this on every notification is
        // harmless. The id is the fcm_defaultSenderId string, and the builder below uses the same
        // id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(getResources().getString(R.string.fcm_defaultSenderId),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(getString(R.string.app_name) + " Notification");
            nm.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getResources().getString(R.string.fcm_defaultSenderId))
                        .setAutoCancel(true)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setCustomContentView(contentView);

        // Below Lollipop, the app icon is used as the small icon instead of the ticker drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ticker);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        }
        Notification not = mBuilder.build();
        // Set on the built Notification, so a tap fires the launch intent prepared above.
        not.contentIntent = contentIntent;
        nm.notify(0, not);
    }

    /**
     * Builds a notification with a custom expanded view and a picture of the recovered file. The
     * video tag gives a video thumbnail, the image tag gives a downsampled decode of the file, and
     * any other tag gives the bundled thumb_doc drawable; the last two are passed through
     * Constants.instantBlurBitmap. sourcePath is the backup copy, which still exists after the
     * watched original is gone.
     */
    private void showDeleteMediaNotification(String sourcePath, String mediaType) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.putExtra("_user_name_", "default_user");
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_delete_media);
        contentView.setTextViewText(R.id.contentTitle, getString(R.string.deleted_media_found));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension, so a 4000x3000 photo becomes
        // 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;

        if (mediaType.equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
            // createVideoThumbnail returns null when the file cannot be decoded. The null check
            // below then leaves the layout's own image in place.
            bitmap = ThumbnailUtils.createVideoThumbnail(sourcePath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (mediaType.equalsIgnoreCase(MEDIA_TYPE_IMAGE)) {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);
            bitmap = Constants.instantBlurBitmap(sourceBitmap, getApplicationContext());
        } else {
            Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_doc);
            bitmap = Constants.instantBlurBitmap(sourceBitmap, getApplicationContext());
        }
        if (bitmap != null) {
            try {
                // Any exception while attaching the bitmap is ignored, so the notification is
                // still posted, just without the picture.
                contentView.setImageViewBitmap(com.facebook.R.id.image, bitmap);
            } catch (Exception ignored) {
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(getResources().getString(R.string.fcm_defaultSenderId),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(getString(R.string.app_name) + " Notification");
            nm.createNotificationChannel(mChannel);
        }
        // Only the expanded view is custom here, so the collapsed notification shows the standard
        // content title, which is the app name.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getResources().getString(R.string.fcm_defaultSenderId))
                        .setAutoCancel(true)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setCustomBigContentView(contentView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ticker);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        }
        Notification not = mBuilder.build();
        not.contentIntent = contentIntent;
        // Id 0 is shared with showDeleteDocumentNotification, so only one deleted-media
        // notification is shown at a time.
        nm.notify(0, not);
    }

    /**
     * Same backup and recovery flow as images, but a deletion posts the text-only notification
     * because documents get no picture.
     */
    private void startWatchingDocuments() {
        observerDocument = new FileObserver(Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, @Nullable String path) {
                if (!mPreference.isWhatsAppMediaBackUp())
                    return;
                if (event == FileObserver.DELETE) {
                    File source = new File(Constants.MEDIA_BACKUP_PATH + path);
                    if (!source.exists())
                        return;
                    File dest = new File(Constants.MEDIA_DELETED, path);
                    try {
                        FileUtils.copyFile(source, dest);
                        if(mPreference.isNotifyOnMediaDelete()) {
                            showDeleteDocumentNotification(getString(R.string.app_name),
                                    getString(R.string.deleted_media_found));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                    File source = new File(Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS + path);
                    File dest = new File(Constants.MEDIA_BACKUP_PATH + path);
                    try {
                        FileUtils.copyFile(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        observerDocument.startWatching();
    }

    /**
     * Returns a File in the same folder with everything after the last dot replaced by mp3; for
     * example, note.opus becomes note.mp3. The name must contain a dot, because lastIndexOf
     * returns -1 otherwise and substring then throws StringIndexOutOfBoundsException.
     */
    private File changeFileExtension(File source) {
        int index = source.getName().lastIndexOf('.');
        String name = source.getName().substring(0, index);
        return new File(source.getParent() + "/" + name + ".mp3");
    }

    private void startWatchingVoice() {
        // RecursiveFileObserver's callback receives a File rather than a relative name, so the
        // backup and deleted names are both taken from file.getName(). Only the deleted copy is
        // renamed to mp3; the backup keeps the original name, which is the name the DELETE branch
        // looks up.
        observerVoice = new RecursiveFileObserver(Constants.WHATSAPP_MEDIA_PATH_VOICE, FileObserver.ALL_EVENTS, (event, file) -> {
            if (!mPreference.isWhatsAppMediaBackUp())
                return;
            if (event == FileObserver.DELETE) {
                File source = new File(Constants.MEDIA_BACKUP_PATH + file.getName());
                if (!source.exists())
                    return;
                // The extension is changed on the watched file's name, not on the backup's name.
                // Both names are the same, so the result is identical.
                File dest = new File(Constants.MEDIA_DELETED, changeFileExtension(file).getName());
                try {
                    FileUtils.copyFile(source, dest);
                    if(mPreference.isNotifyOnMediaDelete()) {
                        showDeleteDocumentNotification(getString(R.string.app_name),
                                getString(R.string.deleted_media_found));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                File source = new File(Constants.MEDIA_BACKUP_PATH + file.getName());
                try {
                    // The callback's File is copied directly, so no source path is rebuilt from a
                    // folder constant here. The variable named source is actually the backup
                    // destination.
                    FileUtils.copyFile(file, source);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        observerVoice.startWatching();
    }

    private void startWatchingGIF() {
        // Same flow as images, but a deletion notifies with the video tag, so the picture comes
        // from createVideoThumbnail on the backed-up GIF.
        observerGif = new FileObserver(Constants.WHATSAPP_MEDIA_PATH_GIF, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, @Nullable String path) {
                if (!mPreference.isWhatsAppMediaBackUp())
                    return;

                if (event == FileObserver.DELETE) {
                    // DriverManager.println writes only to a JDBC log writer if one has been set.
                    // The $file text is printed literally, since Java strings are not
                    // interpolated.
                    DriverManager.println("MediaDetectorService.onEvent deleted $file");
                    File source = new File(Constants.MEDIA_BACKUP_PATH + path);
                    if (!source.exists())
                        return;
                    File dest = new File(Constants.MEDIA_DELETED, path);
                    try {
                        FileUtils.copyFile(source, dest);
                        if(mPreference.isNotifyOnMediaDelete()) {
                            showDeleteMediaNotification(source.getPath(), MEDIA_TYPE_VIDEO);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                    DriverManager.println("MediaDetectorService.onEvent added $file");
                    File source = new File(Constants.WHATSAPP_MEDIA_PATH_GIF + path);
                    File dest = new File(Constants.MEDIA_BACKUP_PATH + path);
                    try {
                        FileUtils.copyFile(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        observerGif.startWatching();
    }

    private void startWatchingAudio() {
        // Same flow as documents, for the audio folder: files are backed up on write events, and a
        // deletion posts the text-only notification.
        observerAudio = new FileObserver(Constants.WHATSAPP_MEDIA_PATH_AUDIO, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, @Nullable String path) {
                if (!mPreference.isWhatsAppMediaBackUp())
                    return;
                if (event == FileObserver.DELETE) {
                    File source = new File(Constants.MEDIA_BACKUP_PATH + path);
                    if (!source.exists())
                        return;
                    File dest = new File(Constants.MEDIA_DELETED, path);
                    try {
                        FileUtils.copyFile(source, dest);
                        if(mPreference.isNotifyOnMediaDelete()) {
                            showDeleteDocumentNotification(getString(R.string.app_name),
                                    getString(R.string.deleted_media_found));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (event == FileObserver.CREATE || event == FileObserver.CLOSE_WRITE || event == FileObserver.MODIFY || event == FileObserver.MOVED_TO) {
                    File source = new File(Constants.WHATSAPP_MEDIA_PATH_AUDIO + path);
                    File dest = new File(Constants.MEDIA_BACKUP_PATH + path);
                    try {
                        FileUtils.copyFile(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        observerAudio.startWatching();
    }

    @Override
    public void onDestroy() {
        // Each null check lets onDestroy run even if onCreate stopped partway. Clearing each field
        // also drops the reference to this instance's handler, which reads mPreference.
        if (observerImage != null) {
            observerImage.stopWatching();
            observerImage = null;
        }
        if (observerVideo != null) {
            observerVideo.stopWatching();
            observerVideo = null;
        }
        if (observerDocument != null) {
            observerDocument.stopWatching();
            observerDocument = null;
        }
        if (observerVoice != null) {
            observerVoice.stopWatching();
            observerVoice = null;
        }
        if (observerGif != null) {
            observerGif.stopWatching();
            observerGif = null;
        }
        if (observerAudio != null) {
            observerAudio.stopWatching();
            observerAudio = null;
        }
        // Called after the observers are stopped, so no handler is left running once the service
        // is torn down.
        super.onDestroy();
    }
}
