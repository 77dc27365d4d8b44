/*
 * Connects each field of a three-image post holder to its view inside the row layout, and drops
 * those references again. bind looks up each id with findRequiredView and casts the view to the
 * field's type with castView. unbind sets the same sixteen fields back to null. ButterKnife finds
 * this class from the holder's class name when the holder calls ButterKnife.bind in its
 * constructor, so bind runs once per created holder.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumHomePlateAdapter$PlateMoreImageViewHolder$$ViewBinder<T extends ForumHomePlateAdapter.PlateMoreImageViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. A missing id stops binding with an error that names the field from
     * the description string, so the row layout must contain all sixteen ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Field names and view ids differ here: tv_author takes tv_source, tv_comments_num takes
        // tv_view_num and tv_post_time takes tv_time. Renaming one side does not rename the other,
        // and both the id and the description string must be kept in step.
        view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_author'");
        target.tv_author = finder.castView(view, R.id.tv_source, "field 'tv_author'");
        view = finder.findRequiredView(source, R.id.tv_view_num, "field 'tv_comments_num'");
        target.tv_comments_num = finder.castView(view, R.id.tv_view_num, "field 'tv_comments_num'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_post_time'");
        target.tv_post_time = finder.castView(view, R.id.tv_time, "field 'tv_post_time'");
        view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
        target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
        // The image slots, their containers and their GIF badges are bound as parallel first,
        // second and third sets, which onBindViewHolder fills slot by slot.
        view = finder.findRequiredView(source, R.id.image_first, "field 'image_first'");
        target.image_first = finder.castView(view, R.id.image_first, "field 'image_first'");
        view = finder.findRequiredView(source, R.id.image_second, "field 'image_second'");
        target.image_second = finder.castView(view, R.id.image_second, "field 'image_second'");
        view = finder.findRequiredView(source, R.id.image_third, "field 'image_third'");
        target.image_third = finder.castView(view, R.id.image_third, "field 'image_third'");
        view = finder.findRequiredView(source, R.id.tv_image_num, "field 'tv_image_num'");
        target.tv_image_num = finder.castView(view, R.id.tv_image_num, "field 'tv_image_num'");
        view = finder.findRequiredView(source, R.id.rl_first, "field 'rl_first'");
        target.rl_first = finder.castView(view, R.id.rl_first, "field 'rl_first'");
        view = finder.findRequiredView(source, R.id.rl_second, "field 'rl_second'");
        target.rl_second = finder.castView(view, R.id.rl_second, "field 'rl_second'");
        view = finder.findRequiredView(source, R.id.rl_third, "field 'rl_third'");
        target.rl_third = finder.castView(view, R.id.rl_third, "field 'rl_third'");
        view = finder.findRequiredView(source, R.id.ll_image, "field 'll_image'");
        target.ll_image = finder.castView(view, R.id.ll_image, "field 'll_image'");
        view = finder.findRequiredView(source, R.id.icon_gif_first, "field 'icon_gif_first'");
        target.icon_gif_first = finder.castView(view, R.id.icon_gif_first, "field 'icon_gif_first'");
        view = finder.findRequiredView(source, R.id.icon_gif_second, "field 'icon_gif_second'");
        target.icon_gif_second = finder.castView(view, R.id.icon_gif_second, "field 'icon_gif_second'");
        view = finder.findRequiredView(source, R.id.icon_gif_third, "field 'icon_gif_third'");
        target.icon_gif_third = finder.castView(view, R.id.icon_gif_third, "field 'icon_gif_third'");
    }

    /**
     * Clears every field bound above, so the holder no longer points at the views of the row it
     * was bound to. Any use of these fields after this call sees null.
     */
    @Override public void unbind(T target) {
        target.tv_title = null;
        target.tv_author = null;
        target.tv_comments_num = null;
        target.tv_post_time = null;
        target.icon_spread = null;
        target.image_first = null;
        target.image_second = null;
        target.image_third = null;
        target.tv_image_num = null;
        target.rl_first = null;
        target.rl_second = null;
        target.rl_third = null;
        target.ll_image = null;
        target.icon_gif_first = null;
        target.icon_gif_second = null;
        target.icon_gif_third = null;
    }
}
