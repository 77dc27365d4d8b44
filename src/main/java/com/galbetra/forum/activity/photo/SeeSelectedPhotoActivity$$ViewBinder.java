/*
 * Assigns the five view fields of a SeeSelectedPhotoActivity from a view hierarchy and releases
 * them. bind finds each view by resource id in source, casts it to the field's declared type and
 * stores it. unbind nulls the same five fields.
 */
package com.galbetra.forum.activity.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SeeSelectedPhotoActivity$$ViewBinder<T extends com.galbetra.forum.activity.photo.SeeSelectedPhotoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All five lookups are required, so a missing id fails at that lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Clearing the fields drops the target's references to its views; any of these fields read
   * afterwards is null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_select = null;
    target.rl_finish = null;
    target.btn_del = null;
    target.viewpager = null;
  }
}
