/*
 * Fills the four view fields of HomeAdapter.HomeActivityViewHolder from the inflated row and
 * clears them again in unbind; ButterKnife.bind in that holder's constructor reaches this class by
 * its name. Each view is first looked up as required, then cast to the field's declared type.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeActivityViewHolder$$ViewBinder<T extends HomeAdapter.HomeActivityViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
 // findRequiredView stops binding with an error quoting the field description when the id is
 // absent from source.
 view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
 target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
 view = finder.findRequiredView(source, R.id.icon_spread, "field 'icon_spread'");
 target.icon_spread = finder.castView(view, R.id.icon_spread, "field 'icon_spread'");
 view = finder.findRequiredView(source, R.id.tv_source, "field 'tv_source'");
 target.tv_source = finder.castView(view, R.id.tv_source, "field 'tv_source'");
 view = finder.findRequiredView(source, R.id.image, "field 'image'");
 target.image = finder.castView(view, R.id.image, "field 'image'");
 }

 @Override
 public void unbind(T target) {
  // Nulling drops the holder's references to the row's views.
  target.tv_title = null;
  target.icon_spread = null;
  target.tv_source = null;
  target.image = null;
 }
}
