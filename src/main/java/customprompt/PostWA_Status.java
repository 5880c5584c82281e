/*
 * Confirm screen that sends either one image or the first file of a video list to the com.whatsapp
 * package through an ACTION_SEND intent, then schedules a tutorial screen. The caller picks the
 * branch through extras: KEY_FILEPATH carries an image path, and KEY_FILEPATH_VIDEO carries a list
 * of video paths that wins whenever it is present. onCreate binds the views through initialize(),
 * shows or hides ads by purchase and network state, and attaches three click listeners, each of
 * which finishes the screen.
 */
package customprompt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;

import java.io.File;
import java.util.ArrayList;

import whatsappstatus.activity.TutorialActivity;

import lorretro.BaseActivity;

public class PostWA_Status extends BaseActivity {

    @BindView(R.id.tv_post_as_status_prompt)
    TextView post_as_status_prompt;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.rl_post_status)
    RelativeLayout post_status;

    @BindView(R.id.rl_post_status_removeAds)
    RelativeLayout removeAds;

    @BindView(R.id.rl_post_status_cancel)
    RelativeLayout cancel;

    /**
     * ImagePreview sends KEY_FILEPATH; a non-null KEY_FILEPATH_VIDEO list takes precedence over it
     * when the user posts.
     */
    public static String KEY_FILEPATH = "_key_filepath";
    public static String KEY_FILEPATH_VIDEO = "_key_filepath_video";

    private Unbinder mButterUnbind;
    private String filepath;
    /**
     * Stays null unless the intent carried a video list, and that null selects the image branch on
     * post.
     */
    private ArrayList<String> filepath_video=null;

    @Override
    public int getLayoutID() {
        return R.layout.activity_post_wa__status;
    }

    @Override
    public void initialize() {
        mButterUnbind = ButterKnife.bind(PostWA_Status.this);

        // Either extra may be absent, and an absent extra reads as null.
        filepath = getIntent().getStringExtra(KEY_FILEPATH);
        filepath_video = getIntent().getStringArrayListExtra(KEY_FILEPATH_VIDEO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();

        // Three outcomes: not purchased and online adds a rectangle banner; not purchased and
        // offline hides the container; purchased hides both the container and the remove-ads
        // button.
        if (!Slave.hasPurchased(this))
            if (Utils.isNetworkConnected(this)) {
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(PostWA_Status.this));
            } else {
                ads_banner.setVisibility(View.GONE);
            }
        else {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }

        post_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows either branch, including when the share failed and a toast was
                // shown.
                if (filepath_video == null) {
                    postImgStatus();
                } else {
                    postVideoStatus(filepath_video);
                }
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the remove-ads prompt and closes this screen in the same click.
                AHandler.getInstance().showRemoveAdsPrompt(PostWA_Status.this);
                finish();
            }
        });
    }

    private void postImgStatus() {
        Uri uri = null;
        try {
            // The path comes plain or as a file:// string; a null path throws here. The error is
            // printed and the intent goes out with a null stream.
            uri = Utility.contentUri(this, new File(Uri.parse(filepath).getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The explicit package limits the target to com.whatsapp; if no activity there accepts
            // the intent, startActivity throws and the toast is shown instead.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            // Grants the receiving app read access to the content Uri, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(PostWA_Status.this, "No App found to handle action", Toast.LENGTH_SHORT).show();
        }
        try {
            // The tutorial start runs 800 ms later on this thread's looper rather than right away.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent call_tut = new Intent(PostWA_Status.this, TutorialActivity.class);
                    startActivity(call_tut);
                }
            }, 800);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PostWA_Status.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends only filepath_video.get(0), so an empty list throws IndexOutOfBoundsException; the
     * null check repeats the caller's.
     */
    private void postVideoStatus(ArrayList<String> filepath_video) {

        if (filepath_video != null) {
            Log.d("VideoActivity", "Hello onClick  " + filepath_video.size());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Utility.contentUri(this, new File(filepath_video.get(0))));
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            try {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent call_tut = new Intent(PostWA_Status.this, TutorialActivity.class);
                        startActivity(call_tut);
                    }
                }, 800);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(PostWA_Status.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
