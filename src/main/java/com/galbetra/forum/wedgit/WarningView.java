/*
 * Shows a short warning banner that slides down from above its own top edge, stays about two
 * seconds, then slides back up and ends GONE. init inflates warning_view into this layout, and
 * setStyle can swap in warning_view2; after either inflation, mWarningText must be looked up
 * again. The Handler and both animations are created on the first warning(String) call, so the
 * timed show and hide depend on that call. warning(String, OnClickListener) only changes the text
 * and installs a one-shot tap handler that hides the view.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.R;

public class WarningView extends RelativeLayout {
    private Context mContext;
    private Handler mHandler;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private TextView mWarningText;

    public WarningView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WarningView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.warning_view, this);
        mWarningText = (TextView) findViewById(R.id.warning_text);
    }

    public void setStyle(int id) {
        // Old children, including the current text view, are removed, so each case re-finds
        // warning_text in the new layout.
        removeAllViews();

        // Style 2 uses warning_view2; style 1 and any other value use warning_view.
        switch (id) {
            case 1:
                LayoutInflater.from(mContext).inflate(R.layout.warning_view, this);
                mWarningText = (TextView) findViewById(R.id.warning_text);
                break;
            case 2:
                LayoutInflater.from(mContext).inflate(R.layout.warning_view2, this);
                mWarningText = (TextView) findViewById(R.id.warning_text);
                break;
            default:
                LayoutInflater.from(mContext).inflate(R.layout.warning_view, this);
                mWarningText = (TextView) findViewById(R.id.warning_text);
                break;
        }

    }

    public void warning(String warningText) {
        mWarningText.setText(warningText);
        // Lazy setup: new Handler() binds to the calling thread's Looper, so the first call must
        // come from a thread that has one, normally the UI thread.
        if (mHandler == null) {
            mHandler = new Handler();
            initAnimation();
        }

        // If the banner is already visible, only the text changes, and any pending hide still runs
        // on its earlier schedule.
        if (getVisibility() != View.VISIBLE) {
            startAnimation(mShowAnimation);
        }
    }

    public void warning(String warningText, final OnClickListener listener) {
        mWarningText.setText(warningText);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the listener first makes the tap work only once; the view is then
                // hidden at once, without the hide animation.
                setOnClickListener(null);
                listener.onClick(v);
                setVisibility(View.GONE);
            }
        });
    }

    private void initAnimation() {
        // Y moves from -1 to 0 of the view's own height, so the banner starts fully above its
        // place and slides down over 500 ms.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set when the slide starts so that the moving banner is drawn.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // If the show animation was restarted during the 2000 ms wait, hasEnded is
                        // false and this hide is skipped; the restarted animation schedules its
                        // own hide when it ends.
                        if (mShowAnimation.hasEnded()) {
                            startAnimation(mHideAnimation);
                        }
                    }
                }, 2000);
            }
        });

        // Reverse of the show motion: 0 to -1 of the view's height over 400 ms.
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHideAnimation.setDuration(400);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE at the end keeps the banner from snapping back into view, and lets
                // the next warning call see it as hidden and animate it in again.
                setVisibility(View.GONE);
            }
        });
    }

}
