/*
 * A side-menu layout that moves its first two children by translation according to dragPercent,
 * from 0 closed to 1 open. onInterceptTouchEvent takes over a horizontal drag past the touch slop,
 * or a down on the uncovered main view while the menu is not closed; onTouchEvent turns finger
 * movement into percent changes and, on release, settles by fling speed or by the halfway point
 * through animateTo. setPercent clamps the value, applies the translations, reports onDrag and
 * updates the status, which fires onOpen or onClose when it changes. Both children must be present
 * once inflation ends, since applyPercent uses them without checks.
 */
package com.galbetra.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 主页的侧滑菜单布局。第一个子View是左侧菜单，第二个子View是主界面。
 * 向右拖动主界面（或调用open）露出菜单，向左拖动、点击露出的主界面或调用close收起菜单；
 * 拖动过程中通过DragListener.onDrag报告打开的比例（0为关闭，1为完全打开），
 * 完全打开时调用onOpen，完全关闭时调用onClose。setIsCanDrag(false)时不响应新的拖动。
 */
public class DragLayout extends FrameLayout {

    /**
     * Range used when the menu's width is zero or not less than the layout's width.
     */
    private static final float DEFAULT_RANGE_RATIO = 0.8f;
    /**
     * Duration of a swing from fully closed to fully open; shorter swings are scaled down.
     */
    private static final long ANIM_DURATION = 250;

    private enum Status {
        Open, Close, Drag
    }

    private View menuView;
    private View mainView;
    private DragListener dragListener;
    private boolean isCanDrag = true;
    private Status status = Status.Close;
    /**
     * Current open fraction in [0, 1]; the translations and the status are derived from it.
     */
    private float dragPercent = 0;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastX;
    private boolean isDragging = false;
    private ValueAnimator animator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast flick overrides the halfway rule
        // on release.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are read once after inflation, so the menu must come first and the main
        // view second in the layout.
        menuView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offsets are translations, so a new layout keeps the menu where it was.
        applyPercent(dragPercent);
    }

    /** how far the main view moves to the right when the menu is fully open */
    private int getRange() {
        int width = getWidth();
        int menuWidth = menuView == null ? 0 : menuView.getWidth();
        // Width 1080 with a 720px menu gives a range of 720; a menu of width 0 or 1080 gives 1080
        // × 0.8 = 864.
        if (menuWidth > 0 && menuWidth < width) {
            return menuWidth;
        }
        return (int) (width * DEFAULT_RANGE_RATIO);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }

    public float getDragPercent() {
        return dragPercent;
    }

    public void open() {
        animateTo(1f);
    }

    public void close() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Stops a running animation so two animators never drive the percent at once.
            animator.cancel();
        }
        // Already at the target nothing animates; the status is derived again, and the listener
        // fires only if it changed.
        if (dragPercent == target) {
            updateStatus();
            return;
        }
        animator = ValueAnimator.ofFloat(dragPercent, target);
        // Scaled by the distance left: going from 0.4 to 1 takes 250 × 0.6 = 150ms, plus 1 so the
        // duration never reaches zero.
        animator.setDuration((long) (ANIM_DURATION * Math.abs(target - dragPercent)) + 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        final float end = target;
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel; the flag stops a cancelled animation from
            // snapping to its old target.
            private boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    // Applies the exact target so the status reaches Open or Close.
                    setPercent(end);
                }
            }
        });
        animator.start();
    }

    private void setPercent(float percent) {
        // After clamping, an unchanged value returns early, so onDrag only fires on a real change.
        percent = Math.max(0f, Math.min(1f, percent));
        if (percent == dragPercent) {
            return;
        }
        dragPercent = percent;
        applyPercent(percent);
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
        updateStatus();
    }

    private void applyPercent(float percent) {
        int range = getRange();
        // With range 720 and percent 0.5 the main view sits 360px right and the menu 180px left of
        // its place.
        mainView.setTranslationX(range * percent);
        // The menu comes in from half its travel to the left while the main view slides away.
        menuView.setTranslationX(-range / 2f * (1 - percent));
        // Menu alpha goes from 0.5 when closed to 1 when open.
        menuView.setAlpha(0.5f + 0.5f * percent);
    }

    private void updateStatus() {
        Status last = status;
        // Exact comparisons hold because setPercent clamps to exactly 0 or 1 and animations end on
        // the exact target.
        if (dragPercent == 0f) {
            status = Status.Close;
        } else if (dragPercent == 1f) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
        // Only reaching Open or Close is reported; entering Drag shows only through onDrag.
        if (status != last && dragListener != null) {
            if (status == Status.Open) {
                dragListener.onOpen();
            } else if (status == Status.Close) {
                dragListener.onClose();
            }
        }
    }

    private boolean isOnMainView(float x) {
        // Uses the translated left edge: with the main view at left 0 moved 720px, touches at x of
        // 720 or more count.
        return x >= mainView.getLeft() + mainView.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well, because onTouchEvent does not get the down when a child
                // takes it.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // While the menu is open, the part of the main view still showing only closes it.
                if (status != Status.Close && isOnMainView(ev.getX())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isCanDrag) {
                    break;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Needs a horizontal move past the slop and room in its direction: right only
                // while not fully open, left only while not closed, so a leftward swipe on a
                // closed layout stays with the children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && ((dx > 0 && dragPercent < 1f) || (dx < 0 && dragPercent > 0f))) {
                    startDrag(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(MotionEvent ev) {
        isDragging = true;
        lastX = ev.getX();
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            // Keeps a parent, such as a scrolling container, from taking the rest of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created on demand and recycled on up or cancel, so each gesture starts with a fresh
        // tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // Claiming the down makes the following moves and the up arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    float dx = ev.getX() - downX;
                    // Same start rule as the intercept path, used when the gesture began on a part
                    // that no child took.
                    if (isCanDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                    }
                }
                if (isDragging) {
                    int range = getRange();
                    if (range > 0) {
                        // Converts pixels to a fraction: 72px right with range 720 adds 0.1.
                        setPercent(dragPercent + (ev.getX() - lastX) / range);
                    }
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    // A fast flick wins over position: a drag released at 0.3 with a fast
                    // rightward speed still opens.
                    if (vx > minFlingVelocity) {
                        open();
                    } else if (vx < -minFlingVelocity) {
                        close();
                    } else if (dragPercent > 0.5f) {
                        open();
                    } else {
                        close();
                    }
                } else if (status != Status.Close) {
                    // a tap on the main view while the menu shows
                    close();
                }
                recycleVelocityTracker();
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // A cancel brings no velocity decision; the menu settles by the halfway point
                    // only.
                    if (dragPercent > 0.5f) {
                        open();
                    } else {
                        close();
                    }
                }
                recycleVelocityTracker();
                isDragging = false;
                return true;
            default:
                // Other actions are consumed so the gesture stays with this layout.
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface DragListener {
        /**
         * Called each time the status becomes Open, after a drag or an animation.
         */
        void onOpen();

        void onClose();

        /**
         * Called on every change of the percent, both while dragging and during open and close
         * animations.
         */
        void onDrag(float percent);
    }
}
