/*
 * Builds centred toasts whose view is an inflated layout with the text set; makeText uses the
 * failure layout, and make is shared within the package for other layouts.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbetra.forum.R;

/**
 * 失败提示的自定义Toast，显示在屏幕中间
 */
public class ToastFail {

    public static Toast makeText(Context context, String text, int duration) {
        return make(context, R.layout.widget_toast_fail, text, duration);
    }

    /** a centred toast showing the given layout, whose widget_toast_text holds the text */
    static Toast make(Context context, int layoutId, String text, int duration) {
        Toast toast = new Toast(context);
        // No parent is given, so root layout parameters from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.widget_toast_text)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
