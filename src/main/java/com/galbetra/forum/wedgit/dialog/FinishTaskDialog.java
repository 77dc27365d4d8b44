/*
 * Shows a full-screen task-completed popup with a task name, a success line and a description,
 * plus a close icon and a bottom button that opens a web page. It extends BaseDialog by supplying
 * the layout id and hook methods: initData caches the context, initListener makes the close icon
 * dismiss, and setDialogAttr gives a full-screen, transparent, dimmed and centred window. The
 * fluent setters write into the ButterKnife-bound fields, so they work only once those views are
 * bound, and they chain from Builder.create.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.base.BaseDialog;
import com.galbetra.forum.util.Utils;

public class FinishTaskDialog extends BaseDialog {

    @Bind(R.id.imv_close)
    ImageView imvClose;
    @Bind(R.id.tv_task_name)
    TextView tvTaskName;
    @Bind(R.id.tv_success)
    TextView tvSuccess;
    @Bind(R.id.tv_des)
    TextView tvDes;
    @Bind(R.id.btn_bottom)
    Button btnBottom;

    /**
     * Taken from getContext in initData; the bottom button's listener starts the web activity with
     * it.
     */
    private Context mContext;

    public FinishTaskDialog(Context context) {
        super(context);
    }

    public FinishTaskDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only wraps the one-argument constructor; it keeps no state and sets no texts.
     */
    public static class Builder {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_finish_task;
    }

    @Override
    protected void initData() {
        mContext = getContext();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The bottom button has no listener until this runs, and it stays open after starting the
     * activity. Concatenation turns a null url into the text "null", so setUrl(null) still sends
     * an extra.
     */
    public FinishTaskDialog setUrl(final String url) {
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", "" + url);
                mContext.startActivity(intent);
            }
        });
        return this;
    }

    public FinishTaskDialog setTaskName(String taskName) {
        // Concatenating with "" shows a null name as the text "null" instead of passing null to
        // setText.
        tvTaskName.setText("" + taskName);
        return this;
    }

    public FinishTaskDialog setSuccess(String success) {
        tvSuccess.setText("" + success);
        return this;
    }

    public FinishTaskDialog setDes(String des) {
        tvDes.setText("" + des);
        return this;
    }

    @Override
    protected void setDialogAttr(Dialog dialog) {
        // The window covers the whole screen, so the layout sits centred over the dimmed area
        // through the gravity set below.
        dialog.getWindow().setLayout(Utils.screenWidth(getContext()), Utils.screenHeight(getContext()));
        //设置window背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        //设置背景昏暗度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On the 0 (no dimming) to 1 (black) scale, 0.65 darkens most of what lies behind the
        // window.
        lp.dimAmount = 0.65f;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
