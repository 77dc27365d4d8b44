/*
 * Draws one dot per page of a bound ViewPager and highlights the dot of the current page. bind
 * registers a page-change listener that records the selected position and redraws. onMeasure sizes
 * the view from the dot count, and onDraw centres the row of dots. In cycle mode the two copy
 * pages are left out of the count, and positions are shifted back by one and wrapped, so a copy
 * page highlights the dot of the page it copies.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：一页一个圆点，当前页的圆点高亮。
 * setViewPager用于普通ViewPager；setCycleViewPager用于首尾各多一页的循环ViewPager（CycleViewPager），
 * 此时第1页到第n页对应第1到第n个圆点，第0页和第n+1页分别对应最后一个和第一个圆点。
 */
public class CircleIndicator extends View {

    private static final int COLOR_SELECTED = Color.parseColor("#15bfff");
    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");

    private ViewPager viewPager;
    private boolean cycle = false;
    private int currentPosition = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float margin;

    /**
     * Only page selections are followed; scroll offsets during a swipe do not move the highlight.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes scale with density: at density 2 the radius is 6px and the gap between dots 12px.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        bind(viewPager, false);
    }

    public void setCycleViewPager(ViewPager viewPager) {
        bind(viewPager, true);
    }

    private void bind(ViewPager pager, boolean isCycle) {
        // Detaching from the previous pager stops it from changing this indicator after a rebind.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = pager;
        this.cycle = isCycle;
        // Taken from the pager so the highlight is right before any page is selected.
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageChangeListener);
        // A new pager can have a different dot count, and so a different measured width.
        requestLayout();
        invalidate();
    }

    /** number of dots: the pages, less the two copies of a cycling pager */
    private int getDotCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = adapter.getCount();
        if (cycle) {
            // A cycling adapter of 5 pages gives 3 dots; one that reports a single page gives -1,
            // which the max below turns into 0, so nothing is drawn.
            count = count - 2;
        }
        return Math.max(count, 0);
    }

    private int getSelectedDot(int count) {
        if (!cycle) {
            // In plain mode the page position is the dot index as it is.
            return currentPosition;
        }
        // With 3 dots, page 0 (copy of the last) gives ((-1 % 3) + 3) % 3 = 2, page 4 gives 0 and
        // page 1 gives 0. Adding count before the second % keeps the result non-negative, since
        // Java's % takes the sign of the dividend.
        return ((currentPosition - 1) % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // With 3 dots, radius 6 and margin 12 the content width is 36 + 24 = 60px plus padding;
        // resolveSize lets the parent's spec cap or override it.
        int w = (int) (count * 2 * radius + Math.max(count - 1, 0) * margin) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        if (count <= 0) {
            return;
        }
        int selected = getSelectedDot(count);
        float total = count * 2 * radius + (count - 1) * margin;
        // Centre of the first dot with the row centred in the width: width 100 and total 60 put it
        // at 20 + 6 = 26.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(startX + i * (2 * radius + margin), cy, radius, paint);
        }
    }
}
