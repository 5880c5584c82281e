/*
 * Settings screen that saves choices to MediaPreferences through ButterKnife-bound switch and
 * radio handlers. Turning media or chat recovery on or off also starts or stops the matching
 * background service and copies the state into its notify switch, whose own handler then saves the
 * notify preference. initialize restores saved state with setChecked, which reruns those handlers
 * only when a switch actually changes state, and then adds a banner.
 */
package lorretro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.appnextg.whatswebscan.R;
import com.calldorado.Calldorado;

import whatsappstatus.SettingAlarmManager;
import whatsappstatus.helper.MediaPreferences;

import lorretro.BaseActivity;
import lorretro.service.ChatService;
import lorretro.service.MediaDetectorService;

public class ActivitySetting extends BaseActivity
{
    @BindView(R.id.sc_media_recovery)
    SwitchCompat sc_media_recovery;
    @BindView(R.id.sc_media_notification)
    SwitchCompat sc_media_notification;
    @BindView(R.id.sc_chat_recovery)
    SwitchCompat sc_chat_recovery;
    @BindView(R.id.sc_chat_notification)
    SwitchCompat sc_chat_notification;
    @BindView(R.id.toggleButton)
    SwitchCompat toggleButton;
    @BindView(R.id.sc_promotional)
    SwitchCompat sc_promotional;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.radioButton1_notificaton)
    RadioButton radioButton1_notificaton;
    @BindView(R.id.radioButton2_notificaton)
    RadioButton radioButton2_notificaton;
    @BindView(R.id.radioButton3_notificaton)
    RadioButton radioButton3_notificaton;
    @BindView(R.id.radioButton4_notificaton)
    RadioButton radioButton4_notificaton;
    @BindView(R.id.notification_timing)
    RelativeLayout notification_timing;
    @BindView(R.id.adsbanner)
    LinearLayout adsbanner;
    /**
     * Assigned in initialize before any switch is set, since the handlers that setChecked triggers
     * write through it.
     */
    private MediaPreferences preference;

    /**
     * Adds no new-task flag, so callers should pass an activity context.
     */
    public static void start(Context context)
    {
        Intent starter = new Intent(context, ActivitySetting.class);
        context.startActivity(starter);
    }


    @OnCheckedChanged(R.id.sc_media_recovery)
    void onMediaRecoveryClicked(boolean checked)
    {

        // Checking recovery also checks the notify switch, which runs notifyOnMessageDelete and
        // saves true; unchecking saves false the same way.
        if (checked) {

            sc_media_notification.setChecked(true);
            preference.allowWhatsAppMediaBackUp(true);
            startService(new Intent(getApplicationContext(), MediaDetectorService.class));
        } else {

            sc_media_notification.setChecked(false);
            preference.allowWhatsAppMediaBackUp(false);
            stopService(new Intent(getApplicationContext(), MediaDetectorService.class));
        }
    }

    @OnCheckedChanged(R.id.sc_chat_recovery)
    void onChatRecoveryClicked(CompoundButton compoundButton, boolean checked)
    {

        if (checked) {

            sc_chat_notification.setChecked(true);
            preference.enableChatDeleteService(true);
            startService(new Intent(getApplicationContext(), ChatService.class));
        } else {

            // Unchecking only asks first: the switch already shows off, but the service keeps
            // running and nothing is saved until Ok is pressed.
            showADialog("You won't be able to recover your chats now", "Ok", "Cancel", new DialogActionListner()
            {
                @Override
                public void onPositiveButton()
                {
                    sc_chat_notification.setChecked(false);
                    preference.enableChatDeleteService(false);
                    stopService(new Intent(getApplicationContext(), ChatService.class));
                }

                @Override
                public void onCancel()
                {
                    // Re-checking fires this handler again with checked true, so the chat notify
                    // switch comes back on, the service is saved as enabled and startService is
                    // called again.
                    compoundButton.setChecked(true);
                }
            });
        }
    }

    @OnClick(R.id.more_settings)
    void openCalldoradoSettings()
    {
        // Opens a settings screen provided by an SDK, then asks the shared ads handler for a
        // full-screen ad.
        Calldorado.createCalldoradoSettingsActivity(this);
        AHandler.getInstance().showFullAds(this, false);
    }

    @OnCheckedChanged(R.id.sc_media_notification)
    void notifyOnMessageDelete(boolean checked)
    {
        if (checked) {
            preference.allowNotificationOnMediaDelete(true);
        } else {

            preference.allowNotificationOnMediaDelete(false);
        }
    }

    @OnCheckedChanged(R.id.sc_chat_notification)
    void notifyOnChatDelete(boolean checked)
    {
        if (checked) {
            preference.allowNotificationOnChatDelete(true);

        } else {
            preference.allowNotificationOnChatDelete(false);
        }

    }

    @OnCheckedChanged(R.id.toggleButton)
    void onToggleButton(boolean checked)
    {
        // Shows the timing panel and reselects the saved radios; setChecked from code does not
        // fire the @OnClick handlers, so the stored values are not rewritten.
        if (checked) {
            preference.setSettingImage(true);
            notification_timing.setVisibility(View.VISIBLE);
            int radioSelect = preference.getRadioSelected();
            // An index outside 0 to 2 leaves the radios as they are.
            if (radioSelect == 0) {
                radioButton1.setChecked(true);

            } else if (radioSelect == 1) {
                radioButton2.setChecked(true);


            } else if (radioSelect == 2) {
                radioButton3.setChecked(true);


            }
            int radioItem = preference.getRadioAleartpost();
            if (radioItem == 0) {
                radioButton1_notificaton.setChecked(true);


            } else if (radioItem == 1) {
                radioButton2_notificaton.setChecked(true);


            } else if (radioItem == 2) {
                radioButton3_notificaton.setChecked(true);


            } else if (radioItem == 3) {
                radioButton4_notificaton.setChecked(true);


            }
        } else {
            preference.setSettingImage(false);
            notification_timing.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.radioButton1)
    void onSwitchCompat1()
    {
        // Index and service time are saved together: radio 0 stores 3000, radio 1 stores 5000 and
        // radio 2 stores 10000.
        preference.setRadioSelected(0);
        preference.setServiceTime(3000);
    }

    @OnClick(R.id.radioButton2)
    void onSwtichCompat2()
    {
        preference.setRadioSelected(1);
        preference.setServiceTime(5000);

    }

    @OnClick(R.id.radioButton3)
    void onSwtichCompat3()
    {
        preference.setRadioSelected(2);
        preference.setServiceTime(10000);

    }

    @OnClick(R.id.radioButton1_notificaton)
    void onRadioButton1()
    {
        // Indexes 0 to 3 store 10800000, 21600000, 43200000 and 86400000, each value double the
        // one before.
        preference.setRadioAleartpost(0);
        preference.setNotificationtiming(10800000);
    }

    @OnClick(R.id.radioButton2_notificaton)
    void onRadionButton2()
    {
        preference.setRadioAleartpost(1);
        preference.setNotificationtiming(21600000);

    }

    @OnClick(R.id.radioButton3_notificaton)
    void onRadionButton3()
    {
        preference.setRadioAleartpost(2);
        preference.setNotificationtiming(43200000);


    }

    @OnClick(R.id.radioButton4_notificaton)
    void onRadioButton4()
    {
        preference.setRadioAleartpost(3);
        preference.setNotificationtiming(86400000);

    }


    @Override
    public int getLayoutID()
    {
        return R.layout.settings_lorretro;
    }

    @Override
    public void initialize()
    {
        // Binds the fields and handlers that the setChecked calls below rely on.
        ButterKnife.bind(this);

        setUpToolBar("Settings", true);

        preference = new MediaPreferences(this);
        // Read before the recovery switches are set: their handlers save the notify choices.
        boolean notifyOnMediaDelete = preference.isNotifyOnMediaDelete();
        boolean notifyOnChatDelete = preference.isNotifyOnChatDelete();

        // A saved true checks the switch and runs onMediaRecoveryClicked, starting
        // MediaDetectorService; if the switch is already in the saved state, no handler runs.
        if (preference.isWhatsAppMediaBackUp()) {

            sc_media_recovery.setChecked(true);
        } else {

            sc_media_recovery.setChecked(false);
        }

        // Applied after the recovery switch, so the saved notify choice overrides whatever that
        // switch's handler just set.
        if (notifyOnMediaDelete) {
            sc_media_notification.setChecked(true);
        } else {
            sc_media_notification.setChecked(false);
        }

        // A saved true starts ChatService through the handler; a saved false opens the
        // confirmation dialog only if the switch is checked at this point.
        if (preference.isChatDeleteServiceEnabled()) {
            sc_chat_recovery.setChecked(true);
        } else {
            sc_chat_recovery.setChecked(false);
        }

        if (notifyOnChatDelete) {
            sc_chat_notification.setChecked(true);
        } else {

            sc_chat_notification.setChecked(false);
        }


        // Repeats the radio restore from onToggleButton because the setChecked below runs that
        // handler only when the toggle changes state.
        boolean check = preference.getSettingImage();
        if (check == true) {
            int radioSelect = preference.getRadioSelected();
            if (radioSelect == 0) {
                radioButton1.setChecked(true);

            } else if (radioSelect == 1) {
                radioButton2.setChecked(true);


            } else if (radioSelect == 2) {
                radioButton3.setChecked(true);


            }
            int radioItem = preference.getRadioAleartpost();
            if (radioItem == 0) {
                radioButton1_notificaton.setChecked(true);


            } else if (radioItem == 1) {
                radioButton2_notificaton.setChecked(true);


            } else if (radioItem == 2) {
                radioButton3_notificaton.setChecked(true);


            } else if (radioItem == 3) {
                radioButton4_notificaton.setChecked(true);


            }
            notification_timing.setVisibility(View.VISIBLE);

        } else {
            notification_timing.setVisibility(View.GONE);
        }


        toggleButton.setChecked(check);

        // When Slave.ETC_5 equals "1", a footer banner is added directly; otherwise the inherited
        // helper empties the container and adds a header banner.
        if (Slave.ETC_5.equalsIgnoreCase("1")) {
            adsbanner.addView(AHandler.getInstance().getBannerFooter(ActivitySetting.this));
        } else {
            ads_bannerHeader(adsbanner);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Adds nothing; BaseActivity.onCreate inflates the layout and calls initialize.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop()
    {
        // Runs on every stop, including when another activity covers this one.
        super.onStop();
        // The status-notification choices on this screen take effect as the status saver's do.
        SettingAlarmManager.schedule(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
