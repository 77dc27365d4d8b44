/*
 * Binds the eleven views of the account-binding screen to the activity's fields by resource id,
 * and clears them in unbind. Every lookup goes through findRequiredView, so a layout that lacks
 * any of these ids makes bind throw instead of leaving a field null.
 */
package com.galbetra.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found under source and cast to the field's declared type, for example EditText
   * for the two inputs, ActionProcessButton for btn_login and Toolbar for toolbar. The quoted
   * string names the field in the error raised when an id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'edit_password'");
    target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tv_forget'");
    target.tv_forget = finder.castView(view, R.id.tv_forget, "field 'tv_forget'");
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist'");
    target.tv_regist = finder.castView(view, R.id.tv_regist, "field 'tv_regist'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_view_password, "field 'rl_view_password'");
    target.rl_view_password = finder.castView(view, R.id.rl_view_password, "field 'rl_view_password'");
    view = finder.findRequiredView(source, R.id.icon_view_password, "field 'icon_view_password'");
    target.icon_view_password = finder.castView(view, R.id.icon_view_password, "field 'icon_view_password'");
    view = finder.findRequiredView(source, R.id.icon_username, "field 'icon_username'");
    target.icon_username = finder.castView(view, R.id.icon_username, "field 'icon_username'");
    view = finder.findRequiredView(source, R.id.icon_password, "field 'icon_password'");
    target.icon_password = finder.castView(view, R.id.icon_password, "field 'icon_password'");
  }

  /**
   * Sets all eleven fields back to null, so the activity drops its references to the views; the
   * fields should not be used after this call until bind runs again.
   */
  @Override public void unbind(T target) {
    target.edit_username = null;
    target.edit_password = null;
    target.btn_login = null;
    target.tv_forget = null;
    target.tv_regist = null;
    target.btn_finish = null;
    target.toolbar = null;
    target.rl_view_password = null;
    target.icon_view_password = null;
    target.icon_username = null;
    target.icon_password = null;
  }
}
