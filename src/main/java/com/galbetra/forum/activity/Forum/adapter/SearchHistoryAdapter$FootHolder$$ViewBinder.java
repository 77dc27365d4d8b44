/*
 * Binds the footer holder's single text view: bind finds the view with the footer id, casts it
 * into tx_foot, and unbind clears the field so the holder no longer references it.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SearchHistoryAdapter$FootHolder$$ViewBinder<T extends SearchHistoryAdapter.FootHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_tx_foot, "field 'tx_foot'");
    target.tx_foot = finder.castView(view, R.id.search_history_tx_foot, "field 'tx_foot'");
  }

  @Override public void unbind(T target) {
    target.tx_foot = null;
  }
}
