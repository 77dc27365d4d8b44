/*
 * ButterKnife binder that fills ForumListBaseFragment's three @Bind fields from the inflated
 * layout. Each id is looked up as a required view, which fails with the quoted field name when the
 * view is absent, and is then cast to the field's type. unbind sets the same fields back to null.
 */
package com.galbetra.forum.activity.Forum;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds fragment_forumlist for the three ForumListActivity tabs, which have no binders of their
 * own.
 */
public class ForumListBaseFragment$$ViewBinder<T extends ForumListBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_publish_state, "field 'tv_publish_state'");
    target.tv_publish_state = finder.castView(view, R.id.tv_publish_state, "field 'tv_publish_state'");
  }

  @Override public void unbind(T target) {
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.tv_publish_state = null;
  }
}
