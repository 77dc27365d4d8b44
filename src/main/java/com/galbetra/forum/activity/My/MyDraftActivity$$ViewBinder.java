/*
 * Connects MyDraftActivity's view fields and click handling to its layout. bind looks up each
 * required view by id in the source, casts it into the matching field of the target, and gives the
 * two buttons a click listener that forwards to target.onClick. unbind clears the same five
 * fields.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

public class MyDraftActivity$$ViewBinder<T extends MyDraftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_finish is both stored and wired to onClick, so its description names the field and the
    // method, and that text appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    // The debouncing listener drops rapid repeat clicks, so one tap leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'rl_clean' and method 'onClick'");
    target.rl_clean = finder.castView(view, R.id.rl_clean, "field 'rl_clean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list, the refresh layout and the toolbar are only stored; no listeners are attached to
    // them here.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.rl_clean = null;
    target.mListView = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;
  }
}
