/*
 * Finds each ChatActivity view by id and writes it into the target's field, and unbind nulls those
 * same fields. castView takes its result type from the field it is assigned to, so no explicit
 * casts appear. bind must follow setContentView, since every lookup here is required. The fifteen
 * fields set in bind match the fifteen cleared in unbind.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds ChatActivity's views by id; findRequiredView fails if an id is missing from activity_chat.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the object the finder searches. ChatActivity calls ButterKnife.bind(this) right
   * after setContentView(R.layout.activity_chat), so the lookups run against that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    // No cast is written here; the generic castView is inferred as the field's declared type, here
    // Toolbar.
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_chat_detail, "field 'rl_chat_detail'");
    target.rl_chat_detail = finder.castView(view, R.id.rl_chat_detail, "field 'rl_chat_detail'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // The chat list is bound here. ChatActivity sets its layout manager and adapter only after
    // this binding completes.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_recording_hint, "field 'tv_recording_hint'");
    target.tv_recording_hint = finder.castView(view, R.id.tv_recording_hint, "field 'tv_recording_hint'");
    view = finder.findRequiredView(source, R.id.tv_voice_mode, "field 'tv_voice_mode'");
    target.tv_voice_mode = finder.castView(view, R.id.tv_voice_mode, "field 'tv_voice_mode'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'et_sendmessage'");
    target.et_sendmessage = finder.castView(view, R.id.et_sendmessage, "field 'et_sendmessage'");
    view = finder.findRequiredView(source, R.id.btn_press_to_speak, "field 'btn_press_to_speak'");
    target.btn_press_to_speak = finder.castView(view, R.id.btn_press_to_speak, "field 'btn_press_to_speak'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    // btn_send and tv_more are both bound, although the activity shows only one of them at a time,
    // depending on whether the input has text.
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    target.ll_more = finder.castView(view, R.id.ll_more, "field 'll_more'");
    view = finder.findRequiredView(source, R.id.tv_picture, "field 'tv_picture'");
    target.tv_picture = finder.castView(view, R.id.tv_picture, "field 'tv_picture'");
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tv_camera'");
    target.tv_camera = finder.castView(view, R.id.tv_camera, "field 'tv_camera'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
  }

  /**
   * Every field set in bind is nulled here. A field added to bind without a matching line here
   * stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.rl_finish = null;
    target.tv_title = null;
    target.rl_chat_detail = null;
    target.recyclerView = null;
    target.tv_recording_hint = null;
    target.tv_voice_mode = null;
    target.et_sendmessage = null;
    target.btn_press_to_speak = null;
    target.tv_more = null;
    target.btn_send = null;
    target.ll_more = null;
    target.tv_picture = null;
    target.tv_camera = null;
    target.tv_location = null;
  }
}
