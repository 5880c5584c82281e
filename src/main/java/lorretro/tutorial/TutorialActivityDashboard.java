/*
 * Runs a one-slide intro with black controls that, on Skip or Done, applies a
 * storage-then-notification-access check and then opens the web dashboard. The boolean extra from
 * start sets finishOnSkip; when true, no slide is added and Skip or Done just close the screen.
 * Reaching the dashboard starts no services here; the services start only from a granted 1002
 * permission result. Phone-state check and request helpers use request code 188, which
 * onRequestPermissionsResult does not branch on.
 */
package lorretro.tutorial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.pnd.adshandler.R;

import com.github.paolorotolo.appintro.AppIntro;

import v2.MainActivityWebV2;

import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;
import lorretro.tutorial.fragment.Carddash5;

public class TutorialActivityDashboard extends AppIntro {

    /**
     * Read once in onCreate; when true, Carddash5 is left out and Skip or Done finish at once
     * without checks.
     */
    private boolean finishOnSkip;
    /**
     * Intent extra key used by both start and onCreate; a mismatch would leave the flag at its
     * default of false.
     */
    private static final String KEY_FINISH_ON_SKIP = "_finish_on_skip";

    /**
     * start activity
     * @param context   context
     * @param closeOnSkip   boolean
     *
     */
    public static void start(Context context, boolean closeOnSkip) {
        Intent intent = new Intent(context,  TutorialActivityDashboard.class);
        // true gives a close-on-skip replay, false the full path that ends on the web dashboard.
        intent.putExtra(KEY_FINISH_ON_SKIP, closeOnSkip);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Recolours the next arrow, Skip button and Done text with the app's black colour
        // resource.
        setNextArrowColor(getResources().getColor(R.color.black));
        setColorSkipButton(getResources().getColor(R.color.black));
        setColorDoneText(getResources().getColor(R.color.black));

        // [READ INTENT]
        Intent intent = getIntent();
        // A missing extra reads as false, so a launch without start takes the full path with the
        // slide shown.
        if (intent != null && intent.getExtras() != null) {
            finishOnSkip = intent.getExtras().getBoolean(KEY_FINISH_ON_SKIP);
        }


        // Carddash5 is the only slide this screen can add, so it appears only when finishOnSkip is
        // false.
        if (!finishOnSkip)
            addSlide(new Carddash5());


        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        if (finishOnSkip)
            finish();
        else {

            // Storage comes first; notification access is only examined once storage is granted,
            // one dialog per press.
            if (!isStoragePermissionGranted()) {

                showADialog("Storage Permission is mandatory for this app to work. Please grant Media Storage Permission before skipping",
                        "Allow", "Deny", new ADialogClicked() {
                            @Override
                            public void onPositiveClicked(DialogInterface dialog) {
                                // Fires the system dialog; the answer is delivered to
                                // onRequestPermissionsResult under code 1001.
                                requestStoragePermission();
                            }

                            @Override
                            public void onNegativeClicked(DialogInterface dialog) {
                                if (dialog!=null)
                                    dialog.dismiss();
                            }
                        });
            }  else if (!isNotificationAccessGranted()) {
                showADialog("Grant Notification Access to the app in order for it to work.", "Allow", "Deny", new ADialogClicked() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        // Sends the user to system listener settings; a later Skip or Done press
                        // re-runs the checks.
                        askNotificationPermission();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        if (dialog!=null)
                            dialog.dismiss();
                    }
                });
            } else {
                openDashboard();
            }
        }
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Done follows the same order as Skip but goes straight to the system request or settings
        // page without a dialog first.
        super.onDonePressed(currentFragment);
        if (finishOnSkip)
            finish();
        else {
            if (!isStoragePermissionGranted()) {
                requestStoragePermission();
            }  else if (!isNotificationAccessGranted()) {
                askNotificationPermission();
            } else {
                openDashboard();
            }
        }
    }

    /**
     * Opens the web dashboard and finishes so Back does not return to this intro; no services are
     * started on this path.
     */
    private void openDashboard() {
        startActivity(new Intent(this, MainActivityWebV2.class));
        finish();
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    public boolean isReadContactPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Requests the storage permission directly.
     */
    public void requestStoragePermission() {
        // Code 1001 must match the storage branch in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults array, which happens when a request is interrupted, skips the
            // dialog; otherwise index 0 holds the only requested permission.
            if (grantResults.length > 0 &&
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showADialog("Must require Storage Permission in order for app to work.", "Allow", "Deny", new ADialogClicked() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        if (dialog!=null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {

                        if (dialog!=null)
                            dialog.dismiss();
                    }
                });
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0 &&
                    grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showADialog("Must require Contact Permission in order for app to work.", "Allow", "Deny", new ADialogClicked() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {

                        if (dialog!=null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {

                        if (dialog!=null)
                            dialog.dismiss();
                    }
                });
            } else if (isStoragePermissionGranted() && isReadContactPermissionGranted()) {
                askNotificationPermission();
                startService(new Intent(this, ChatService.class));
                startService(new Intent(this, MediaDetectorService.class));
            }
        }
    }


    /**
     * Each button forwards the clicked dialog to its callback, so the callback decides whether to
     * dismiss.
     */
    public void showADialog(String msg, String positiveBtnText, String negativeBtnText, ADialogClicked dialogCallback) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        mBuilder.setMessage("" + msg);
        mBuilder.setCancelable(true);
        mBuilder.setPositiveButton(positiveBtnText, (dialog, which) -> dialogCallback.onPositiveClicked(dialog));
        mBuilder.setNegativeButton(negativeBtnText, (dialog, which) -> dialogCallback.onNegativeClicked(dialog));

        // Back may cancel, but the empty listener calls neither callback.
        mBuilder.setOnCancelListener(dialog -> {

        });

        AlertDialog mDialog = mBuilder.create();
        try {
            // Outside touches cannot dismiss; showing is skipped on a finishing activity to avoid
            // a window error, and other show failures are logged only.
            mDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing())
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNotificationAccessGranted() {
        ComponentName cn = new ComponentName(this, ChatService.class);
        // A component counts as enabled when its flattened name is found in the colon-joined
        // secure setting; a null setting means no listener is enabled.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public void askNotificationPermission() {
        // ACTION_NOTIFICATION_LISTENER_SETTINGS needs API 18 or later; below that, nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 100);
    }



    /**
     * Callback pair for showADialog, one method per button.
     */
    interface ADialogClicked {
        void onPositiveClicked(DialogInterface dialogInterface);
        void onNegativeClicked(DialogInterface dialogInterface);
    }



    /**
     * Checks only READ_PHONE_STATE, on API 23 and up; earlier versions return true.
     */
    public boolean isCallPhonePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Asks for READ_PHONE_STATE and CALL_PHONE together under request code 188; the grant array
     * then holds one result per permission in that order.
     */
    public void requestCallPhonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
                188);
    }

}
