/*
 * Shows a full-screen, transparent, dimmed dialog fragment with a gift text and a button that
 * opens a web page. Callers get an instance from Builder.create(), store the page address with
 * setUrl and the text with setDes, then call show(fragmentManager). It fills the
 * BaseDialogFragment hooks for window attributes, layout id, view setup and listeners. des is read
 * when initView runs, so it must be set before then; url is read only when the button is tapped.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseDialogFragment;
import com.galbetra.forum.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog extends BaseDialogFragment {
    @Bind(R.id.imv_close)
    ImageView imvClose;
    @Bind(R.id.imv_gift)
    ImageView imvGift;
    @Bind(R.id.tx_gold_num)
    TextView txGoldNum;
    @Bind(R.id.btn_login_get)
    Button imvEnterShop;
    @Bind(R.id.ll_gold)
    AutoLinearLayout llGold;
    private String url;
    private String des;

    @Override
    protected void setDialogAttr(Dialog dialog) {
        //noinspection deprecation
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the real screen size from the activity's default display, so getActivity must not
        // be null here; the window is then stretched to the full width and height in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // A dimAmount of 0.65 darkens whatever lies behind the window by 65 percent.
        lp.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_new_gift_get;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Appending "" turns a null des into the literal text "null" instead of passing null to
        // setText.
        txGoldNum.setText(des + "");
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the fixed tag "newGiftGet" when adding the fragment to the manager.
        show(fragmentManager, "newGiftGet");
    }

    @Override
    protected void initListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stored url in the web view screen, then closes the dialog; url is null
                // if setUrl was never called.
                Utils.toWebviewActivity(getContext(), url);
                dismiss();
            }
        });
    }

    /**
     * Each setter returns this so calls chain, as in create().setUrl(u).setDes(d).show(fm).
     */
    public NewGiftGetDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public NewGiftGetDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public static class Builder {

        public static NewGiftGetDialog create() {
            return new NewGiftGetDialog();
        }
    }
}
