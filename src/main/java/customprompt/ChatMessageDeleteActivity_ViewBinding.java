/*
 * Binds the five annotated views of ChatMessageDeleteActivity by looking each id up under the
 * given root view, which is the window's decor view by default, and storing it in the matching
 * field. unbind nulls those fields and drops the target reference.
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

public class ChatMessageDeleteActivity_ViewBinding implements Unbinder {
  private ChatMessageDeleteActivity target;

  @UiThread
  public ChatMessageDeleteActivity_ViewBinding(ChatMessageDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMessageDeleteActivity_ViewBinding(ChatMessageDeleteActivity target, View source) {
    this.target = target;

    // Fails if the id is absent under source or the view is not of the named type; the quoted
    // field name is used in that error message.
    target.chatItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_chat_message_delete, "field 'chatItemDelete'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.yesDelete = Utils.findRequiredViewAsType(source, R.id.chat_message_yes_delete, "field 'yesDelete'", RelativeLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.chat_message_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.chat_message_cancel, "field 'cancel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageDeleteActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the target was already
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatItemDelete = null;
    target.ads_banner = null;
    target.yesDelete = null;
    target.removeAds = null;
    target.cancel = null;
  }
}
