/*
 * Binds the title, content and two button views of an UmengDialog from its content view. bind
 * fails when an id is missing or has the wrong type, and unbind clears all four fields again.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class UmengDialog$$ViewBinder<T extends UmengDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dialog_title, "field 'dialog_title'");
    target.dialog_title = (TextView) finder.castView(view, R.id.dialog_title, "field 'dialog_title'");
    view = (View) finder.findRequiredView(source, R.id.dialog_content, "field 'dialog_content'");
    target.dialog_content = (TextView) finder.castView(view, R.id.dialog_content, "field 'dialog_content'");
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = (Button) finder.castView(view, R.id.btn_sure, "field 'btnSure'");
  }

  @Override
  public void unbind(T target) {
    // UmengDialog.onDetachedFromWindow reaches this through ButterKnife.unbind. After that,
    // setTitleAndContent and setOnClickButtonListener would find these fields null.
    target.dialog_title = null;
    target.dialog_content = null;
    target.btnCancel = null;
    target.btnSure = null;
  }
}
