/*
 * Binds MyCollectionActivity's four @Bind fields. bind finds each id in the source through the
 * finder, which fails when the view is absent, then casts it to the field type (the list is a
 * SwipeMenuListView) and assigns it. unbind nulls the same four fields.
 */
package com.galbetra.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galbetra.forum.R;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field rather than the id, because several differ (listView goes to
    // mListView, coll_swiperefreshlayout to swiperefreshlayout), so errors point at the Java
    // field.
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (SwipeMenuListView) finder.castView(view, R.id.listView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.coll_swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.coll_swiperefreshlayout, "field 'swiperefreshlayout'");
    view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = (View) finder.findRequiredView(source, R.id.coll_title, "field 'collTitle'");
    target.collTitle = (TextView) finder.castView(view, R.id.coll_title, "field 'collTitle'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.swiperefreshlayout = null;
    target.rl_finish = null;
    target.collTitle = null;
  }
}
