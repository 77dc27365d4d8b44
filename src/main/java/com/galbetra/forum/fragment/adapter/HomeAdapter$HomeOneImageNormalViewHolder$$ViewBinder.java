/*
 * Binds the eight view fields of HomeAdapter.HomeOneImageNormalViewHolder, the row with text
 * beside a single image, and nulls them in unbind. Each id is looked up as required and cast to
 * the field's type, so item_home_oneimage_normal, which the adapter inflates for view type 1, must
 * contain every id listed here.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeOneImageNormalViewHolder$$ViewBinder<T extends HomeAdapter.HomeOneImageNormalViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
 view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
 target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
 view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
 target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
 view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_source'");
 target.tv_source = finder.castView(view, R.id.tv_source, "field 'tv_source'");
 view = finder.findRequiredView(source, R.id.tv_view_num, "field 'tv_view_num'");
 target.tv_view_num = finder.castView(view, R.id.tv_view_num, "field 'tv_view_num'");
 view = finder.findRequiredView(source, R.id.image, "field 'image'");
 target.image = finder.castView(view, R.id.image, "field 'image'");
 // icon_gif and image are both cast to SimpleDraweeView, matching the types the holder declares
 // for them.
 view = finder.findRequiredView(source, R.id.icon_gif, "field 'icon_gif'");
 target.icon_gif = finder.castView(view, R.id.icon_gif, "field 'icon_gif'");
 view = finder.findRequiredView(source, R.id.tv_image_num, "field 'tv_image_num'");
 target.tv_image_num = finder.castView(view, R.id.tv_image_num, "field 'tv_image_num'");
 view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
 target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
 }

 @Override
 public void unbind(T target) {
  // unbind clears the same eight fields that bind set, in the same order.
  target.tv_title = null;
  target.icon_spread = null;
  target.tv_source = null;
  target.tv_view_num = null;
  target.image = null;
  target.icon_gif = null;
  target.tv_image_num = null;
  target.ll_bottom = null;
 }
}
