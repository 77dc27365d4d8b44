/*
 * Looks up the footer's five views by resource ID on the given source and stores each one, cast to
 * its field type, in the matching field of a FooterViewHolder. unbind later clears those same
 * fields. It implements ButterKnife's ViewBinder, so the ButterKnife.bind(this, itemView) call in
 * the holder's constructor is what runs bind.
 */
package com.galbetra.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class Pai24hActiveAdapter$FooterViewHolder$$ViewBinder<T extends Pai24hActiveAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the inflated layout, and the quoted field
    // text is what its error message names.
    view = finder.findRequiredView(source, R.id.pro_footer, "field 'proFooter'");
    target.proFooter = finder.<ProgressBar>castView(view, R.id.pro_footer, "field 'proFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    target.tvFooterNomore = finder.<TextView>castView(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    view = finder.findRequiredView(source, R.id.tv_footer_again, "field 'tvFooterAgain'");
    target.tvFooterAgain = finder.<TextView>castView(view, R.id.tv_footer_again, "field 'tvFooterAgain'");
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
    target.llFooter = finder.<LinearLayout>castView(view, R.id.ll_footer, "field 'llFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
    target.tvFooterLoadmore = finder.<TextView>castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the holder's references to the views once it is unbound.
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
