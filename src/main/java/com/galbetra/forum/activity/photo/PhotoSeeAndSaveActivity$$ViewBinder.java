/*
 * Binds the photo viewer activity's pager, counter text and save button fields to views found by
 * id in the given source. Each view is required, and the quoted field name labels the error if it
 * is absent. Unbinding clears the same three fields.
 */
package com.galbetra.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveActivity$$ViewBinder<T extends PhotoSeeAndSaveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
  }

  /**
   * Nulling the fields stops the target from holding references to views it no longer uses.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.tv_num = null;
    target.btn_save = null;
  }
}
