/*
 * Shows one JPEG from a gallery file list and offers buttons to save a copy, delete it, share it
 * or post it as a status. onCreate reads the start position and image URI from the launching
 * intent. It then lets GalleryFileHelper deliver a file list, whose callback keeps only ".jpg"
 * paths, moves counter to the entry matching the "imageuri" extra, stores the list in mList and
 * decodes that entry into bitmap. saveImage decodes mList[counter] again and writes it out as a
 * new JPEG. Deletion opens ChatMessageDeleteActivity, and the local receiver registered under
 * "custom-event-name" removes the file at mList[counter] when it gets a listenerEvent of
 * "gallerystorycase". counter, mList and bitmap are the state these paths share.
 */
package whatsappstatus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;
import customprompt.PostWA_Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import whatsappstatus.helper.GalleryFileHelper;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.Utility;
import whatsappstatus.listener.HelperListener;

public class GalleryStoryCaseActivity extends BaseActivity {
    private static final int PROGRESS_COUNT = 6;
    @BindView(R.id.privious)
    ImageView privious;
    @BindView(com.facebook.R.id.image)
    ImageView image;
    @BindView(R.id.stories)
    StoriesProgressView spv;
    @BindView(R.id.skip)
    View skip;
    @BindView(R.id.reverse)
    View reverse;
    @BindView(R.id.videoView)
    VideoView videoViews;
    @BindView(R.id.fab_save)
    LinearLayout fab_save;
    @BindView(R.id.fab_share)
    LinearLayout fab_share;
    @BindView(R.id.fab_story)
    LinearLayout fab_story;
    @BindView(R.id.btnsaved)
    Button btnsaved;
    @BindView(R.id.rl_toplayout)
    RelativeLayout rl_toplayout;
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;
    @BindView(R.id.adsBanner)
    LinearLayout adsBanner;
    @BindView(app.pnd.adshandler.R.id.next)
    ImageView next;
    private int counter = 0;
    private final long[] durations = new long[]{
            500L, 1000L, 1500L, 4000L, 5000L, 1000L
    };
    long pressTime = 0L;
    long limit = 500L;
    private ArrayList<File> mList = new ArrayList();
    private boolean isPaused = false;
    private final static SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private boolean isNotification = false;
    private File path;
    private File file;
    private Bitmap bitmap;
    private Uri fileUri;
    private String getpathstr;
    private int latestFiles;
    private String image_path;
    private MediaPreferences mediaPreferences;
    private AHandler aHandler;


