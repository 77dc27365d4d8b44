package com.galbetra.forum.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.LoadingView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.umeng.analytics.MobclickAgent;

/**
 * Parent of the app's screens. onCreate calls setAppTheme() (before the window is set up, so
 * window features and flags may be set there) and then init(savedInstanceState), where the
 * screen sets its layout. The resumed screen is MyApplication's current activity. mLoadingView
 * lies over the content set with setContentView and stays hidden until a show method is called.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected LoadingView mLoadingView;

    /**
     * Status bar colours for the slide-back gesture: this screen's and the one below it.
     */
    protected int primary;
    protected int secondary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Resolved from the theme in place before setAppTheme runs, so a theme set there does not
        // change it. A subclass may overwrite primary and secondary before calling a
        // setSlidrCanBack method.
        primary = themeColor(R.attr.colorPrimaryDark);
        secondary = primary;
        setAppTheme();
        // Runs after setAppTheme, because window features must be requested before the window is
        // set up.
        super.onCreate(savedInstanceState);
        // Set here as well as in onResume, so the screen is current while init runs.
        MyApplication.getInstance().setCurrentActivity(this);
        // Created before init, because setContentView adds it to the window. A setContentView call
        // before this line would find it null.
        mLoadingView = new LoadingView(this);
        init(savedInstanceState);
    }

    /**
     * Window features, flags and theme of the screen; runs before its window is set up.
     */
    protected abstract void setAppTheme();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setContentView empties the content frame, so the loading view is laid over again
        if (mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The theme of the login and registration screens: the status bar takes the title bar's
     * colour.
     */
    protected void setActivityTheme() {
        // setStatusBarColor exists from API 21. Older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(themeColor(R.attr.colorPrimary));
        }
    }

    /**
     * Swiping from the left edge closes the screen.
     */
    protected void setSlidrCanBack() {
        // With edge(true), only a swipe that starts at the left edge slides the screen.
        Slidr.attach(this, slidrConfig().build());
    }

    /**
     * As setSlidrCanBack, without darkening what shows under the sliding screen.
     */
    protected void setSlidrCanBackTransparent() {
        Slidr.attach(this, slidrConfig().scrimColor(Color.TRANSPARENT).scrimStartAlpha(0f).build());
    }

    /**
     * Shared by both slide-back variants; they differ only in the scrim.
     */
    private SlidrConfig.Builder slidrConfig() {
        return new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .position(SlidrPosition.LEFT)
                .edge(true);
    }

    /**
     * data holds the colour when attr resolves to a colour. The true flag follows references to
     * colour resources.
     */
    private int themeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, since a screen opened on top replaced it.
        MyApplication.getInstance().setCurrentActivity(this);
        // Umeng counts a page visit only when onResume and onPause are called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if still this screen, so a screen destroyed after a newer one resumed
        // leaves the newer one current.
        if (MyApplication.getInstance().getCurrentActivity() == this) {
            MyApplication.getInstance().setCurrentActivity(null);
        }
        // screens that registered on the bus and did not unregister are taken off here
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }
}
