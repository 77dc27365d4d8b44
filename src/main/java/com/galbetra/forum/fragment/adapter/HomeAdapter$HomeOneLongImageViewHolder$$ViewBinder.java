/*
 * Binds and clears the two image fields declared directly on
 * HomeAdapter.HomeOneLongImageViewHolder; its title, source, count, time and bottom views are
 * found by the inherited HomeNoImageViewHolder constructor instead. The adapter shows one of the
 * two images, chosen by show_type 2 or 3.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeOneLongImageViewHolder$$ViewBinder<T extends HomeAdapter.HomeOneLongImageViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
 view = finder.findRequiredView(source, R.id.image_large, "field 'image_large'");
 target.image_large = finder.castView(view, R.id.image_large, "field 'image_large'");
 view = finder.findRequiredView(source, R.id.image_banner, "field 'image_banner'");
 target.image_banner = finder.castView(view, R.id.image_banner, "field 'image_banner'");
 }

 @Override
 public void unbind(T target) {
  target.image_large = null;
  target.image_banner = null;
 }
}
