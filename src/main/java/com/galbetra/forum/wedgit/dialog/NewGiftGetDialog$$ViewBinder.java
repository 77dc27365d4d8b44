/*
 * Binds the five views of the gift dialog's layout into its fields by resource id, and clears them
 * again. bind looks up each id with findRequiredView, which fails when the view is absent. It then
 * casts the view to the field's declared type. unbind sets every field back to null, so the dialog
 * drops its references to those views.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog$$ViewBinder<T extends NewGiftGetDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
    target.imvClose = finder.castView(view, R.id.imv_close, "field 'imvClose'");
    view = finder.findRequiredView(source, R.id.imv_gift, "field 'imvGift'");
    target.imvGift = finder.castView(view, R.id.imv_gift, "field 'imvGift'");
    view = finder.findRequiredView(source, R.id.tx_gold_num, "field 'txGoldNum'");
    target.txGoldNum = finder.castView(view, R.id.tx_gold_num, "field 'txGoldNum'");
    // The button with id btn_login_get fills the field imvEnterShop; the quoted string names the
    // field and is used only in error messages.
    view = finder.findRequiredView(source, R.id.btn_login_get, "field 'imvEnterShop'");
    target.imvEnterShop = finder.castView(view, R.id.btn_login_get, "field 'imvEnterShop'");
    view = finder.findRequiredView(source, R.id.ll_gold, "field 'llGold'");
    target.llGold = finder.castView(view, R.id.ll_gold, "field 'llGold'");
  }

  @Override public void unbind(T target) {
    target.imvClose = null;
    target.imvGift = null;
    target.txGoldNum = null;
    target.imvEnterShop = null;
    target.llGold = null;
  }
}
