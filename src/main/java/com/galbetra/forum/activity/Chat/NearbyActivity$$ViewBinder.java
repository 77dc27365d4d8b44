/*
 * Connects NearbyActivity's tool_bar, rl_finish, swiperefreshlayout and recyclerView fields to
 * views found in source. ButterKnife.bind(this) in the activity's init runs bind after
 * setContentView, so the views already exist when they are looked up.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds NearbyActivity's views by id; findRequiredView fails if an id is missing from activity_nearby.
 */
public class NearbyActivity$$ViewBinder<T extends NearbyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field goes through the same two steps: findRequiredView looks the id up in source, then
   * castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clears the same four fields, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.rl_finish = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
