/*
 * Binds the eleven view fields of HomeAdapter.HomeThreeImageViewHolder and nulls them in unbind.
 * There are three image slots, each with a frame, an image and a gif badge, plus the strip
 * container and the count label; the text views this row also uses come from the inherited
 * HomeNoImageViewHolder lookups, not from here. Every id is required, so item_home_threeimage must
 * define all of them.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeThreeImageViewHolder$$ViewBinder<T extends HomeAdapter.HomeThreeImageViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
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
 // The frames use the ids rl_first, rl_second and rl_third while the fields are named rl_image_*,
 // so the description strings carry the field name, not the id; HomeTopicViewHolder binds the same
 // field names to differently named ids.
 view = finder.findRequiredView(source, R.id.rl_first, "field 'rl_image_first'");
 target.rl_image_first = finder.castView(view, R.id.rl_first, "field 'rl_image_first'");
 view = finder.findRequiredView(source, R.id.rl_second, "field 'rl_image_second'");
 target.rl_image_second = finder.castView(view, R.id.rl_second, "field 'rl_image_second'");
 view = finder.findRequiredView(source, R.id.rl_third, "field 'rl_image_third'");
 target.rl_image_third = finder.castView(view, R.id.rl_third, "field 'rl_image_third'");
 view = finder.findRequiredView(source, R.id.ll_image, "field 'll_image'");
 target.ll_image = finder.castView(view, R.id.ll_image, "field 'll_image'");
 view = finder.findRequiredView(source, R.id.tv_image_num, "field 'tv_image_num'");
 target.tv_image_num = finder.castView(view, R.id.tv_image_num, "field 'tv_image_num'");
 }

 @Override
 public void unbind(T target) {
  // Clearing mirrors bind field for field.
  target.image_first = null;
  target.image_second = null;
  target.image_third = null;
  target.icon_gif_first = null;
  target.icon_gif_second = null;
  target.icon_gif_third = null;
  target.rl_image_first = null;
  target.rl_image_second = null;
  target.rl_image_third = null;
  target.ll_image = null;
  target.tv_image_num = null;
 }
}
