/*
 * Connects the four view fields of MyFriendActivity to views in its inflated layout, and sets them
 * back to null in unbind. Each id is looked up in source with findRequiredView, which fails with
 * the quoted field description if the id is absent. castView then gives the view the field's type.
 */
package com.galbetra.forum.activity.My.myFriends;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MyFriendActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.myFriends.MyFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * After this every bound field is null, so any later use of one in the activity throws a
   * NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.rl_finish = null;
    target.mTabLayout = null;
    target.viewpager = null;
  }
}
