/*
 * Wires the DiscoveryFragment's five view fields to views in its inflated layout and clears them
 * again. bind looks up each id through the Finder, which fails with a message naming the field
 * when the view is absent, then casts the view to the field's type. unbind sets the same five
 * fields back to null so the fragment stops referencing the torn-down views.
 */
package com.galbetra.forum.fragment.discover;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scan_btn, "field 'btn_scan'");
    target.btn_scan = finder.castView(view, R.id.scan_btn, "field 'btn_scan'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind, so a field added there needs a matching null here.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btn_scan = null;
    target.sdv_icon = null;
    target.tool_bar = null;
  }
}
