/*
 * Runs the app's dashboard. onCreate leaves for the onboarding when storage access is missing;
 * otherwise it binds the views and handles the launch extras. Each onResume refreshes the
 * notification-access warning and the cleaner size, then asks FilesHelper for the statuses, whose
 * list comes back through onHelperFinished to fill the pager and the total size. Click handlers
 * and menu items route to the other screens, most through AppMapperConstant, and back opens the
 * exit ad screen instead of closing.
 */
package v2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.R;

import java.io.File;
import java.util.ArrayList;

import customprompt.WhatsLogoutNewPrompt;
import customprompt.WhatsLogoutPrompt;
import dalvoNor.activity.Cleaner_WhatsApp;
import dialog.NotificationDialogDaily;
import dialog.NotificationDialogToatalSize;
import dordabex.DirectChat;
import dordabex.MoreAppWebActivity;
import engine.AppMapperConstant;
import engine.TransLaunchFullAdsActivity;
import lorretro.tutorial.TutorialActivity;
import lorretro.tutorial.TutorialActivityDashboard;
import lorretro.utils.Interceptor;
import v2.ui.base.SuperActivity;
import whatsappstatus.StatusLauncherActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.activity.splash.ViewAllStories;
import whatsappstatus.helper.FilesHelper;
import whatsappstatus.listener.HelperListener;

/**
 * The dashboard: the newest statuses, their total size, the size the cleaner last found, and a
 * button for each part of the app. Every route goes through AppMapperConstant (the ad step).
 */
public class MainActivityWebV2 extends SuperActivity implements HelperListener {

    /**
     * Dashboard views filled in onResume and onHelperFinished; they stay unset when onCreate
     * returned early.
     */
    ViewPager viewPager;
    LinearLayout adsbanner;
    TextView mTotalStatusSize;
    TextView mTotalCleanSize;
    ImageView mLorretroDeniedIcon;

    /**
     * Null when onCreate stopped at the storage check; onResume and onDestroy test it to skip view
     * work.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without storage the dashboard has nothing to show: its onboarding asks for the grants and
        // then opens the dashboard again.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            TutorialActivityDashboard.start(this, false);
            // The return keeps the rest of onCreate from touching views that were never set up.
            finish();
            return;
        }
        setContentView(R.layout.activity_main_web_v2);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The banner view is built by the ad handler and added into the bound container.
        adsbanner.addView(AHandler.getInstance().getBannerHeader(this));

        // The launch extras: a notification's sender, or the newest statuses.
        Interceptor.interceptNotification(this);
        // A launch with isNotification forwards its latestFiles count, defaulting to 0, to the
        // story viewer.
        if (getIntent().getBooleanExtra("isNotification", false)) {
            startActivity(new Intent(this, StoryViewActivity.class)
                    .putExtra("isNotification", true)
                    .putExtra("latestFiles", getIntent().getIntExtra("latestFiles", 0)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing was bound, so there are no views to update.
        if (unbinder == null) {
            return;
        }
        // The warning icon shows whenever notification access is missing, and the check repeats on
        // every return, such as after the user grants access in settings.
        mLorretroDeniedIcon.setVisibility(Interceptor.isNotificationAccessGranted(this) ? View.GONE : View.VISIBLE);
        mTotalCleanSize.setText(Formatter.formatFileSize(this, new AppPreference(this).getTotalFileSizeMB()));
        // Passes this activity as the listener; the loaded status files come back through
        // onHelperFinished.
        new FilesHelper(this).loadHelper();
    }

    @Override
    public void onHelperFinished(ArrayList<File> list) {
        // No pager is bound, so the result is dropped.
        if (viewPager == null) {
            return;
        }
        // Total bytes of the listed files: two files of 1,000,000 and 500,000 bytes give
        // 1,500,000, shown in readable units.
        long size = 0;
        for (File file : list) {
            size += file.length();
        }
        mTotalStatusSize.setText(Formatter.formatFileSize(this, size));
        // A fresh adapter on every load replaces the previous pages.
        StatusViewPagerAdapter adapter = new StatusViewPagerAdapter(this);
        adapter.setList(list);
        viewPager.setAdapter(adapter);
    }

    void onWhatsWebClick(View view) {
        // The server flag picks the prompt: keep-or-clear buttons, or continue / new account.
        if ("1".equalsIgnoreCase(Slave.ETC_1)) {
            AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this, WhatsLogoutNewPrompt.class, AppMapperConstant.WhatsLogoutNewPrompt, false);
        } else {
            AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this, WhatsLogoutPrompt.class, AppMapperConstant.WhatsLogoutPrompt, false);
        }
    }

    void onLorreTro(View view) {
        // Recovery reads WhatsApp's notifications: while that access is missing, the tutorial's gate
        // asks for it first.
        if (!Interceptor.isNotificationAccessGranted(this)) {
            TutorialActivity.start(this, false);
        } else {
            // With access granted, the recovery screen is reached through the mapper's interceptor
            // route, named by a constant rather than a class.
            AppMapperConstant.getInstance().onNextActivityWithInterceptor(this, AppMapperConstant.LorreTroActivity, false);
        }
    }

    void onWhatsClean(View view) {
        AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this, Cleaner_WhatsApp.class, AppMapperConstant.Cleaner_WhatsApp, false);
    }

    void onWhatsChat(View view) {
        AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this, DirectChat.class, AppMapperConstant.DirectChat, false);
    }

    void onWhatsStatusClick(View view) {
        AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this, StatusLauncherActivity.class, AppMapperConstant.StatusLauncherActivity, false);
    }

    void onWhatsShareClick() {
        new Utils().shareUrl(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_cleanup_reminder) {
            // The dialogs store the chosen frequency themselves.
            new NotificationDialogDaily(this, position -> { }).show();
        } else if (id == R.id.menu_size_reminder) {
            new NotificationDialogToatalSize(this, position -> { }).show();
        } else if (id == R.id.menu_all_statuses) {
            // This item and the next open their screens directly, without the ad step.
            startActivity(new Intent(this, ViewAllStories.class));
        } else if (id == R.id.menu_more) {
            startActivity(new Intent(this, MoreAppWebActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AppMapperConstant mapper = AppMapperConstant.getInstance();
        // Back opens the full-ad screen with the exit type; super is not called, so the dashboard
        // is not finished here.
        startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra(mapper.FULLADSTYPE, mapper.Exit_FullAds));
    }

    @Override
    protected void onDestroy() {
        // Releases the bound views; skipped when onCreate never bound them.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
