/*
 * Connects NewGiftDialog to its layout with ButterKnife. bind looks up four views by id in source,
 * casts each to its field's type and stores it in the dialog. unbind nulls the same four fields,
 * so the dialog keeps no view references after it.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class NewGiftDialog$$ViewBinder<T extends NewGiftDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of the four views stops binding.
    view = finder.findRequiredView(source, R.id.widget_new_gift_gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.widget_new_gift_gold, "field 'tvGold'");
    view = finder.findRequiredView(source, R.id.widget_new_gift_des, "field 'tvGetDes'");
    target.tvGetDes = finder.castView(view, R.id.widget_new_gift_des, "field 'tvGetDes'");
    view = finder.findRequiredView(source, R.id.widget_new_gift_get, "field 'btnGet'");
    target.btnGet = finder.castView(view, R.id.widget_new_gift_get, "field 'btnGet'");
    view = finder.findRequiredView(source, R.id.widget_new_gift_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.widget_new_gift_close, "field 'tvClose'");
  }

  @Override public void unbind(T target) {
    target.tvGold = null;
    target.tvGetDes = null;
    target.btnGet = null;
    target.tvClose = null;
  }
}
