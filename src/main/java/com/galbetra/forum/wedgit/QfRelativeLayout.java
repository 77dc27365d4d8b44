/*
 * Reports every touch event that reaches this layout to one listener before passing it on to the
 * children as usual.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 包含轮播ViewPager的RelativeLayout：把经过它的每个触摸事件先告诉监听者（用来在拖动轮播图时禁止侧滑菜单）
 */
public class QfRelativeLayout extends RelativeLayout {

    private OnViewPagerTouchListener onViewPagerTouchListener;

    public QfRelativeLayout(Context context) {
        super(context);
    }

    public QfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QfRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.onViewPagerTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onViewPagerTouchListener != null) {
            // The listener only observes: it returns nothing, and the event is dispatched normally
            // whatever it does.
            onViewPagerTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnViewPagerTouchListener {
        void onTouch(MotionEvent event);
    }
}
