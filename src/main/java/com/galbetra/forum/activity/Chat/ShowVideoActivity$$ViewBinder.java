/*
 * Connects ShowVideoActivity's video view, loading overlay, progress text and close area to views
 * found in source. ButterKnife.bind(this) in the activity's init runs bind right after
 * setContentView.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds ShowVideoActivity's views by id; findRequiredView fails if an id is missing from activity_show_video.
 */
public class ShowVideoActivity$$ViewBinder<T extends ShowVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id with findRequiredView and then cast to its declared type with
   * castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = finder.castView(view, R.id.ll_loading, "field 'll_loading'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
  }

  /**
   * Clears all four fields, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.video_view = null;
    target.ll_loading = null;
    target.tv_progress = null;
    target.rl_finish = null;
  }
}
