/*
 * Adapts ViewPager for zoomable photo pages. A gesture with more than one finger is never
 * intercepted, so it reaches the current page. IllegalArgumentException thrown while ViewPager
 * handles pointer indexes is printed and swallowed in both touch paths.
 */
package com.galbetra.forum.activity.photo.photodraweeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图的ViewPager：多指触摸时不拦截事件，交给当前页面处理，也不因多指的指针序号出错。
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two or more pointers down, returning false leaves a pinch entirely to the child
        // view instead of turning it into a page swipe.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
