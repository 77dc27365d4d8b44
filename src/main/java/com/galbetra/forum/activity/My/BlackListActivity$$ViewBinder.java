/*
 * Binds the four views BlackListActivity marks with @Bind. bind looks up each id in the source
 * through the finder, which fails when the view is absent, then casts the view to the field's type
 * and stores it on the target. unbind nulls the same four fields, so the activity stops holding
 * its views.
 */
package com.galbetra.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is passed to both findRequiredView and castView, so a missing
    // view or a wrong view type is reported by field name.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (RelativeLayout) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
  }

  /**
   * Clears exactly the fields that bind assigned, leaving the target without view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
