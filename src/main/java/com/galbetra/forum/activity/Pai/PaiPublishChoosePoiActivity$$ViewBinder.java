/*
 * Binds the seven views of the point-of-interest picker screen to the activity's fields, and
 * clears them again. bind looks up each view by resource id in the given source, casts it to the
 * field's widget type and assigns it. unbind sets the same seven fields to null. bind must run
 * before the activity touches any of these fields, and after unbind those fields hold null.
 */
package com.galbetra.forum.activity.Pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.galbetra.forum.R;

public class PaiPublishChoosePoiActivity$$ViewBinder<T extends com.galbetra.forum.activity.Pai.PaiPublishChoosePoiActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is required. A missing id, or a view of another type, makes the finder fail with the
   * quoted field name in its message instead of leaving the field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = (View) finder.findRequiredView(source, R.id.choosepoi_recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.choosepoi_recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.choosepoi_title, "field 'choose_title'");
    target.choose_title = (TextView) finder.castView(view, R.id.choosepoi_title, "field 'choose_title'");
    view = (View) finder.findRequiredView(source, R.id.baidu_mapView, "field 'mBaiduMapView'");
    target.mBaiduMapView = (MapView) finder.castView(view, R.id.baidu_mapView, "field 'mBaiduMapView'");
    view = (View) finder.findRequiredView(source, R.id.btn_zoom_in, "field 'btn_zoom_in'");
    target.btn_zoom_in = (ImageButton) finder.castView(view, R.id.btn_zoom_in, "field 'btn_zoom_in'");
    view = (View) finder.findRequiredView(source, R.id.btn_zoom_out, "field 'btn_zoom_out'");
    target.btn_zoom_out = (ImageButton) finder.castView(view, R.id.btn_zoom_out, "field 'btn_zoom_out'");
    view = (View) finder.findRequiredView(source, R.id.btn_reset_location, "field 'btn_reset_location'");
    target.btn_reset_location = (ImageButton) finder.castView(view, R.id.btn_reset_location, "field 'btn_reset_location'");
  }

  /**
   * Releases only the activity's references. The views themselves are not changed here.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.recyclerView = null;
    target.choose_title = null;
    target.mBaiduMapView = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_reset_location = null;
  }
}
