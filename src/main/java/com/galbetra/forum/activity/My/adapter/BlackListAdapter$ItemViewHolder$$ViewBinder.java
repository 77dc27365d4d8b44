/*
 * Fills an ItemViewHolder's avatar image, nickname label and remove button from the row view by
 * resource id, and nulls them on unbind; ButterKnife.bind in the holder's constructor invokes it.
 */
package com.galbetra.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackListAdapter$ItemViewHolder$$ViewBinder<T extends BlackListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name; the explicit type
   * arguments pick the cast target for each field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.<SimpleDraweeView>castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.tx_nickname, "field 'txNickname'");
    target.txNickname = finder.<TextView>castView(view, R.id.tx_nickname, "field 'txNickname'");
    view = finder.findRequiredView(source, R.id.btn_remove, "field 'btnRemove'");
    target.btnRemove = finder.<Button>castView(view, R.id.btn_remove, "field 'btnRemove'");
  }

  /**
   * Releases the three view references set in bind.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.txNickname = null;
    target.btnRemove = null;
  }
}
