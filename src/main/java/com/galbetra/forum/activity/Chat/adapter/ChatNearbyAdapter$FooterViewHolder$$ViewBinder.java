/*
 * Looks up the footer row's progress bar, its three status texts and their container by resource
 * id, and stores each one in the matching FooterViewHolder field; unbind sets them back to null.
 * The holder's constructor starts bind through ButterKnife.bind, passing the footer view as
 * source.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ChatNearbyAdapter$FooterViewHolder$$ViewBinder<T extends ChatNearbyAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a footer layout without one of these ids fails while binding.
    // The quoted text names the field in that error.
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
   * Releases the five view references held by the target, so the holder no longer points at the
   * footer views.
   */
  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
