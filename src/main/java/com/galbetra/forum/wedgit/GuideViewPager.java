/*
 * A guide-page ViewPager that watches for a leftward fling on the page at index 1 and then calls
 * the registered OnStartMainActivity callback. A GestureDetector receives every event during both
 * interception and touch handling, while the ViewPager's own paging still runs.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GuideViewPager extends ViewPager {

    private Context mContext;
    private String tag = "GuideViewPager";
    private OnStartMainActivity onStartMainActivity;
    private GestureDetector detector;

    public GuideViewPager(Context context) {
        this(context, null);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        detector = new GestureDetector(context, new MyGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector runs before super, so it sees every intercepted event. Returning true after
        // a qualifying fling makes the pager take over the gesture.
        boolean flag1 = detector.onTouchEvent(ev);
        boolean flag2 = super.onInterceptTouchEvent(ev);
        return flag1 || flag2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector result is computed first because super returning true would otherwise
        // short-circuit the detector call.
        boolean flag = detector.onTouchEvent(ev);
        return super.onTouchEvent(ev) || flag;
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        /**
         * Fires only on index 1. A fling whose start X exceeds its end X by more than 100 pixels,
         * for example from 400 to 250, calls OnStart and reports the fling as handled. A null
         * start or end event returns false.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean flag = false;
            if (getCurrentItem() == 1) {
                if (e1 == null || e2 == null) {
                    return flag;
                }
                try {
                    if (e1.getX() - e2.getX() > 100) {
                        if (onStartMainActivity != null) {
                            onStartMainActivity.OnStart();
                        }
                        flag = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return flag;
        }
    }

    /**
     * Replaces any earlier callback. Null is accepted and turns the callback off, because onFling
     * checks for it.
     */
    public void addOnStartMainActivity(OnStartMainActivity onStartMainActivity) {
        this.onStartMainActivity = onStartMainActivity;
    }

    public interface OnStartMainActivity {
        void OnStart();
    }
}
