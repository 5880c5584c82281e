/*
 * Shows a full-screen ad and then sends the user on to the next screen. onCreate reads an ad type
 * from the launching intent and asks the AHandler singleton to show the matching launch, exit or
 * navigation ad. The ad's close callback finishes this activity and continues to the dashboard,
 * the exit prompt or a named destination. When there is no network, or on back press,
 * isNetworkDisConnectedClass runs the same continuation without an ad. Destinations get extras
 * copied from this activity's own launching intent.
 */
package engine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.adshandler.AHandler;
import app.listener.AppFullAdsCloseListner;
import app.serviceprovider.Utils;

import com.appnextg.whatswebscan.R;

import customprompt.WhatsLogoutNewPrompt;
import customprompt.WhatsLogoutPrompt;

import v2.MainActivityWebV2;

import dalvoNor.activity.Cleaner_WhatsApp;
import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.activity.FileDisplaySingle;
import dalvoNor.activity.ImagePriview;
import dalvoNor.activity.VideoActivityWhats;

import whatsappstatus.StatusLauncherActivity;
import whatsappstatus.activity.GalleryStoryCaseActivity;
import whatsappstatus.activity.OwnGallary;
import whatsappstatus.activity.SettingFragmentActivity;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.helper.NotificationValue;
import whatsappstatus.video.VideoActivity;

import dordabex.DirectChat;
import dordabex.DordaBexView;

import lorretro.activity.ActivitySetting;
import lorretro.activity.ConversationActivity;
import lorretro.activity.HomeActivity;
import lorretro.utils.Interceptor;

public class TransLaunchFullAdsActivity extends AppCompatActivity {


