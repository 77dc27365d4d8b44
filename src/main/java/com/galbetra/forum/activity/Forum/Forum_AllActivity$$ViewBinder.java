/*
 * ButterKnife binder for Forum_AllActivity's five @Bind fields. bind looks up each id as a
 * required view in the inflated layout, which fails with the quoted field name when the view is
 * absent, and casts it to the field's type; unbind sets all five back to null. init calls it
 * through ButterKnife.bind before it touches any field, so subclasses can use tv_title and
 * child_recyclerView in initChildList.
 */
package com.galbetra.forum.activity.Forum;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds the toolbar and the two lists of activity_forum_all; ForumPublishSelectActivity, which has
 * no binder of its own, is bound by this one too.
 */
public class Forum_AllActivity$$ViewBinder<T extends Forum_AllActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.parent_recyclerView, "field 'parent_recyclerView'");
    target.parent_recyclerView = finder.castView(view, R.id.parent_recyclerView, "field 'parent_recyclerView'");
    view = finder.findRequiredView(source, R.id.child_recyclerView, "field 'child_recyclerView'");
    target.child_recyclerView = finder.castView(view, R.id.child_recyclerView, "field 'child_recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rl_finish = null;
    target.tv_title = null;
    target.parent_recyclerView = null;
    target.child_recyclerView = null;
  }
}
