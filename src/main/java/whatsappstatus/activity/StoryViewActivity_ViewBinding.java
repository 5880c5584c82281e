/*
 * Binds and releases StoryViewActivity's pager and tab views. The one-argument constructor looks
 * them up in the window's decor view, and unbind nulls the fields and may run only once.
 */
package whatsappstatus.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds StoryViewActivity's pager and tabs.
 */
public class StoryViewActivity_ViewBinding implements Unbinder {
  private StoryViewActivity target;

  @UiThread
  public StoryViewActivity_ViewBinding(StoryViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryViewActivity_ViewBinding(StoryViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and names
    // the field in its message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryViewActivity target = this.target;
    // A second unbind throws instead of clearing again silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabs = null;
  }
}
