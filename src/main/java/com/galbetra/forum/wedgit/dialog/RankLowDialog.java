/*
 * Shows a centered, full-screen, dimmed notice with a description and two buttons: the left one
 * closes it and the right one opens a web page. It fills the BaseDialog hooks for layout, views,
 * listeners and window attributes. Callers use Builder.create(context), then setDesText and
 * setUrl. These setters touch the bound views directly, so they need the views bound first. The
 * right button has no handler until setUrl is called.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class RankLowDialog extends BaseDialog {
    @Bind(R.id.btn_left)
    Button btn_left;
    @Bind(R.id.btn_right)
    Button btn_right;
    @Bind(R.id.tv_des)
    TextView tv_des;
    Context mContext;

    public RankLowDialog(Context context) {
        super(context);
    }

    public RankLowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_rank_low;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // mContext is assigned here rather than in the constructor; the right button's click uses
        // it to start the activity.
        mContext = getContext();
    }

    @Override
    protected void initListener() {
        btn_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public RankLowDialog setDesText(String text){
        // Appending "" shows a null text as the literal "null".
        tv_des.setText(text+"");
        return this;
    }
    public RankLowDialog setUrl(final String url){
       btn_right.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(mContext, WebviewActivity.class);
               // For a null or empty url, the web view activity is started without a "url" extra.
               if (!StringUtils.isEmpty(url)) {
                   intent.putExtra("url", url);
               }
               mContext.startActivity(intent);
               dismiss();
           }
       });
        return this;
    }

    @Override
    protected void setDialogAttr(Dialog dialog) {
        // The window spans the full screen size reported by Utils, with the same 0.65 dim and
        // centered gravity.
        dialog.getWindow().setLayout(Utils.screenWidth(getContext()), Utils.screenHeight(getContext()));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }



    public static class Builder {
        /**
         * A plain factory that returns a new dialog for the given context.
         */
        public static RankLowDialog create(Context cxt) {
            return new RankLowDialog(cxt);
        }
    }
}
