/*
 * Copies the four views HomeHotActivity needs from a layout into its fields, and clears them
 * again. bind resolves each id through the finder, then casts the view to the field's declared
 * type. unbind sets each of the same four fields to null.
 */
package com.galbetra.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeHotActivity$$ViewBinder<T extends com.galbetra.forum.activity.Forum.HomeHotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup must succeed. A missing id stops binding with a failure naming the quoted field,
    // so the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_finish = null;
    target.toolbar = null;
  }
}
