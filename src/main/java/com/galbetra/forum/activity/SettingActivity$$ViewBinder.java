/*
 * Connects SettingActivity's fifteen view fields to the views in its layout, and releases them
 * again. bind finds each view by resource id in source through the Finder, casts it to the field's
 * declared type and assigns it to the target. unbind sets the same fifteen fields back to null.
 * Both methods must stay in step with the @Bind annotations on the activity: a field added there
 * needs a matching lookup here and a matching reset in unbind.
 */
package com.galbetra.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * T is bounded by SettingActivity so the assignments compile against its package-private fields,
 * which is also why this class lives in the same package.
 */
public class SettingActivity$$ViewBinder<T extends com.galbetra.forum.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null when an id is missing from source, so every
   * field is non-null once bind returns. The quoted description names the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes one pair of steps: find the view, then castView checks it against the field
    // type. A layout whose id points at a different widget type then reports the field name rather
    // than failing on a bare cast.
    view = finder.findRequiredView(source, R.id.tv_setting_login_or_logout, "field 'tv_setting_login_or_logout'");
    target.tv_setting_login_or_logout = (TextView) finder.castView(view, R.id.tv_setting_login_or_logout, "field 'tv_setting_login_or_logout'");
    view = finder.findRequiredView(source, R.id.rl_setting_login_or_logout, "field 'rl_setting_login_or_logout'");
    target.rl_setting_login_or_logout = (RelativeLayout) finder.castView(view, R.id.rl_setting_login_or_logout, "field 'rl_setting_login_or_logout'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    // The resource id tool_bar differs from the field name toolbar; the description string uses
    // the field name.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setting_message, "field 'setting_message'");
    target.setting_message = (RelativeLayout) finder.castView(view, R.id.setting_message, "field 'setting_message'");
    view = finder.findRequiredView(source, R.id.setting_notification, "field 'setting_notification'");
    target.setting_notification = (RelativeLayout) finder.castView(view, R.id.setting_notification, "field 'setting_notification'");
    view = finder.findRequiredView(source, R.id.setting_read_history, "field 'setting_read_history'");
    target.setting_read_history = (RelativeLayout) finder.castView(view, R.id.setting_read_history, "field 'setting_read_history'");
    view = finder.findRequiredView(source, R.id.setting_black_list, "field 'setting_black_list'");
    target.setting_black_list = (RelativeLayout) finder.castView(view, R.id.setting_black_list, "field 'setting_black_list'");
    view = finder.findRequiredView(source, R.id.setting_clear_cache, "field 'setting_clear_cache'");
    target.setting_clear_cache = (RelativeLayout) finder.castView(view, R.id.setting_clear_cache, "field 'setting_clear_cache'");
    view = finder.findRequiredView(source, R.id.setting_app_info, "field 'setting_app_info'");
    target.setting_app_info = (RelativeLayout) finder.castView(view, R.id.setting_app_info, "field 'setting_app_info'");
    view = finder.findRequiredView(source, R.id.setting_feed_back, "field 'setting_feed_back'");
    target.setting_feed_back = (RelativeLayout) finder.castView(view, R.id.setting_feed_back, "field 'setting_feed_back'");
    view = finder.findRequiredView(source, R.id.setting_cache_num, "field 'setting_cache_num'");
    target.setting_cache_num = (TextView) finder.castView(view, R.id.setting_cache_num, "field 'setting_cache_num'");
    view = finder.findRequiredView(source, R.id.rl_setting_reward, "field 'rl_setting_reward'");
    target.rl_setting_reward = (RelativeLayout) finder.castView(view, R.id.rl_setting_reward, "field 'rl_setting_reward'");
    view = finder.findRequiredView(source, R.id.setting_update, "field 'setting_update'");
    target.setting_update = (RelativeLayout) finder.castView(view, R.id.setting_update, "field 'setting_update'");
    view = finder.findRequiredView(source, R.id.setting_clear_chat, "field 'setting_clear_chat'");
    target.setting_clear_chat = (RelativeLayout) finder.castView(view, R.id.setting_clear_chat, "field 'setting_clear_chat'");
  }

  /**
   * Drops the view references so the hierarchy can be collected. After this call every bound field
   * is null and must not be touched.
   */
  @Override public void unbind(T target) {
    target.tv_setting_login_or_logout = null;
    target.rl_setting_login_or_logout = null;
    target.rl_finish = null;
    target.toolbar = null;
    target.setting_message = null;
    target.setting_notification = null;
    target.setting_read_history = null;
    target.setting_black_list = null;
    target.setting_clear_cache = null;
    target.setting_app_info = null;
    target.setting_feed_back = null;
    target.setting_cache_num = null;
    target.rl_setting_reward = null;
    target.setting_update = null;
    target.setting_clear_chat = null;
  }
}
