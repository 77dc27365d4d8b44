/*
 * Connects the photo activity's view fields to views found by id in the given source, and routes
 * clicks on the look button to the activity's OnClick. bind must run before the activity touches
 * these fields; unbind clears the same five fields so the activity no longer holds the views.
 */
package com.galbetra.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveChatActivity$$ViewBinder<T extends PhotoSeeAndSaveChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.btn_look, "field 'btn_look' and method 'OnClick'");
    target.btn_look = finder.castView(view, R.id.btn_look, "field 'btn_look'");
    // The debouncing listener drops rapid repeat clicks, so one tap starts only one original-image
    // download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set on the look button stays on
    // that view.
    target.viewpager = null;
    target.tv_num = null;
    target.btn_save = null;
    target.imageView = null;
    target.btn_look = null;
  }
}
