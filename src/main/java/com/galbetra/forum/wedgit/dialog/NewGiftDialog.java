/*
 * A full-screen dialog fragment showing a gold amount and a description. These come from strings
 * set on it beforehand. The get button checks login at the moment of the click: a signed-in user
 * gets a web page at url, anyone else the login screen. Both buttons close the dialog.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.base.BaseDialogFragment;
import com.galbetra.forum.util.Utils;

/**
 * 首页的新手礼包弹窗：显示礼包的金币（gold）和领取说明（getDes）。
 * 未登录时领取按钮打开登录页（登录后由MyApplication提示领取结果），已登录时打开商城页面（url）。
 * 先链式调用setUrl/setGold/setGetDes再show。
 */
public class NewGiftDialog extends BaseDialogFragment {
    @Bind(R.id.widget_new_gift_gold)
    TextView tvGold;
    @Bind(R.id.widget_new_gift_des)
    TextView tvGetDes;
    @Bind(R.id.widget_new_gift_get)
    Button btnGet;
    @Bind(R.id.widget_new_gift_close)
    TextView tvClose;
    /**
     * Passed as is to Utils.toWebviewActivity. It stays null if setUrl was never called.
     */
    private String url;
    private String gold;
    private String getDes;

    @Override
    protected void setDialogAttr(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.widget_new_gift_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // A null gold or description becomes empty text instead of being passed to setText.
        tvGold.setText(gold == null ? "" : gold);
        tvGetDes.setText(getDes == null ? "" : getDes);
    }

    @Override
    protected void initListener() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read at click time, so a user who signs in while the dialog is open
                // goes to the page, not the login screen.
                if (MyApplication.getInstance().isLogin()) {
                    Utils.toWebviewActivity(getContext(), url);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                // Dismissed in both branches, after the next screen has been started.
                dismiss();
            }
        });
    }

    public void show(FragmentManager fragmentManager) {
        // "newGift" is the tag under which the fragment manager holds this dialog.
        show(fragmentManager, "newGift");
    }

    public NewGiftDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public NewGiftDialog setGold(String gold) {
        this.gold = gold;
        return this;
    }

    public NewGiftDialog setGetDes(String getDes) {
        this.getDes = getDes;
        return this;
    }

    public static class Builder {

        /**
         * Only makes a bare dialog. The caller still has to chain the setters and call show.
         */
        public static NewGiftDialog create() {
            return new NewGiftDialog();
        }
    }
}
