/*
 * Binds the confirm button of the location-removal dialog by resource id through ButterKnife.
 * unbind clears that one field again.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RemoveLBSDialog$$ViewBinder<T extends RemoveLBSDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
  }

  @Override public void unbind(T target) {
    target.btnSure = null;
  }
}
