/*
 * Connects the five fields of a post holder without images to views in its row, and clears them
 * again in unbind. Each view is required, so the row layout must carry all five ids or binding
 * stops with an error naming the field.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ForumHomePlateAdapter$PlateNoImageViewHolder$$ViewBinder<T extends ForumHomePlateAdapter.PlateNoImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Field and id names do not match: tv_author is bound to id tv_source, tv_comments_num to
        // tv_view_num and tv_post_time to tv_time.
        view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_author'");
        target.tv_author = finder.castView(view, R.id.tv_source, "field 'tv_author'");
        view = finder.findRequiredView(source, R.id.tv_view_num, "field 'tv_comments_num'");
        target.tv_comments_num = finder.castView(view, R.id.tv_view_num, "field 'tv_comments_num'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_post_time'");
        target.tv_post_time = finder.castView(view, R.id.tv_time, "field 'tv_post_time'");
        view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
        target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
    }

    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_author = null;
        target.tv_comments_num = null;
        target.tv_post_time = null;
        target.icon_spread = null;
    }
}
