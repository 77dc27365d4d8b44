/*
 * Fills the six footer fields of RewardListAdapter.FooterViewHolder from a row view, and clears
 * them again. bind looks up each id with findRequiredView, which fails with the quoted field name
 * in its message if the id is absent. castView then casts the view to the field's type. unbind
 * sets every field back to null, so the holder no longer references the views.
 */
package com.galbetra.forum.wedgit.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RewardListAdapter$FooterViewHolder$$ViewBinder<T extends RewardListAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Fields are bound in declaration order, so a missing pro_footer stops binding before any
    // later field is set.
    view = finder.findRequiredView(source, R.id.pro_footer, "field 'proFooter'");
    target.proFooter = finder.castView(view, R.id.pro_footer, "field 'proFooter'");
    view = finder.findRequiredView(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    target.tvFooterNomore = finder.castView(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
    view = finder.findRequiredView(source, R.id.tv_footer_again, "field 'tvFooterAgain'");
    target.tvFooterAgain = finder.castView(view, R.id.tv_footer_again, "field 'tvFooterAgain'");
    view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
    target.tvFooterLoadmore = finder.castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
    view = finder.findRequiredView(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'");
    target.tvFooterLoadAll = finder.castView(view, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'");
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
    target.llFooter = finder.castView(view, R.id.ll_footer, "field 'llFooter'");
  }

  @Override public void unbind(T target) {
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;
  }
}
