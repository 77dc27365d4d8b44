/*
 * A ViewPager that tells a DragLayout whether it may drag, based on each gesture's direction. It
 * also swallows IllegalArgumentException from ViewPager's intercept logic. Every event is still
 * passed on to super.dispatchTouchEvent.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	private DragLayout dragLayout;
	private OnViewPagerChangeListener onViewPagerChangeListener;

	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When super throws IllegalArgumentException, the event counts as not intercepted and
		// false is returned.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null argument is ignored, so any earlier drag layout stays attached.
	 */
	public void setDragLayout(DragLayout dl) {
		if (null != dl) {
			this.dragLayout = dl;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		int pointerIndex;
		switch (action) {
		case 0://down
			// Remember where the motion event started
			x1 = ev.getX();
			y1 = ev.getY();
			break;
		case 2://move
			pointerIndex = ev.getActionIndex();
			x2 = ev.getX(pointerIndex);
			y2 = ev.getY(pointerIndex);

			// Horizontal moves keep the drag layout from dragging
			boolean isHorizontalFlag = Math.abs(y1 - y2) > Math.abs(x1 - x2) ? false : true;
			if (isHorizontalFlag) {
				if (null != dragLayout) {
					dragLayout.setIsCanDrag(false);
				}
			} else {
				if (null != dragLayout) {
					dragLayout.setIsCanDrag(true);
				}
			}
			break;
		// Up, cancel and every other action turn dragging back on, so the layout is not left
		// locked after a horizontal swipe.
		case 1://up
			if (null != dragLayout) {
				dragLayout.setIsCanDrag(true);
			}
			break;
		case 3:
			if (null != dragLayout) {
				dragLayout.setIsCanDrag(true);
			}
			break;
		default:
			if (null != dragLayout) {
				dragLayout.setIsCanDrag(true);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	public void addOnViewPagerChagneListener(
			OnViewPagerChangeListener onViewPagerChangeListener) {
		this.onViewPagerChangeListener = onViewPagerChangeListener;
	}

	public interface OnViewPagerChangeListener {
		public void onDown();

		public void onUp();
	}
}
