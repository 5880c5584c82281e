/*
 * Routes navigation between screens, optionally through a full-screen ad. Each on...AfterFulllAds
 * method asks AHandler.isShowFullAds whether to show an ad. If so, it starts
 * TransLaunchFullAdsActivity with ad type "navigation", a destination key from the static
 * constants, the destination's payload extras and the force flag. Otherwise it starts the
 * destination directly with the same payload. Callers get the methods through the lazily created
 * singleton from getInstance. Every method casts its Context to Activity, so passing a
 * non-Activity context throws ClassCastException.
 */
package engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.adshandler.AHandler;

import dalvoNor.activity.FileDisplayGrid;
import dalvoNor.activity.FileDisplaySingle;
import dalvoNor.activity.ImagePriview;
import dalvoNor.activity.VideoActivityWhats;

import whatsappstatus.activity.GalleryStoryCaseActivity;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.helper.MediaData;
import whatsappstatus.video.VideoActivity;

import lorretro.activity.ConversationActivity;
import lorretro.utils.Interceptor;

public class AppMapperConstant {

    /**
     * These are the extra keys put on the ad intent. They are instance fields, so reading them
     * requires an instance such as the one from getInstance.
     */
    final public  String FULLADSTYPE = "full_ads_type";
    final public  String ACTIVITY_AFTER_FULLADS = "activity_after_fullads";
    /**
     * Launch and Exit are further ad-type values; only Navigation_FullAds is sent by the methods
     * in this class.
     */
    final public  String Launch_FullAds = "Launch";
    final public  String Exit_FullAds = "Exit";
    final public  String Navigation_FullAds = "navigation";
    final public  String IsForce = "is_Force";
    /****ACTIVITIES***/
    final public static String OwnGallary ="OwnGallary";
    final public static String StoryViewActivity ="StoryViewActivity";
    final public static String SavedImageStoryActivity ="SavedImageStoryActivity";
    final public static String StoryImageShowCaseActivity ="StoryShowCaseActivity";
    final public static String DirectChat ="DirectChat";
    final public static String WhatsLogoutPrompt ="WhatsLogoutPrompt";
    final public static String WhatsLogoutNewPrompt ="WhatsLogoutNewPrompt";
    final public static String DordaBexView ="DordaBexView";
    final public static String LorreTroActivity ="LorreTroActivity";
    final public static String SettingFragmentActivity ="SettingFragmentActivity";
    final public static String HomeActivity ="HomeActivity";
    final public static String ActivitySetting ="ActivitySetting";
    final public static String StatusLauncherActivity ="StatusLauncherActivity";
    final public static String Cleaner_WhatsApp ="Cleaner_WhatsApp";
    final public static String FileDisplaySingle =" FileDisplaySingle";
    final public static String CleanerImageActivity =" CleanerImageActivity";
    final public static String CleanerVideoPriviewActivity =" CleanerVideoPriviewActivity";
    final public static String ImagePriviewActivity ="ImagePriview";
    final public static String VideoPriviewActivity ="VideoPriview";
    final public static String Conversation ="Conversation";

    private static AppMapperConstant instance;

    /**
     * Double-checked lazy creation. The outer check skips locking once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance. The lock
     * object is AHandler.class, so it is shared with anything else that synchronizes on that
     * class.
     */
    public static AppMapperConstant getInstance() {
        if (instance == null) {
            synchronized (AHandler.class) {
                if (instance == null)
                    instance = new AppMapperConstant();
            }
        }
        return instance;
    }

    /**
     * Key for the image path extra. The image method puts fileuri under it on the ad route, while
     * the direct route passes fileuri straight to ImagePriview.start.
     */
    final public String KEY_IMAGE_PATH = "fileuri";


