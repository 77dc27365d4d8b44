/*
 * Connects PersonBgChangeActivity to its layout. bind looks up the pager, the two buttons, the
 * title and the toolbar by id and casts each into the target's field. unbind sets those five
 * fields back to null. No click listeners are attached here; the activity adds its own in
 * initView.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PersonBgChangeActivity$$ViewBinder<T extends PersonBgChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // rl_finish and rl_change are only stored; the activity attaches their click listeners itself.
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.rl_change, "field 'rl_change'");
    target.rl_change = finder.castView(view, R.id.rl_change, "field 'rl_change'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  /**
   * The clearing covers every field that bind filled.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.rl_finish = null;
    target.rl_change = null;
    target.tv_title = null;
    target.toolbar = null;
  }
}
