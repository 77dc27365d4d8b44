/*
 * Asks its parent at every touch down to stop intercepting, so drags stay with this pager for the
 * whole gesture.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拍拍页的ViewPager：手指按下后不让外层（主页侧滑菜单）拦截它的滑动；
 * 在第一页继续右滑时由PaiFragment自己打开侧滑菜单
 */
public class PaiViewPager extends ViewPager {

    public PaiViewPager(Context context) {
        super(context);
    }

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on each down because the platform clears the disallow request when a new
        // gesture starts.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
