/*
 * Binds fifteen views found in a source view hierarchy to fields of a StoryFragmentV2, and later
 * clears those fields. The constructor fills every field at once. unbind can then run once to drop
 * the references, and a second call fails.
 */
package whatsappstatus.v2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class StoryFragmentV2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. It is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private StoryFragmentV2 target;

  /**
   * Must run on the UI thread, with source as the root that contains every listed id.
   */
  @UiThread
  public StoryFragmentV2_ViewBinding(StoryFragmentV2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error.
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.tv_no_status = Utils.findRequiredViewAsType(source, R.id.tv_no_status, "field 'tv_no_status'", TextView.class);
    target.main_circular1 = Utils.findRequiredViewAsType(source, R.id.main_circular1, "field 'main_circular1'", ImageView.class);
    target.main_circular2 = Utils.findRequiredViewAsType(source, R.id.main_circular2, "field 'main_circular2'", ImageView.class);
    target.main_circular3 = Utils.findRequiredViewAsType(source, R.id.main_circular3, "field 'main_circular3'", ImageView.class);
    target.main_circular4 = Utils.findRequiredViewAsType(source, R.id.main_circular4, "field 'main_circular4'", ImageView.class);
    target.main_circular5 = Utils.findRequiredViewAsType(source, R.id.main_circular5, "field 'main_circular5'", ImageView.class);
    target.main_circular6 = Utils.findRequiredViewAsType(source, R.id.main_circular6, "field 'main_circular6'", ImageView.class);
    target.main_circular7 = Utils.findRequiredViewAsType(source, R.id.main_circular7, "field 'main_circular7'", ImageView.class);
    target.main_circular8 = Utils.findRequiredViewAsType(source, R.id.main_circular8, "field 'main_circular8'", ImageView.class);
    target.main_circular9 = Utils.findRequiredViewAsType(source, R.id.main_circular9, "field 'main_circular9'", ImageView.class);
    target.tv_viewAll = Utils.findRequiredViewAsType(source, R.id.tv_viewAll, "field 'tv_viewAll'", TextView.class);
    // The field name and the resource id differ here (adsbanner vs adsbanner_das), so a rename
    // must keep this pairing.
    target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner_das, "field 'adsbanner'", LinearLayout.class);
    target.removeads = Utils.findRequiredViewAsType(source, R.id.removeads, "field 'removeads'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFragmentV2 target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the stored reference be cleared first while the fields are still
    // reachable.
    this.target = null;

    // Nulling every bound field means the fragment no longer holds the views through them.
    target.setting = null;
    target.tv_no_status = null;
    target.main_circular1 = null;
    target.main_circular2 = null;
    target.main_circular3 = null;
    target.main_circular4 = null;
    target.main_circular5 = null;
    target.main_circular6 = null;
    target.main_circular7 = null;
    target.main_circular8 = null;
    target.main_circular9 = null;
    target.tv_viewAll = null;
    target.adsbanner = null;
    target.removeads = null;
    target.mRecyclerView = null;
  }
}
