/*
 * Activity that leads the user through overlay, storage, notification access and phone-call
 * permissions, then starts the chat and media services and moves on. initialize, an override from
 * BaseActivity, binds the views and creates the MediaPreferences, and every handler here relies on
 * it having run. The next button handles one missing permission per tap in a fixed order, overlay
 * first, while each card requests its own permission directly. onResume hides the buttons of
 * permissions already held, and onRequestPermissionsResult shows a dialog when request code 1001
 * or 1002 is denied. Once everything is granted, openDashboard chooses the next screen by purchase
 * state and finishes this one.
 */
package lorretro.tutorial.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appnextg.whatswebscan.R;
import com.calldorado.Calldorado;

import engine.TransLaunchFullAdsActivity;

import v2.MainActivityWebV2;

import whatsappstatus.helper.MediaPreferences;

import lorretro.BaseActivity;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;

public class PermissionActivity extends BaseActivity {

    @BindView(R.id.rl_media_enable)
    Button rlMediaEnableButton;

    @BindView(R.id.rl_notification_enable)
    Button rlNotificationEnableButton;

    @BindView(R.id.phonecallpermissionrl_media_enable)
    Button phonecallpermissionrl_media_enable;

    @BindView(R.id.next_button)
    TextView next_button;
    /**
     * Set in initialize. Both overlay callbacks store their latest result here, and nextclick
     * reads it to decide whether the overlay step is still pending.
     */
    MediaPreferences mediaPreferences;
    @BindView(R.id.rl_overlay_enable)
    Button rlOverlayEnableButton;


