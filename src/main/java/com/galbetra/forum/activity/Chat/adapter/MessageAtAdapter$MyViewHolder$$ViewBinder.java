/*
 * ButterKnife view binder for MessageAtAdapter.MyViewHolder. bind looks up each of the seven row
 * views by id as a required view, casts it to the declared field type and assigns it. unbind nulls
 * those seven fields.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MessageAtAdapter$MyViewHolder$$ViewBinder<T extends MessageAtAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_message_header, "field 'header'");
    target.header = finder.castView(view, R.id.chat_message_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.message_at_name, "field 'name'");
    target.name = finder.castView(view, R.id.message_at_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.message_at_replay, "field 'replay'");
    target.replay = finder.castView(view, R.id.message_at_replay, "field 'replay'");
    // Ids and fields do not share names here: message_like_time goes to time, message_like_txt to
    // txt and message_like_img to img.
    view = finder.findRequiredView(source, R.id.message_like_time, "field 'time'");
    target.time = finder.castView(view, R.id.message_like_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.message_like_txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.message_like_txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.message_like_img, "field 'img'");
    target.img = finder.castView(view, R.id.message_like_img, "field 'img'");
    // container is the whole clickable row, which the adapter gives a navigation listener.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulling every bound field releases the row's view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.name = null;
    target.replay = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
  }
}
