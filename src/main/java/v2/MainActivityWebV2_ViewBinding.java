/*
 * Connects a MainActivityWebV2 to its layout. The constructor looks up five views by id and stores
 * them in the activity's fields, then finds six click regions and routes their clicks to the
 * activity's handler methods. The region views are kept in this object's own fields so that unbind
 * can detach their listeners later. unbind may run only once; it nulls the activity's fields and
 * the listeners so neither side keeps the other's views reachable.
 */
package v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class MainActivityWebV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainActivityWebV2 target;

  /**
   * Kept only so unbind can clear the listener on each clickable region; the activity has no
   * fields for these views.
   */
  private View rlWhatsWebView;
  private View rlLorreTroView;
  private View rlWhatsCleanView;
  private View rlWhatsChatView;
  private View rlWhatsStatusView;
  private View rlWhatsShareView;

  @UiThread
  public MainActivityWebV2_ViewBinding(MainActivityWebV2 target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityWebV2_ViewBinding(final MainActivityWebV2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is absent under source or
    // the view has another type, so a layout change shows up at bind time rather than as a null
    // later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
    target.mTotalStatusSize = Utils.findRequiredViewAsType(source, R.id.total_status_size, "field 'mTotalStatusSize'", TextView.class);
    target.mTotalCleanSize = Utils.findRequiredViewAsType(source, R.id.total_clean_size, "field 'mTotalCleanSize'", TextView.class);
    target.mLorretroDeniedIcon = Utils.findRequiredViewAsType(source, R.id.lorretro_denied_icon, "field 'mLorretroDeniedIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlWhatsWeb, "method 'onWhatsWebClick'");
    rlWhatsWebView = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click,
    // until the next frame, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsWebClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLorreTro, "method 'onLorreTro'");
    rlLorreTroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLorreTro(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWhatsClean, "method 'onWhatsClean'");
    rlWhatsCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsClean(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWhatsChat, "method 'onWhatsChat'");
    rlWhatsChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsChat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWhatsStatus, "method 'onWhatsStatusClick'");
    rlWhatsStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsStatusClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWhatsShare, "method 'onWhatsShareClick'");
    rlWhatsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other five handlers, this one is called without the view argument.
        target.onWhatsShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityWebV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else so the guard above rejects any later call.
    this.target = null;

    target.viewPager = null;
    target.adsbanner = null;
    target.mTotalStatusSize = null;
    target.mTotalCleanSize = null;
    target.mLorretroDeniedIcon = null;

    rlWhatsWebView.setOnClickListener(null);
    rlWhatsWebView = null;
    rlLorreTroView.setOnClickListener(null);
    rlLorreTroView = null;
    rlWhatsCleanView.setOnClickListener(null);
    rlWhatsCleanView = null;
    rlWhatsChatView.setOnClickListener(null);
    rlWhatsChatView = null;
    rlWhatsStatusView.setOnClickListener(null);
    rlWhatsStatusView = null;
    rlWhatsShareView.setOnClickListener(null);
    rlWhatsShareView = null;
  }
}
