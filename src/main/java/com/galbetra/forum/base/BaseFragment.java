package com.galbetra.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.wedgit.LoadingView;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Parent of the app's fragments. onCreateView inflates getLayoutID(), binds the @Bind fields and
 * calls init(); mLoadingView lies over the layout, hidden until a show method is called. A
 * fragment with onEvent methods that init() did not register on MyApplication's bus is
 * registered after init and taken off again with its view.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mcontext;

    public LoadingView mLoadingView;

    public abstract int getLayoutID();

    protected abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView builds its views with this context, so it is set before any view exists.
        mcontext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(mcontext);
        // Not attached, so the layout keeps the params it declares.
        rootView.addView(inflater.inflate(getLayoutID(), rootView, false));
        mLoadingView = new LoadingView(mcontext);
        rootView.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, rootView);
        init();
        // Runs after init, so a fragment that registered itself in init is not registered twice.
        if (hasEventMethods() && !MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Taken off with the view. onCreateView registers again when the view is recreated.
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    /**
     * Only public methods count, inherited ones included, whose name starts with "onEvent" and
     * which take one parameter. For example, a public onEventMainThread(X) counts; a private
     * onEvent(X) does not.
     */
    private boolean hasEventMethods() {
        for (Method method : getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }
}
