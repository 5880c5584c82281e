/*
 * Looks up each of WhatsLogoutPrompt's five annotated views by id, assigns them to the activity's
 * fields, and clears them again on unbind. The one-argument constructor binds against the
 * activity's window decor view, so the activity's layout must already be set when it runs.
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

public class WhatsLogoutPrompt_ViewBinding implements Unbinder {
  private WhatsLogoutPrompt target;

  @UiThread
  public WhatsLogoutPrompt_ViewBinding(WhatsLogoutPrompt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhatsLogoutPrompt_ViewBinding(WhatsLogoutPrompt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. A
    // layout missing any of these ids therefore fails at bind time rather than at first use.
    target.video_completed_prompt = Utils.findRequiredViewAsType(source, R.id.tv_video_completed, "field 'video_completed_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.rl_continue = Utils.findRequiredViewAsType(source, R.id.rl_continue, "field 'rl_continue'", RelativeLayout.class);
    target.rl_removeAds = Utils.findRequiredViewAsType(source, R.id.rl_removeAds, "field 'rl_removeAds'", RelativeLayout.class);
    target.rl_new_account = Utils.findRequiredViewAsType(source, R.id.rl_new_account, "field 'rl_new_account'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsLogoutPrompt target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_completed_prompt = null;
    target.ads_banner = null;
    target.rl_continue = null;
    target.rl_removeAds = null;
    target.rl_new_account = null;
  }
}
