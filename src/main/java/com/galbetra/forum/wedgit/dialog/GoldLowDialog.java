/*
 * Shows a full-screen popup with a description and two buttons: the left one dismisses and the
 * right one opens a web page and then dismisses. It builds on BaseDialog hooks, giving the layout
 * id, caching the context in initData, wiring the left button in initListener and making the
 * window full-screen, transparent, dimmed and centred in setDialogAttr. setDesText and setUrl
 * chain after Builder.create and write into ButterKnife-bound fields, so the views must be bound
 * first, and the right button does nothing until setUrl runs.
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
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.base.BaseDialog;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;

public class GoldLowDialog extends BaseDialog {
    @Bind(R.id.btn_left)
    Button btn_left;
    @Bind(R.id.btn_right)
    Button btn_right;
    @Bind(R.id.tv_des)
    TextView tv_des;

    /**
     * Set from getContext in initData; the right button's listener needs it to start the activity.
     */
    Context mContext;

    public GoldLowDialog(Context context) {
        super(context);
    }

    public GoldLowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_gold_low;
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
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public GoldLowDialog setDesText(String text) {
        // A null text shows as "null" because of the concatenation.
        tv_des.setText("" + text);
        return this;
    }

    public GoldLowDialog setUrl(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // An empty or null url per StringUtils.isEmpty leaves the extra out, so the web
                // activity gets no "url" key at all; the activity still starts.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                mContext.startActivity(intent);
                // Dismissing after startActivity closes the popup, so it is gone when the user
                // comes back.
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void setDialogAttr(Dialog dialog) {
        // Full-screen size together with the transparent background below lets the centred layout
        // float over a dimmed backdrop.
        dialog.getWindow().setLayout(Utils.screenWidth(getContext()), Utils.screenHeight(getContext()));
        //设置window背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        //设置背景昏暗度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
