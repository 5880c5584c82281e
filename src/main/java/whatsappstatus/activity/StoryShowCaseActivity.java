/*
 * Plays the status images as timed stories. onCreate binds views, adds a banner, wires the buttons
 * and asks FilesHelper for the status files. When the list arrives on the main thread, the .jpg
 * files are kept, the requested one is found and StoriesProgressView starts there. The progress
 * view's callbacks move counter, the index that show, share, post and save all read. Saving copies
 * the file into the saved folder and opens DownloadSuccessfully, whose flag closes this viewer on
 * return.
 */
package whatsappstatus.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.appnextg.whatswebscan.R;

import customprompt.DownloadSuccessfully;
import customprompt.PostWA_Status;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.apache.commons.io.FileUtils;

import whatsappstatus.helper.FilesHelper;
import whatsappstatus.helper.GalleryFileHelper;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.listener.HelperListener;

/**
 * Shows WhatsApp's status images one after another, starting at the one named by "imageuri", with
 * save (into the saved-status folder), share and post-as-status.
 */
public class StoryShowCaseActivity extends BaseActivity implements StoriesProgressView.StoriesListener {
    /** Set by DownloadSuccessfully when the user goes on from a saved status: this viewer then closes. */
    public static boolean onImagePreView;
    /**
     * SimpleDateFormat is not thread-safe. This instance is used only from show, on the main
     * thread.
     */
    private final static SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    /**
     * These fields are filled by ButterKnife.bind, which cannot set private fields.
     */
    StoriesProgressView spv;
    RelativeLayout adsView;
    LinearLayout relative_ads_background;
    XuanImageView image;
    View skip;
    View reverse;
    TextView date;
    VideoView videoViews;
    ImageView fab_save;
    ImageView fab_share;
    ImageView fab_story;
    ImageView privious;
    ImageView next;
    Button btnsaved;
    RelativeLayout rl_toplayout;
    RelativeLayout ll_parent;
    LinearLayout adsBanner;
    /**
     * Holds only the .jpg statuses, in FilesHelper's newest-first order. It stays empty until the
     * listing returns.
     */
    private final ArrayList<File> mList = new ArrayList<>();
    private int counter;
    private MediaPreferences mediaPreferences;
    private AHandler aHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_show_case);
        ButterKnife.bind(this);
        // Reset here, so a flag left over from an earlier viewer does not close this one at its
        // first resume.
        onImagePreView = false;
        mediaPreferences = new MediaPreferences(this);
        aHandler = AHandler.getInstance();
        adsBanner.addView(aHandler.getBannerHeader(this));
        String imageuri = getIntent().getStringExtra("imageuri");
        // The shown path falls back to the "edit_image" extra when "imageuri" is absent. With
        // neither, no item matches and the viewer opens at the first image.
        final String shown = imageuri != null ? imageuri : getIntent().getStringExtra("edit_image");

        View.OnClickListener forward = v -> spv.skip();
        View.OnClickListener back = v -> spv.reverse();
        View.OnClickListener save = v -> saveImage();
        skip.setOnClickListener(forward);
        next.setOnClickListener(forward);
        reverse.setOnClickListener(back);
        privious.setOnClickListener(back);
        fab_save.setOnClickListener(save);
        btnsaved.setOnClickListener(save);
        fab_share.setOnClickListener(v -> FileViewActivity.shareImage(this, Uri.fromFile(mList.get(counter))));
        fab_story.setOnClickListener(v -> startActivity(new Intent(this, PostWA_Status.class)
                .putExtra(PostWA_Status.KEY_FILEPATH, Uri.fromFile(mList.get(counter)).toString())));

        new FilesHelper(new HelperListener() {
            @Override
            public void onHelperFinished(ArrayList<File> list) {
                // The listing can return after the user has left. Its result is then dropped.
                if (isFinishing()) {
                    return;
                }
                for (File file : list) {
                    if (file.getName().endsWith(".jpg")) {
                        mList.add(file);
                    }
                }
                // With no images there is nothing to play, so the screen closes.
                if (mList.isEmpty()) {
                    finish();
                    return;
                }
                // The loop runs to the end, so a repeated path would select its last match. No
                // match leaves counter at 0.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getAbsolutePath().equals(shown)) {
                        counter = i;
                    }
                }
                // Count, duration and listener are set before startStories starts the bars at
                // counter. show then draws the matching image.
                spv.setStoriesCount(mList.size());
                spv.setStoryDuration(mediaPreferences.getServiceTime());
                spv.setStoriesListener(StoryShowCaseActivity.this);
                spv.startStories(counter);
                show();
            }
        }).loadHelper();
    }

    private void show() {
        File file = mList.get(counter);
        image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        date.setText(DATEFORMAT.format(file.lastModified()));
    }

    /** Copies the shown status into the saved-status folder and opens DownloadSuccessfully. */
    private void saveImage() {
        if (mList.isEmpty()) {
            return;
        }
        File source = mList.get(counter);
        File saved = new File(GalleryFileHelper.savedFolder(), source.getName());
        // A file of that name already in the saved folder stops the save, so a status is never
        // overwritten or copied twice.
        if (saved.exists()) {
            Toast.makeText(this, "This status is already saved", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // With preserveFileDate false, the copy's modification time is the moment of saving,
            // and EffectManager reads that time as the saved item's date.
            FileUtils.copyFile(source, saved, false);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
            return;
        }
        // The media scan lets gallery apps find the new file.
        MediaScannerConnection.scanFile(this, new String[]{saved.getAbsolutePath()}, null, null);
        mediaPreferences.setdownloadedboolean(true);
        mediaPreferences.setDummyDownload(true);
        startActivity(new Intent(this, DownloadSuccessfully.class)
                .putExtra(DownloadSuccessfully.KEY_FILE_PATH, saved.getAbsolutePath()));
    }

    /**
     * StoriesProgressView calls this when its bar moves forward, either by time or by skip.
     * counter follows, so show and the buttons use the right file.
     */
    @Override
    public void onNext() {
        counter++;
        show();
    }

    @Override
    public void onPrev() {
        counter--;
        show();
    }

    /**
     * The viewer closes once the last story's bar ends.
     */
    @Override
    public void onComplete() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DownloadSuccessfully sets this when the user goes on from it. Returning here then closes
        // the viewer instead of resuming the story.
        if (onImagePreView) {
            onImagePreView = false;
            finish();
            return;
        }
        spv.resume();
    }

    @Override
    protected void onPause() {
        // Pausing the bars while the screen is away keeps the timer from moving on to stories
        // nobody sees.
        spv.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        spv.destroy();
        aHandler.onAHandlerDestroy();
        super.onDestroy();
    }
}
