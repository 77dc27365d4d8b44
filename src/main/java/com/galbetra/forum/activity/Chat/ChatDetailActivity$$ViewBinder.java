/*
 * Binds the chat-detail screen's views to the ChatDetailActivity fields that ButterKnife fills.
 * bind looks up each id in the source, casts it to the field's declared type and stores it. unbind
 * clears the same ten fields again.
 */
package com.galbetra.forum.activity.Chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded to ChatDetailActivity so that bind and unbind can write its package-visible fields
 * directly.
 */
public class ChatDetailActivity$$ViewBinder<T extends com.galbetra.forum.activity.Chat.ChatDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted field description when the id
    // is absent from the inflated layout, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.tv_chatdetail_title, "field 'tv_chatdetail_title'");
    target.tv_chatdetail_title = finder.castView(view, R.id.tv_chatdetail_title, "field 'tv_chatdetail_title'");
    view = finder.findRequiredView(source, R.id.civ_headimg, "field 'civ_headimg'");
    target.civ_headimg = finder.castView(view, R.id.civ_headimg, "field 'civ_headimg'");
    view = finder.findRequiredView(source, R.id.rel_home, "field 'rel_home'");
    target.rel_home = finder.castView(view, R.id.rel_home, "field 'rel_home'");
    view = finder.findRequiredView(source, R.id.rel_jubao, "field 'rel_jubao'");
    target.rel_jubao = finder.castView(view, R.id.rel_jubao, "field 'rel_jubao'");
    view = finder.findRequiredView(source, R.id.rel_black, "field 'rel_black'");
    target.rel_black = finder.castView(view, R.id.rel_black, "field 'rel_black'");
    view = finder.findRequiredView(source, R.id.rel_clear, "field 'rel_clear'");
    target.rel_clear = finder.castView(view, R.id.rel_clear, "field 'rel_clear'");
    view = finder.findRequiredView(source, R.id.imv_open, "field 'imv_open'");
    target.imv_open = finder.castView(view, R.id.imv_open, "field 'imv_open'");
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imv_close'");
    target.imv_close = finder.castView(view, R.id.imv_close, "field 'imv_close'");
    view = finder.findRequiredView(source, R.id.ll_chatdetail, "field 'll_chatdetail'");
    // ll_chatdetail is declared as a plain View, so it is assigned without the castView step used
    // for the typed fields.
    target.ll_chatdetail = view;
  }

  /**
   * Nulls exactly the fields set in bind so the activity stops referencing views from the old
   * layout.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.tv_chatdetail_title = null;
    target.civ_headimg = null;
    target.rel_home = null;
    target.rel_jubao = null;
    target.rel_black = null;
    target.rel_clear = null;
    target.imv_open = null;
    target.imv_close = null;
    target.ll_chatdetail = null;
  }
}
