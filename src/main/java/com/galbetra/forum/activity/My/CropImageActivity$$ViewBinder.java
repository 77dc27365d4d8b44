/*
 * Copies the three views of activity_crop_image into CropImageActivity's @Bind fields by id when
 * ButterKnife.bind runs. findRequiredView fails with a message naming the field if a view is
 * missing, and unbind sets the same fields back to null.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    view = finder.findRequiredView(source, R.id.imv_crop, "field 'imv_crop'");
    target.imv_crop = finder.castView(view, R.id.imv_crop, "field 'imv_crop'");
  }

  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.btn_confirm = null;
    target.imv_crop = null;
  }
}
