/*
 * Binds the HomeActivityFragment's list and refresh-layout fields to views in its inflated layout,
 * failing with a message naming the field when a required view is absent. unbind nulls both fields
 * so no torn-down view stays referenced.
 */
package com.galbetra.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeActivityFragment$$ViewBinder<T extends HomeActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors the two assignments made in bind.
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
