/*
 * A screen shown after a file has been downloaded. It reads the file path and a "fromVideoPage"
 * flag from the intent. Play hands the path either to VideoActivity or to ImagePreview. Back to
 * list returns RESULT_OK. Both Back and the image route set the
 * StoryShowCaseActivity.onImagePreView flag. The banner ad and remove-ads button are hidden when a
 * purchase is recorded.
 */
package customprompt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appnextg.whatswebscan.R;

import java.io.File;

import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.video.VideoActivity;

import lorretro.BaseActivity;

public class DownloadSuccessfully extends BaseActivity {
    @BindView(R.id.tv_download_completed)
    TextView download_completed_prompt;
    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;
    @BindView(R.id.rl_play)
    RelativeLayout play;
    @BindView(R.id.rl_download_completed_removeAds)
    RelativeLayout removeAds;
    @BindView(R.id.rl_back_to_list)
    RelativeLayout back_to_list;
    @BindView(R.id.iv_filetype_img)
    ImageView iv_filetype_img;
    @BindView(R.id.tv_filetype_text)
    TextView tv_filetype_text;
    private String filePath;
    private MediaPreferences mediaPreferences;
    private Unbinder mButterUnbind;
    private int fromVideoPage;

    /**
     * This is the intent extra key under which callers must pass the downloaded file's path.
     */
    public static final String KEY_FILE_PATH="_file_path";

    @Override
    public int getLayoutID() {
        return R.layout.activity_download_successfully;
    }

    @Override
    public void initialize() {
        mButterUnbind = ButterKnife.bind(this);
        mediaPreferences = new MediaPreferences(this);
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        // Only the value 1 selects the video route; a missing extra gives 0, which selects the
        // image route.
        fromVideoPage = getIntent().getIntExtra("fromVideoPage", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        if (Slave.hasPurchased(this)) {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        } else {
            if (Utils.isNetworkConnected(this))
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
            else ads_banner.setVisibility(View.GONE);
        }

        removeAds.setOnClickListener(v -> {
            AHandler.getInstance().showRemoveAdsPrompt(this);
        });

        play.setOnClickListener(v -> {
            // The video route keeps this screen open under the player, while the image route
            // closes it right after starting the preview.
            if (fromVideoPage == 1) {
                File toDisplay = new File(filePath);
                viewVideo(toDisplay);
            } else {
                viewImage();
                finish();
                StoryShowCaseActivity.onImagePreView = true;
            }
        });

        back_to_list.setOnClickListener(v -> {
            setResult(RESULT_OK);
            StoryShowCaseActivity.onImagePreView = true;
            finish();
        });
    }

    private void viewImage() {
        startActivity(new Intent(this, ImagePreview.class).putExtra("fileuri", filePath));
    }

    private void viewVideo(File toDisplay) {
        Intent videoIntent = new Intent(DownloadSuccessfully.this, VideoActivity.class);
        // Uri.parse on a plain absolute path gives a Uri without a scheme, and its toString yields
        // the same path string. The "timedate" extra is the last-modified time, which File reports
        // as 0 when the file does not exist.
        videoIntent.putExtra("video", Uri.parse(toDisplay.getAbsolutePath()).toString());
        videoIntent.putExtra("timedate", String.valueOf(toDisplay.getAbsoluteFile().lastModified()));
        startActivity(videoIntent);
    }
}
