/*
 * Displays one image file full screen in a zoomable view, with share and delete actions. The path
 * arrives in the "fileuri" extra, which start also sets, and Picasso loads it into the view.
 * Delete opens ChatMessageDeleteActivity, and the file is removed in deleteImage only when a local
 * broadcast carrying "clean_image_preview" reaches mMessageReceiver. A successful delete posts a
 * sticky SimpleEvent(9001), which FileDisplaySingle handles by reloading its list. The receiver is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package dalvoNor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;
import com.squareup.picasso.Picasso;

import customprompt.ChatMessageDeleteActivity;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.SimpleEvent;

public class ImagePriview extends BaseActivity {
    private ImageView pri_back;
    private ImageView share;
    private ImageView delete;
    private RelativeLayout del_option;
    private String fileUriImage;
    /**
     * Same key string that onCreate reads literally as "fileuri".
     */
    private static final String KEY_IMAGE_PATH = "fileuri";
    private Bitmap previewBitmap;
    private ImageView priviewImage;
    private File file;
    private String getpathstr;
    private XuanImageView image;
    private LinearLayout relative_ads_background;
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private MediaPreferences mediaPreferences;
    /**
     * When true, the share/delete bar is hidden and the image is only viewed.
     */
    boolean boolean_videogallery = false;

    /**
     * Starts the preview with only the path extra; boolean_videogallery is then absent and reads
     * as false, so the delete bar is shown.
     */
    public static void start(Activity activity, String pathimage) {
        Intent intent = new Intent(activity, ImagePriview.class);
        intent.putExtra(KEY_IMAGE_PATH, pathimage);
        activity.startActivity(intent);
    }

    private AHandler aHandler;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_priview);
        mediaPreferences = new MediaPreferences(this);
        image = findViewById(com.facebook.R.id.image);
        del_option = findViewById(R.id.del_option);
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        relative_ads_background = findViewById(R.id.relative_ads_background);
        final XuanImageView imageview = new XuanImageView(this);
        imageview.setImageResource(com.facebook.R.id.image);
        // 10 ms for each step of the double-tap zoom animation.
        image.setDoubleTapScaleRunnableDelay(10);
        Intent intent = getIntent();
        if (intent != null) {
            fileUriImage = intent.getStringExtra("fileuri");
            boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
        }
        // Hiding del_option hides the share and delete buttons inside it.
        if (boolean_videogallery) {
            del_option.setVisibility(View.GONE);
        } else {
            del_option.setVisibility(View.VISIBLE);
        }
        aHandler = AHandler.getInstance();
        // ETC_5 equal to "1" selects the footer banner, anything else the header banner.
        if(Slave.ETC_5.equalsIgnoreCase("1")){
            relative_ads_background.addView(AHandler.getInstance().getBannerFooter(this));
        }else{
            relative_ads_background.addView(AHandler.getInstance().getBannerHeader(this));
        }
        pri_back = findViewById(R.id.pri_back);
        // Loading and every click listener are set up only when a path arrived; with no path, the
        // back, share and delete buttons do nothing.
        if (fileUriImage != null) {
            Picasso.get()
                    .load(new File(fileUriImage))
                    .into(image);
            pri_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareImageWorking(ImagePriview.this, fileUriImage);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file_type value equals the listenerEvent string mMessageReceiver waits
                    // for before calling deleteImage.
                    Intent intent = new Intent(ImagePriview.this, ChatMessageDeleteActivity.class);
                    intent.putExtra("file_type", "clean_image_preview");
                    startActivity(intent);
                }
            });
        }
        initReceiver();
    }

    public void shareImageWorking(Activity activity, String imageUri) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.putExtra(Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intentShare.setType("image/*");
        intentShare.putExtra(Intent.EXTRA_STREAM, Utility.contentUri(activity, new File(imageUri)));
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intentShare, "Share..."));
        System.out.println("ImagePreviewPrensenter.shareImage" + imageUri + " " + Uri.parse(imageUri));
    }

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        String extraText = "Download this cool app from https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String title = "Share Image";
        intentShare.setType("text/plain");
        intentShare.putExtra(android.content.Intent.EXTRA_TEXT, extraText);
        intentShare.setType("image/*");
        intentShare.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(intentShare, title));
    }

    /**
     * deleteFileFromMediaStore removes the MediaStore entry and the file; if the file is still
     * there, the screen stays and no delete is reported.
     */
    private void deleteImage(String fileUriImage) {
        // Two File objects are built for the same path: one for the MediaStore removal and one for
        // the direct delete below.
        File filedelete = new File(fileUriImage);
        System.out.println("asdf my path is here " + filedelete);
        boolean deleted = Utility.deleteFileFromMediaStore(getContentResolver(), new File(fileUriImage));
        System.out.println("asdf my path is here01 " + deleted);
        // Runs whatever the MediaStore result was; its own return value is not checked.
        filedelete.delete();
        if (!deleted) return;
        // Sticky, so FileDisplaySingle still gets 9001 when it re-registers in onStart after this
        // screen finishes, and reloads its grid.
        EventBus.getDefault().postSticky(new SimpleEvent(9001L));
        finish();
        Toast.makeText(ImagePriview.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        aHandler.onAHandlerDestroy();
        super.onDestroy();
        // Unregister since the activity is no longer visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Reacts only to "clean_image_preview" on the shared "custom-event-name" action; other
     * listenerEvent values and a missing extra are ignored.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("listenerEvent");
            if (message != null) {
                switch (message) {
                    case "clean_image_preview":
                        deleteImage(fileUriImage);
                        break;
                }
            }
        }
    };

    // Register for receiving local broadcasts.
    private void initReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
