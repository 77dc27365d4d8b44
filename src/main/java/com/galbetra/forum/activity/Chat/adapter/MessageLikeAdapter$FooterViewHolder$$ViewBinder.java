/*
 * Connects the footer holder's five view fields to the views of the inflated footer row, and
 * clears them again. ButterKnife.bind(this, itemView) in the holder's constructor leads to bind,
 * which finds each view by id and casts it to the field's type; unbind sets every field back to
 * null.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MessageLikeAdapter$FooterViewHolder$$ViewBinder<T extends MessageLikeAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a footer layout that lacks any of these ids makes binding fail
   * instead of leaving a null field. The quoted string names the field in that error.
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
    view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
    target.tvFooterLoadmore = finder.castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
  }

  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
