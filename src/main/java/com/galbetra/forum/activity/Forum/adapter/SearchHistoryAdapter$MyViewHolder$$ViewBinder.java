/*
 * Finds a history row's keyword text, delete icon and container by id and casts each into the
 * matching holder field; unbind sets all three fields back to null.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SearchHistoryAdapter$MyViewHolder$$ViewBinder<T extends SearchHistoryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field if the row layout lacks
    // that id, so the item layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.search_history_tx, "field 'tx_keyword'");
    target.tx_keyword = finder.castView(view, R.id.search_history_tx, "field 'tx_keyword'");
    view = finder.findRequiredView(source, R.id.search_history_img_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.search_history_img_del, "field 'btn_del'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.tx_keyword = null;
    target.btn_del = null;
    target.container = null;
  }
}
