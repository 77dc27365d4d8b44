/*
 * ButterKnife view binder for MessageAtAdapter.FooterViewHolder. bind looks up each of the
 * footer's five child views by id as a required view, casts it to the field's type and stores it
 * on the holder. unbind sets the same five fields back to null.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MessageAtAdapter$FooterViewHolder$$ViewBinder<T extends MessageAtAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the footer layout, and the quoted field
    // name identifies the field in the error.
    view = finder.findRequiredView(source, R.id.pro_footer, "field 'proFooter'");
    target.proFooter = finder.castView(view, R.id.pro_footer, "field 'proFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    target.tvFooterNomore = finder.castView(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    view = finder.findRequiredView(source, R.id.tv_footer_again, "field 'tvFooterAgain'");
    target.tvFooterAgain = finder.castView(view, R.id.tv_footer_again, "field 'tvFooterAgain'");
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
    target.llFooter = finder.castView(view, R.id.ll_footer, "field 'llFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
    target.tvFooterLoadmore = finder.castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
  }

  /**
   * Clearing the fields drops the holder's references to the footer views.
   */
  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
