/*
 * Shows one image file full screen and offers back, share, delete and set-as-status actions on it.
 * A caller passes the path through start(), or through an intent that may also carry a
 * boolean_videogallery extra, which hides the delete row. initialize() binds the views, reads the
 * path and loads it with Picasso, and every click handler then works from that stored path.
 * Deleting is handed to ChatMessageDeleteActivity, and the static previewDelete flag lets this
 * screen close itself at its next resume.
 */
package customprompt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.File;

import lorretro.BaseActivity;

public class ImagePreview extends BaseActivity{

    public static final int DELETE_REQUEST_CODE = 1990;
    /**
     * Extra key under which start() stores the path and initialize() reads it back.
     */
    private static final String KEY_IMAGE_PATH = "fileuri";
    private static final int SCALE_RUNNING_DELAY = 10;
    /**
     * File system path of the shown image, or null when the intent carried none; share, delete and
     * set-as-status all read it.
     */
    private String fileUriImage;
    /**
     * True hides the delete row; it stays false when the extra is absent, as it is for every
     * launch through start().
     */
    private boolean boolean_videogallery = false;
    /**
     * One-shot flag read in onResume; nothing in this class sets it true, and it is reset before
     * the screen finishes, so it acts once.
     */
    public static boolean previewDelete = false;

    @BindView(R.id.del_option)RelativeLayout del_option;
    @BindView(R.id.adsbanner)LinearLayout adsbanner;
    @BindView(R.id.image)
    XuanImageView image;
    private Unbinder unbinder;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Puts only the path extra, so boolean_videogallery reads false and the delete row is shown.
     */
    public static void start(Activity parent,String imagePath){
        Intent intent=new Intent(parent,ImagePreview.class);
        intent.putExtra(KEY_IMAGE_PATH,imagePath);
        parent.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.image_preview;
    }

    @Override
    public void initialize() {
        // Binding must come first, because the lines below use image and del_option, which stay
        // null until they are bound.
        unbinder=ButterKnife.bind(this);
        image.setDoubleTapScaleRunnableDelay(SCALE_RUNNING_DELAY);
        Intent i = getIntent();
        if(i!=null){
            // getStringExtra returns null when the extra is missing, and a null path skips the
            // Picasso load below.
            fileUriImage = i.getStringExtra(KEY_IMAGE_PATH);
            boolean_videogallery=i.getExtras().getBoolean("boolean_videogallery");
        }
        if(boolean_videogallery){
            del_option.setVisibility(View.GONE);

        }
        else {
            del_option.setVisibility(View.VISIBLE);
        }
        if(fileUriImage!=null){
            Picasso.get().load(new File(fileUriImage)).into(image);
            if(fileUriImage!=null){
                Picasso.get().load(new File(fileUriImage)).into(image);
            }
        }

    }

    @OnClick(R.id.pri_back)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When Slave.ETC_5 equals "1" ignoring case, AHandler places a footer banner for this
        // activity; any other value fills the adsbanner container through ads_bannerHeader.
        if(Slave.ETC_5.equalsIgnoreCase("1")){
            AHandler.getInstance().getBannerFooter(ImagePreview.this);

        }else{
            ads_bannerHeader(adsbanner);
        }
    }

    @OnClick(R.id.share)
    void onShareClick(View view) {

        // Logs a share event whose only parameter is the clicked view's id, then turns the path
        // into a content Uri that another app can open.
        Bundle bundle = new Bundle();
        bundle.putInt("StatusShareImage", view.getId());
        mFirebaseAnalytics.logEvent("StatusShareImage", bundle);


        Uri uri = Utility.contentUri(this, new File(fileUriImage));
        shareImage(ImagePreview.this,uri);
    }

    @OnClick(R.id.delete) void onDelete(View v){
        // Logs the event, then hands the deletion to another screen rather than touching the file
        // here.
        Bundle bundle = new Bundle();
        bundle.putInt("StatusDeleteImage", v.getId());
        mFirebaseAnalytics.logEvent("StatusDeleteImage", bundle);


        deleteImage(fileUriImage);
    }

    @OnClick(R.id.set_as_status)
    void onSetAsStatus(View view)
    {
        // Sends only KEY_FILEPATH, so PostWA_Status finds no video list and takes its image
        // branch.
        Intent postStatus_intent = new Intent(ImagePreview.this, PostWA_Status.class);
        postStatus_intent.putExtra(PostWA_Status.KEY_FILEPATH, fileUriImage);
        startActivity(postStatus_intent);
    }

    /**
     * Builds an ACTION_SEND intent carrying the image stream and a store-link text made from this
     * app's package name, and routes it through a chooser so the user picks the target app.
     */
    public static void shareImage(Activity context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT,
                "Download this cool app from https://play.google.com/store/apps/details?id="+context.getPackageName());
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share..."));
    }

    private void deleteImage(String fileUriImage){
        // The path travels under the "username" key and is tagged with file_type "preview".
        Intent intent = new Intent(this, ChatMessageDeleteActivity.class);
        intent.putExtra("file_type", "preview");
        intent.putExtra("username",fileUriImage);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if initialize never ran; unbinding before super.onDestroy clears the
        // bound view fields and detaches the click listeners.
        if(unbinder!=null){
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked each time the screen returns to the foreground; the flag is reset before
        // finish() so that a later preview is not closed as well.
        if(previewDelete){
            previewDelete = false;
            finish();
        }
    }
}
