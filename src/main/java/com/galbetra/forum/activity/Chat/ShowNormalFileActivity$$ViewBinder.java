/*
 * Connects ShowNormalFileActivity's toolbar, close area, file-name text, progress bar and progress
 * text to views found in source. ButterKnife.bind(this) in the activity's init runs bind after
 * setContentView, so the ids can be resolved.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds ShowNormalFileActivity's views by id; findRequiredView fails if an id is missing from activity_show_normal_file.
 */
public class ShowNormalFileActivity$$ViewBinder<T extends ShowNormalFileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id with findRequiredView and then cast to its declared type with
   * castView, in the order the fields are declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tv_file_name'");
    target.tv_file_name = finder.castView(view, R.id.tv_file_name, "field 'tv_file_name'");
    // The progress bar and its text are the views the download listener updates while a file is
    // fetched.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
  }

  /**
   * Clears all five fields, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.rl_finish = null;
    target.tv_file_name = null;
    target.progress_bar = null;
    target.tv_progress = null;
  }
}
