/*
 * Builds a centred toast from its own layout through ToastFail.make, with the given text and
 * duration.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.widget.Toast;

import com.galbetra.forum.R;

/**
 * 经验/金币增加等成功提示的自定义Toast，显示在屏幕中间
 */
public class ToastExpGoldUp {

    public static Toast makeText(Context context, String text, int duration) {
        return ToastFail.make(context, R.layout.widget_toast_exp_gold_up, text, duration);
    }
}
