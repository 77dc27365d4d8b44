/*
 * ButterKnife view binder for PhotoActivity. bind fills rl_finish, btn_finish, tv_preview and
 * recyclerView from required views in the source, each cast to the field's declared type, and
 * unbind sets all four back to null.
 */
package com.galbetra.forum.activity.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tv_preview'");
    target.tv_preview = finder.castView(view, R.id.tv_preview, "field 'tv_preview'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clearing the fields lets the activity drop its view references when unbound.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.btn_finish = null;
    target.tv_preview = null;
    target.recyclerView = null;
  }
}
