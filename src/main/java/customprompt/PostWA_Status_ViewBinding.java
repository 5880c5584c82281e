/*
 * Fills PostWA_Status's five bound view fields from its layout and nulls them in unbind(). The
 * activity sets its own click listeners, so no listener is attached here. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set.
 */
package customprompt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

@UiThread
public class PostWA_Status_ViewBinding implements Unbinder {
  private PostWA_Status target;

  @UiThread
  public PostWA_Status_ViewBinding(PostWA_Status target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostWA_Status_ViewBinding(PostWA_Status target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is absent or the view has a different
    // class, and binding stops at the first failure.
    target.post_as_status_prompt = Utils.findRequiredViewAsType(source, R.id.tv_post_as_status_prompt, "field 'post_as_status_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.post_status = Utils.findRequiredViewAsType(source, R.id.rl_post_status, "field 'post_status'", RelativeLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.rl_post_status_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.rl_post_status_cancel, "field 'cancel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostWA_Status target = this.target;
    // Guards against a second unbind(), since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.post_as_status_prompt = null;
    target.ads_banner = null;
    target.post_status = null;
    target.removeAds = null;
    target.cancel = null;
  }
}
