/*
 * Connects the eight fields of a one-image post holder to its row's views and clears them again in
 * unbind. Unlike the no-image and three-image binders, it binds no post-time field. Each id is
 * required, so the layout must include all eight or binding stops with an error naming the field.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumHomePlateAdapter$PlateOneImageViewHolder$$ViewBinder<T extends ForumHomePlateAdapter.PlateOneImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Field and id names differ: tv_author uses tv_source and tv_comments_num uses
        // tv_view_num.
        view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_author'");
        target.tv_author = finder.castView(view, R.id.tv_source, "field 'tv_author'");
        view = finder.findRequiredView(source, R.id.tv_view_num, "field 'tv_comments_num'");
        target.tv_comments_num = finder.castView(view, R.id.tv_view_num, "field 'tv_comments_num'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_image_num, "field 'tv_image_num'");
        target.tv_image_num = finder.castView(view, R.id.tv_image_num, "field 'tv_image_num'");
        view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
        target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
        view = finder.findRequiredView(source, R.id.icon_gif, "field 'icon_gif'");
        target.icon_gif = finder.castView(view, R.id.icon_gif, "field 'icon_gif'");
        // ll_bottom is the bar whose top padding onBindViewHolder sets from the title's line
        // count.
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    }

    /**
     * Sets each of the eight fields bound above back to null.
     */
    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_author = null;
        target.tv_comments_num = null;
        target.image = null;
        target.tv_image_num = null;
        target.icon_spread = null;
        target.icon_gif = null;
        target.ll_bottom = null;
    }
}
