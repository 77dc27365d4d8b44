/*
 * Centered confirm dialog with a title, a message and two buttons; the caller supplies the button
 * texts and click handling. Each constructor inflates the layout, binds the views, sets up the
 * window and attaches both button listeners. This means setTitleAndContent and
 * setOnClickButtonListener can be called right after construction. The listener is read at click
 * time, so it may be set at any point before a click. The views are unbound when the dialog is
 * detached from its window.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

public class UmengDialog extends Dialog {
    Context mContext;

    @Bind(R.id.dialog_title)
    TextView dialog_title;
    @Bind(R.id.dialog_content)
    TextView dialog_content;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_sure)
    Button btnSure;
    public OnClickButtonListener buttonListener;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        initView();
    }

    /**
     * themeResId is not used; both constructors apply DialogTheme.
     */
    public UmengDialog(Context context, int themeResId) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal_hint, null, false);
        setContentView(contentView);
        // Binding has to follow setContentView and come before initListener, which uses btnCancel
        // and btnSure.
        ButterKnife.bind(this, contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // The window is the screen width minus 36 dp, so with center gravity it leaves 18 dp on
        // each side. The height wraps the content.
        dialogWindow.setLayout(Utils.screenWidth(mContext) - Utils.dp2px(mContext, 36.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initListener();
    }

    /**
     * 设置标题和内容
     */
    public void setTitleAndContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    /**
     * 设置按钮的text 和 监听事件
     */
    public void setOnClickButtonListener(String OKButtonName, String CancelButtonName,
                                         OnClickButtonListener listener) {
        btnSure.setText(OKButtonName);
        btnCancel.setText(CancelButtonName);
        this.buttonListener = listener;
    }

    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open. With one,
                // the callback runs first and then the dialog is dismissed.
                if (buttonListener != null) {
                    buttonListener.OnClickCancel(v);
                    dismiss();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.OnClickSure(v);
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    /**
     * 监听取消和确定按钮的事件
     */
    public interface OnClickButtonListener {
        void OnClickCancel(View view);

        void OnClickSure(View view);
    }

}
