/*
 * Fills the two view fields of a ViewAllStories from its layout and clears them again; lookups go
 * through findRequiredViewAsType, which throws if an id is missing or its view has another type.
 */
package whatsappstatus.activity.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class ViewAllStories_ViewBinding implements Unbinder {
  private ViewAllStories target;

  @UiThread
  public ViewAllStories_ViewBinding(ViewAllStories target) {
    // With no explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAllStories_ViewBinding(ViewAllStories target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_post, "field 'recyclerView'", RecyclerView.class);
    target.tv_no_status = Utils.findRequiredViewAsType(source, R.id.tv_no_status, "field 'tv_no_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllStories target = this.target;
    // unbind works once: the target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_no_status = null;
  }
}
