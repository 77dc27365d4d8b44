/*
 * Binds the left and right buttons and the description text of the rank notice through
 * ButterKnife. bind requires each id to be present and casts it to the field's type. unbind nulls
 * all three fields.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RankLowDialog$$ViewBinder<T extends RankLowDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
  }

  @Override public void unbind(T target) {
    target.btn_left = null;
    target.btn_right = null;
    target.tv_des = null;
  }
}
