/*
 * Shows a centred confirmation dialog with a title, a message, and cancel and sure buttons, and
 * the dialog itself is the click listener for both buttons. The constructor inflates the layout,
 * sets the width to the screen width minus 100 dp and allows dismissal by touching outside, and
 * then initView finds the views. Callers set the texts with setTitleAndContent and give button
 * labels plus a callback with setOnDialogClickListener; cancel dismisses, while sure only calls
 * the callback.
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
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

public class JoinBlackDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout contentView;

    private TextView tv_title;
    private TextView tv_message;
    private Button btn_cancel;
    private Button btn_sure;


    /**
     * Public, so it can also be set directly; while it is null, sure does nothing.
     */
    public onDialogClickListener listener;
    private Context mContext;

    public JoinBlackDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_join_black,null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AppTheme);
        // The screen width less 100 dp, converted to pixels by Utils.dp2px, leaves that much
        // horizontal space in total around the dialog.
        window.setLayout(Utils.screenWidth(mContext)-Utils.dp2px(context, 100),ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.title);
        tv_message = (TextView) contentView.findViewById(R.id.message);
        btn_cancel= (Button) contentView.findViewById(R.id.cancel);
        btn_sure= (Button) contentView.findViewById(R.id.ok);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }
    public void setTitleAndContent(String title,String content){
        tv_title.setText(title);
        tv_message.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Both buttons land here because initView registered this dialog on each, so the view id
        // picks the branch.
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            // Sure does not dismiss; the callback has to close the dialog if that is wanted.
            case R.id.ok:
                if (listener!=null){
                    listener.onClickSure();
                }
                break;
        }
    }

    public void setContent() {
    }

    /**
     * Sets labels and callback together; a later call replaces all three.
     */
    public void setOnDialogClickListener(String positiveName, String negativeName, onDialogClickListener listener){
        btn_sure.setText(positiveName);
        btn_cancel.setText(negativeName);
        this.listener = listener;
    }

    /**
     *  弹窗回调接口
     */
    public interface onDialogClickListener{
        /**
         * 点击确定按钮的回调方法
         */
        public void onClickSure();
    }
}
