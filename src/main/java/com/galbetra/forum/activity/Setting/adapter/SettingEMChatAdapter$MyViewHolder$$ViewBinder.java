/*
 * Looks up the title text and toggle views of a settings row by id and stores them on the holder's
 * fields; unbind clears both fields so the holder no longer refers to the row's views.
 */
package com.galbetra.forum.activity.Setting.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SettingEMChatAdapter$MyViewHolder$$ViewBinder<T extends SettingEMChatAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id;
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.setting_title, "field 'title'");
    target.title = finder.castView(view, R.id.setting_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.setting_togglebutton, "field 'setting_togglebutton'");
    target.setting_togglebutton = finder.castView(view, R.id.setting_togglebutton, "field 'setting_togglebutton'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.setting_togglebutton = null;
  }
}
