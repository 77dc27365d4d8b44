/*
 * Fills MyListFragment's four bound views from the inflated layout by id and clears them again on
 * unbind.
 */
package com.galbetra.forum.fragment.person;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Also binds MyForumListFragment and MyFriendListFragment: ButterKnife falls back to the binder of
 * the superclass.
 */
public class MyListFragment$$ViewBinder<T extends MyListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and cast to its field's type; a missing view fails here, with the field
   * name in the message, rather than later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.rl_header, "field 'rl_header'");
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clearing the fields drops the references to the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.rl_header = null;
    target.tv_header = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
