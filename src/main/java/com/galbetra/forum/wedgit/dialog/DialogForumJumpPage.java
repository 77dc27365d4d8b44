/*
 * Shows a centred dialog for jumping to a forum page, with a current-page label, a page-number
 * field, and cancel and confirm controls that are TextViews rather than Buttons. The constructor
 * inflates the layout, sizes the window to its content and turns off dismissal by touching
 * outside, and then initView looks up the views and makes cancel dismiss. Callers fill the
 * current-page label, read the entered number and attach the confirm action through the getters.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galbetra.forum.R;

public class DialogForumJumpPage extends Dialog{
    private Context mContext;
    private View contentView;

    private TextView tv_forum_current_page;
    private TextView btn_cancel;
    private EditText edit_page;
    private TextView btn_confirm;


    public DialogForumJumpPage(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_jump_page,null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);  //添加动画
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Taps outside are ignored, so a stray touch does not close the dialog while a number is
        // typed; the back key still cancels it by default.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        btn_cancel= (TextView) contentView.findViewById(R.id.btn_cancel);
        btn_confirm  = (TextView) contentView.findViewById(R.id.btn_confirm);
        edit_page = (EditText) contentView.findViewById(R.id.edit_page);
        tv_forum_current_page= (TextView) contentView.findViewById(R.id.tv_forum_current_page);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return edit_page;
    }

    public TextView getConfirmButton() {
        return btn_confirm;
    }
    /**
     * Returned so the caller can write the current page into it; nothing here sets its text.
     */
    public TextView getCurrentPage() {
        return tv_forum_current_page;
    }

    /**
     * A listener set on this view replaces the dismiss listener from initView, since a view holds
     * one click listener.
     */
    public TextView getCancelButtom() {
        return btn_cancel;
    }
}
