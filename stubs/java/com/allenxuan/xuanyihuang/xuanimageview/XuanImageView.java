/*
 * Stand-in for the XuanImageView library (not served by the registry): an image view that zooms in
 * and out on a double tap, with only the members the app calls.
 */
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import android.widget.ImageView;

public class XuanImageView extends ImageView {
    private static final float ZOOM = 2f;
    private int doubleTapScaleRunnableDelay = 10;
    private final GestureDetector detector;

    public XuanImageView(Context context) {
        this(context, null);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomIn = getScaleX() < ZOOM;
                setPivotX(e.getX());
                setPivotY(e.getY());
                animate().scaleX(zoomIn ? ZOOM : 1f).scaleY(zoomIn ? ZOOM : 1f)
                        .setDuration(doubleTapScaleRunnableDelay * 10L).start();
                return true;
            }
        });
    }

    /** The delay of each step of the double-tap zoom animation, in milliseconds. */
    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
