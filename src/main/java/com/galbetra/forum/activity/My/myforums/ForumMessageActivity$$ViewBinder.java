/*
 * Connects ForumMessageActivity's four view fields to views in the inflated layout: the clear
 * button, the list, its pull-to-refresh wrapper and the back control. Each lookup uses
 * findRequiredView, which fails with the quoted field description when an id is missing, and then
 * castView to give the field's type. unbind sets all four fields to null.
 */
package com.galbetra.forum.activity.My.myforums;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ForumMessageActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.myforums.ForumMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    target.rl_clear_msg = finder.castView(view, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
  }

  @Override
  public void unbind(T target) {
    target.rl_clear_msg = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_finish = null;
  }
}
