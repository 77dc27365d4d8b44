/*
 * Binds seven view fields of a HomeFragment to views looked up by resource id in a given source,
 * and later clears them again. bind must run before the fragment touches any of these fields.
 * unbind sets every one of them back to null, so the fragment keeps no view references afterwards.
 */
package com.galbetra.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView fails if the id is absent and puts the
   * quoted field name in its message. castView then converts the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    view = finder.findRequiredView(source, R.id.imv_search, "field 'imv_search'");
    target.imv_search = finder.castView(view, R.id.imv_search, "field 'imv_search'");
    view = finder.findRequiredView(source, R.id.tv_hometitle, "field 'tv_hometitle'");
    target.tv_hometitle = finder.castView(view, R.id.tv_hometitle, "field 'tv_hometitle'");
    view = finder.findRequiredView(source, R.id.imv_title, "field 'imv_title'");
    target.imv_title = finder.castView(view, R.id.imv_title, "field 'imv_title'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.home_recyclerview, "field 'home_recyclerview'");
    target.home_recyclerview = finder.castView(view, R.id.home_recyclerview, "field 'home_recyclerview'");
  }

  /**
   * Nulls every field that bind assigns. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.sdv_icon = null;
    target.imv_search = null;
    target.tv_hometitle = null;
    target.imv_title = null;
    target.swipeRefreshLayout = null;
    target.home_recyclerview = null;
  }
}
