package com.galbetra.forum.activity.guide;

import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseFragment;

import butterknife.Bind;

/**
 * Last guide page: a SurfaceView filled once with the main colour when its surface is ready; the
 * hint text lies over it in the layout. A left fling here leaves the guide (GuideViewPager).
 */
public class GuideSurfaceViewFragment extends BaseFragment {
    @Bind(R.id.surface_guide)
    SurfaceView surface_guide;

    @Override
    protected void init() {
        surface_guide.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // lockCanvas returns null when the surface cannot be drawn, and then nothing is
                // painted.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The colour is painted once on creation, and surfaceChanged does not paint
                    // again.
                    canvas.drawColor(ContextCompat.getColor(mcontext, R.color.color_main));
                    // Every successful lock must be posted, or the surface stays locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_guide_surfaceview;
    }
}