    /**
     * toJump is used only when no ad is shown, and keyJumpActivity only when one is. Both must
     * therefore name the same screen, or the destination changes with the ad decision. isForce
     * goes both into isShowFullAds and onto the ad intent.
     */
    public void onNextActivityAfterFulllAds(Context context, Class toJump, String keyJumpActivity, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            // These println calls only write to standard output and do not affect which route is
            // taken.
            System.out.println("Full Nav Adder111.... ");
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            System.out.println("Full Nav Adder222.... ");
            context.startActivity(new Intent(context, toJump));
        }
    }


    /**
     * With no ad, control goes to Interceptor.engage instead of starting a screen, so the
     * destination on that route is decided there.
     */
    public void onNextActivityWithInterceptor(Context context, String keyJumpActivity, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra(IsForce,isForce);
            context.startActivity(intent);
        } else {
            Interceptor.engage((Activity) context);
        }
    }

    public void onImageActivityAfterFulllAds(Context context, String keyJumpActivity, String fileuri, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {

            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra(KEY_IMAGE_PATH, fileuri);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            ImagePriview.start((Activity) context, fileuri);
        }
    }

    /**
     * The direct route opens FileDisplayGrid.
     */
    public void onCleanerImageActivityAfterFulllAds(Context context, String keyJumpActivity, String fileType, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {

            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            // The file type is stored under "name" on both routes, so the target reads it the same
            // way whether or not an ad ran.
            intent.putExtra("name", fileType);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FileDisplayGrid.class);
            intent.putExtra("name", fileType);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the grid method above, but the direct target is FileDisplaySingle; the file type
     * again travels under "name".
     */
    public void onCleanerImageGridSingleActivityAfterFulllAds(Context context, String keyJumpActivity, String fileType, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {

            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("name", fileType);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FileDisplaySingle.class);
            intent.putExtra("name", fileType);
            context.startActivity(intent);
        }
    }

    /**
     * position, edit_image and imageuri use identical keys on both routes, so the data arrives
     * under the same names whether or not an ad ran. The direct target is StoryShowCaseActivity.
     */
    public void onStoryImageActivityAfterFulllAds(Context context, String keyJumpActivity,int position,String imagepath,String imageuri, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("position", position);
            intent.putExtra("edit_image", imagepath);
            intent.putExtra("imageuri", imageuri);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, StoryShowCaseActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("edit_image", imagepath);
            intent.putExtra("imageuri", imageuri);
            context.startActivity(intent);

        }
    }

    /**
     * Carries the file both as a Uri (imageuri_new) and as a String (imageuri), plus the
     * MediaData, section and relativepos. The direct route sends the same five extras to
     * GalleryStoryCaseActivity.
     */
    public void onSavedStoryImageActivityAfterFulllAds(Context context, String keyJumpActivity,MediaData selectedImage,int section, int relativepos,Uri file_uri,String fileuri, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("_selected_image_path_", selectedImage);
            intent.putExtra("section", section);
            intent.putExtra("relativepos", relativepos);
            intent.putExtra("imageuri_new", file_uri);
            intent.putExtra("imageuri", fileuri);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, GalleryStoryCaseActivity.class);
            intent.putExtra("_selected_image_path_", selectedImage);
            intent.putExtra("section", section);
            intent.putExtra("relativepos", relativepos);
            intent.putExtra("imageuri_new", file_uri);
            intent.putExtra("imageuri", fileuri);
            context.startActivity(intent);

        }
    }

    /**
     * On the ad route the user name goes under "_user_name". On the direct route it is passed as
     * an argument to ConversationActivity.start.
     */
    public void onConversationActivityAfterFulllAds(Context context, String keyJumpActivity,String user_name, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {

            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("_user_name",user_name);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {
            ConversationActivity.start((Activity) context,user_name);
        }
    }

    /**
     * Sends video, timedate and boolean_videogallery under the same keys on both routes; the
     * direct route opens VideoActivity.
     */
    public void onVideoActivityAfterFulllAds(Context context, String keyJumpActivity,String video,String timedate,boolean boolean_videogallery, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("video", video);
            intent.putExtra("timedate", timedate);
            intent.putExtra("boolean_videogallery", boolean_videogallery);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("video", video);
            intent.putExtra("timedate", timedate);
            intent.putExtra("boolean_videogallery", boolean_videogallery);
            context.startActivity(intent);
        }
    }
    /**
     * The extras match onVideoActivityAfterFulllAds exactly; only the direct target differs, which
     * is VideoActivityWhats instead of VideoActivity.
     */
    public void onCleanerVideoActivityAfterFulllAds(Context context, String keyJumpActivity,String video,String timedate,boolean boolean_videogallery, boolean isForce) {
        if (AHandler.getInstance().isShowFullAds((Activity) context, isForce)) {
            Intent intent = new Intent(context, TransLaunchFullAdsActivity.class);
            intent.putExtra(FULLADSTYPE, Navigation_FullAds);
            intent.putExtra(ACTIVITY_AFTER_FULLADS, keyJumpActivity);
            intent.putExtra("video", video);
            intent.putExtra("timedate", timedate);
            intent.putExtra("boolean_videogallery", boolean_videogallery);
            intent.putExtra(IsForce, isForce);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, VideoActivityWhats.class);
            intent.putExtra("video", video);
            intent.putExtra("timedate", timedate);
            intent.putExtra("boolean_videogallery", boolean_videogallery);
            context.startActivity(intent);
        }
    }





}
