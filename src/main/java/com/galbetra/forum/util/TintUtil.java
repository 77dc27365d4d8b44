package com.galbetra.forum.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;

public class TintUtil {

    /**
     * A tinted copy of the drawable, with the original's bounds; the original, and every other
     * user of its resource, keeps its colour.
     */
    public static Drawable getTintDrawable(Drawable res, @ColorInt int color) {
        Drawable.ConstantState state = res.getConstantState();
        // newDrawable() gives a separate drawable and mutate() gives it its own state, so the tint
        // below stays off the shared resource state.
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : res).mutate();
        drawable.setBounds(res.getBounds());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
