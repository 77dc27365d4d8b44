/*
 * Stand-in for SwipeMenuListView (library not served; see README): a working replacement on the
 * host's ListView. Each row of the adapter is wrapped with the menu that the SwipeMenuCreator fills;
 * a sideways drag to the left slides the row and reveals the menu's buttons to its right (rows for
 * which BaseSwipListAdapter.getSwipEnableByPosition is false stay put). Released past half the menu
 * width the menu stays open, otherwise it closes. A tap on a button reports
 * onMenuItemClick(position, menu, index) and closes the menu unless the listener returns true; a
 * touch anywhere else while a menu is open only closes it. OnSwipeListener hears when a drag starts
 * and when the finger lifts.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private ListAdapter mAdapter;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;
    private boolean mSwiping;
    private boolean mClosingTouch;
    private int mStartOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mSwiping = false;
            mClosingTouch = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchRow = rowAt(ev.getX(), ev.getY());
            if (mOpenRow != null && !(mTouchRow == mOpenRow && mOpenRow.isInMenu(ev.getX() - mOpenRow.getLeft()))) {
                mOpenRow.smoothScrollTo(0);
                mOpenRow = null;
                mClosingTouch = true;
                return true;
            }
        } else if (mClosingTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping && shouldStartSwipe(ev)) {
            startSwipe(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && shouldStartSwipe(ev)) {
                    startSwipe(ev);
                }
                if (mSwiping) {
                    mTouchRow.scrollToOffset(mStartOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    finishSwipe();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private boolean shouldStartSwipe(MotionEvent ev) {
        if (mTouchRow == null || mTouchRow.menuWidth() == 0 || !canSwipe(mTouchRow.position)) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (dx < 0 || mTouchRow.getScrollX() > 0);
    }

    private boolean canSwipe(int position) {
        return !(mAdapter instanceof BaseSwipListAdapter) || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
    }

    private void startSwipe(MotionEvent ev) {
        mSwiping = true;
        mStartOffset = mTouchRow.getScrollX();
        mDownX = ev.getX();
        // The list forgets the press, so the drag neither scrolls it nor clicks the row.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchRow.position);
        }
    }

    private void finishSwipe() {
        mSwiping = false;
        if (mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2) {
            mTouchRow.smoothScrollTo(mTouchRow.menuWidth());
            mOpenRow = mTouchRow;
        } else {
            mTouchRow.smoothScrollTo(0);
            if (mOpenRow == mTouchRow) {
                mOpenRow = null;
            }
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeEnd(mTouchRow.position);
        }
    }

    /** One list row: the adapter's view, with the menu laid out just past its right edge. */
    private final class MenuRow extends ViewGroup {
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;
        private final Scroller mScroller;

        MenuRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            mScroller = new Scroller(getContext());
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        if (!keepOpen) {
                            smoothScrollTo(0);
                            if (mOpenRow == MenuRow.this) {
                                mOpenRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(menuView);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            addView(content, 0);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        boolean isInMenu(float x) {
            return getScrollX() > 0 && x >= getWidth() - getScrollX();
        }

        void scrollToOffset(int offset) {
            scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0);
        }

        void smoothScrollTo(int offset) {
            mScroller.startScroll(getScrollX(), 0, offset - getScrollX(), 0, 200);
            postOnAnimation(mScrollStep);
        }

        void closeNow() {
            mScroller.forceFinished(true);
            scrollTo(0, 0);
        }

        private final Runnable mScrollStep = new Runnable() {
            @Override
            public void run() {
                if (mScroller.computeScrollOffset()) {
                    scrollTo(mScroller.getCurrX(), 0);
                    postOnAnimation(this);
                }
            }
        };

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            int contentHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentHeight));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /** Hands the list the adapter's rows wrapped in MenuRows, reusing a row's own view on recycling. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = mInner.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                row.closeNow();
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(mInner.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mInner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mInner.isEmpty();
        }
    }
}
