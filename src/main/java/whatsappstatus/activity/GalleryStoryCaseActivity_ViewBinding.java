/*
 * Connects GalleryStoryCaseActivity's @BindView fields and its setBack click handler to a view
 * tree, and clears them again. The one-argument constructor searches the activity's decor view.
 * The two-argument one looks up each id and fails with the quoted field or method name if a view
 * is missing or has the wrong type. unbind nulls every field it set and detaches the back
 * listener, and it can succeed only once.
 */
package whatsappstatus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class GalleryStoryCaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GalleryStoryCaseActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View priBackView;

  @UiThread
  public GalleryStoryCaseActivity_ViewBinding(GalleryStoryCaseActivity target) {
    // Uses the whole window's decor view, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryStoryCaseActivity_ViewBinding(final GalleryStoryCaseActivity target, View source) {
    this.target = target;

    View view;
    target.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    target.image = Utils.findRequiredViewAsType(source, com.facebook.R.id.image, "field 'image'", ImageView.class);
    target.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
    target.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
    target.videoViews = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViews'", VideoView.class);
    target.fab_save = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'fab_save'", LinearLayout.class);
    target.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", LinearLayout.class);
    target.fab_story = Utils.findRequiredViewAsType(source, R.id.fab_story, "field 'fab_story'", LinearLayout.class);
    target.privious = Utils.findRequiredViewAsType(source, R.id.privious, "field 'privious'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, app.pnd.adshandler.R.id.next, "field 'next'", ImageView.class);
    target.btnsaved = Utils.findRequiredViewAsType(source, R.id.btnsaved, "field 'btnsaved'", Button.class);
    target.rl_toplayout = Utils.findRequiredViewAsType(source, R.id.rl_toplayout, "field 'rl_toplayout'", RelativeLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsBanner'", LinearLayout.class);
    // The back view is not stored on the activity; it only receives the click handler.
    view = Utils.findRequiredView(source, R.id.pri_back, "method 'setBack'");
    priBackView = view;
    // The debouncing listener drops a click that comes right after another one, so rapid taps call
    // setBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryStoryCaseActivity target = this.target;
    // A second unbind throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spv = null;
    target.image = null;
    target.skip = null;
    target.reverse = null;
    target.videoViews = null;
    target.fab_save = null;
    target.fab_share = null;
    target.fab_story = null;
    target.privious = null;
    target.next = null;
    target.btnsaved = null;
    target.rl_toplayout = null;
    target.ll_parent = null;
    target.adsBanner = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    priBackView.setOnClickListener(null);
    priBackView = null;
  }
}
