/*
 * ButterKnife binding for the settings screen: the constructor looks up each view by id, stores it
 * in the matching ActivitySetting field and wires its handler, and unbind() reverses that.
 * Switches report through checked-change listeners, while the radio buttons and the more-settings
 * row report through debounced click listeners. Each wired view is also held here, so unbind() can
 * take its listener off even after the target's fields are cleared. unbind() may run only once; a
 * second call throws.
 */
package lorretro.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

/**
 * Binds ActivitySetting's views, its switch handlers and its click handlers; unbind() undoes them.
 */
public class ActivitySetting_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null marks the bindings as already undone.
     */
    private ActivitySetting target;
    /**
     * Views with a listener attached, kept only so unbind() can detach it; sc_promotional,
     * notification_timing and adsbanner have no listener and so no entry here.
     */
    private View viewScMediaRecovery;
    private View viewScMediaNotification;
    private View viewScChatRecovery;
    private View viewScChatNotification;
    private View viewToggleButton;
    private View viewRadioButton1;
    private View viewRadioButton2;
    private View viewRadioButton3;
    private View viewRadioButton1Notificaton;
    private View viewRadioButton2Notificaton;
    private View viewRadioButton3Notificaton;
    private View viewRadioButton4Notificaton;
    private View viewMoreSettings;

    @UiThread
    public ActivitySetting_ViewBinding(ActivitySetting target) {
        // Binds against the activity's whole window, so the ids are searched in its decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds every view in a fixed order; the first missing or wrong-typed view throws and leaves
     * the views after it unbound.
     */
    @UiThread
    public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing; the description names the field and method
        // for that error message.
        View viewScMediaRecoveryFound = Utils.findRequiredView(source, R.id.sc_media_recovery, "field 'sc_media_recovery' and method 'onMediaRecoveryClicked'");
        // castView checks the type and throws if the view isn't a SwitchCompat.
        target.sc_media_recovery = Utils.castView(viewScMediaRecoveryFound, R.id.sc_media_recovery, "field 'sc_media_recovery'", SwitchCompat.class);
        viewScMediaRecovery = viewScMediaRecoveryFound;
        ((CompoundButton) viewScMediaRecoveryFound).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on every change of checked state, whether the user or code sets it, and passes
            // only the new state on.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onMediaRecoveryClicked(p1);
            }
        });
        // The notification switch follows the same pattern, handing its new state to
        // notifyOnMessageDelete.
        View viewScMediaNotificationFound = Utils.findRequiredView(source, R.id.sc_media_notification, "field 'sc_media_notification' and method 'notifyOnMessageDelete'");
        target.sc_media_notification = Utils.castView(viewScMediaNotificationFound, R.id.sc_media_notification, "field 'sc_media_notification'", SwitchCompat.class);
        viewScMediaNotification = viewScMediaNotificationFound;
        ((CompoundButton) viewScMediaNotificationFound).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.notifyOnMessageDelete(p1);
            }
        });
        View viewScChatRecoveryFound = Utils.findRequiredView(source, R.id.sc_chat_recovery, "field 'sc_chat_recovery' and method 'onChatRecoveryClicked'");
        target.sc_chat_recovery = Utils.castView(viewScChatRecoveryFound, R.id.sc_chat_recovery, "field 'sc_chat_recovery'", SwitchCompat.class);
        viewScChatRecovery = viewScChatRecoveryFound;
        ((CompoundButton) viewScChatRecoveryFound).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Unlike the other switches, this handler also receives the button itself.
                target.onChatRecoveryClicked(p0, p1);
            }
        });
        View viewScChatNotificationFound = Utils.findRequiredView(source, R.id.sc_chat_notification, "field 'sc_chat_notification' and method 'notifyOnChatDelete'");
        target.sc_chat_notification = Utils.castView(viewScChatNotificationFound, R.id.sc_chat_notification, "field 'sc_chat_notification'", SwitchCompat.class);
        viewScChatNotification = viewScChatNotificationFound;
        ((CompoundButton) viewScChatNotificationFound).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.notifyOnChatDelete(p1);
            }
        });
        // toggleButton is a SwitchCompat too and reports its new state to onToggleButton.
        View viewToggleButtonFound = Utils.findRequiredView(source, R.id.toggleButton, "field 'toggleButton' and method 'onToggleButton'");
        target.toggleButton = Utils.castView(viewToggleButtonFound, R.id.toggleButton, "field 'toggleButton'", SwitchCompat.class);
        viewToggleButton = viewToggleButtonFound;
        ((CompoundButton) viewToggleButtonFound).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onToggleButton(p1);
            }
        });
        // Bound as a field only, with no handler attached here, so nothing in this class reacts to
        // its changes.
        target.sc_promotional = Utils.findRequiredViewAsType(source, R.id.sc_promotional, "field 'sc_promotional'", SwitchCompat.class);
        View viewRadioButton1Found = Utils.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onSwitchCompat1'");
        target.radioButton1 = Utils.castView(viewRadioButton1Found, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
        viewRadioButton1 = viewRadioButton1Found;
        // Radio buttons use click listeners, so only taps or performClick run the handler, not
        // setChecked from code; the debouncing drops a click that arrives before the main thread
        // has moved past the first, so a double tap runs the handler once.
        viewRadioButton1Found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchCompat1();
            }
        });
        // The method names in these descriptions and calls, misspellings included, must match
        // ActivitySetting exactly, since the calls are made directly.
        View viewRadioButton2Found = Utils.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onSwtichCompat2'");
        target.radioButton2 = Utils.castView(viewRadioButton2Found, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        viewRadioButton2 = viewRadioButton2Found;
        viewRadioButton2Found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwtichCompat2();
            }
        });
        View viewRadioButton3Found = Utils.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onSwtichCompat3'");
        target.radioButton3 = Utils.castView(viewRadioButton3Found, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
        viewRadioButton3 = viewRadioButton3Found;
        viewRadioButton3Found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwtichCompat3();
            }
        });
        // Four notification-timing radio buttons, each with its own handler on the target.
        View viewRadioButton1NotificatonFound = Utils.findRequiredView(source, R.id.radioButton1_notificaton, "field 'radioButton1_notificaton' and method 'onRadioButton1'");
        target.radioButton1_notificaton = Utils.castView(viewRadioButton1NotificatonFound, R.id.radioButton1_notificaton, "field 'radioButton1_notificaton'", RadioButton.class);
        viewRadioButton1Notificaton = viewRadioButton1NotificatonFound;
        viewRadioButton1NotificatonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadioButton1();
            }
        });
        View viewRadioButton2NotificatonFound = Utils.findRequiredView(source, R.id.radioButton2_notificaton, "field 'radioButton2_notificaton' and method 'onRadionButton2'");
        target.radioButton2_notificaton = Utils.castView(viewRadioButton2NotificatonFound, R.id.radioButton2_notificaton, "field 'radioButton2_notificaton'", RadioButton.class);
        viewRadioButton2Notificaton = viewRadioButton2NotificatonFound;
        viewRadioButton2NotificatonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadionButton2();
            }
        });
        View viewRadioButton3NotificatonFound = Utils.findRequiredView(source, R.id.radioButton3_notificaton, "field 'radioButton3_notificaton' and method 'onRadionButton3'");
        target.radioButton3_notificaton = Utils.castView(viewRadioButton3NotificatonFound, R.id.radioButton3_notificaton, "field 'radioButton3_notificaton'", RadioButton.class);
        viewRadioButton3Notificaton = viewRadioButton3NotificatonFound;
        viewRadioButton3NotificatonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadionButton3();
            }
        });
        View viewRadioButton4NotificatonFound = Utils.findRequiredView(source, R.id.radioButton4_notificaton, "field 'radioButton4_notificaton' and method 'onRadioButton4'");
        target.radioButton4_notificaton = Utils.castView(viewRadioButton4NotificatonFound, R.id.radioButton4_notificaton, "field 'radioButton4_notificaton'", RadioButton.class);
        viewRadioButton4Notificaton = viewRadioButton4NotificatonFound;
        viewRadioButton4NotificatonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadioButton4();
            }
        });
        // Plain field bindings with no handler; a missing id still throws here, at construction.
        target.notification_timing = Utils.findRequiredViewAsType(source, R.id.notification_timing, "field 'notification_timing'", RelativeLayout.class);
        target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
        // This row gets a handler but no field, so its description names only the method.
        View viewMoreSettingsFound = Utils.findRequiredView(source, R.id.more_settings, "method 'openCalldoradoSettings'");
        viewMoreSettings = viewMoreSettingsFound;
        viewMoreSettingsFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCalldoradoSettings();
            }
        });
    }

    /**
     * CallSuper means an overriding subclass must call this to release the bindings.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivitySetting target = this.target;
        // A second call throws, because the first call clears target before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears every field the constructor filled, so the activity no longer refers to these
        // views.
        target.sc_media_recovery = null;
        target.sc_media_notification = null;
        target.sc_chat_recovery = null;
        target.sc_chat_notification = null;
        target.toggleButton = null;
        target.sc_promotional = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton1_notificaton = null;
        target.radioButton2_notificaton = null;
        target.radioButton3_notificaton = null;
        target.radioButton4_notificaton = null;
        target.notification_timing = null;
        target.adsbanner = null;

        ((CompoundButton) viewScMediaRecovery).setOnCheckedChangeListener(null);
        // Each wired view loses its listener and then its reference here; the listeners hold the
        // target, so this cuts the views' link back to the activity.
        viewScMediaRecovery = null;
        ((CompoundButton) viewScMediaNotification).setOnCheckedChangeListener(null);
        viewScMediaNotification = null;
        ((CompoundButton) viewScChatRecovery).setOnCheckedChangeListener(null);
        viewScChatRecovery = null;
        ((CompoundButton) viewScChatNotification).setOnCheckedChangeListener(null);
        viewScChatNotification = null;
        ((CompoundButton) viewToggleButton).setOnCheckedChangeListener(null);
        viewToggleButton = null;
        // Click listeners are removed the same way; the casts above are needed only because
        // setOnCheckedChangeListener belongs to CompoundButton.
        viewRadioButton1.setOnClickListener(null);
        viewRadioButton1 = null;
        viewRadioButton2.setOnClickListener(null);
        viewRadioButton2 = null;
        viewRadioButton3.setOnClickListener(null);
        viewRadioButton3 = null;
        viewRadioButton1Notificaton.setOnClickListener(null);
        viewRadioButton1Notificaton = null;
        viewRadioButton2Notificaton.setOnClickListener(null);
        viewRadioButton2Notificaton = null;
        viewRadioButton3Notificaton.setOnClickListener(null);
        viewRadioButton3Notificaton = null;
        viewRadioButton4Notificaton.setOnClickListener(null);
        viewRadioButton4Notificaton = null;
        viewMoreSettings.setOnClickListener(null);
        viewMoreSettings = null;
    }
}
