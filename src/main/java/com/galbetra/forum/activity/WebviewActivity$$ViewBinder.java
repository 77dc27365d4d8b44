/*
 * Looks up eight views from a source by resource id and stores each in a matching field of a
 * WebviewActivity target, then clears those same fields on unbind. bind must run before the target
 * reads any of these fields, and unbind leaves them null again.
 */
package com.galbetra.forum.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class WebviewActivity$$ViewBinder<T extends com.galbetra.forum.activity.WebviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing id makes ButterKnife fail at once, using the quoted field
   * name in its error. castView converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored before the next search.
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.rel_root, "field 'rel_root'");
    target.rel_root = finder.castView(view, R.id.rel_root, "field 'rel_root'");
    view = finder.findRequiredView(source, R.id.icon_share, "field 'icon_share'");
    target.icon_share = finder.castView(view, R.id.icon_share, "field 'icon_share'");
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imv_close'");
    target.imv_close = finder.castView(view, R.id.imv_close, "field 'imv_close'");
    view = finder.findRequiredView(source, R.id.rel_top_refresh, "field 'rel_top_refresh'");
    target.rel_top_refresh = finder.castView(view, R.id.rel_top_refresh, "field 'rel_top_refresh'");
  }

  /**
   * Nulls exactly the eight fields that bind set, so the target stops holding its views.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.tv_title = null;
    target.rl_finish = null;
    target.progressbar = null;
    target.rel_root = null;
    target.icon_share = null;
    target.imv_close = null;
    target.rel_top_refresh = null;
  }
}
