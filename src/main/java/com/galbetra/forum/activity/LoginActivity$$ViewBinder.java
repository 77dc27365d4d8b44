/*
 * Copies the activity's widgets out of a view hierarchy into the matching fields of a
 * LoginActivity, and clears those fields again later. The bind method looks up each widget by its
 * resource ID in the source, casts it to the field's declared type, and assigns it to the target.
 * The unbind method sets the same fields back to null. Because every lookup is a required one,
 * bind must run after the layout that holds all these IDs has been set on the source.
 */
package com.galbetra.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.ClearableEditText;
import com.dd.processbutton.iml.ActionProcessButton;

/**
 * Works with any LoginActivity subtype. It touches only the package-visible fields of the target,
 * so those fields cannot become private while this binder sets them.
 */
public class LoginActivity$$ViewBinder<T extends com.galbetra.forum.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order, and each uses the required form. If an ID is missing from
   * the source, ButterKnife's finder throws, and its message names the field given as the third
   * argument. Any field assigned before that point stays set, and later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the raw View only until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (ActionProcessButton) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_qq, "field 'btnQq'");
    target.btnQq = (ImageView) finder.castView(view, R.id.btn_qq, "field 'btnQq'");
    view = finder.findRequiredView(source, R.id.btn_weibo, "field 'btnWeibo'");
    target.btnWeibo = (ImageView) finder.castView(view, R.id.btn_weibo, "field 'btnWeibo'");
    view = finder.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin'");
    target.btnWeixin = (ImageView) finder.castView(view, R.id.btn_weixin, "field 'btnWeixin'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (ClearableEditText) finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (ClearableEditText) finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.regist, "field 'regist'");
    target.regist = (TextView) finder.castView(view, R.id.regist, "field 'regist'");
    view = finder.findRequiredView(source, R.id.forget, "field 'forget'");
    target.forget = (TextView) finder.castView(view, R.id.forget, "field 'forget'");
    // The ID here is R.id.con, while the field is rl_thirdlogin_tip. A layout change to either
    // name must be mirrored both here and in the activity's @Bind annotation.
    view = finder.findRequiredView(source, R.id.con, "field 'rl_thirdlogin_tip'");
    target.rl_thirdlogin_tip = (RelativeLayout) finder.castView(view, R.id.con, "field 'rl_thirdlogin_tip'");
    view = finder.findRequiredView(source, R.id.ll_third, "field 'll_third'");
    target.ll_third = (LinearLayout) finder.castView(view, R.id.ll_third, "field 'll_third'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    // view_left and view_right are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_left = view;
    view = finder.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.view_right = view;
    view = finder.findRequiredView(source, R.id.rl_view_password, "field 'rl_view_password'");
    target.rl_view_password = (RelativeLayout) finder.castView(view, R.id.rl_view_password, "field 'rl_view_password'");
    view = finder.findRequiredView(source, R.id.icon_view_password, "field 'icon_view_password'");
    target.icon_view_password = (ImageView) finder.castView(view, R.id.icon_view_password, "field 'icon_view_password'");
    view = finder.findRequiredView(source, R.id.icon_username, "field 'icon_username'");
    target.icon_username = (ImageView) finder.castView(view, R.id.icon_username, "field 'icon_username'");
    view = finder.findRequiredView(source, R.id.icon_password, "field 'icon_password'");
    target.icon_password = (ImageView) finder.castView(view, R.id.icon_password, "field 'icon_password'");
    view = finder.findRequiredView(source, R.id.rl_dropdown, "field 'rl_dropdown'");
    target.rl_dropdown = (RelativeLayout) finder.castView(view, R.id.rl_dropdown, "field 'rl_dropdown'");
    view = finder.findRequiredView(source, R.id.linear_name, "field 'linear_name'");
    target.linear_name = (LinearLayout) finder.castView(view, R.id.linear_name, "field 'linear_name'");
    view = finder.findRequiredView(source, R.id.image_dropdown, "field 'image_dropdown'");
    target.image_dropdown = (ImageView) finder.castView(view, R.id.image_dropdown, "field 'image_dropdown'");
  }

  /**
   * Nulls the same fields that bind set, so the target no longer holds its widgets. Anything that
   * reads these fields afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.username = null;
    target.password = null;
    target.regist = null;
    target.forget = null;
    target.rl_thirdlogin_tip = null;
    target.ll_third = null;
    target.rl_finish = null;
    target.view_left = null;
    target.view_right = null;
    target.rl_view_password = null;
    target.icon_view_password = null;
    target.icon_username = null;
    target.icon_password = null;
    target.rl_dropdown = null;
    target.linear_name = null;
    target.image_dropdown = null;
  }
}
