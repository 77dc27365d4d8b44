/*
 * Binds the fourteen view fields of HomeAdapter.HomeTopicViewHolder and nulls them in unbind. Like
 * the three-image row it has three image slots, each with a frame, an image and a gif badge, but
 * the title, source and promotion icon are bound here too because this holder does not inherit
 * from HomeNoImageViewHolder. Every id must exist in item_home_topic, the layout inflated for view
 * type 5.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeTopicViewHolder$$ViewBinder<T extends HomeAdapter.HomeTopicViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
 view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
 target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
 view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
 target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
 view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_source'");
 target.tv_source = finder.castView(view, R.id.tv_source, "field 'tv_source'");
 // Frames here use the ids rl_image_first to rl_image_third, unlike the rl_first style ids of the
 // three-image row, so the two layouts cannot be swapped under the same binder.
 view = finder.findRequiredView(source, R.id.rl_image_first, "field 'rl_image_first'");
 target.rl_image_first = finder.castView(view, R.id.rl_image_first, "field 'rl_image_first'");
 view = finder.findRequiredView(source, R.id.rl_image_second, "field 'rl_image_second'");
 target.rl_image_second = finder.castView(view, R.id.rl_image_second, "field 'rl_image_second'");
 view = finder.findRequiredView(source, R.id.rl_image_third, "field 'rl_image_third'");
 target.rl_image_third = finder.castView(view, R.id.rl_image_third, "field 'rl_image_third'");
 view = finder.findRequiredView(source, R.id.image_first, "field 'image_first'");
 target.image_first = finder.castView(view, R.id.image_first, "field 'image_first'");
 view = finder.findRequiredView(source, R.id.image_second, "field 'image_second'");
 target.image_second = finder.castView(view, R.id.image_second, "field 'image_second'");
 view = finder.findRequiredView(source, R.id.image_third, "field 'image_third'");
 target.image_third = finder.castView(view, R.id.image_third, "field 'image_third'");
 view = finder.findRequiredView(source, R.id.icon_gif_first, "field 'icon_gif_first'");
 target.icon_gif_first = finder.castView(view, R.id.icon_gif_first, "field 'icon_gif_first'");
 view = finder.findRequiredView(source, R.id.icon_gif_second, "field 'icon_gif_second'");
 target.icon_gif_second = finder.castView(view, R.id.icon_gif_second, "field 'icon_gif_second'");
 view = finder.findRequiredView(source, R.id.icon_gif_third, "field 'icon_gif_third'");
 target.icon_gif_third = finder.castView(view, R.id.icon_gif_third, "field 'icon_gif_third'");
 // tv_image_num carries the total attachment count when it exceeds three, and ll_image is the
 // strip the adapter hides when fewer than three attachments exist.
 view = finder.findRequiredView(source, R.id.tv_image_num, "field 'tv_image_num'");
 target.tv_image_num = finder.castView(view, R.id.tv_image_num, "field 'tv_image_num'");
 view = finder.findRequiredView(source, R.id.ll_image, "field 'll_image'");
 target.ll_image = finder.castView(view, R.id.ll_image, "field 'll_image'");
 }

 @Override
 public void unbind(T target) {
  // Each field set in bind is cleared.
  target.tv_title = null;
  target.icon_spread = null;
  target.tv_source = null;
  target.rl_image_first = null;
  target.rl_image_second = null;
  target.rl_image_third = null;
  target.image_first = null;
  target.image_second = null;
  target.image_third = null;
  target.icon_gif_first = null;
  target.icon_gif_second = null;
  target.icon_gif_third = null;
  target.tv_image_num = null;
  target.ll_image = null;
 }
}
