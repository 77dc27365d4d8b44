/*
 * Fills SignatureActivity's four @Bind fields from activity_signature by id when ButterKnife.bind
 * runs. findRequiredView fails on a missing view and names the field in its message.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SignatureActivity$$ViewBinder<T extends SignatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.et_signature, "field 'et_signature'");
    target.et_signature = finder.castView(view, R.id.et_signature, "field 'et_signature'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
  }

  /**
   * Nulls each field that bind set, so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.btn_save = null;
    target.et_signature = null;
    target.tv_num = null;
  }
}
