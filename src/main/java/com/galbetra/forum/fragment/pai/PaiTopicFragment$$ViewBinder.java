/*
 * Binds the eight view fields of a PaiTopicFragment to views found in an inflated layout, and
 * later clears them. bind looks up each id through the Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets every one of those fields back to null,
 * so the two calls frame the lifetime of one view hierarchy.
 */
package com.galbetra.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiTopicFragment$$ViewBinder<T extends PaiTopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: the quoted description names the field in the error reported when the
   * id is absent or the view has another type. One local view variable is reused for all eight
   * lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_search_topic, "field 'rel_search_topic'");
    target.rel_search_topic = finder.castView(view, R.id.rel_search_topic, "field 'rel_search_topic'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rel_search, "field 'rel_search'");
    target.rel_search = finder.castView(view, R.id.rel_search, "field 'rel_search'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = finder.findRequiredView(source, R.id.et_topic, "field 'et_topic'");
    target.et_topic = finder.castView(view, R.id.et_topic, "field 'et_topic'");
    view = finder.findRequiredView(source, R.id.imv_clear, "field 'imv_clear'");
    target.imv_clear = finder.castView(view, R.id.imv_clear, "field 'imv_clear'");
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'search_recyclerView'");
    target.search_recyclerView = finder.castView(view, R.id.search_recyclerView, "field 'search_recyclerView'");
  }

  /**
   * After this runs, the fragment no longer holds the destroyed views, and any use of these fields
   * before the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.rel_search_topic = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rel_search = null;
    target.tv_search = null;
    target.et_topic = null;
    target.imv_clear = null;
    target.search_recyclerView = null;
  }
}
