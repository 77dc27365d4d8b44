/*
 * A centred two-item dialog that dismisses on a touch outside it. Callers set both labels through
 * setText and attach click handling to the TextViews returned by the getters; the dialog sets no
 * click handling of its own.
 */
package com.galbetra.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 两个选项的选择对话框（如选择性别）；选项的点击由调用者通过getItemFirst/getItemSecond设置
 */
public class Custom2ItemDialog extends Dialog {

    private TextView tv_first;
    private TextView tv_second;

    public Custom2ItemDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_custom_2item_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Screen width less 80dp in all: 1080px at density 3 gives 1080 - 240 = 840px.
        int width = context.getResources().getDisplayMetrics().widthPixels
                - (int) (80 * context.getResources().getDisplayMetrics().density);
        // Only the width is fixed; the height follows the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        tv_first = (TextView) contentView.findViewById(R.id.widget_dialog_item_first);
        tv_second = (TextView) contentView.findViewById(R.id.widget_dialog_item_second);
    }

    public void setText(String first, String second) {
        tv_first.setText(first);
        tv_second.setText(second);
    }

    public TextView getItemFirst() {
        return tv_first;
    }

    public TextView getItemSecond() {
        return tv_second;
    }
}
