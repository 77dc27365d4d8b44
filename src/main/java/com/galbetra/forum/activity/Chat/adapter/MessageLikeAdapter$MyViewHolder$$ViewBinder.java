/*
 * Connects the seven view fields of a like-message row holder to the views of its inflated row,
 * and releases them again. ButterKnife.bind(this, itemView) in the holder's constructor reaches
 * bind, which finds each view by id and casts it to the field's declared type, such as the drawee
 * views for the avatar and the image. unbind sets all seven fields to null.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageLikeAdapter$MyViewHolder$$ViewBinder<T extends MessageLikeAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so the row layout must contain all seven ids. If one is missing, the
   * bind fails with a message that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_message_header, "field 'header'");
    target.header = finder.castView(view, R.id.chat_message_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.message_like_name, "field 'name'");
    target.name = finder.castView(view, R.id.message_like_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.message_like_time, "field 'time'");
    target.time = finder.castView(view, R.id.message_like_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.message_like_txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.message_like_txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.message_like_img, "field 'img'");
    target.img = finder.castView(view, R.id.message_like_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.icon_vip_like, "field 'vip'");
    target.vip = finder.castView(view, R.id.icon_vip_like, "field 'vip'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.name = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.vip = null;
  }
}
