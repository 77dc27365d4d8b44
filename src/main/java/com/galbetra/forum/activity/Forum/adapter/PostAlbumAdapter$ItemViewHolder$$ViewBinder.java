/*
 * Copies the two views of a PostAlbumAdapter row into its ItemViewHolder fields on bind, and
 * clears them on unbind. Each lookup is required, so a row layout without item_image or
 * icon_pic_del fails at bind time, naming the quoted field.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostAlbumAdapter$ItemViewHolder$$ViewBinder<T extends PostAlbumAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_image, "field 'image'");
    target.image = (SimpleDraweeView) finder.castView(view, R.id.item_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.icon_pic_del, "field 'icon_pic_del'");
    target.icon_pic_del = (SimpleDraweeView) finder.castView(view, R.id.icon_pic_del, "field 'icon_pic_del'");
  }

  /**
   * Nulls both fields so the holder keeps no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.icon_pic_del = null;
  }
}
