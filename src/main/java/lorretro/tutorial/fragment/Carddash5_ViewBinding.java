/*
 * ButterKnife binding for Carddash5. The constructor assigns the fragment's four Button fields
 * from the given view. It then attaches debouncing click listeners to ll_1, ll_2, ll_3 and
 * phonecallpermission, which call layoutMedia, layoutNotification, layoutOverlay and
 * phonecallpermission. The clicked views are kept here so unbind can detach their listeners.
 * unbind clears the fragment fields and listeners and may be called once; a later call throws
 * IllegalStateException.
 */
package lorretro.tutorial.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class Carddash5_ViewBinding implements Unbinder {
  private Carddash5 target;

  private View layoutMediaView;

  private View layoutNotificationView;

  private View layoutOverlayView;

  private View phonecallPermissionView;

  @UiThread
  public Carddash5_ViewBinding(Carddash5 target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a Button. That type must match
    // the declared types of the fragment's fields.
    target.rlMediaEnableButton = Utils.findRequiredViewAsType(source, R.id.rl_media_enable, "field 'rlMediaEnableButton'", Button.class);
    target.rlNotificationEnableButton = Utils.findRequiredViewAsType(source, R.id.rl_notification_enable, "field 'rlNotificationEnableButton'", Button.class);
    target.phonecallpermissionrl_media_enable = Utils.findRequiredViewAsType(source, R.id.phonecallpermissionrl_media_enable, "field 'phonecallpermissionrl_media_enable'", Button.class);
    target.rlOverlayEnableButton = Utils.findRequiredViewAsType(source, R.id.rl_overlay_enable, "field 'rlOverlayEnableButton'", Button.class);
    // The click targets are separate views from the Button fields: tapping the ll_* containers or
    // phonecallpermission triggers the handlers, not the buttons themselves.
    layoutMediaView = Utils.findRequiredView(source, R.id.ll_1, "method 'layoutMedia'");
    // Rapid repeat taps are collapsed by the debouncing listener, so one burst of taps makes one
    // request.
    layoutMediaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutMedia();
      }
    });
    layoutNotificationView = Utils.findRequiredView(source, R.id.ll_2, "method 'layoutNotification'");
    layoutNotificationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutNotification();
      }
    });
    layoutOverlayView = Utils.findRequiredView(source, R.id.ll_3, "method 'layoutOverlay'");
    layoutOverlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOverlay();
      }
    });
    phonecallPermissionView = Utils.findRequiredView(source, R.id.phonecallpermission, "method 'phonecallpermission'");
    phonecallPermissionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phonecallpermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Carddash5 target = this.target;
    // A null target marks bindings that unbind has already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared so it no longer references the old view hierarchy.
    target.rlMediaEnableButton = null;
    target.rlNotificationEnableButton = null;
    target.phonecallpermissionrl_media_enable = null;
    target.rlOverlayEnableButton = null;

    // Each listener is detached before its view reference is dropped, so the views stop calling
    // into the fragment.
    layoutMediaView.setOnClickListener(null);
    layoutMediaView = null;
    layoutNotificationView.setOnClickListener(null);
    layoutNotificationView = null;
    layoutOverlayView.setOnClickListener(null);
    layoutOverlayView = null;
    phonecallPermissionView.setOnClickListener(null);
    phonecallPermissionView = null;
  }
}
