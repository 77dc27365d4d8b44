/*
 * Binds the photo dialog's cancel row and its camera and album rows by resource id through
 * ButterKnife. findRequiredView fails when an id is absent from the inflated view. castView
 * converts the view to each field's type. unbind sets all three fields back to null.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PhotoDialog$$ViewBinder<T extends PhotoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_cancel, "field 'linear_cancel'");
    target.linear_cancel = finder.castView(view, R.id.linear_cancel, "field 'linear_cancel'");
    view = finder.findRequiredView(source, R.id.relative_camera, "field 'relative_camera'");
    target.relative_camera = finder.castView(view, R.id.relative_camera, "field 'relative_camera'");
    view = finder.findRequiredView(source, R.id.relative_album, "field 'relative_album'");
    target.relative_album = finder.castView(view, R.id.relative_album, "field 'relative_album'");
  }

  @Override public void unbind(T target) {
    target.linear_cancel = null;
    target.relative_camera = null;
    target.relative_album = null;
  }
}
