/*
 * Binds the four view fields of an UnfollowMessageActivity to views from its layout and clears
 * them again. Each view is required: findRequiredView fails with the quoted field description if
 * the id is absent, and castView converts it to the field's type.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class UnfollowMessageActivity$$ViewBinder<T extends UnfollowMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    target.rl_clear_msg = finder.castView(view, R.id.rl_clear_msg, "field 'rl_clear_msg'");
  }

  /**
   * Nulls the same four fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rl_finish = null;
    target.recyclerView = null;
    target.rl_clear_msg = null;
  }
}