    /**
     * Compared case-insensitively against the launch, exit and navigation values. A value matching
     * none of them shows no ad in onCreate and starts no continuation.
     */
    private String FullAdsType ;
    /**
     * Key that picks the destination in onStartNavigationActivity. It is read only for the
     * navigation type, so for other types it stays null and that method starts nothing.
     */
    private String activityAfterFullAds;
    ProgressBar progressBar ;
    /**
     * Defaults to false when the extra is absent, and is used only as the argument to
     * showFullAdsNew.
     */
    private boolean isForce;
    private AppMapperConstant appMapperConstant;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trans_full_ads_activity);

        // Supplies both the extra key names and the ad type values used throughout this class.
        appMapperConstant = AppMapperConstant.getInstance();



        Intent intent = getIntent();
        if (intent != null){
            FullAdsType = intent.getStringExtra(appMapperConstant.FULLADSTYPE);
            // The destination key and force flag are read only for navigation ads, because only
            // that branch uses them.
            if (FullAdsType.equalsIgnoreCase(appMapperConstant.Navigation_FullAds)){
                activityAfterFullAds = intent.getStringExtra(appMapperConstant.ACTIVITY_AFTER_FULLADS);
                isForce = intent.getBooleanExtra(appMapperConstant.IsForce, false);
            }
        }


        progressBar = findViewById(R.id.progress_bar);
        // The network check runs before any ad request, so offline users skip AHandler's ad calls
        // and go straight to the continuation.
        if (!Utils.isNetworkConnected(TransLaunchFullAdsActivity.this)) {
            isNetworkDisConnectedClass();
        } else {
            System.out.println("TransLaunchFullAdsActivity.onCreate..." + FullAdsType);
            if (FullAdsType.equalsIgnoreCase(appMapperConstant.Launch_FullAds)) {
                // finish() only schedules this activity to close and does not stop the callback,
                // so the dashboard start on the following lines still runs from this context.
                AHandler.getInstance().handle_launch_For_FullAds(this, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        finish();
                        Log.d("AHandler", "TransLaunchFullAdsActivity onClosedFullAds adclosed >>>>>> " + "00223");
                        startDashboard(MainActivityWebV2.class);
                    }
                });
            } else if (FullAdsType.equalsIgnoreCase(appMapperConstant.Exit_FullAds)) {
                // After the exit ad closes, the exit prompt is shown with this finishing activity
                // as its context.
                AHandler.getInstance().handle_exit_fullads(this, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        Log.d("AHandler", "TransLaunchFullAdsActivity onClosedFullAds adclosed on exit >>>>>> " + "00223..");

                        finish();
                        AHandler.getInstance().showExitPrompt(TransLaunchFullAdsActivity.this);
                    }
                });
            } else if (FullAdsType.equalsIgnoreCase(appMapperConstant.Navigation_FullAds)) {
                // isForce is passed through unchanged. The destination starts only after the ad
                // reports closed.
                AHandler.getInstance().showFullAdsNew(this, isForce, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        finish();
                        onStartNavigationActivity();
                    }
                });
            }
        }
    }




    // ================= Class Transferring on close of app full ads ====================

    private void startDashboard(Class<?> activityClazz) {
        // The extras come from the intent that launched this activity, not from anything the ad
        // handler returns.
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        try {
            // Both click extras must be present. If either one is null, the launch carries the
            // notification and interceptor extras instead.
            if (clickType != null && clickValue != null) {
                launchAppWithMapper(activityClazz, clickType, clickValue);
            } else {
                startActivity(new Intent(this, activityClazz)
                        .putExtra(Interceptor.interceptKey(), Interceptor.interceptValue(this))
                        .putExtra("bucketName", NotificationValue.getNotificationValue1(this))
                        .putExtra("isNotification", NotificationValue.getNotificationValue2(this))
                        .putExtra("latestFiles", NotificationValue.getNotificationValue3(this)));
            }
        } catch (Exception e) {
            // Fallback to a launch with the interceptor extra only
            startActivity(new Intent(this, activityClazz)
                    .putExtra(Interceptor.interceptKey(), Interceptor.interceptValue(this)));
        }
    }

    // Passes the click data on to the target together with the launch ads type
    private void launchAppWithMapper(Class<?> activityClazz, String clickType, String clickValue) {
        // Unlike the other launch paths, this one sends no interceptor or notification extras,
        // only the click pair and the launch type marker.
        startActivity(new Intent(this, activityClazz)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue)
                .putExtra(appMapperConstant.FULLADSTYPE, appMapperConstant.Launch_FullAds));
    }




    /**
     * Shared by the offline path and by back press, so it never checks the network itself. It
     * picks the continuation from FullAdsType alone.
     */
    private void isNetworkDisConnectedClass() {
        System.out.println("TransLaunchFullAdsActivity.isNetworkConnected.." + FullAdsType + "  ");
        if (FullAdsType.equalsIgnoreCase(appMapperConstant.Launch_FullAds)) {
            startDashboard(MainActivityWebV2.class);
        } else if (FullAdsType.equalsIgnoreCase(appMapperConstant.Exit_FullAds)) {
            AHandler.getInstance().showExitPrompt(this);
        } else if (FullAdsType.equalsIgnoreCase(appMapperConstant.Navigation_FullAds)) {
            onStartNavigationActivity();
        }
        // Runs after every branch, including a type that matched none, so this activity closes
        // even when nothing new was started.
        finish();
    }




    /**
     * String switch matching is exact and case-sensitive, unlike the equalsIgnoreCase checks on
     * the ad type. The key must equal a label exactly, including the leading space in the last
     * three labels. An unmatched key starts nothing, but both callers still finish this activity.
     */
    private void onStartNavigationActivity() {
        if (activityAfterFullAds != null) {
            switch (activityAfterFullAds) {
                case "Cleaner_WhatsApp": {
                    startActivity(Cleaner_WhatsApp.class);
                    break;
                }

                case "DordaBexView": {
                    startActivity(DordaBexView.class);
                    break;
                }

                case "StatusLauncherActivity": {
                    startActivity(StatusLauncherActivity.class);
                    break;
                }

                case "Conversation": {
                    // Forwards the "_user_name" extra from this activity's intent; it is null if
                    // the extra was never set.
                    ConversationActivity.start(this, getIntent().getStringExtra("_user_name"));
                    break;
                }

                case "StoryViewActivity": {
                    startActivity(StoryViewActivity.class);
                    break;
                }

                case "ActivitySetting": {
                    startActivity(ActivitySetting.class);
                    break;
                }

                case "SettingFragmentActivity": {
                    startActivity(SettingFragmentActivity.class);
                    break;
                }

                case "DirectChat": {
                    startActivity(DirectChat.class);
                    break;
                }

                case "HomeActivity": {
                    startActivity(HomeActivity.class);
                    break;
                }

                // Starts no activity directly here; control passes to Interceptor.engage with this
                // activity as context.
                case "LorreTroActivity": {
                    Interceptor.engage(this);
                    break;
                }

                case "WhatsLogoutNewPrompt": {
                    startActivity(WhatsLogoutNewPrompt.class);
                    break;
                }

                case "WhatsLogoutPrompt": {
                    startActivity(WhatsLogoutPrompt.class);
                    break;
                }

                case "OwnGallary": {
                    startActivity(OwnGallary.class);
                    break;
                }

                case "ImagePriview": {
                    ImagePriview.start(this, getIntent().getStringExtra("fileuri"));
                    break;
                 }
                case "VideoPriview": {
                    // Copies the video extras one by one. A missing "boolean_videogallery" becomes
                    // false.
                    Intent intent = new Intent(this, VideoActivity.class);
                    intent.putExtra("video", getIntent().getStringExtra("video"));
                    intent.putExtra("timedate", getIntent().getStringExtra("timedate"));
                    intent.putExtra("boolean_videogallery", getIntent().getBooleanExtra("boolean_videogallery", false));
                    startActivity(intent);
                    break;
                }




                case "StoryShowCaseActivity": {
                    Intent intent = new Intent(this, StoryShowCaseActivity.class);
                    // A missing "position" is forwarded as 0, which the target cannot tell apart
                    // from a real first position.
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    intent.putExtra("edit_image", getIntent().getStringExtra("edit_image"));
                    intent.putExtra("imageuri", getIntent().getStringExtra("imageuri"));
                    startActivity(intent);
                    break;
                }

                case "SavedImageStoryActivity": {
                    Intent intent = new Intent(this, GalleryStoryCaseActivity.class);
                    // Passes the serializable and parcelable values through as they are. The cast
                    // selects the Uri overload of putExtra, and a missing value is forwarded as
                    // null.
                    intent.putExtra("_selected_image_path_", getIntent().getSerializableExtra("_selected_image_path_"));
                    intent.putExtra("section", getIntent().getIntExtra("section", 0));
                    intent.putExtra("relativepos", getIntent().getIntExtra("relativepos", 0));
                    intent.putExtra("imageuri_new", (Uri) getIntent().getParcelableExtra("imageuri_new"));
                    intent.putExtra("imageuri", getIntent().getStringExtra("imageuri"));
                    startActivity(intent);
                    break;
                }

                case " CleanerImageActivity": {
                    // Only "name" is forwarded to FileDisplayGrid, whatever other extras this
                    // intent carries.
                    Intent intent = new Intent(this, FileDisplayGrid.class);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    startActivity(intent);
                    break;
                }

                case " FileDisplaySingle": {
                    Intent intent = new Intent(this, FileDisplaySingle.class);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    startActivity(intent);
                    break;
                }

                case " CleanerVideoPriviewActivity": {
                    Intent intent = new Intent(this, VideoActivityWhats.class);
                    intent.putExtra("video", getIntent().getStringExtra("video"));
                    intent.putExtra("timedate", getIntent().getStringExtra("timedate"));
                    intent.putExtra("boolean_videogallery", getIntent().getBooleanExtra("boolean_videogallery", false));
                    startActivity(intent);
                    break;
                }

            }
        }
    }


    /**
     * Overload that takes a class and adds no extras. Destinations started this way receive
     * nothing from this activity's intent.
     */
    private void startActivity(Class<?> activityClazz) {
        Intent intent = new Intent(this, activityClazz);
        startActivity(intent);
    }




    /**
     * Back press skips any pending ad and runs the offline continuation, which calls finish()
     * itself. The default back handling is never invoked.
     */
    @Override
    public void onBackPressed() {
        isNetworkDisConnectedClass();
    }

    @Override
    protected void onDestroy() {
        // Only logs on destroy. No ad callbacks or listeners are released here.
        super.onDestroy();
        System.out.println("TransLaunchFullAdsActivityOn Destroy called");
    }

}
