/*
 * Provides a shared activity base: onCreate inflates the layout a subclass names in getLayoutID,
 * takes the AHandler singleton, then calls the subclass's initialize, so initialize can find views
 * and use the ad helpers. Other helpers set up the toolbar, switch status-bar flags, show toasts
 * and build a two-button confirmation dialog. Permission requests that take an IRuntimeCallback
 * store it in mListener, and onRequestPermissionsResult forwards every result to whichever
 * listener was stored last.
 */
package lorretro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.adshandler.AHandler;

import com.appnextg.whatswebscan.R;

import lorretro.callback.IRuntimeCallback;
import lorretro.service.ChatService;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Holds only the most recent listener passed to a request method, so two requests in flight
     * share whichever was stored last.
     */
    private IRuntimeCallback mListener;
    private Toolbar toolbar;
    /**
     * Assigned in onCreate; the ads_ methods and showExitAppDialog use it directly, so they need
     * onCreate to have run first.
     */
    private AHandler aHandler;

    public AHandler engineHandler()
    {
        // Falls back to the singleton, so a caller that runs before onCreate still gets a handler.
        return (aHandler == null) ? AHandler.getInstance() : aHandler;
    }

    public void ads_callOnAppLaunch()
    {
        aHandler.v2CallonAppLaunch(this);
    }

    public void ads_callOnAppExit()
    {
        aHandler.v2ManageAppExit(this);
    }

    public void ads_showFullAds()
    {

    }

    public void ads_showFullAds(boolean forceShow)
    {

    }

    public void ads_bannerHeader(ViewGroup adContainer)
    {
        // Empties a reused container first so repeated calls leave one banner in it rather than a
        // stack.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        adContainer.addView(aHandler.getBannerHeader(this));
    }

    public void showExitAppDialog()
    {
        aHandler.showExitPrompt(this);
    }

    public void setUpToolBar()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void setUpToolBar(String title)
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    public void setUpToolBar(String title, boolean isBackEnable)
    {
        toolbar = findViewById(R.id.toolbar);
        // The navigation click finishes the activity whether or not isBackEnable is set; the flag
        // only decides whether the up indicator is shown.
        toolbar.setNavigationOnClickListener(v -> finish());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);

        if (isBackEnable) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        // Only this overload forces a white title color.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    public void setActionbarVisible(boolean visible)
    {
        ActionBar actionBar = getSupportActionBar();

        // Returns quietly when there is no support action bar, such as when setUpToolBar was never
        // called and the theme supplies none.
        if (actionBar == null) {
            return;
        }

        // Hiding the action bar also makes the status bar translucent; showing it turns
        // translucency off again.
        if (visible) {
            actionBar.show();
            setSystemBarTranslucency(false);
        } else {
            actionBar.hide();
            setSystemBarTranslucency(true);
        }
    }

    public void setThemeColorStatusBar()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucency is cleared first because a window with FLAG_TRANSLUCENT_STATUS does not
            // show the color set next.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setStatusBarColor(getResources().getColor(app.pnd.adshandler.R.color.colorPrimaryDark));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setSystemBarTranslucency(boolean translucent)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (translucent) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // Clears the translucent bit by rewriting the window attributes, then also drops
            // FLAG_LAYOUT_NO_LIMITS so layout is bounded by the system bars again.
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutID());

        aHandler = AHandler.getInstance();

        // Runs on every creation, including when a configuration change recreates the activity.
        initialize();
    }

    public void showToast(String message)
    {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    public void showADialog(int message, int positiveButton, int negativeButton, final DialogActionListner listner)
    {
        // Resolves three string resource IDs and delegates; an unknown ID throws
        // Resources.NotFoundException before any dialog is built.
        String strMessage = getResources().getString(message);
        String strPos = getResources().getString(positiveButton);
        String strNeg = getResources().getString(negativeButton);

        showADialog(strMessage, strPos, strNeg, listner);
    }

    public void showADialog(String message, String positiveButton, String negativeButton, final DialogActionListner listner)
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setMessage("" + message);
        alertDialogBuilder.setCancelable(true);

        // Positive dismisses and then calls onPositiveButton; the negative button and a back-press
        // cancel both reach onCancel.
        alertDialogBuilder.setPositiveButton(positiveButton, (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listner != null) {
                listner.onPositiveButton();
            }
        });

        alertDialogBuilder.setNegativeButton(negativeButton, (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listner != null) {
                listner.onCancel();
            }
        });


        alertDialogBuilder.setOnCancelListener(dialog -> {
            if (listner != null) {
                listner.onCancel();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            // Touches outside do not cancel, though the back key still can because setCancelable
            // is true.
            alertDialog.setCanceledOnTouchOutside(false);
            // Not shown while the activity is finishing; any exception from show is printed and
            // swallowed, so the listener then gets no callback.
            if (!isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout resource that onCreate inflates before initialize runs.
     */
    public abstract int getLayoutID();

    /**
     * Hook that onCreate calls after the content view is set and aHandler is assigned.
     */
    public abstract void initialize();

    /**
     * Callbacks for showADialog; onCancel covers both the negative button and cancelling.
     */
    public interface DialogActionListner
    {
        void onPositiveButton();

        void onCancel();
    }

    /**
     * requestWindowFeature only works before the content is set, and onCreate here sets it, so a
     * subclass must call this before super.onCreate.
     */
    protected void enterImmersiveMode()
    {
        // These flags will hide the status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Permission Handler

    public boolean isStoragePermissionGranted()
    {
        // Below API 23 permissions are granted at install time, so the check reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public boolean isReadContactPermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public void requestStoragePermission(IRuntimeCallback listener, int requestCode)
    {
        // Stored before the request so onRequestPermissionsResult can reach it; requestCode comes
        // back unchanged in the result.
        mListener = listener;

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public void requestReadContactPermission(IRuntimeCallback listener, int requestCode)
    {
        mListener = listener;

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every request code is forwarded, including those from requests that passed no listener,
        // so the listener must check requestCode itself.
        if (mListener != null) {
            mListener.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public boolean isNotificationAccessGranted()
    {
        // The enabled_notification_listeners secure setting lists flattened component names;
        // access counts as granted when ChatService's flattened name appears in it as a substring,
        // and a null setting means no.
        ComponentName cn = new ComponentName(this, ChatService.class);
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");

        return flat != null && flat.contains(cn.flattenToString());
    }

    public void askNotificationPermission()
    {
        // Opens the system notification-access screen with request code 100 and does nothing below
        // API 18; the screen returns no grant result, so isNotificationAccessGranted must be
        // checked afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 100);
    }

    public boolean isCallPhonePermissionGranted()
    {
        // Checks only READ_PHONE_STATE, though requestCallPhonePermission also asks for
        // CALL_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED);

        } else {
            return true;
        }
    }

    public void requestCallPhonePermission()
    {
        // Uses request code 188 and leaves mListener as it is, so the result reaches whichever
        // listener an earlier request stored, if any.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 188);
    }

    public void requestStoragePermission()
    {
        // Uses request code 1001 and, like the 188 request, passes no listener, so only a
        // previously stored mListener hears the result.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
    }
}
