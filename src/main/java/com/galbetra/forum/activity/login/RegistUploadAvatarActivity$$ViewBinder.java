/*
 * ButterKnife view binder for RegistUploadAvatarActivity. bind fills sdv_avatar, btn_finish and
 * tv_skip from the required views in the source, and unbind nulls the same three fields. The
 * activity only calls ButterKnife.bind, which reaches this class.
 */
package com.galbetra.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RegistUploadAvatarActivity$$ViewBinder<T extends RegistUploadAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar'");
    // castView infers the target type from the field's declared type, so the layout's view with
    // this id must be of that type.
    target.sdv_avatar = finder.castView(view, R.id.sdv_avatar, "field 'sdv_avatar'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tv_skip'");
    target.tv_skip = finder.castView(view, R.id.tv_skip, "field 'tv_skip'");
  }

  @Override public void unbind(T target) {
    target.sdv_avatar = null;
    target.btn_finish = null;
    target.tv_skip = null;
  }
}