    // Asks for the first missing permission, or opens the dashboard once all are granted
    @OnClick(R.id.next_button)
    void nextclick() {
        // A null mediaPreferences skips the overlay step. Overlay is judged from the stored flag
        // rather than the system, so it stays pending until a callback stores true.
        if (mediaPreferences != null && !mediaPreferences.isOverlayPermission()) {
            Log.d("PermissionActivity", "Hello onPermissionFeedback captain jacks 009 "+mediaPreferences.isOverlayPermission());


                // The result arrives asynchronously and nextclick does not continue afterward. The
                // user taps next again to reach the later steps.
                Calldorado.requestOverlayPermission(this, new Calldorado.CalldoradoOverlayCallback() {
                    @Override
                    public void onPermissionFeedback(boolean isOverlayPermissionGranted) {
                        Log.d("PermissionActivity", "Hello onPermissionFeedback captain jacks 009 >>>>> "+ isOverlayPermissionGranted);
                        mediaPreferences.setOverlayPermission(isOverlayPermissionGranted);
                        if (isOverlayPermissionGranted) {
                            rlOverlayEnableButton.setVisibility(View.INVISIBLE);
                        } else {
                            rlOverlayEnableButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        } else {
            // Example: overlay stored as granted, storage held and notification access missing.
            // This tap calls askNotificationPermission and stops, and the phone-call request waits
            // for a later tap.
            if (!isStoragePermissionGranted()) {
                requestStoragePermission();
            } else if (!isNotificationAccessGranted()) {
                askNotificationPermission();
            } else if (!isCallPhonePermissionGranted()) {
                requestCallPhonePermission();
            } else {
                // Reached only when the overlay flag is true, or preferences are null, and all
                // three BaseActivity checks pass.
                openDashboard();
            }
        }

    }

    @OnClick(R.id.card_view_media)
    void layoutMedia() {
        // When storage is missing this only requests it. onResume hides the button after a grant.
        if (!isStoragePermissionGranted()) {
            requestStoragePermission();
        } else {
            rlMediaEnableButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_view)
    void layoutNotification() {
        if (!isNotificationAccessGranted()) {
            askNotificationPermission();
        } else {
            rlNotificationEnableButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_overlay)
    void layoutOverlay() {
        Calldorado.requestOverlayPermission(this, new Calldorado.CalldoradoOverlayCallback() {
            @Override
            public void onPermissionFeedback(boolean isOverlayPermissionGranted) {
                // Unlike nextclick, this uses mediaPreferences without a null check, so initialize
                // must have run first.
                mediaPreferences.setOverlayPermission(isOverlayPermissionGranted);
                if (isOverlayPermissionGranted) {
                    rlOverlayEnableButton.setVisibility(View.INVISIBLE);
                } else {
                    rlOverlayEnableButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.card_phonestate)
    void phonecallpermission() {
        if (!isCallPhonePermissionGranted()) {
            requestCallPhonePermission();
        } else {
            phonecallpermissionrl_media_enable.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Callback for showADialog's two buttons. Each receives the dialog so the handler can dismiss
     * it.
     */
    interface ADialogClicked {
        void onPositiveClicked(DialogInterface dialog);

        void onNegativeClicked(DialogInterface dialog);
    }

    @Override
    public void initialize() {
        // Bind comes before any handler or onResume touches the bound fields. The preferences
        // object is created here for the overlay steps.
        ButterKnife.bind(this);
        mediaPreferences = new MediaPreferences(this);
    }


    @Override
    public int getLayoutID() {
        // Layout given to BaseActivity. It must contain every id bound or clicked in this class.
        return R.layout.dash_tutorial_activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 1002 and 1001 are handled. The dialog texts link 1002 to contacts and 1001 to
        // storage, and other codes pass through untouched.
        switch (requestCode) {
            case 1002: {
                // Denial is judged from the first result only. An empty result array skips the
                // dialog and falls to the else branch.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Both buttons only dismiss the dialog, so Allow does not request the
                    // permission again.
                    showADialog("Must require Contact Permission in order for app to work.", "Allow", "Deny", new ADialogClicked() {
                        @Override
                        public void onPositiveClicked(DialogInterface dialog) {


                            if (dialog != null) {

                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onNegativeClicked(DialogInterface dialog) {

                            if (dialog != null) {

                                dialog.dismiss();
                            }
                        }
                    });

                } else {
                    // After a grant, the services start and notification access is asked next only
                    // if both storage and contacts are already held.
                    if (isStoragePermissionGranted() && isReadContactPermissionGranted()) {
                        askNotificationPermission();
                        startService(new Intent(this, ChatService.class));
                        startService(new Intent(this, MediaDetectorService.class));
                    }
                }
                break;
            }
            case 1001: {

                // For 1001 there is no granted branch, so a grant here does nothing beyond the
                // superclass call.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    showADialog("Must require Storage Permission in order for app to work.", "Allow", "Deny", new ADialogClicked() {
                        @Override
                        public void onPositiveClicked(DialogInterface dialog) {


                            if (dialog != null) {

                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onNegativeClicked(DialogInterface dialog) {

                            if (dialog != null) {

                                dialog.dismiss();
                            }
                        }
                    });

                }
            }
            // This break sits outside the 1001 block but still ends that case.
            break;
        }

    }

    /**
     * title becomes the dialog message. Concatenating with the empty string turns a null title
     * into the text "null".
     */
    public void showADialog(String title, String positiveTitle, String negativeTitle, ADialogClicked adialogClicked) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("" + title);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveTitle, (DialogInterface dialog, int which) -> {
            adialogClicked.onPositiveClicked(dialog);
        });


        builder.setNegativeButton(negativeTitle, (DialogInterface dialog, int which) -> {
            adialogClicked.onNegativeClicked(dialog);
        });


        // Cancelable with an empty cancel listener, so back dismisses the dialog without calling
        // either callback.
        builder.setOnCancelListener(dialog -> {


        });
        AlertDialog alert = builder.create();

        try {
            // Taps outside the dialog are ignored even though back still cancels it.
            alert.setCanceledOnTouchOutside(false);
            // Showing is skipped while the activity is finishing. Any exception from show is
            // printed and not rethrown.
            if (!isFinishing()) {
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts both services, then picks the next screen by purchase state. Unpurchased users go to
     * TransLaunchFullAdsActivity with full_ads_type "Launch", and purchased users go to
     * MainActivityWebV2. finish then removes this screen from the back stack.
     */
    private void openDashboard() {
        startService(new Intent(this, ChatService.class));
        startService(new Intent(this, MediaDetectorService.class));

        if (!Slave.hasPurchased(this)) {
            startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Launch"));
        } else {
            startActivity(new Intent(this, MainActivityWebV2.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        // The overlay button is not checked here; it changes only through the Calldorado
        // callbacks.
        super.onResume();
        if (isStoragePermissionGranted()) {
            rlMediaEnableButton.setVisibility(View.INVISIBLE);
        }
        if (isNotificationAccessGranted()) {
            rlNotificationEnableButton.setVisibility(View.INVISIBLE);
        }
        if (isCallPhonePermissionGranted()) {
            phonecallpermissionrl_media_enable.setVisibility(View.INVISIBLE);
        }
    }

}
