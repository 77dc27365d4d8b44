/*
 * Connects every view field of PersonHomeActivity to the view with its layout id, and clears those
 * fields again. bind runs one findRequiredView and castView pair per field, so all 29 fields are
 * looked up in a single pass over source. unbind sets the same 29 fields back to null. The quoted
 * string in each call names the Java field, and that name is what an error reports when an id is
 * missing or its view has another type.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * The type bound accepts PersonHomeActivity or any subclass of it. The binder assigns the target's
 * package-private fields directly, so it has to sit in the activity's package.
 */
public class PersonHomeActivity$$ViewBinder<T extends PersonHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the id, so a layout lacking any one of
   * these ids fails here at bind time, not at first use. castView then casts the view to the
   * field's declared type and fails the same way on a type mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_face_img, "field 'rl_face_img'");
    target.rl_face_img = finder.castView(view, R.id.rl_face_img, "field 'rl_face_img'");
    view = finder.findRequiredView(source, R.id.img_large_userface, "field 'img_large_userface'");
    target.img_large_userface = finder.castView(view, R.id.img_large_userface, "field 'img_large_userface'");
    // The message names the field, not the id: R.id.viewpager lands in mViewPager. The later pairs
    // for tabs, header, tv_likes_num, userlevel_layout, rl_share and image_user_head map ids to
    // differently named fields in the same way.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.icon_vip, "field 'icon_vip'");
    target.icon_vip = finder.castView(view, R.id.icon_vip, "field 'icon_vip'");
    view = finder.findRequiredView(source, R.id.tv_likes_num, "field 'tv_like_num'");
    target.tv_like_num = finder.castView(view, R.id.tv_likes_num, "field 'tv_like_num'");
    view = finder.findRequiredView(source, R.id.tv_follow_num, "field 'tv_follow_num'");
    target.tv_follow_num = finder.castView(view, R.id.tv_follow_num, "field 'tv_follow_num'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num'");
    target.tv_fans_num = finder.castView(view, R.id.tv_fans_num, "field 'tv_fans_num'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
    target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'");
    target.ll_userinfo_operation = finder.castView(view, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'");
    view = finder.findRequiredView(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'");
    target.ll_userinfo_edit = finder.castView(view, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'");
    view = finder.findRequiredView(source, R.id.ll_follow_operation, "field 'll_follow_operation'");
    target.ll_follow_operation = finder.castView(view, R.id.ll_follow_operation, "field 'll_follow_operation'");
    view = finder.findRequiredView(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'");
    target.ll_unfollow_operation = finder.castView(view, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'");
    view = finder.findRequiredView(source, R.id.tv_chat_operation, "field 'tv_chat_operation'");
    target.tv_chat_operation = finder.castView(view, R.id.tv_chat_operation, "field 'tv_chat_operation'");
    view = finder.findRequiredView(source, R.id.root_userinfo, "field 'root_userinfo'");
    target.root_userinfo = finder.castView(view, R.id.root_userinfo, "field 'root_userinfo'");
    view = finder.findRequiredView(source, R.id.rl_first_circle, "field 'rl_first_circle'");
    target.rl_first_circle = finder.castView(view, R.id.rl_first_circle, "field 'rl_first_circle'");
    view = finder.findRequiredView(source, R.id.rl_second_circle, "field 'rl_second_circle'");
    target.rl_second_circle = finder.castView(view, R.id.rl_second_circle, "field 'rl_second_circle'");
    view = finder.findRequiredView(source, R.id.rl_third_circle, "field 'rl_third_circle'");
    target.rl_third_circle = finder.castView(view, R.id.rl_third_circle, "field 'rl_third_circle'");
    view = finder.findRequiredView(source, R.id.icon_arrow_left, "field 'icon_arrow_left'");
    target.icon_arrow_left = finder.castView(view, R.id.icon_arrow_left, "field 'icon_arrow_left'");
    // divider_bottom and divider_top are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.divider_bottom = view;
    view = finder.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
    target.divider_top = view;
    view = finder.findRequiredView(source, R.id.tv_title_username, "field 'tv_title_username'");
    target.tv_title_username = finder.castView(view, R.id.tv_title_username, "field 'tv_title_username'");
    view = finder.findRequiredView(source, R.id.userlevel_layout, "field 'userLevelLayout'");
    target.userLevelLayout = finder.castView(view, R.id.userlevel_layout, "field 'userLevelLayout'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_person_share'");
    target.rl_person_share = finder.castView(view, R.id.rl_share, "field 'rl_person_share'");
    // img_head is the small avatar the activity fills from faceUrl. Tapping it opens the large
    // avatar held in img_large_userface.
    view = finder.findRequiredView(source, R.id.image_user_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.image_user_head, "field 'img_head'");
  }

  /**
   * Sets exactly the fields assigned in bind back to null, which drops the activity's references
   * to its views. After this runs, activity code that reaches these fields sees null. The
   * activity's delayed handler is one place that checks rl_person_share for null before using it.
   */
  @Override public void unbind(T target) {
    target.rl_face_img = null;
    target.img_large_userface = null;
    target.mViewPager = null;
    target.mHeader = null;
    target.mPagerSlidingTabStrip = null;
    target.rl_title = null;
    target.icon_vip = null;
    target.tv_like_num = null;
    target.tv_follow_num = null;
    target.tv_fans_num = null;
    target.tv_username = null;
    target.tv_sign = null;
    target.rl_finish = null;
    target.ll_userinfo_operation = null;
    target.ll_userinfo_edit = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.tv_chat_operation = null;
    target.root_userinfo = null;
    target.rl_first_circle = null;
    target.rl_second_circle = null;
    target.rl_third_circle = null;
    target.icon_arrow_left = null;
    target.divider_bottom = null;
    target.divider_top = null;
    target.tv_title_username = null;
    target.userLevelLayout = null;
    target.rl_person_share = null;
    target.img_head = null;
  }
}
