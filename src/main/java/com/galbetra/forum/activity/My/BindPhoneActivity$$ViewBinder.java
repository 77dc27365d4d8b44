/*
 * Connects the bind-phone screen's views to the activity's fields and sends clicks on three
 * buttons to its single onClick method, then clears those fields in unbind. bind finds each view
 * by id through the ButterKnife Finder, which fails with the given description text if the view is
 * missing. It then casts the view to the field's type and, for clickable ids, attaches a
 * debouncing listener. Because the views are looked up in source, the layout must already be set
 * before bind runs.
 */
package com.galbetra.forum.activity.My;

import android.view.View;

import com.galbetra.forum.R;

public class BindPhoneActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.BindPhoneActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
    target.rl_check = finder.castView(view, R.id.rl_check, "field 'rl_check'");
    view = finder.findRequiredView(source, R.id.edit_check, "field 'edit_check'");
    target.edit_check = finder.castView(view, R.id.edit_check, "field 'edit_check'");
    view = finder.findRequiredView(source, R.id.img_check, "field 'img_check'");
    target.img_check = finder.castView(view, R.id.img_check, "field 'img_check'");
    // btn_send_sms is both stored in a field and given a click listener, so its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
    target.btn_send_sms = finder.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession and only then calls
    // doClick, so a double tap sends a single request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
    target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
    view = finder.findRequiredView(source, R.id.edit_sms_code, "field 'edit_sms_code'");
    target.edit_sms_code = finder.castView(view, R.id.edit_sms_code, "field 'edit_sms_code'");
    // btn_finish and btn_bind have no field, only a listener, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the eight view fields are nulled here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.rl_check = null;
    target.edit_check = null;
    target.img_check = null;
    target.btn_send_sms = null;
    target.edit_phone = null;
    target.mWarningView = null;
    target.edit_sms_code = null;
  }
}
