/*
 * Looks up WhatsLogoutNewPrompt's four bound views from its layout and nulls them in unbind(); the
 * activity sets the click listeners, so none are attached here.
 */
package customprompt;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

@UiThread
public class WhatsLogoutNewPrompt_ViewBinding implements Unbinder {
  private WhatsLogoutNewPrompt target;

  @UiThread
  public WhatsLogoutNewPrompt_ViewBinding(WhatsLogoutNewPrompt target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhatsLogoutNewPrompt_ViewBinding(WhatsLogoutNewPrompt target, View source) {
    this.target = target;

    target.video_completed_prompt = Utils.findRequiredViewAsType(source, R.id.tv_video_completed, "field 'video_completed_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    // A missing or wrongly typed view throws at bind time rather than when a button is used.
    target.mNoButton = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNoButton'", Button.class);
    target.mYesButton = Utils.findRequiredViewAsType(source, R.id.yes, "field 'mYesButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsLogoutNewPrompt target = this.target;
    // unbind() works once; any later call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_completed_prompt = null;
    target.ads_banner = null;
    target.mNoButton = null;
    target.mYesButton = null;
  }
}
