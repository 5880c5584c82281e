/*
 * Picks the first screen to show and finishes, so going back never returns here.
 */
package whatsappstatus.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.server.v2.Slave;

import engine.TransLaunchFullAdsActivity;
import lorretro.tutorial.fragment.PermissionActivity;
import lorretro.utils.Interceptor;
import v2.MainActivityWebV2;

/**
 * The launcher: the permission step while storage or notification access is missing, otherwise the
 * launch ad step (a purchaser goes straight to the dashboard), with this intent's extras passed on.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either missing permission sends the user to PermissionActivity. That screen is started
        // without this intent's extras.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || !Interceptor.isNotificationAccessGranted(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
        } else if (Slave.hasPurchased(this)) {
            // Copying the launch intent's extras passes on values such as the new-status
            // notification's "bucketName", "isNotification" and "latestFiles" when that
            // notification opened the app.
            startActivity(new Intent(this, MainActivityWebV2.class).putExtras(getIntent()));
        } else {
            startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtras(getIntent())
                    .putExtra("full_ads_type", "Launch"));
        }
        finish();
    }
}
