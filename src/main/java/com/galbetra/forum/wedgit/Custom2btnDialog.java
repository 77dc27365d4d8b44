/*
 * A centred dialog with a message, an OK button and an optional cancel button with its divider.
 * showInfo and showOneBtn each set the texts, show or hide the cancel button and divider together,
 * then show the dialog. Callers attach click handling through getOkButton and getCancelButton;
 * nothing here dismisses the dialog on a click.
 */
package com.galbetra.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 提示对话框：一段文字和确定/取消两个按钮（showInfo），或只有一个按钮（showOneBtn）。
 * 按钮的点击由调用者通过getOkButton/getCancelButton设置，show方法会显示对话框。
 */
public class Custom2btnDialog extends Dialog {

    private TextView tv_message;
    private Button btn_ok;
    private Button btn_cancel;
    private View btn_divider;

    public Custom2btnDialog(Context context) {
        // Callers without a theme get DialogTheme.
        this(context, R.style.DialogTheme);
    }

    public Custom2btnDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_custom_2btn_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Screen width less 80dp on each side together.
        int width = context.getResources().getDisplayMetrics().widthPixels
                - (int) (80 * context.getResources().getDisplayMetrics().density);
        // The height wraps the message and buttons.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_message = (TextView) contentView.findViewById(R.id.widget_dialog_message);
        btn_ok = (Button) contentView.findViewById(R.id.widget_dialog_ok);
        btn_cancel = (Button) contentView.findViewById(R.id.widget_dialog_cancel);
        btn_divider = contentView.findViewById(R.id.widget_dialog_btn_divider);
    }

    /** shows the text with an OK and a cancel button */
    public void showInfo(String message, String okText, String cancelText) {
        tv_message.setText(message);
        btn_ok.setText(okText);
        // The cancel text is only set here; showOneBtn leaves whatever text the hidden button last
        // had.
        btn_cancel.setText(cancelText);
        // Both show methods set visibility explicitly, so one instance can switch between the two
        // forms between shows.
        btn_cancel.setVisibility(View.VISIBLE);
        btn_divider.setVisibility(View.VISIBLE);
        show();
    }

    /** shows the text with the OK button only */
    public void showOneBtn(String message, String okText) {
        tv_message.setText(message);
        btn_ok.setText(okText);
        // Cancel button and divider are hidden together so no stray divider is left beside the OK
        // button.
        btn_cancel.setVisibility(View.GONE);
        btn_divider.setVisibility(View.GONE);
        show();
    }

    public Button getOkButton() {
        return btn_ok;
    }

    public Button getCancelButton() {
        return btn_cancel;
    }
}
