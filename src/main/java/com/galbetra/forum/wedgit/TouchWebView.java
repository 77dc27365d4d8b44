/*
 * Lets a WebView take part in a scrolling parent. Each touch event goes to the WebView's own
 * handling first. Afterwards any request the web content made to stop the parent from intercepting
 * is cleared, so the parent can still take over a drag.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 嵌在可折叠头部里的WebView：触摸时不阻止父布局拦截，父布局（ScrollableLayout）仍可上下拖动
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the page sees the event before the flag is reset. Its result is
        // returned unchanged, so whether the event counts as consumed is still up to WebView.
        boolean result = super.onTouchEvent(event);
        // The web content may have asked its parents not to intercept; that request is undone.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }
}
