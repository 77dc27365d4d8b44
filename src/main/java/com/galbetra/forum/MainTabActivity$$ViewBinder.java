/*
 * Looks up each view that MainTabActivity needs by resource id and stores it in the matching field
 * of the target. unbind later sets those same fields to null. bind must run after the target's
 * layout is in place, because findRequiredView throws when an id is not present in the searched
 * views. Each lookup is followed by castView to the field's type, except for a few views kept as
 * plain View. unbind clears every field that bind filled, so the target no longer holds those
 * views after unbinding.
 */
package com.galbetra.forum;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by MainTabActivity, so this binder can assign the target's non-private view fields
 * directly.
 */
public class MainTabActivity$$ViewBinder<T extends com.galbetra.forum.MainTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each view is held there only until it is cast and
    // stored.
    View view;
    // The quoted field name is what the error message reports if this id cannot be found or cast.
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    // The head image is cast to the Fresco SimpleDraweeView, so the field can load images through
    // Fresco.
    target.img_head = (SimpleDraweeView) finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = (TextView) finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    // The id and the field name differ here: R.id.unread_msg_number fills unreadLabel, and the
    // error text names the field, not the id.
    view = finder.findRequiredView(source, R.id.unread_msg_number, "field 'unreadLabel'");
    target.unreadLabel = (TextView) finder.castView(view, R.id.unread_msg_number, "field 'unreadLabel'");
    // Id ll_local_circle is stored in the field spelled ll_local_cirlce. Both spellings must stay
    // as they are unless the field itself is renamed.
    view = finder.findRequiredView(source, R.id.ll_local_circle, "field 'll_local_cirlce'");
    target.ll_local_cirlce = (LinearLayout) finder.castView(view, R.id.ll_local_circle, "field 'll_local_cirlce'");
    view = finder.findRequiredView(source, R.id.ll_myforum, "field 'll_myforum'");
    target.ll_myforum = (LinearLayout) finder.castView(view, R.id.ll_myforum, "field 'll_myforum'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'll_collect'");
    target.ll_collect = (LinearLayout) finder.castView(view, R.id.ll_collect, "field 'll_collect'");
    view = finder.findRequiredView(source, R.id.icon_vip, "field 'icon_vip'");
    target.icon_vip = (ImageView) finder.castView(view, R.id.icon_vip, "field 'icon_vip'");
    view = finder.findRequiredView(source, R.id.ll_user_level, "field 'll_user_level'");
    target.ll_user_level = (LinearLayout) finder.castView(view, R.id.ll_user_level, "field 'll_user_level'");
    // Id user_level fills userLevel, which is cast to the app's own UserLevelLayout widget rather
    // than a platform view.
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
    target.userLevel = (UserLevelLayout) finder.castView(view, R.id.user_level, "field 'userLevel'");
    view = finder.findRequiredView(source, R.id.tv_user_level, "field 'tv_user_level'");
    target.tv_user_level = (TextView) finder.castView(view, R.id.tv_user_level, "field 'tv_user_level'");
    view = finder.findRequiredView(source, R.id.tv_user_level_num, "field 'tv_user_level_num'");
    target.tv_user_level_num = (TextView) finder.castView(view, R.id.tv_user_level_num, "field 'tv_user_level_num'");
    // The sign-in, coin, shopping, invite, try, private message and setting rows that follow are
    // each bound as a LinearLayout, with their text views bound separately.
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign'");
    target.ll_sign = (LinearLayout) finder.castView(view, R.id.ll_sign, "field 'll_sign'");
    view = finder.findRequiredView(source, R.id.tv_sign_title, "field 'tv_sign_title'");
    target.tv_sign_title = (TextView) finder.castView(view, R.id.tv_sign_title, "field 'tv_sign_title'");
    view = finder.findRequiredView(source, R.id.tv_sign_days, "field 'tv_sign_days'");
    target.tv_sign_days = (TextView) finder.castView(view, R.id.tv_sign_days, "field 'tv_sign_days'");
    view = finder.findRequiredView(source, R.id.ll_jinbi, "field 'll_jinbi'");
    target.ll_jinbi = (LinearLayout) finder.castView(view, R.id.ll_jinbi, "field 'll_jinbi'");
    view = finder.findRequiredView(source, R.id.tv_jinbi, "field 'tv_jinbi'");
    target.tv_jinbi = (TextView) finder.castView(view, R.id.tv_jinbi, "field 'tv_jinbi'");
    view = finder.findRequiredView(source, R.id.tv_jinbi_num, "field 'tv_jinbi_num'");
    target.tv_jinbi_num = (TextView) finder.castView(view, R.id.tv_jinbi_num, "field 'tv_jinbi_num'");
    view = finder.findRequiredView(source, R.id.ll_shopping_mall, "field 'll_shopping_mall'");
    target.ll_shopping_mall = (LinearLayout) finder.castView(view, R.id.ll_shopping_mall, "field 'll_shopping_mall'");
    // Id ll_invite_friend fills the field spelled ll_invite_frient. The error text repeats the
    // field's spelling.
    view = finder.findRequiredView(source, R.id.ll_invite_friend, "field 'll_invite_frient'");
    target.ll_invite_frient = (LinearLayout) finder.castView(view, R.id.ll_invite_friend, "field 'll_invite_frient'");
    view = finder.findRequiredView(source, R.id.ll_try, "field 'll_try'");
    target.ll_try = (LinearLayout) finder.castView(view, R.id.ll_try, "field 'll_try'");
    view = finder.findRequiredView(source, R.id.ll_private_msg, "field 'll_private_msg'");
    target.ll_private_msg = (LinearLayout) finder.castView(view, R.id.ll_private_msg, "field 'll_private_msg'");
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting'");
    target.ll_setting = (LinearLayout) finder.castView(view, R.id.ll_setting, "field 'll_setting'");
    // The five line views from here on are assigned without castView. The target fields accept a
    // plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_top_horizontal_first, "field 'view_top_horizontal_first'");
    target.view_top_horizontal_first = view;
    view = finder.findRequiredView(source, R.id.view_top_horizontal_second, "field 'view_top_horizontal_second'");
    target.view_top_horizontal_second = view;
    view = finder.findRequiredView(source, R.id.view_top_try_horizontal, "field 'view_top_try_horizontal'");
    target.view_top_try_horizontal = view;
    view = finder.findRequiredView(source, R.id.view_try_vertical_left, "field 'view_try_vertical_left'");
    target.view_try_vertical_left = view;
    view = finder.findRequiredView(source, R.id.view_try_vertical_right, "field 'view_try_vertical_right'");
    target.view_try_vertical_right = view;
    // Id rl_back is bound as a RelativeLayout, like rl_top_bar at the end. A layout change to
    // another container type would make castView fail.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // Id ll_left_userinfo fills the field leftTopLayout.
    view = finder.findRequiredView(source, R.id.ll_left_userinfo, "field 'leftTopLayout'");
    target.leftTopLayout = (LinearLayout) finder.castView(view, R.id.ll_left_userinfo, "field 'leftTopLayout'");
    view = finder.findRequiredView(source, R.id.ll_left_tab, "field 'll_left_tab'");
    target.ll_left_tab = (LinearLayout) finder.castView(view, R.id.ll_left_tab, "field 'll_left_tab'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'll_fans'");
    target.ll_fans = (LinearLayout) finder.castView(view, R.id.ll_fans, "field 'll_fans'");
    view = finder.findRequiredView(source, R.id.ll_user_homepage, "field 'll_user_homepage'");
    target.ll_user_homepage = (LinearLayout) finder.castView(view, R.id.ll_user_homepage, "field 'll_user_homepage'");
    view = finder.findRequiredView(source, R.id.rl_top_bar, "field 'rl_top_bar'");
    target.rl_top_bar = (RelativeLayout) finder.castView(view, R.id.rl_top_bar, "field 'rl_top_bar'");
  }

  @Override
  public void unbind(T target) {
    // This clears the same fields that bind set, in the same order. Any field added to bind needs
    // a matching null here, or the view stays referenced after unbinding.
    target.img_head = null;
    target.tv_username = null;
    target.tv_signature = null;
    target.unreadLabel = null;
    target.ll_local_cirlce = null;
    target.ll_myforum = null;
    target.ll_collect = null;
    target.icon_vip = null;
    target.ll_user_level = null;
    target.userLevel = null;
    target.tv_user_level = null;
    target.tv_user_level_num = null;
    target.ll_sign = null;
    target.tv_sign_title = null;
    target.tv_sign_days = null;
    target.ll_jinbi = null;
    target.tv_jinbi = null;
    target.tv_jinbi_num = null;
    target.ll_shopping_mall = null;
    target.ll_invite_frient = null;
    target.ll_try = null;
    target.ll_private_msg = null;
    target.ll_setting = null;
    target.view_top_horizontal_first = null;
    target.view_top_horizontal_second = null;
    target.view_top_try_horizontal = null;
    target.view_try_vertical_left = null;
    target.view_try_vertical_right = null;
    target.rl_back = null;
    target.leftTopLayout = null;
    target.ll_left_tab = null;
    target.ll_fans = null;
    target.ll_user_homepage = null;
    target.rl_top_bar = null;
  }
}
