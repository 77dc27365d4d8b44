/*
 * A switch drawn entirely in onDraw as a rounded track coloured by state with a white circular
 * knob. A click goes through toggle, which flips the state, redraws and is the only path that
 * notifies the listener; setToggleOn and setToggleOff just set the state and redraw.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并通知OnToggleChanged；setToggleOn/setToggleOff只改变显示，不通知
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#15bfff");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private boolean toggleOn = false;
    /**
     * One listener; setOnToggleChanged replaces any earlier one.
     */
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            // The listener gets the new state, after the flip.
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default 50 by 30 dp, which resolveSize keeps unless the parent's spec says otherwise: an
        // exact size wins and AT_MOST caps the default.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        // The border is the gap between track edge and knob, a fifteenth of the height but at
        // least one pixel; e.g. height 60 gives radius 30, border 4 and knob radius 26.
        float border = Math.max(1f, h / 15f);

        // track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // knob: right when on, left when off
        float knobRadius = radius - border;
        // The knob centre sits one radius in from the chosen end; e.g. width 100 and height 60,
        // on, give 70.
        float cx = toggleOn ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
