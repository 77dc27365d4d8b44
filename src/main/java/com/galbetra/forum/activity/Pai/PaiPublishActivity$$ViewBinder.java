/*
 * Attaches twelve views of a PaiPublishActivity to its fields and later detaches them. bind looks
 * up each view by id in source through finder, which fails when a view is missing, then casts it
 * to the field's declared type. The quoted field name is only the label used in those failure
 * messages. unbind sets the same twelve fields back to null, so the activity no longer holds its
 * views. bind has to run before any of these fields are used.
 */
package com.galbetra.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.SquareGridView;

public class PaiPublishActivity$$ViewBinder<T extends  com.galbetra.forum.activity.Pai.PaiPublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The steps pair up, one lookup and one cast per field. A layout without any of these ids makes
   * binding fail at that view rather than leave a null field. The view is then assigned directly
   * to the target's field, so each field must not be private.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
    target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    view = finder.findRequiredView(source, R.id.pai_publish_et_input, "field 'pai_publish_et_input'");
    target.pai_publish_et_input = finder.castView(view, R.id.pai_publish_et_input, "field 'pai_publish_et_input'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photo_gridview'");
    target.photo_gridview = finder.castView(view, R.id.photo_gridview, "field 'photo_gridview'");
    view = finder.findRequiredView(source, R.id.ll_topic, "field 'll_topic'");
    target.ll_topic = finder.castView(view, R.id.ll_topic, "field 'll_topic'");
    view = finder.findRequiredView(source, R.id.ll_face, "field 'll_face'");
    target.ll_face = finder.castView(view, R.id.ll_face, "field 'll_face'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.imv_del_address, "field 'imv_del_address'");
    target.imv_del_address = finder.castView(view, R.id.imv_del_address, "field 'imv_del_address'");
    view = finder.findRequiredView(source, R.id.emoji_viewpager, "field 'emoji_viewpager'");
    target.emoji_viewpager = finder.castView(view, R.id.emoji_viewpager, "field 'emoji_viewpager'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.circleIndicator, "field 'circleIndicator'");
  }

  /**
   * Clears exactly the fields that bind set. Once it has run, any code that reads these fields
   * will find null.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tv_title = null;
    target.btn_back = null;
    target.btn_publish = null;
    target.pai_publish_et_input = null;
    target.photo_gridview = null;
    target.ll_topic = null;
    target.ll_face = null;
    target.tv_address = null;
    target.imv_del_address = null;
    target.emoji_viewpager = null;
    target.circleIndicator = null;
  }
}
