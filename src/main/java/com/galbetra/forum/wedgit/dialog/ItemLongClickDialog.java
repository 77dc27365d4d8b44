/*
 * Shows a small popup with one copy row that puts a given text on the system clipboard. The
 * constructor stores the text and context and then calls initView, which sets the layout, sizes
 * the window from the display metrics and wires the row. A tap copies the text as plain text,
 * shows a short toast and dismisses.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galbetra.forum.R;

public class ItemLongClickDialog extends Dialog{


    Context mContext;
    RelativeLayout rl_copy;
    String content;

    public ItemLongClickDialog(Context context,String content) {
        super(context, R.style.DialogTheme);
        this.content = content;
        mContext = context;
        // initView reads content and mContext in its click handler, so both are assigned before it
        // runs.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_item_long_click);
        WindowManager windowManager = getWindow().getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics displayMetrices = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrices);
        int width = displayMetrices.widthPixels;
        int height = displayMetrices.heightPixels;
        // Multiplying before dividing keeps precision: a 1080 by 1920 display gives 864 wide and
        // 160 high, and a 1000-pixel height gives 83 after integer division.
        lp.width = width * 4 / 5;
        lp.height = height / 12;
        getWindow().setAttributes(lp);
        rl_copy = (RelativeLayout) findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipManager
                        = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is the clip's label; the stored content is copied as it is.
                ClipData clipData = ClipData.newPlainText("onItemLongClick", content);
                clipManager.setPrimaryClip(clipData);
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

}
