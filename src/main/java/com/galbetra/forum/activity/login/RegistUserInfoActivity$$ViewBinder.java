/*
 * Looks up each view the registration activity needs in the given source and stores it in the
 * activity's matching field, then routes clicks on the next button and on the finish area to the
 * activity's single onClick method. bind must run before the activity touches any of these fields,
 * and unbind clears the field references afterwards. The text passed with each id is only used in
 * the error raised when that view is missing or has the wrong type.
 */
package com.galbetra.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

public class RegistUserInfoActivity$$ViewBinder<T extends com.galbetra.forum.activity.login.RegistUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup because every view is stored in the target or given a
    // listener right after it is found.
    View view;
    // findRequiredView throws instead of returning null, so a layout lacking any of these ids
    // stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    // castView converts the found view to the field's declared type, for example TextView for
    // mTitleTextView.
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameEditText'");
    target.mUsernameEditText = finder.castView(view, R.id.username, "field 'mUsernameEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
    view = finder.findRequiredView(source, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    target.tiaokuan_check = finder.castView(view, R.id.tiaokuan_check, "field 'tiaokuan_check'");
    view = finder.findRequiredView(source, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    target.tiaokuan_html = finder.castView(view, R.id.tiaokuan_html, "field 'tiaokuan_html'");
    view = finder.findRequiredView(source, R.id.icon_regist_male, "field 'icon_regist_male'");
    target.icon_regist_male = finder.castView(view, R.id.icon_regist_male, "field 'icon_regist_male'");
    view = finder.findRequiredView(source, R.id.icon_regist_female, "field 'icon_regist_female'");
    target.icon_regist_female = finder.castView(view, R.id.icon_regist_female, "field 'icon_regist_female'");
    view = finder.findRequiredView(source, R.id.tv_female_label, "field 'tv_female_label'");
    target.tv_female_label = finder.castView(view, R.id.tv_female_label, "field 'tv_female_label'");
    view = finder.findRequiredView(source, R.id.tv_male_label, "field 'tv_male_label'");
    target.tv_male_label = finder.castView(view, R.id.tv_male_label, "field 'tv_male_label'");
    view = finder.findRequiredView(source, R.id.rl_view_password, "field 'rl_view_password'");
    target.rl_view_password = finder.castView(view, R.id.rl_view_password, "field 'rl_view_password'");
    view = finder.findRequiredView(source, R.id.icon_view_password, "field 'icon_view_password'");
    target.icon_view_password = finder.castView(view, R.id.icon_view_password, "field 'icon_view_password'");
    view = finder.findRequiredView(source, R.id.icon_username, "field 'icon_username'");
    target.icon_username = finder.castView(view, R.id.icon_username, "field 'icon_username'");
    view = finder.findRequiredView(source, R.id.icon_password, "field 'icon_password'");
    target.icon_password = finder.castView(view, R.id.icon_password, "field 'icon_password'");
    // btn_next is both stored in a field and wired for clicks, so the description names both uses.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so regist_next cannot run twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // rl_finish only gets a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mWarningView = null;
    target.tiaokuan_check = null;
    target.tiaokuan_html = null;
    target.icon_regist_male = null;
    target.icon_regist_female = null;
    target.tv_female_label = null;
    target.tv_male_label = null;
    target.rl_view_password = null;
    target.icon_view_password = null;
    target.icon_username = null;
    target.icon_password = null;
    target.btn_next = null;
  }
}
