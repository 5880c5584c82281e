package com.calldorado;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.calldorado.ui.settings.SettingsActivity;

/**
 * The caller-ID SDK's entry points that the app calls.
 */
public class Calldorado {

    public interface CalldoradoOverlayCallback {
        void onPermissionFeedback(boolean isOverlayPermissionGranted);
    }

    /**
     * Answers at once when the app may already draw overlays; otherwise opens Android's overlay
     * permission screen and answers when the caller's screen comes back.
     */
    public static void requestOverlayPermission(final Activity activity, final CalldoradoOverlayCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            callback.onPermissionFeedback(true);
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    callback.onPermissionFeedback(Settings.canDrawOverlays(activity));
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Opens the SDK's caller-ID settings screen. */
    public static void createCalldoradoSettingsActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
