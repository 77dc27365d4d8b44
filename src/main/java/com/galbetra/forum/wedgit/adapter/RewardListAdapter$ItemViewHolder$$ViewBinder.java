/*
 * Fills the eight row fields of RewardListAdapter.ItemViewHolder from an item view and clears them
 * again. Each id is looked up with findRequiredView, which fails with the quoted field name in its
 * message when the id is missing from the layout. castView then casts the view to the field's
 * declared type. unbind nulls every field so the holder stops referencing the row's views.
 */
package com.galbetra.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RewardListAdapter$ItemViewHolder$$ViewBinder<T extends RewardListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
    // dv_head must be a SimpleDraweeView, the type of dvHead; castView fails if the layout uses
    // another view class for that id.
    view = finder.findRequiredView(source, R.id.dv_head, "field 'dvHead'");
    target.dvHead = finder.castView(view, R.id.dv_head, "field 'dvHead'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_reward_content, "field 'tvRewardContent'");
    target.tvRewardContent = finder.castView(view, R.id.tv_reward_content, "field 'tvRewardContent'");
    view = finder.findRequiredView(source, R.id.imv_focus, "field 'imvFocus'");
    target.imvFocus = finder.castView(view, R.id.imv_focus, "field 'imvFocus'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus'");
    target.tvFocus = finder.castView(view, R.id.tv_focus, "field 'tvFocus'");
    view = finder.findRequiredView(source, R.id.ll_focus, "field 'llFocus'");
    target.llFocus = finder.castView(view, R.id.ll_focus, "field 'llFocus'");
    view = finder.findRequiredView(source, R.id.ll_item_container, "field 'llItemContainer'");
    target.llItemContainer = finder.castView(view, R.id.ll_item_container, "field 'llItemContainer'");
  }

  @Override public void unbind(T target) {
    target.tvRank = null;
    target.dvHead = null;
    target.tvNickname = null;
    target.tvRewardContent = null;
    target.imvFocus = null;
    target.tvFocus = null;
    target.llFocus = null;
    target.llItemContainer = null;
  }
}
