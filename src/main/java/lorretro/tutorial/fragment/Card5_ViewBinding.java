/*
 * ButterKnife binding for Card5. The constructor finds the two RelativeLayout fields and the two
 * clickable layouts in the given view, and wires ll_1 to layoutMedia and ll_2 to
 * layoutNotification through debouncing listeners. unbind undoes this by clearing the fragment's
 * fields and the listeners. It can run once; a second call throws IllegalStateException.
 */
package lorretro.tutorial.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appnextg.whatswebscan.R;

public class Card5_ViewBinding implements Unbinder {
    private Card5 target;

    private View layoutMediaView;
    private View layoutNotificationView;

    @UiThread
    public Card5_ViewBinding(Card5 target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RelativeLayout. The quoted text names
        // the field in that error.
        target.rlMediaEnableButton = Utils.findRequiredViewAsType(source, R.id.rl_media_enable, "field 'rlMediaEnableButton'", RelativeLayout.class);
        target.rlNotificationEnableButton = Utils.findRequiredViewAsType(source, R.id.rl_notification_enable, "field 'rlNotificationEnableButton'", RelativeLayout.class);
        layoutMediaView = Utils.findRequiredView(source, R.id.ll_1, "method 'layoutMedia'");
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap calls the handler once.
        layoutMediaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.layoutMedia();
            }
        });
        layoutNotificationView = Utils.findRequiredView(source, R.id.ll_2, "method 'layoutNotification'");
        layoutNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.layoutNotification();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Card5 target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlMediaEnableButton = null;
        target.rlNotificationEnableButton = null;
        // The listener is removed before the reference is dropped, so the view no longer holds the
        // anonymous listener and, through it, the fragment.
        layoutMediaView.setOnClickListener(null);
        layoutMediaView = null;
        layoutNotificationView.setOnClickListener(null);
        layoutNotificationView = null;
    }
}
