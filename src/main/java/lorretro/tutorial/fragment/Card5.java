/*
 * Tutorial card with two buttons, one for media (storage) access and one for notification access.
 * Each button is hidden once the host activity reports that permission as granted. ButterKnife
 * binds the fields and clicks in onViewCreated through Card5_ViewBinding. Taps on ll_1 and ll_2
 * call layoutMedia and layoutNotification, which either ask the host TutorialActivity for the
 * permission or hide the button. Granting happens in the host, so onResume checks both states
 * again whenever the fragment resumes.
 */
package lorretro.tutorial.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appnextg.whatswebscan.R;

import lorretro.tutorial.TutorialActivity;

public class Card5 extends Fragment {

    /**
     * Assigned by Card5_ViewBinding from the view passed to ButterKnife.bind. It is unset before
     * onViewCreated.
     */
    @BindView(R.id.rl_media_enable)
    RelativeLayout rlMediaEnableButton;

    @BindView(R.id.rl_notification_enable)
    RelativeLayout rlNotificationEnableButton;


    /**
     * Casts the host to TutorialActivity. Any other host activity causes a ClassCastException on
     * the first click or resume.
     */
    private TutorialActivity getRoot() {
        return (TutorialActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tut_five, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before a click or onResume touches the bound fields, because it assigns them
        // and registers the click listeners.
        ButterKnife.bind(this, view);
        TextView tvHey = view.findViewById(R.id.tvHey);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvHey.setTypeface(font1);
    }

    @OnClick(R.id.ll_1)
    void layoutMedia() {
        // When the permission is missing this only requests it. The button stays visible until a
        // later click or onResume sees the grant.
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


    @Override
    public void onResume() {
        super.onResume();
        if (getRoot().isStoragePermissionGranted()) {
            rlMediaEnableButton.setVisibility(View.INVISIBLE);
        }
        if (getRoot().isNotificationAccessGranted()) {
            rlNotificationEnableButton.setVisibility(View.INVISIBLE);
        }
    }
}
