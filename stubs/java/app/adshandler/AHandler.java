/*
 * Stand-in for the in-house ad engine (an ad service, not rebuilt). Every banner and native ad is a plain
 * empty view, never null; a full-screen ad closes at once and calls its listener, so every flow goes on.
 * The exit and remove-ads prompts open PromptActivity, about opens a plain dialog; removing ads answers
 * that nothing was purchased.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import app.listener.AppFullAdsCloseListner;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

public class AHandler {
    private static AHandler instance;

    public static AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    /** A full-screen ad step is taken when an ad could be shown: online and not purchased. */
    public boolean isShowFullAds(Activity activity, boolean force) {
        return !Slave.hasPurchased(activity) && Utils.isNetworkConnected(activity);
    }

    public void handle_launch_For_FullAds(Activity activity, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void handle_exit_fullads(Activity activity, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void showFullAdsNew(Activity activity, boolean force, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void showFullAds(Activity activity, boolean force) {
    }

    public void v2CallonAppLaunch(Activity activity) {
    }

    public void v2CallOnBGLaunch(Activity activity) {
    }

    public void v2ManageAppExit(Activity activity) {
    }

    public void onAHandlerDestroy() {
    }

    public View getBannerHeader(Activity activity) {
        return emptyAd(activity);
    }

    public View getBannerFooter(Activity activity) {
        return emptyAd(activity);
    }

    public View getBannerLarge(Activity activity) {
        return emptyAd(activity);
    }

    public View getBannerRectangle(Activity activity) {
        return emptyAd(activity);
    }

    public View getNativeMedium(Activity activity) {
        return emptyAd(activity);
    }

    public View getNativeGrid(Activity activity) {
        return emptyAd(activity);
    }

    private View emptyAd(Activity activity) {
        return new LinearLayout(activity);
    }

    /** The prompts are screens of their own, as callers may already be finishing (the exit ad step). */
    public void showExitPrompt(final Activity activity) {
        activity.startActivity(new Intent(activity, PromptActivity.class));
    }

    public void showRemoveAdsPrompt(Activity activity) {
        activity.startActivity(new Intent(activity, PromptActivity.class).putExtra(PromptActivity.EXTRA_REMOVE_ADS, true));
    }

    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle("About")
                .setMessage(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + version)
                .setPositiveButton("OK", null)
                .show();
    }
}
