/*
 * A dialog-style screen that asks the user to confirm a deletion. The "file_type" extra chooses
 * both the prompt text and what the confirm button does. For "videoActivity" and "preview" it
 * deletes the file named by the "username" extra itself. Every other known type sends an
 * in-process broadcast carrying the type string and leaves the deletion to whoever receives it.
 * Every confirm and cancel tap closes the screen. A banner ad and a remove-ads button appear
 * unless a purchase is recorded.
 */
package customprompt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;

import java.io.File;

import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.video.VideoActivity;

import lorretro.BaseActivity;

public class ChatMessageDeleteActivity extends BaseActivity {

    @BindView(R.id.tv_chat_message_delete)
    TextView chatItemDelete;
    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;
    @BindView(R.id.chat_message_yes_delete)
    RelativeLayout yesDelete;
    @BindView(R.id.chat_message_removeAds)
    RelativeLayout removeAds;
    @BindView(R.id.chat_message_cancel)
    RelativeLayout cancel;

    private String filePath;
    private File path;
    private String class_type;
    private int count;
    private Unbinder mButterUnbind;
    /**
     * Set true only by the "cleaner_whatsapp" confirm path and never reset here; it stays true for
     * the rest of the process.
     */
    public static boolean cleanerwhataspp = false;
    MediaPreferences mediaPreferences;

    @Override
    public int getLayoutID() {
        return R.layout.activity_chat_message_delete;
    }

    @Override
    public void initialize() {
        mButterUnbind = ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        mediaPreferences = new MediaPreferences(this);
        // Switching on a null String throws NullPointerException, so callers must always supply
        // "file_type". Unknown values fall through both switches and leave the layout's default
        // text.
        class_type = getIntent().getStringExtra("file_type");
        switch (class_type) {
            case "videoActivity":
                filePath = getIntent().getStringExtra("username");
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + getResources().getString(R.string.permanently));
                break;
            case "preview":
                filePath = getIntent().getStringExtra("username");
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + getResources().getString(R.string.permanently));
                break;
            case "conversation":
                // A missing "count" extra shows as 0 in the prompt.
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;
            case "clean_display_single":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;
            case "clean_display_grid":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;
            case "cleaner_whatsapp":
                chatItemDelete.setText(getResources().getString(R.string.permanently_delete));
                break;
            // There is no break here, so control runs on into "clean_image_preview", which sets
            // the same text. A change to that case also applies to this one.
            case "gallerystorycase":
                chatItemDelete.setText(getResources().getString(R.string.photo_delete_msg));
            case "clean_image_preview":
                chatItemDelete.setText(getResources().getString(R.string.photo_delete_msg));
                break;
            case "conversation_page":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.delete_selected_chats, count));
                break;
            case "mediafragment":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.delete_selected_files, count));
                break;
            // This is distinct from "videoActivity" because String switch matching is
            // case-sensitive. This lowercase type only broadcasts and deletes nothing directly.
            case "videoactivity":
                chatItemDelete.setText(getResources().getString(R.string.video_delete_msg));
                break;
            case "clean_video_preview":
                chatItemDelete.setText(getResources().getString(R.string.video_delete_msg));
                break;
        }

        if (Slave.hasPurchased(this)) {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        } else {
            // Without a connection, the banner container is hidden instead of being left empty.
            if (Utils.isNetworkConnected(this))
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
            else ads_banner.setVisibility(View.GONE);
        }

        yesDelete.setOnClickListener(v -> {
            switch (class_type) {
                case "videoActivity":
                    path = new File(filePath);
                    // The media store entry is removed before the file. RESULT_OK and the deleted
                    // flags are set only if the file is gone afterwards or its delete succeeds.
                    Utility.deleteFileFromMediaStore(getContentResolver(), path);
                    if (!path.exists() || path.delete()) {
                        setResult(RESULT_OK);
                        mediaPreferences.setVideoDeleted(true);
                        VideoActivity.previewDelete = true;
                    }
                    break;
                case "preview":
                    path = new File(filePath);
                    Utility.deleteFileFromMediaStore(getContentResolver(), new File(filePath));
                    // Unlike the video case, the delete result is ignored here and RESULT_OK is
                    // always reported.
                    path.delete();
                    setResult(RESULT_OK);
                    ImagePreview.previewDelete = true;
                    break;
                case "conversation":
                    listenerEvent(this, "conversation");
                    break;
                case "clean_display_single":
                    listenerEvent(this, "clean_display_single");
                    break;
                case "clean_display_grid":
                    listenerEvent(this, "clean_display_grid");
                    break;
                case "cleaner_whatsapp":
                    cleanerwhataspp = true;
                    listenerEvent(this, "cleaner_whatsapp");
                    break;
                case "gallerystorycase":
                    listenerEvent(this, "gallerystorycase");
                    break;
                case "clean_image_preview":
                    listenerEvent(this, "clean_image_preview");
                    break;
                case "clean_video_preview":
                    listenerEvent(this, "clean_video_preview");
                    break;
                case "conversation_page":
                    listenerEvent(this, "conversation_page");
                    break;
                case "mediafragment":
                    listenerEvent(this, "mediafragment");
                    break;
                case "videoactivity":
                    listenerEvent(this, "videoactivity");
                    break;
            }
            // Runs for every type, including unknown ones, so confirming always closes the screen.
            finish();
        });

        cancel.setOnClickListener(v -> {
            finish();
        });

        removeAds.setOnClickListener(v -> {
            AHandler.getInstance().showRemoveAdsPrompt(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mButterUnbind != null) {
            // Clears the bound view fields so they stop referring to the destroyed view tree.
            mButterUnbind.unbind();
        }
    }

    private void listenerEvent(Context context, String text) {
        // LocalBroadcastManager delivers only to receivers registered in this process for the
        // "custom-event-name" action, and the "listenerEvent" extra tells them which screen asked.
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listenerEvent", text);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
