/*
 * Fills the six footer fields of CollectionListAdapter.FooterViewHolder from a footer row by
 * resource id, and clears them all again on unbind. Each lookup uses findRequiredView, which fails
 * with the quoted field name when the layout lacks the id. castView then converts the view to the
 * field's type.
 */
package com.galbetra.forum.activity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class CollectionListAdapter$FooterViewHolder$$ViewBinder<T extends CollectionListAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // castView converts this view to the field's LinearLayout type, so the view with this id must
    // be a LinearLayout or one of its subclasses.
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
    target.llFooter = finder.castView(view, R.id.ll_footer, "field 'llFooter'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row's views after unbind.
    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;
  }
}
