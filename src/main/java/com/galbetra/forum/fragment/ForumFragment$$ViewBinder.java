/*
 * Connects ForumFragment's annotated view fields to a view hierarchy: bind finds six views in the
 * source by resource id, casts each one to its field type and stores it on the fragment. It also
 * routes clicks on the avatar view to the fragment's onClick. unbind clears the same six fields.
 */
package com.galbetra.forum.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

public class ForumFragment$$ViewBinder<T extends com.galbetra.forum.fragment.ForumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so every one of
    // these views must exist in the layout; castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon' and method 'onClick'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    // Only the avatar view gets a click handler; the debouncing listener drops a click that
    // arrives right after one it already handled before it forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.imv_publish, "field 'imv_publish'");
    target.imv_publish = finder.castView(view, R.id.imv_publish, "field 'imv_publish'");
  }

  /**
   * Nulls exactly the fields set in bind, so the fragment keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.sdv_icon = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_top = null;
    target.imv_publish = null;
  }
}
