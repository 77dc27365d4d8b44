/*
 * Looks up the five footer views of a list row by resource id, casts each to its field's type and
 * stores it in the matching FooterViewHolder field, then clears those fields on unbind. Every
 * field set in bind is set to null in unbind, so the two methods must be changed together.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class WalletDetailAdapter$FooterViewHolder$$ViewBinder<T extends WalletDetailAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field description
    // names the missing field in that failure.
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

  @Override
  public void unbind(T target) {
    // Setting the references to null stops the holder from keeping the released views.
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
