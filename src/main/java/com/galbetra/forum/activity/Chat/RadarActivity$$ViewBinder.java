/*
 * Binds the six view fields of a RadarActivity to views from its layout and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description when
 * a view is absent, and then casts the view to the declared type of the field. unbind sets the
 * same fields back to null.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RadarActivity$$ViewBinder<T extends RadarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.random_textview, "field 'random_textview'");
    target.random_textview = finder.castView(view, R.id.random_textview, "field 'random_textview'");
    view = finder.findRequiredView(source, R.id.nearby_more_btn, "field 'moreBtn'");
    target.moreBtn = finder.castView(view, R.id.nearby_more_btn, "field 'moreBtn'");
    view = finder.findRequiredView(source, R.id.nearby_exit_btn, "field 'exitBtn'");
    target.exitBtn = finder.castView(view, R.id.nearby_exit_btn, "field 'exitBtn'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdv_bg'");
    target.sdv_bg = finder.castView(view, R.id.sdv_bg, "field 'sdv_bg'");
    view = finder.findRequiredView(source, R.id.sdv_head, "field 'sdv_head'");
    target.sdv_head = finder.castView(view, R.id.sdv_head, "field 'sdv_head'");
    view = finder.findRequiredView(source, R.id.imv_del_lbs, "field 'imv_del_lbs'");
    target.imv_del_lbs = finder.castView(view, R.id.imv_del_lbs, "field 'imv_del_lbs'");
  }

  /**
   * Nulls every field that bind assigned, so the target stops holding those views.
   */
  @Override public void unbind(T target) {
    target.random_textview = null;
    target.moreBtn = null;
    target.exitBtn = null;
    target.sdv_bg = null;
    target.sdv_head = null;
    target.imv_del_lbs = null;
  }
}
