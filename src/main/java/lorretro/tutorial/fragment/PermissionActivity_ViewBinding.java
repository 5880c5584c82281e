/*
 * Binds a PermissionActivity's views and click handlers. The constructor looks up required views
 * under a root view and stores five of them in the activity's fields. It also attaches click
 * listeners that forward taps on the next button and on four cards to activity methods. The five
 * clickable views are kept here so that unbind can later detach their listeners. Call unbind once
 * after construction: it nulls the activity fields and listeners, and a second call throws.
 */
package lorretro.tutorial.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
     */
    private PermissionActivity target;
    /**
     * These view references exist only so unbind can remove the listeners set in the constructor.
     */
    private View viewNextButton;
    private View viewCardPhoneState;
    private View viewCardOverlay;
    private View viewCardNotification;
    private View viewCardMedia;

    @UiThread
    public PermissionActivity_ViewBinding(PermissionActivity permissionActivity) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set or the required lookups will throw.
        this(permissionActivity, permissionActivity.getWindow().getDecorView());
    }

    @UiThread
    public PermissionActivity_ViewBinding(final PermissionActivity permissionActivity, View view) {
        this.target = permissionActivity;
        // findRequiredViewAsType throws if the id is absent or the view is not a Button; the
        // quoted string names the field in that error.
        permissionActivity.rlMediaEnableButton = Utils.findRequiredViewAsType(view, R.id.rl_media_enable, "field 'rlMediaEnableButton'", Button.class);
        // Looked up once and reused for both the field and the click listener.
        View nextButtonView = Utils.findRequiredView(view, R.id.next_button, "field 'next_button' and method 'nextclick'");
        permissionActivity.next_button = Utils.castView(nextButtonView, R.id.next_button, "field 'next_button'", TextView.class);
        this.viewNextButton = nextButtonView;
        // DebouncingOnClickListener ignores a click that arrives before its posted re-enable runs
        // on the main thread, so a rapid double tap calls nextclick once.
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                permissionActivity.nextclick();
            }
        });
        permissionActivity.rlNotificationEnableButton = Utils.findRequiredViewAsType(view, R.id.rl_notification_enable, "field 'rlNotificationEnableButton'", Button.class);
        permissionActivity.phonecallpermissionrl_media_enable = Utils.findRequiredViewAsType(view, R.id.phonecallpermissionrl_media_enable, "field 'phonecallpermissionrl_media_enable'", Button.class);
        permissionActivity.rlOverlayEnableButton = Utils.findRequiredViewAsType(view, R.id.rl_overlay_enable, "field 'rlOverlayEnableButton'", Button.class);
        // The cards get only listeners, not activity fields, so the view is kept here for unbind.
        View cardMediaView = Utils.findRequiredView(view, R.id.card_view_media, "method 'layoutMedia'");
        this.viewCardMedia = cardMediaView;
        cardMediaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                permissionActivity.layoutMedia();
            }
        });
        View cardNotificationView = Utils.findRequiredView(view, R.id.card_view, "method 'layoutNotification'");
        this.viewCardNotification = cardNotificationView;
        cardNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                permissionActivity.layoutNotification();
            }
        });
        View cardOverlayView = Utils.findRequiredView(view, R.id.card_overlay, "method 'layoutOverlay'");
        this.viewCardOverlay = cardOverlayView;
        cardOverlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                permissionActivity.layoutOverlay();
            }
        });
        View cardPhoneStateView = Utils.findRequiredView(view, R.id.card_phonestate, "method 'phonecallpermission'");
        this.viewCardPhoneState = cardPhoneStateView;
        cardPhoneStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                permissionActivity.phonecallpermission();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionActivity permissionActivity = this.target;
        // A null target means unbind already ran.
        if (permissionActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later call hits the check above.
        this.target = null;
        permissionActivity.rlMediaEnableButton = null;
        permissionActivity.next_button = null;
        permissionActivity.rlNotificationEnableButton = null;
        permissionActivity.phonecallpermissionrl_media_enable = null;
        permissionActivity.rlOverlayEnableButton = null;
        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners that capture the activity.
        this.viewNextButton.setOnClickListener(null);
        this.viewNextButton = null;
        this.viewCardMedia.setOnClickListener(null);
        this.viewCardMedia = null;
        this.viewCardNotification.setOnClickListener(null);
        this.viewCardNotification = null;
        this.viewCardOverlay.setOnClickListener(null);
        this.viewCardOverlay = null;
        this.viewCardPhoneState.setOnClickListener(null);
        this.viewCardPhoneState = null;
    }
}