    /**
     * Binds views, reads the intent, wires the four buttons, starts the file helper and only then
     * registers the delete receiver.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_story_case);
        // The binding looks each view up in the inflated layout, so it must follow setContentView,
        // and every @BindView field is null before it.
        ButterKnife.bind(this);
        mediaPreferences = new MediaPreferences(this);

        aHandler = AHandler.getInstance();
        ImageView mImageView = new ImageView(this);
        mImageView.setImageResource(com.facebook.R.id.image);
        final Intent intent = getIntent();
        // All extras are read inside one try block. If a step throws, for instance because
        // getExtras() returns null when no extras were sent, the later reads are skipped and their
        // fields keep their defaults.
        try {
            // "relativepos" only seeds counter. The helper callback overwrites it whenever a
            // listed path matches image_path.
            counter = intent.getIntExtra("relativepos", 0);
            System.out.println("my gallery pos in story view " + counter);
            isNotification = intent.getExtras().getBoolean("isNotification");
            latestFiles = intent.getExtras().getInt("latestFiles");
            image_path = intent.getStringExtra("imageuri");
            fileUri = Uri.parse(image_path);
            System.out.println("my postion uri " + fileUri);
        } catch (Exception e) {

        }

        adsBanner.addView(aHandler.getBannerHeader(GalleryStoryCaseActivity.this));

        btnsaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress view pauses while saving, and saveImage resumes it 2000 ms later.
                spv.pause();
                saveImage();

            }
        });

        // This button starts the delete flow rather than a save. The downloaded flag is cleared as
        // soon as the confirmation screen opens, whatever the user then chooses.
        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    deleteImage();
                    mediaPreferences.setdownloadedboolean(false);
                } catch (Exception e) {
                    System.out.println("GalleryStoryCaseActivity.onClick" + e);
                }
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares fileUri, parsed from the "imageuri" extra, not the file currently at
                // counter.
                FileViewActivity.shareImage(GalleryStoryCaseActivity.this, fileUri);

            }
        });
        fab_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(GalleryStoryCaseActivity.this, PostWA_Status.class);
                // Passes the same intent-supplied URI as the file path for the status post.
                intent.putExtra(PostWA_Status.KEY_FILEPATH, fileUri.toString());
                startActivity(intent);
            }
        });
        System.out.println("here is the get media tiem" + mediaPreferences.getServiceTime());
        GalleryFileHelper fileHelper = new GalleryFileHelper(new HelperListener() {
            @Override
            public void onHelperFinished(ArrayList<File> fileArrayList) {

                ArrayList<File> latestFile = new ArrayList<>();

                // Only paths ending exactly in ".jpg" (case-sensitive) are kept. Files such as
                // ".JPG" or ".jpeg" are dropped, so indices here can differ from the helper's
                // list.
                for (File file : fileArrayList) {
                    if (file.getAbsolutePath().endsWith(".jpg"))
                        latestFile.add(file);
                }

                // The match ignores case and the loop never breaks, so the last match wins. With
                // no match, counter keeps the "relativepos" value. Example: [a.jpg, b.jpg, c.jpg]
                // with image_path ".../B.JPG" gives counter 1.
                for (int i = 0; i < latestFile.size(); i++) {
                    if (latestFile.get(i).getAbsolutePath().equalsIgnoreCase(image_path)) {
                        System.out.println("my click pos here " + i);
                        counter = i;

                    }
                }
                mList = latestFile;


                System.out.println("here is the total count of showcase " + mList.size() + " " + latestFile.size() + " " + counter);
                image.setVisibility(View.VISIBLE);


                // If the list is empty, or counter is past its end with no match, get(counter)
                // throws IndexOutOfBoundsException.
                final long lastModified = mList.get(counter).getAbsoluteFile().lastModified();
                try {
                    // decodeFile returns null for a file it cannot decode, and
                    // setImageBitmap(null) then shows nothing.
                    bitmap = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
                } catch (Exception E) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(
                            mList.get(++counter).getAbsolutePath()), options);
                }

                image.setImageBitmap(bitmap);
            }
        });

        // mList and counter are set only by the callback above, so saving and the delete receiver
        // rely on it having run.
        fileHelper.loadHelper();

        // Paired with the unregister in onDestroy.
        initReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the current image under a name made of the current epoch milliseconds plus ".jpg", in
     * the "WhatsApp story " subfolder of WhatsWebScan_AppNextG on external storage.
     */
    private void saveImage() {

        // The name is the current epoch milliseconds, e.g. 1700000000000.jpg, so two saves in the
        // same millisecond would get the same name.
        String name = System.currentTimeMillis() + ".jpg";

        File myDir = new File(Environment.getExternalStorageDirectory(), "/WhatsWebScan_AppNextG/");

        // Both branches build the same target path. The else branch only creates the base folder
        // first, and mkdirs on the parent creates the "WhatsApp story " folder, trailing space
        // included.
        if (myDir.exists()) {
            file = new File(myDir, "WhatsApp story /" + name);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        } else {
            myDir.mkdir();
            file = new File(myDir, "WhatsApp story /" + name);
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        }
        try {
            // Decodes mList[counter] again instead of reusing the displayed bitmap.
            bitmap = BitmapFactory.decodeFile(mList.get(counter).getAbsolutePath());
        } catch (Exception E) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(
                    mList.get(++counter).getAbsolutePath()), options);
        }

        FileOutputStream out = null;
        boolean saved = false;
        int requestCode = 12345;
        // Only the read permission is checked. When it is missing, permissions are requested and
        // nothing is written, so saved stays false and the user must tap again after granting.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else {
            try {
                out = new FileOutputStream(file);
                // compress returns true only if the JPEG was written, at quality 100. A null
                // bitmap throws here, which is caught, so saved stays false.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is closed even when compress throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a written file is scanned, reported and flagged.
        if (saved) {
            scanPath();
            Toast.makeText(GalleryStoryCaseActivity.this, "Story saved on gallery", Toast.LENGTH_SHORT).show();
            mediaPreferences.setdownloadedboolean(true);
        }
        // The resume is scheduled whether or not the save succeeded, matching the pause done by
        // the save button.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          spv.resume();
                                      }
                                  }
                , 2000);
    }

    /**
     * Asks the media scanner to index the file at getpathstr so gallery apps list it. The
     * completion callback ignores the result.
     */
    private void scanPath() {
        MediaScannerConnection.scanFile(this, new String[]{getpathstr}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }


    public Uri getImageUri(Context inContext, Bitmap inImage) throws IOException {
        final File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        tempDir.mkdir();
        File tempFile = File.createTempFile("testwhatsapp", ".jpg", tempDir);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] bitmapData = bytes.toByteArray();

        FileOutputStream fos = new FileOutputStream(tempFile);
        fos.write(bitmapData);
        fos.flush();
        fos.close();

        return Uri.fromFile(tempFile);
    }


    /**
     * Only opens the confirmation screen tagged "gallerystorycase". The file is removed later by
     * mMessageReceiver.
     */
    private void deleteImage() {
        final Intent intent = new Intent(GalleryStoryCaseActivity.this, ChatMessageDeleteActivity.class);
        intent.putExtra("file_type", "gallerystorycase");
        startActivity(intent);

    }

    /**
     * Stops the progress view, releases the ad handler and removes the local receiver, so no
     * delete event reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        spv.destroy();
        aHandler.onAHandlerDestroy();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private void initReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));
    }

    @OnClick(R.id.pri_back)
    void setBack() {
        finish();
    }


    /**
     * Handles events sent on "custom-event-name". Only a listenerEvent of "gallerystorycase" acts,
     * and a missing extra is ignored.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("listenerEvent");
            if (value != null) {
                switch (value) {
                    case "gallerystorycase":


                        // Deletes the entry at counter in mList, not fileUri, and updates
                        // image_path to it.
                        image_path = mList.get(counter).getAbsolutePath();
                        path = new File(image_path);
                        System.out.println("asdf my path is here " + path);
                        System.out.println("asdf my path is here 00121 " + mList.get(counter).getAbsolutePath());
                        // The media store row is removed first. Only when that reports true is the
                        // file deleted from disk, a toast shown and the screen closed. Otherwise
                        // nothing visible happens.
                        boolean isFileDeleted = Utility.deleteFileFromMediaStore(getContentResolver(), new File(image_path));
                        System.out.println("asdf my path is here01 " + isFileDeleted);
                        if (isFileDeleted) {
                            path.delete();
                            Toast.makeText(GalleryStoryCaseActivity.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        break;
                }
            }
        }
    };

}
