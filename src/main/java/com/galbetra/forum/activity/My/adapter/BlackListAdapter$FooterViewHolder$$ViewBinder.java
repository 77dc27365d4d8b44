/*
 * Looks up the footer row's progress bar, three text labels and container layout by resource id
 * inside a source view, and stores them in a FooterViewHolder's fields. It clears those fields
 * again on unbind. The holder's constructor calls ButterKnife.bind, which runs this, so the fields
 * are set before the adapter toggles their visibility.
 */
package com.galbetra.forum.activity.My.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class BlackListAdapter$FooterViewHolder$$ViewBinder<T extends BlackListAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field description if the id is
   * absent, and castView converts the view to the field's declared type.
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
   * Nulls all five fields set in bind, so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadMore = null;
  }
}
