/*
 * Dashboard tutorial page with four permission buttons: storage, notification access, phone call
 * and screen overlay. Fields are bound in onViewCreated by Carddash5_ViewBinding, and taps on
 * ll_1, ll_2, ll_3 and phonecallpermission reach the handlers here. Storage, notification and call
 * checks and requests go through the host TutorialActivityDashboard. Overlay is requested through
 * the Calldorado SDK, and its callback sets the button's visibility. onResume checks the three
 * host-side permissions again, but the overlay button changes only through that callback.
 */
package lorretro.tutorial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appnextg.whatswebscan.R;
import com.calldorado.Calldorado;

import lorretro.tutorial.TutorialActivityDashboard;

public class Carddash5 extends Fragment {

    @BindView(R.id.rl_media_enable)
    Button rlMediaEnableButton;

    @BindView(R.id.rl_notification_enable)
    Button rlNotificationEnableButton;

    /**
     * Button for the phone-call permission. phonecallpermission and onResume hide it once the host
     * reports the permission granted.
     */
    @BindView(R.id.phonecallpermissionrl_media_enable)
    Button phonecallpermissionrl_media_enable;

    @BindView(R.id.rl_overlay_enable)
    Button rlOverlayEnableButton;

    /**
     * Casts the host to TutorialActivityDashboard. Any other host activity causes a
     * ClassCastException in the handlers and onResume.
     */
    private TutorialActivityDashboard getRoot() {
        return (TutorialActivityDashboard) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same dash_tutorial_activity layout that PermissionActivity uses as its
        // content.
        return inflater.inflate(R.layout.dash_tutorial_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any click handler or onResume reads the four Button fields.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.ll_1)
    void layoutMedia() {
        if (!getRoot().isStoragePermissionGranted()) {
            getRoot().requestStoragePermission();
        } else {
            rlMediaEnableButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.ll_2)
    void layoutNotification() {
        if (!getRoot().isNotificationAccessGranted()) {
            getRoot().askNotificationPermission();
        } else {
            rlNotificationEnableButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.ll_3)
    void layoutOverlay() {
        // Unlike the other handlers, this always makes the request without checking first. The
        // callback result alone decides visibility, and a denial makes the button visible again.
        Calldorado.requestOverlayPermission(getActivity(), new Calldorado.CalldoradoOverlayCallback() {
            @Override
            public void onPermissionFeedback(boolean isOverlayPermissionGranted) {
                if (isOverlayPermissionGranted) {
                    rlOverlayEnableButton.setVisibility(View.INVISIBLE);
                } else {
                    rlOverlayEnableButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.phonecallpermission)
    void phonecallpermission() {
        if (!getRoot().isCallPhonePermissionGranted()) {
            getRoot().requestCallPhonePermission();
        } else {
            phonecallpermissionrl_media_enable.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();


        // These checks only hide buttons. A permission revoked later does not make its button
        // visible again here.
        if (getRoot().isStoragePermissionGranted()) {
            rlMediaEnableButton.setVisibility(View.INVISIBLE);
        }
        if (getRoot().isNotificationAccessGranted()) {
            rlNotificationEnableButton.setVisibility(View.INVISIBLE);
        }
        if (getRoot().isCallPhonePermissionGranted()) {
            phonecallpermissionrl_media_enable.setVisibility(View.INVISIBLE);
        }
    }
}
