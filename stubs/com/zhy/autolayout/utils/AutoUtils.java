/*
 * Stand-in for AutoLayout's AutoUtils (library not served; see README): a working replacement that
 * scales a view's sizes, given in px of the design size (AutoLayoutConifg: 720 x 1280), to the
 * screen: horizontal sizes by screen width / design width, vertical ones by screen height / design
 * height, text size by the width ratio. autoSize scales the layout width and height; auto also the
 * margins, the padding and, for a TextView, the text size. Only the given view is scaled (match_parent,
 * wrap_content and 0 stay as they are); call each once per view.
 */
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static void auto(View view) {
        autoSize(view);
        float[] ratio = ratio(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scale(mlp.leftMargin, ratio[0]);
            mlp.rightMargin = scale(mlp.rightMargin, ratio[0]);
            mlp.topMargin = scale(mlp.topMargin, ratio[1]);
            mlp.bottomMargin = scale(mlp.bottomMargin, ratio[1]);
        }
        view.setPadding(scale(view.getPaddingLeft(), ratio[0]), scale(view.getPaddingTop(), ratio[1]),
                scale(view.getPaddingRight(), ratio[0]), scale(view.getPaddingBottom(), ratio[1]));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio[0]);
        }
    }

    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        float[] ratio = ratio(view);
        lp.width = scale(lp.width, ratio[0]);
        lp.height = scale(lp.height, ratio[1]);
        view.setLayoutParams(lp);
    }

    /** {screen width / design width, screen height / design height}. */
    private static float[] ratio(View view) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        int[] screen = config.getScreenSize(view.getContext());
        return new float[]{screen[0] / (float) config.getDesignWidth(), screen[1] / (float) config.getDesignHeight()};
    }

    /** A positive px size scaled, at least 1; other values (0, match_parent, wrap_content) unchanged. */
    private static int scale(int px, float ratio) {
        return px > 0 ? Math.max(1, Math.round(px * ratio)) : px;
    }
}
