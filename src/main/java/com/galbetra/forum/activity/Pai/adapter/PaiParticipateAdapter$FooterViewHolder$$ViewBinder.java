/*
 * Copies the footer's five child views, found by resource id in the given source, into the
 * FooterViewHolder's fields, and sets those fields back to null on unbind.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiParticipateAdapter$FooterViewHolder$$ViewBinder<T extends PaiParticipateAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails if the id is missing from the
   * source. castView then converts it to the field's declared type. The quoted field name is only
   * used in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_footer, "field 'proFooter'");
    target.proFooter = finder.castView(view, R.id.pro_footer, "field 'proFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    target.tvFooterNomore = finder.castView(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    view = finder.findRequiredView(source, R.id.tv_footer_again, "field 'tvFooterAgain'");
    target.tvFooterAgain = finder.castView(view, R.id.tv_footer_again, "field 'tvFooterAgain'");
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
    target.llFooter = finder.castView(view, R.id.ll_footer, "field 'llFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'");
    target.tvFooterLoadMore = finder.castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'");
  }

  /**
   * Drops every reference to the footer views. The fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadMore = null;
  }
}
