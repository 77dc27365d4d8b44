package com.galbetra.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galbetra.forum.wedgit.LoadingView;

import butterknife.ButterKnife;

/**
 * Parent of the app's dialog fragments. The view is the layout getConvetViewId() with a hidden
 * loading view over it (getLoadingView()); after binding the @Bind fields, initData(),
 * initView() and initListener() run in that order, and setDialogAttr(getDialog()) runs each
 * time the dialog starts showing.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private LoadingView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper lets the loading view lie over the layout. The layout is inflated against it
        // without attaching, so its own layout params are kept.
        FrameLayout rootView = new FrameLayout(getContext());
        rootView.addView(inflater.inflate(getConvetViewId(), rootView, false));
        mLoadingView = new LoadingView(getContext());
        rootView.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Bound after both views are added, so @Bind finds views of the inflated layout.
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart. Since this runs on every start, the attributes
        // are applied again when the dialog comes back.
        setDialogAttr(getDialog());
    }

    /**
     * Null until onCreateView has run.
     */
    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    protected abstract int getConvetViewId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Window size, position and background.
     */
    protected abstract void setDialogAttr(Dialog dialog);
}
