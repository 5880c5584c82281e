/*
 * Wires ImagePreview's layout to its view fields and click handlers, and undoes that wiring in
 * unbind(). The one-argument constructor uses the activity window's decor view as the lookup root.
 * The two-argument constructor fills three view fields, then finds four clickable views and keeps
 * each of them so that unbind() can detach its listener. unbind() works once per instance.
 */
package customprompt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.facebook.R;

@UiThread
public class ImagePreview_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); it is cleared first, so a second unbind() throws.
   */
  private ImagePreview target;

  /**
   * The clickable views are held only so that unbind() can remove their listeners.
   */
  private View priBackView;

  private View shareView;

  private View deleteView;

  private View setAsStatusView;

  @UiThread
  public ImagePreview_ViewBinding(ImagePreview target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreview_ViewBinding(final ImagePreview target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, when the id is missing
    // from the layout or the view has a different type, so a broken layout fails at bind time
    // rather than later.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    target.del_option = Utils.findRequiredViewAsType(source, com.appnextg.whatswebscan.R.id.del_option, "field 'del_option'", RelativeLayout.class);
    target.adsbanner = Utils.findRequiredViewAsType(source, com.appnextg.whatswebscan.R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.appnextg.whatswebscan.R.id.pri_back, "method 'onBackClick'");
    priBackView = view;
    // DebouncingOnClickListener passes a click to doClick and drops further clicks until the main
    // thread has run again, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.appnextg.whatswebscan.R.id.share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.appnextg.whatswebscan.R.id.delete, "method 'onDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, com.appnextg.whatswebscan.R.id.set_as_status, "method 'onSetAsStatus'");
    setAsStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAsStatus(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreview target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any handler that reads them
    // afterwards gets null.
    target.image = null;
    target.del_option = null;
    target.adsbanner = null;

    // Removing each listener also ends that listener's hold on target.
    priBackView.setOnClickListener(null);
    priBackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    setAsStatusView.setOnClickListener(null);
    setAsStatusView = null;
  }
}
