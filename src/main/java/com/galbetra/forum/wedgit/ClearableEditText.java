/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text. Focus changes and text changes each recompute whether the icon shows. A touch released
 * over the icon's area either calls the OnClickClearListener or, without one, empties the text.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galbetra.forum.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除按钮，点击后交给OnClickClearListener处理，
 * 没有设置监听时直接清空内容
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private OnClickClearListener onClickClearListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_clear_edit);
        // setCompoundDrawables uses the drawables' bounds as they are, so the icon needs bounds
        // before it can be shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    public void setOnClickClearListener(OnClickClearListener onClickClearListener) {
        this.onClickClearListener = onClickClearListener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right one is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release and only while the icon is showing; index 2 is the right drawable.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Width 400, right padding 10 and a 40px icon make the hit area x from 350 up to 400,
            // which takes in the padding strip too.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                if (onClickClearListener != null) {
                    onClickClearListener.onClick();
                } else {
                    setText("");
                }
                // The release is consumed here, so the EditText itself does not handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            // Uses the length of the new text s together with the current focus.
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnClickClearListener {
        void onClick();
    }
}
