/*
 * Stand-in for AutoLayout's AutoLayoutConifg (sic; library not served; see README). Holds the design
 * size that AutoUtils and AutoLinearLayout scale from (720 x 1280 px) and which screen size they
 * scale to: the app's display area by default, the whole device display after useDeviceSize().
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
    /**
     * Fixed here; AutoLayout reads these from the manifest's design_width and design_height
     * meta-data.
     */
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean mUseDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public AutoLayoutConifg useDeviceSize() {
        mUseDeviceSize = true;
        return this;
    }

    public int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    public int getDesignHeight() {
        return DESIGN_HEIGHT;
    }

    /** The screen size scaled to, in px: {width, height}. */
    public int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (mUseDeviceSize) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
