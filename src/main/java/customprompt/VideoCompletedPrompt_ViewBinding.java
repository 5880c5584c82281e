/*
 * Fills VideoCompletedPrompt's five bound fields from its layout and nulls them again in unbind().
 * No listeners are attached here, because the activity wires its buttons itself. unbind() may run
 * only once per instance.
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
public class VideoCompletedPrompt_ViewBinding implements Unbinder {
  private VideoCompletedPrompt target;

  @UiThread
  public VideoCompletedPrompt_ViewBinding(VideoCompletedPrompt target) {
    // Defaults the lookup root to the window's decor view, which covers the whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCompletedPrompt_ViewBinding(VideoCompletedPrompt target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException here, with the field
    // named in the message.
    target.video_completed_prompt = Utils.findRequiredViewAsType(source, R.id.tv_video_completed, "field 'video_completed_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.watch_again = Utils.findRequiredViewAsType(source, R.id.rl_watch_again, "field 'watch_again'", RelativeLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.rl_video_completed_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.back_to_list = Utils.findRequiredViewAsType(source, R.id.rl_back_to_list, "field 'back_to_list'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCompletedPrompt target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_completed_prompt = null;
    target.ads_banner = null;
    target.watch_again = null;
    target.removeAds = null;
    target.back_to_list = null;
  }
}
