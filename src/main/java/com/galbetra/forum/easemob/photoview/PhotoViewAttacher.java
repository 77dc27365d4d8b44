/*
 * Gives an ImageView zoom and pan by drawing it with a matrix built from two parts. baseMatrix
 * fits the drawable into the view, suppMatrix holds the user's scale and offset, and their product
 * goes into drawMatrix, which the view draws. Touches go to a scale detector and a gesture
 * detector; each handler changes suppMatrix and then calls checkAndDisplayMatrix, which clamps the
 * offset and applies the result. update resets both matrices, and it runs from the constructor and
 * whenever the view's size changes.
 */
package com.galbetra.forum.easemob.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 让一个 ImageView 的图片可以缩放查看：图片先按 fitCenter 显示；双指缩放（1 到 3 倍）、双击在原大与
 * 放大之间切换、放大后拖动，拖动不会把图片拖出可见范围。单击通过 OnViewTapListener 通知。
 * 换了图片后调用 update() 重新按新图片铺放。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scales are measured on suppMatrix alone, so 1 means the fitted size: a pinch stays within 1
     * to 3, and a double tap goes to 2 or back to 1.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * 把图片 fitCenter 铺进 ImageView 的矩阵。
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 用户的缩放和拖动，叠加在 baseMatrix 上。
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt from baseMatrix and suppMatrix on every display pass; it holds no
     * state of its own.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused buffer for getScale, so reading the scale does not allocate on every touch event.
     */
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private OnViewTapListener onViewTapListener;
    /**
     * The last size start at 0, so the first layout with a real size always triggers update.
     */
    private int lastWidth;
    private int lastHeight;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The view uses the image matrix only with ScaleType.MATRIX; under any other type,
        // setImageMatrix would have no visible effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new total scale. For example, at scale 2.5 with factor 1.5 the result
                // 3.75 becomes 3, and suppMatrix is multiplied by 3 / 2.5 = 1.2 around the pinch
                // focus.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // postScale multiplies the existing scale, so the ratio target / scale is what
                // brings the total exactly to target.
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any scale below 2 goes to 2, and 2 or more (including 3) returns to 1; for
                // example, from 1.4 the factor is 2 / 1.4, about 1.43, centred on the tap.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped while a pinch is in progress, so a two-finger gesture does
                // not also drag the image.
                if (!scaleGestureDetector.isInProgress()) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to make the image follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        // If the view has not been measured yet, this call returns early, and the first
        // onGlobalLayout with a real size does the fit instead.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /**
     * 按当前图片和 ImageView 的大小重新铺放，缩放回到原大。
     */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Both matrices are reset before the early return, so any zoom is dropped even when no fit
        // can be computed; in that case no matrix is pushed to the view.
        suppMatrix.reset();
        baseMatrix.reset();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly and centres the image; for example, a 1000x500 drawable in a
        // 500x500 view is scaled by 0.5 to 500x250 and placed 125 from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        checkAndDisplayMatrix();
    }

    @Override
    public void onGlobalLayout() {
        // ImageView 大小变化（首次布局、旋转）后重新铺放
        if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // 放大时由自己处理拖动，不让外层（如 ViewPager）拦截
        if (v.getParent() != null) {
            // Re-evaluated on every event, so at scale 1 the parent gets swipes back as soon as
            // the image returns to its fitted size.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event, which lets a pinch, a tap and a drag be recognised from
        // the same stream.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture, which the detectors
        // need to see tap-ups and scroll moves.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only the X scale is read: every postScale here uses the same factor for both axes, and
        // translation does not change this entry.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 限制平移：图片比 ImageView 小的方向居中，大的方向不留空边；然后把矩阵交给 ImageView。
     */
    private void checkAndDisplayMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the current combined matrix to get the rectangle the
        // image covers on screen.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);

        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float deltaX = 0;
        float deltaY = 0;
        // Example for a view 500 wide: an image 300 wide at left 0 moves by (500 - 300) / 2 - 0 =
        // 100 to be centred, and an image 1000 wide at left 50 moves by -50 so that no empty edge
        // shows.
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        // The correction goes into suppMatrix, so it stays in effect for later gestures rather
        // than only for this frame.
        suppMatrix.postTranslate(deltaX, deltaY);

        // Rebuilt after the correction, because drawMatrix above still holds the unclamped
        // position.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
