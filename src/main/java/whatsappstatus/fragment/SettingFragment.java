/*
 * Settings screen for the status features. It holds a switch that stores whether images are saved
 * and shows or hides the notification timing group, a three-choice radio set that stores a service
 * time, and a four-choice set that stores a notification timing. onCreateView reads
 * MediaPreferences to restore the switch and the checked radios before attaching any listener,
 * then wires each control to write its own value back. A separate button opens the Calldorado
 * settings followed by a full-screen ad, and onDestroy releases the ad handler.
 */
package whatsappstatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.adshandler.AHandler;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.R;
import com.calldorado.Calldorado;

import whatsappstatus.helper.MediaPreferences;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private SwitchCompat toggleButton;
    private RadioButton radioButton1, radioButton2, radioButton3;
    private RadioButton radioButton1_notificaton, radioButton2_notificaton, radioButton3_notificaton, radioButton4_notificaton;
    private RadioGroup radioGroup;
    private MediaPreferences preferenceWhatsapp;
    private Button btn_caller_id;
    /**
     * These hold the indexes last read from preferences. They are read during restore and in the
     * switch listener, and nothing writes them back.
     */
    private int valRadio, valRadio_noti;
    private RelativeLayout notification_timing;
    private LinearLayout adsbanner;
    private AppPreference preference;
    private AHandler aHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.setting, container, false);

        aHandler = AHandler.getInstance();
        preference = new AppPreference(getActivity());
        adsbanner = view.findViewById(R.id.adsbanner);
        preferenceWhatsapp = new MediaPreferences(getActivity());
        toggleButton = view.findViewById(R.id.toggleButton);
        radioButton1 = view.findViewById(R.id.radioButton1);
        radioButton2 = view.findViewById(R.id.radioButton2);
        radioButton3 = view.findViewById(R.id.radioButton3);
        notification_timing = view.findViewById(R.id.notification_timing);
        btn_caller_id = view.findViewById(R.id.btn_caller_id);
        radioButton1_notificaton = view.findViewById(R.id.radioButton1_notificaton);
        radioButton2_notificaton = view.findViewById(R.id.radioButton2_notificaton);
        radioButton3_notificaton = view.findViewById(R.id.radioButton3_notificaton);
        radioButton4_notificaton = view.findViewById(R.id.radioButton4_notificaton);
        radioGroup = view.findViewById(R.id.radioGroup);

        // The large banner is added once, when the view is built.
        adsbanner.addView(aHandler.getBannerLarge(getActivity()));

        btn_caller_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Calldorado settings screen is started first, and the full-screen ad is
                // requested right after it from the same click.
                Calldorado.createCalldoradoSettingsActivity(getActivity());
                AHandler.getInstance().showFullAds(getActivity(), false);
            }
        });

        // saveimage drives three things below: which radio sets are restored, the switch's
        // starting state, and whether the timing group is visible.
        boolean saveimage = preferenceWhatsapp.getSettingImage();
        Log.d("ActivitySetting", "Hello onCreate setting " + saveimage + " " + preferenceWhatsapp.getRadioSelected() + " " + preferenceWhatsapp.getRadioAleartpost());
        if (saveimage) {
            // Both branches restore the service-time radios. Only the enabled branch also restores
            // the notification radios, because that group is hidden otherwise.
            valRadio = preferenceWhatsapp.getRadioSelected();

            // re-check the radio button that was selected
            if (valRadio == 0) {
                // A stored index outside 0 to 2 leaves none of the three buttons checked.
                radioButton1.setChecked(true);
            } else if (valRadio == 1) {
                radioButton2.setChecked(true);
            } else if (valRadio == 2) {
                radioButton3.setChecked(true);
            }

            valRadio_noti = preferenceWhatsapp.getRadioAleartpost();

            // re-check the radio button that was selected
            if (valRadio_noti == 0) {
                radioButton1_notificaton.setChecked(true);
            } else if (valRadio_noti == 1) {
                radioButton2_notificaton.setChecked(true);
            } else if (valRadio_noti == 2) {
                radioButton3_notificaton.setChecked(true);
            } else if (valRadio_noti == 3) {
                // A stored index outside 0 to 3 leaves no notification button checked.
                radioButton4_notificaton.setChecked(true);
            }
        } else {
            valRadio = preferenceWhatsapp.getRadioSelected();

            // re-check the radio button that was selected
            if (valRadio == 0) {
                radioButton1.setChecked(true);
            } else if (valRadio == 1) {
                radioButton2.setChecked(true);
            } else if (valRadio == 2) {
                radioButton3.setChecked(true);
            }
        }

        // The switch is set before its listener is attached below, so restoring the stored state
        // neither writes it back nor runs the listener.
        toggleButton.setChecked(saveimage);

        if (saveimage) {
            notification_timing.setVisibility(View.VISIBLE);
        } else {
            notification_timing.setVisibility(View.GONE);
        }

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    preferenceWhatsapp.setSettingImage(true);
                    notification_timing.setVisibility(View.VISIBLE);
                    // Turning the switch on re-checks the notification radio from the stored index
                    // as the group becomes visible again. Turning it off only stores false and
                    // hides the group, so the stored timing is kept.
                    valRadio_noti = preferenceWhatsapp.getRadioAleartpost();

                    // re-check the radio button that was selected
                    if (valRadio_noti == 0) {
                        radioButton1_notificaton.setChecked(true);
                    } else if (valRadio_noti == 1) {
                        radioButton2_notificaton.setChecked(true);
                    } else if (valRadio_noti == 2) {
                        radioButton3_notificaton.setChecked(true);
                    } else if (valRadio_noti == 3) {
                        radioButton4_notificaton.setChecked(true);
                    }
                } else {
                    preferenceWhatsapp.setSettingImage(false);
                    notification_timing.setVisibility(View.GONE);
                }
            }
        });

        // Each notification radio stores its index together with a timing value; the four values
        // 10800000, 21600000, 43200000 and 86400000 each double the one before. These are click
        // listeners, so the setChecked calls used during restore write nothing.
        radioButton1_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(0);
                preferenceWhatsapp.setNotificationtiming(10800000L);
            }
        });
        radioButton2_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(1);
                preferenceWhatsapp.setNotificationtiming(21600000L);
            }
        });
        radioButton3_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(2);
                preferenceWhatsapp.setNotificationtiming(43200000L);
            }
        });
        radioButton4_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(3);
                preferenceWhatsapp.setNotificationtiming(86400000L);
            }
        });
        // The service-time radios follow the same pattern, storing index 0, 1 or 2 with 3000, 5000
        // or 10000.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(0);
                preferenceWhatsapp.setServiceTime(3000L);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(1);
                preferenceWhatsapp.setServiceTime(5000L);
            }
        });
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(2);
                preferenceWhatsapp.setServiceTime(10000L);
            }
        });

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    /**
     * Settings.canDrawOverlays exists from API 23 onward, hence the annotation.
     */
    @RequiresApi(api = 23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("i m in show setting overlay permission 001 " + requestCode + " ");
        // Only request code 121 is examined, and both outcomes are just logged; no setting changes
        // here.
        if (requestCode == 121) {
            if (!Settings.canDrawOverlays(getActivity())) {
                System.out.println("i m in show setting overlay permission 008");
            } else {
                System.out.println("i m in show setting overlay permission done 009");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ad handler is released before the fragment's own teardown runs.
        aHandler.onAHandlerDestroy();
        super.onDestroy();
    }
}
