/*
 * A RelativeLayout that reports double taps anywhere on it to one listener. Each touch event goes
 * to a GestureDetector before normal dispatch, so children still receive their events as usual.
 * onTouchEvent takes the events no child handles, so gestures on empty parts of the layout are
 * followed to their end.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可双击的RelativeLayout（标题栏双击回到顶部）
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    private OnDoubleClickListener onDoubleClickListener;
    private GestureDetector gestureDetector;

    public DoubleTapRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The detector only reports double taps; single taps and other gestures are left to the
        // views as usual.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(DoubleTapRelativeLayout.this);
                }
                // The tap is claimed whether or not a listener is set.
                return true;
            }
        });
    }

    public void addDoubleClickListener(OnDoubleClickListener listener) {
        // Replaces any earlier listener rather than adding one; passing null stops the reports.
        this.onDoubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event that reaches the bar is seen, also those that land on its buttons.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps on the bar's empty parts are kept, so their up and second down arrive here too.
        return true;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }
}
