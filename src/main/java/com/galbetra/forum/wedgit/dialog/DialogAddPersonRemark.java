/*
 * Shows a centred dialog with a remark text field and cancel and confirm buttons. The constructor
 * inflates the layout, sizes and animates the window, then looks up the views, so every getter
 * returns a live view once construction ends. Only cancel is wired here, and it dismisses; callers
 * read the typed text through getEditText and attach their own action to getConfirmButton.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

/**
 * 添加备注对话框
 */
public class DialogAddPersonRemark extends Dialog{
    /**
     * Root of the inflated layout, kept so initView can search it for the three child views.
     */
    private final LinearLayout contentView;

    private Button btn_cancel;
    private EditText edit_remark;
    private Button btn_confirm;


    public DialogAddPersonRemark(Context context) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_add_person_remark,null,false);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        //宽度为屏幕宽度的85%
        double width = Utils.screenWidth(context)*0.85;
        // The int cast drops the fraction, so a 1080-pixel-wide screen gives 918.0 and a 918-pixel
        // dialog; the height follows the content.
        window.setLayout((int)width, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        btn_cancel= (Button) contentView.findViewById(R.id.btn_cancel);

        btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        edit_remark = (EditText) contentView.findViewById(R.id.edit_remark);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return edit_remark;
    }

    /**
     * Confirm gets no listener in this class, so tapping it does nothing until the caller sets
     * one.
     */
    public Button getConfirmButton(){
        return btn_confirm;
    }
}
