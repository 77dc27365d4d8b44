/*
 * Covers a page with one of three states: a spinner while loading, an icon and text for a failure,
 * or an icon and text when there is nothing to show. Every show overload funnels into show, which
 * records the state, picks which of the spinner, icon and text are visible, sets the top margin
 * and makes the view visible. dismissLoadingView clears the state and hides the view. The recorded
 * state decides which click listener a tap on the content runs and what isShowEmpty reports.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 页面的加载状态视图，盖在页面内容上：加载中（showLoading）、加载失败（showFailed，点击重试）、
 * 没有内容（showEmpty，可带图标和提示文字）；dismissLoadingView隐藏它，创建后默认隐藏。
 * 各show方法的boolean参数为true时，顶部留出标题栏的高度，让页面的标题栏（返回等）仍然可见可点；
 * 不带参数时为false，盖住整个区域。
 */
public class LoadingView extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EMPTY = 3;

    private LinearLayout contentView;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView textView;
    /**
     * Read by the content click handler and isShowEmpty; reset to STATE_NONE on dismiss.
     */
    private int state = STATE_NONE;
    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this);
        contentView = (LinearLayout) findViewById(R.id.widget_loading_content);
        progressBar = (ProgressBar) findViewById(R.id.widget_loading_progress);
        iconView = (ImageView) findViewById(R.id.widget_loading_icon);
        textView = (TextView) findViewById(R.id.widget_loading_text);
        // While shown, touches do not reach the page underneath.
        setClickable(true);
        // Taps run the failed or empty listener only in that state; during loading, or with no
        // listener set, a tap does nothing.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && onFailedClickListener != null) {
                    onFailedClickListener.onClick(v);
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
        // Starts hidden until a show method is called.
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean hasTitleBar) {
        // Icon 0 and null text leave only the spinner visible.
        show(STATE_LOADING, 0, null, hasTitleBar);
    }

    public void showFailed() {
        showFailed(false);
    }

    public void showFailed(boolean hasTitleBar) {
        show(STATE_FAILED, R.mipmap.icon_empty, "加载失败，点击重试", hasTitleBar);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean hasTitleBar) {
        showEmpty(R.mipmap.icon_empty, "暂无内容", hasTitleBar);
    }

    public void showEmpty(String text) {
        showEmpty(text, false);
    }

    public void showEmpty(String text, boolean hasTitleBar) {
        showEmpty(R.mipmap.icon_empty, text, hasTitleBar);
    }

    public void showEmpty(int iconRes, String text) {
        showEmpty(iconRes, text, false);
    }

    public void showEmpty(int iconRes, String text, boolean hasTitleBar) {
        show(STATE_EMPTY, iconRes, text, hasTitleBar);
    }

    private void show(int newState, int iconRes, String text, boolean hasTitleBar) {
        state = newState;
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        // An icon of 0 hides the image instead of setting one.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        textView.setText(text);
        textView.setVisibility(text == null ? GONE : VISIBLE);
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Moves the content down by the title bar height; false resets the margin to 0, so a value
        // from an earlier call does not carry over.
        lp.topMargin = hasTitleBar ? getTitleBarHeight() : 0;
        contentView.setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    private int getTitleBarHeight() {
        TypedValue value = new TypedValue();
        // Uses the theme's action bar size when the attribute resolves, converting its dimension
        // to pixels.
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        // Fallback of 48dp; e.g. density 3 gives 144 pixels.
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void dismissLoadingView() {
        state = STATE_NONE;
        setVisibility(GONE);
    }

    /** whether this view shows, in any of its states */
    public boolean isShowLoadingView() {
        return getVisibility() == VISIBLE;
    }

    /**
     * True only while visible in the empty state; a failed or loading view gives false.
     */
    public boolean isShowEmpty() {
        return getVisibility() == VISIBLE && state == STATE_EMPTY;
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        this.onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    /** moves the icon and text down by this many pixels */
    public void setPaddingTop(int paddingTop) {
        // Only the top padding changes; the other three sides keep their current values.
        contentView.setPadding(contentView.getPaddingLeft(), paddingTop, contentView.getPaddingRight(), contentView.getPaddingBottom());
    }
}
