/*
 * Draws a column of section labels, taken from the adapter's SectionIndexer, along the right edge
 * of the list and turns touches on that column into jumps to the matching section. dispatchDraw
 * and isOnIndex each recompute indexRect from the current size and section count, and
 * jumpToSection maps a touch y inside that rect to a section index. A down inside the rect sets
 * isTouchingIndex, after which onTouchEvent keeps every event until up or cancel. Meanwhile
 * currentSection drives both the jump and the large centred preview letter.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 带右侧字母索引条的ListView（联系人列表）。
 * setFastScrollEnabled(true)后，在右侧画出适配器（SectionIndexer）给出的分组字母，
 * 按住或滑过某个字母时列表跳到该分组，并在中间显示这个字母；按下和抬起时通知OnIndexScrollTouchListener。
 */
public class IndexableListView extends ListView {

    /**
     * Stays false until setFastScrollEnabled(true); while false nothing is drawn and no touch
     * counts as a bar touch.
     */
    private boolean indexEnabled = false;
    private boolean isTouchingIndex = false;
    /**
     * Index of the section last jumped to, or -1 when no bar gesture is running; the preview
     * letter is drawn only for a valid index.
     */
    private int currentSection = -1;
    private OnIndexScrollTouchListener onIndexScrollTouchListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by drawing and touch code; jumpToSection reads whatever dispatchDraw or isOnIndex
     * last computed.
     */
    private final RectF indexRect = new RectF();
    private final float density;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled density makes the label size follow the user's font-size setting.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        previewPaint.setColor(Color.parseColor("#99000000"));
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextSize(36 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // The letter bar takes the place of the platform's fast scroller.
        indexEnabled = enabled;
        invalidate();
    }

    public void addOnIndexScrollTouchListener(OnIndexScrollTouchListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.onIndexScrollTouchListener = listener;
    }

    private SectionIndexer getSectionIndexer() {
        ListAdapter adapter = getAdapter();
        // Adding header or footer views makes ListView wrap the adapter, so the indexer is looked
        // up on the wrapped one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getSectionIndexer();
        if (indexer == null) {
            return null;
        }
        Object[] sections = indexer.getSections();
        // An empty array is turned into null so callers never divide by a section count of zero.
        return sections == null || sections.length == 0 ? null : sections;
    }

    private void computeIndexRect(int sectionCount) {
        float width = 20 * density;
        // Rows are at most 18dp and shrink to fit the height less 10dp; e.g. density 2, height 800
        // and 26 sections give min(36, 780 / 26 = 30) = 30, a bar 780 high starting at top 10.
        float itemHeight = Math.min(18 * density, (getHeight() - 10 * density) / sectionCount);
        float height = itemHeight * sectionCount;
        float top = (getHeight() - height) / 2f;
        indexRect.set(getWidth() - width, top, getWidth(), top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = indexEnabled ? getSections() : null;
        if (sections == null) {
            return;
        }
        computeIndexRect(sections.length);
        float itemHeight = indexRect.height() / sections.length;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this puts each baseline where the glyph is centred in its row;
        // e.g. row 30, ascent -20 and descent 5 give 22.5.
        float textOffset = (itemHeight - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), indexRect.centerX(), indexRect.top + i * itemHeight + textOffset, textPaint);
        }
        if (isTouchingIndex && currentSection >= 0 && currentSection < sections.length) {
            float size = 70 * density;
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            canvas.drawRoundRect(new RectF(left, top, left + size, top + size), 8 * density, 8 * density, previewPaint);
            Paint.FontMetrics pfm = previewTextPaint.getFontMetrics();
            canvas.drawText(String.valueOf(sections[currentSection]), getWidth() / 2f,
                    top + (size - pfm.ascent - pfm.descent) / 2f, previewTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down here keeps row views from getting a gesture that starts on the bar, so
        // it reaches onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnIndex(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnIndex(MotionEvent ev) {
        Object[] sections = indexEnabled ? getSections() : null;
        if (sections == null) {
            return false;
        }
        computeIndexRect(sections.length);
        return indexRect.contains(ev.getX(), ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchingIndex) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnIndex(ev)) {
                isTouchingIndex = true;
                if (getParent() != null) {
                    // Keeps ancestors from taking over the gesture while the finger slides along
                    // the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onIndexScrollTouchListener != null) {
                    onIndexScrollTouchListener.onTouchDown();
                }
                jumpToSection(ev.getY());
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                jumpToSection(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchingIndex = false;
                currentSection = -1;
                if (onIndexScrollTouchListener != null) {
                    onIndexScrollTouchListener.onTouchUp();
                }
                invalidate();
                break;
            default:
                break;
        }
        // Every event of a bar gesture is consumed, so the list itself does not scroll during it.
        return true;
    }

    private void jumpToSection(float y) {
        SectionIndexer indexer = getSectionIndexer();
        Object[] sections = getSections();
        if (indexer == null || sections == null) {
            return;
        }
        // With the rect from the example above, y = 100 gives (100 - 10) / 30 = 3; the clamp puts
        // a y above or below the bar on the first or last section.
        int section = (int) ((y - indexRect.top) / (indexRect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        // Moving within one row does not repeat the jump.
        if (section != currentSection) {
            currentSection = section;
            int position = indexer.getPositionForSection(section);
            if (position >= 0) {
                // Indexer positions count only the wrapped adapter's rows, so header views are
                // added to reach the list position.
                setSelection(position + getHeaderViewsCount());
            }
        }
        invalidate();
    }

    public interface OnIndexScrollTouchListener {
        void onTouchDown();

        void onTouchUp();
    }
}
