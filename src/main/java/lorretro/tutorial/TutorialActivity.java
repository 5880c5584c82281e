/*
 * Runs an intro slide pager that, when the user presses Skip or Done, checks storage permission
 * and then notification-listener access. Only once both are in place does it start the chat and
 * media services and move to the home screen. The boolean extra written by start and read in
 * onCreate sets finishOnSkip, which both leaves out the last slide and makes Skip or Done simply
 * close the screen with no checks. Each press handles at most one missing grant, so the user
 * presses again after granting to go further.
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

import com.github.paolorotolo.appintro.AppIntro;

import lorretro.activity.HomeActivity;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;
import lorretro.tutorial.fragment.Card1;
import lorretro.tutorial.fragment.Card2;
import lorretro.tutorial.fragment.Card4;
import lorretro.tutorial.fragment.Card5;
import lorretro.tutorial.fragment.Card6;

public class TutorialActivity extends AppIntro {

    /**
     * Read once in onCreate; when true, Card5 is not added and Skip or Done call finish without
     * any permission checks.
     */
    private boolean finishOnSkip;
    /**
     * Intent extra key shared by start and onCreate; both must use the same string or the flag
     * stays false.
     */
    private static final String KEY_FINISH_ON_SKIP = "_finish_on_skip";

    /**
     * start activity
     * @param context   context
     * @param closeOnSkip   boolean
     *
     */
    public static void start(Context context, boolean closeOnSkip) {
        Intent intent = new Intent(context, TutorialActivity.class);
        // Passing true gives a short replay that closes on Skip or Done; false gives the full
        // onboarding that ends on the home screen.
        intent.putExtra(KEY_FINISH_ON_SKIP, closeOnSkip);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // [READ INTENT]
        Intent intent = getIntent();
        // getBoolean returns false when the key is absent, so a launch that bypasses start behaves
        // as the full onboarding.
        if (intent != null && intent.getExtras() != null) {
            finishOnSkip = intent.getExtras().getBoolean(KEY_FINISH_ON_SKIP);
        }

        // Slides appear in addSlide order; the flag must already be read here because it decides
        // below whether Card5 is appended last.
        addSlide(new Card1());
        addSlide(new Card2());

        addSlide(new Card4());
        addSlide(new Card6());
        if (!finishOnSkip)
            addSlide(new Card5());


        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        if (finishOnSkip)
            finish();
        else {

            // Storage is checked before notification access, so a user missing both sees only the
            // storage dialog; after granting it, another Skip press reaches the notification
            // check.
            if (!isStoragePermissionGranted()) {

                showADialog("Storage Permission is mandatory for this app to work. Please grant Media Storage Permission before skipping",
                        "Allow", "Deny", new ADialogClicked() {
                            @Override
                            public void onPositiveClicked(DialogInterface dialog) {
                                // Only launches the system request; its answer arrives later in
                                // onRequestPermissionsResult under code 1001 while this screen
                                // stays open.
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
                        // Opens the system listener settings page; the dashboard is reached on a
                        // later Skip or Done press once the checks above pass.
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
        // Same check order as onSkipPressed, but a missing grant goes straight to the system
        // request or settings page with no explaining dialog first.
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
     * Starts both services before the home activity, then finishes so Back does not return to the
     * tutorial.
     */
    private void openDashboard() {
        startService(new Intent(this, ChatService.class));
        startService(new Intent(this, MediaDetectorService.class));
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns the runtime grant state of write storage on API 23 and up.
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
            // Same shape as the storage check but for reading contacts; the 1002 branch of
            // onRequestPermissionsResult needs both to be granted.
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
        // Request code 1001 ties this request to the storage branch of onRequestPermissionsResult;
        // the two numbers must stay equal.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // grantResults can be empty when a request is interrupted, so its length is checked
            // before index 0 is read; a one-permission request puts its result at index 0.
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
     * Routes each button to the matching callback method and hands it the clicked dialog, so the
     * callback can dismiss it.
     */
    public void showADialog(String msg, String positiveBtnText, String negativeBtnText, ADialogClicked dialogCallback) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        // Concatenating with an empty string turns a null message into the text null instead of
        // passing null.
        mBuilder.setMessage("" + msg);
        mBuilder.setCancelable(true);
        mBuilder.setPositiveButton(positiveBtnText, (dialog, which) -> dialogCallback.onPositiveClicked(dialog));
        mBuilder.setNegativeButton(negativeBtnText, (dialog, which) -> dialogCallback.onNegativeClicked(dialog));

        // Back may still cancel the dialog, but the empty listener means neither callback runs
        // then.
        mBuilder.setOnCancelListener(dialog -> {

        });

        AlertDialog mDialog = mBuilder.create();
        try {
            // Touches outside do not cancel, leaving only the two buttons or Back to close it.
            mDialog.setCanceledOnTouchOutside(false);
            // Showing a dialog on a finishing activity can fail with a window error, so it is
            // skipped then; any other failure while showing is caught and only logged.
            if (!isFinishing())
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNotificationAccessGranted() {
        ComponentName cn = new ComponentName(this, ChatService.class);
        // The secure setting lists enabled listener components as flattened names joined by
        // colons; access counts as granted when ChatService's flattened name appears in it, and a
        // null setting counts as none.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public void askNotificationPermission() {
        // The listener settings action exists from API 18; on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 100);
    }

    /**
     * Callback pair for showADialog; each anonymous implementation decides what Allow and Deny do.
     */
    interface ADialogClicked {
        void onPositiveClicked(DialogInterface dialogInterface);
        void onNegativeClicked(DialogInterface dialogInterface);
    }
}
