/*
 * Stand-in for the StoriesProgressView library (jp.shts.android.storiesprogressview, not served by
 * the registry): one progress bar per story that fills over the story's duration, then the next
 * begins (onNext) until the last is full (onComplete); skip and reverse jump (reverse calls onPrev).
 * Only the members the app calls.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK = 50L;
    private final List<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener listener;
    private long duration = 2000L;
    private long elapsed;
    private int current = -1;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += TICK;
            if (elapsed >= duration) {
                advance();
            } else {
                bars.get(current).setProgress((int) (elapsed * MAX / duration));
                handler.postDelayed(this, TICK);
            }
        }
    };

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        destroy();
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        startStories(0);
    }

    public void startStories(int from) {
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? MAX : 0);
        }
        play(from);
    }

    public void skip() {
        if (current >= 0) {
            advance();
        }
    }

    public void reverse() {
        if (current < 0) {
            return;
        }
        bars.get(current).setProgress(0);
        // When the first story is reversed, this stub restarts it without calling onPrev, unlike
        // the StoriesProgressView library, which calls onPrev there too.
        if (current == 0) {
            play(0);
            return;
        }
        bars.get(current - 1).setProgress(0);
        play(current - 1);
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        if (current >= 0 && !paused) {
            handler.removeCallbacks(tick);
            paused = true;
        }
    }

    public void resume() {
        if (current >= 0 && paused) {
            paused = false;
            handler.postDelayed(tick, TICK);
        }
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        current = -1;
        paused = false;
    }

    private void play(int index) {
        handler.removeCallbacks(tick);
        current = index;
        elapsed = 0;
        paused = false;
        handler.postDelayed(tick, TICK);
    }

    private void advance() {
        handler.removeCallbacks(tick);
        bars.get(current).setProgress(MAX);
        if (current + 1 < bars.size()) {
            play(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            current = -1;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
