/*
 * Connects a footer holder's six widget fields to views looked up by id inside a footer row, and
 * detaches them again. The holder's constructor calls ButterKnife.bind, which runs bind here, so
 * every field is set before the adapter reads it. unbind later sets each of the same fields back
 * to null.
 */
package com.galbetra.forum.activity.My.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MyDraftAdapter$FooterViewHolder$$ViewBinder<T extends MyDraftAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.pro_footer, "field 'proFooter'");
        target.proFooter = (ProgressBar) finder.castView(view, R.id.pro_footer, "field 'proFooter'");
        view = finder.findRequiredView(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
        target.tvFooterNomore = (TextView) finder.castView(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'");
        view = finder.findRequiredView(source, R.id.tv_footer_again, "field 'tvFooterAgain'");
        target.tvFooterAgain = (TextView) finder.castView(view, R.id.tv_footer_again, "field 'tvFooterAgain'");
        view = finder.findRequiredView(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
        target.tvFooterLoadmore = (TextView) finder.castView(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'");
        view = finder.findRequiredView(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'");
        target.tvFooterLoadAll = (TextView) finder.castView(view, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'");
        view = finder.findRequiredView(source, R.id.ll_footer, "field 'llFooter'");
        target.llFooter = (LinearLayout) finder.castView(view, R.id.ll_footer, "field 'llFooter'");
    }

    @Override
    public void unbind(T target) {
        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.tvFooterLoadmore = null;
        target.tvFooterLoadAll = null;
        target.llFooter = null;
    }
}
