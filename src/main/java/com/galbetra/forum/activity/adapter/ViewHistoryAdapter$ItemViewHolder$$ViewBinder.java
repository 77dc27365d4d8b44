/*
 * Binds the six views of one view-history row into an ItemViewHolder by resource id, and releases
 * them again in unbind.
 */
package com.galbetra.forum.activity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ViewHistoryAdapter$ItemViewHolder$$ViewBinder<T extends ViewHistoryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView looks up the id under source, and ButterKnife's Finder throws when that
   * view is missing, using the quoted field name in its message. castView then stores the view in
   * the holder field of that name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.num_like, "field 'numLike'");
    target.numLike = finder.castView(view, R.id.num_like, "field 'numLike'");
    view = finder.findRequiredView(source, R.id.num_comment, "field 'numComment'");
    target.numComment = finder.castView(view, R.id.num_comment, "field 'numComment'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulls the same six fields that bind set, so the holder no longer keeps references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.userName = null;
    target.time = null;
    target.numLike = null;
    target.numComment = null;
    target.container = null;
  }
}
