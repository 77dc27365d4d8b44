package com.galbetra.forum.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Parent of the app's small dialogs. The constructor sets the layout getConvetViewId(), binds
 * the @Bind fields and calls initData(), initView(), initListener() and setDialogAttr(this), so
 * the builder-style setters can be called right after creating the dialog.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setUp();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setUp();
    }

    /**
     * Runs inside the constructor, before subclass field initializers. Fields a subclass sets in
     * its declaration or constructor are still unset in initData, initView and initListener.
     */
    private void setUp() {
        // Must come before setContentView; Android refuses window features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getConvetViewId());
        // Bound after setContentView, so the views exist.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
        setDialogAttr(this);
    }

    protected abstract int getConvetViewId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Window size, position, background and animation.
     */
    protected abstract void setDialogAttr(Dialog dialog);
}
