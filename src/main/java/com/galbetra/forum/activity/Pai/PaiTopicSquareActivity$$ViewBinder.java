/*
 * Binds the topic square screen's finish button, pager and tab strip to the activity's fields by
 * resource id. It fails if any of these views is missing or has another type. unbind sets all
 * three fields back to null, and bind must run before the activity uses them.
 */
package com.galbetra.forum.activity.Pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiTopicSquareActivity$$ViewBinder<T extends com.galbetra.forum.activity.Pai.PaiTopicSquareActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.viewpager = null;
    target.tabLayout = null;
  }
}
