/*
 * Shows a full-width bottom sheet with a clear-messages button and a cancel button. The
 * constructor inflates the layout, anchors the window at the bottom at screen width, and initView
 * looks up both buttons, wiring only cancel to dismiss. The caller gets the clear button from
 * getClearMsgButton and supplies the delete action, including any dismissal after it.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

/**
 * 删除消息对话框
 */
public class DialogClearMsg extends Dialog{
    private final LinearLayout contentView;

    private Button btn_clear_msg;
    private Button btn_cancel;


    public DialogClearMsg(Context context) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_clear_msg,null,false);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Screen width from Utils makes the sheet span edge to edge; the height wraps the two
        // buttons.
        window.setLayout(Utils.screenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        btn_clear_msg= (Button) contentView.findViewById(R.id.btn_clear_msg);
        btn_cancel= (Button) contentView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * No listener is set on this button here, so it does nothing until the caller attaches one.
     */
    public Button getClearMsgButton(){
        return btn_clear_msg;
    }
}
