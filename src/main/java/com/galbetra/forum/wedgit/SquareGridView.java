/*
 * A GridView that always measures itself tall enough for all its rows, so it shows every row at
 * once rather than scrolling within a bounded height.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 九宫格图片GridView：放在可滚动的页面中，按全部行的高度显示，自身不滚动
 */
public class SquareGridView extends GridView {

    public SquareGridView(Context context) {
        super(context);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The height spec is replaced whatever the parent passed; shifting MAX_VALUE by two keeps
        // the size inside the bits MeasureSpec leaves after its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
