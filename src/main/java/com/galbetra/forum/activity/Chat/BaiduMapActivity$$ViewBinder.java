/*
 * Copies twelve views from BaiduMapActivity's layout into the activity's fields, and later clears
 * them. bind looks up each id in the given source through the Finder's required lookup and casts
 * the result to the field's widget type. The quoted field name is passed along so that any error
 * message names the field. unbind sets the same twelve fields back to null, so it belongs after
 * bind, once the views are no longer in use.
 */
package com.galbetra.forum.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.galbetra.forum.R;

public class BaiduMapActivity$$ViewBinder<T extends com.galbetra.forum.activity.Chat.BaiduMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One scratch variable is reused for every lookup. Each pair of lines finds a view and
        // then casts it, so a layout widget of the wrong type fails at the cast, with the field's
        // name in the message.
        View view;
        view = finder.findRequiredView(source, R.id.btn_location_send, "field 'sendButton'");
        target.sendButton = (Button) finder.castView(view, R.id.btn_location_send, "field 'sendButton'");
        view = finder.findRequiredView(source, R.id.imb_back, "field 'imb_back'");
        target.imb_back = (RelativeLayout) finder.castView(view, R.id.imb_back, "field 'imb_back'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
        target.tool_bar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
        // The id and the field name differ in some pairs, as with baidu_mapView to mBaiduMapView
        // here and recyclerView to locationRecyclerView below. When renaming, match on the id.
        view = finder.findRequiredView(source, R.id.baidu_mapView, "field 'mBaiduMapView'");
        target.mBaiduMapView = (MapView) finder.castView(view, R.id.baidu_mapView, "field 'mBaiduMapView'");
        view = finder.findRequiredView(source, R.id.btn_zoom_in, "field 'btn_zoom_in'");
        target.btn_zoom_in = (ImageButton) finder.castView(view, R.id.btn_zoom_in, "field 'btn_zoom_in'");
        view = finder.findRequiredView(source, R.id.btn_zoom_out, "field 'btn_zoom_out'");
        target.btn_zoom_out = (ImageButton) finder.castView(view, R.id.btn_zoom_out, "field 'btn_zoom_out'");
        view = finder.findRequiredView(source, R.id.btn_reset_location, "field 'btn_reset_location'");
        target.btn_reset_location = (ImageButton) finder.castView(view, R.id.btn_reset_location, "field 'btn_reset_location'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'locationRecyclerView'");
        target.locationRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'locationRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_mylocation, "field 'rl_mylocation'");
        target.rl_mylocation = (RelativeLayout) finder.castView(view, R.id.rl_mylocation, "field 'rl_mylocation'");
        view = finder.findRequiredView(source, R.id.tv_mylocation_name, "field 'tv_mylocation_name'");
        target.tv_mylocation_name = (TextView) finder.castView(view, R.id.tv_mylocation_name, "field 'tv_mylocation_name'");
        view = finder.findRequiredView(source, R.id.image_selected, "field 'image_selected'");
        target.image_selected = (ImageView) finder.castView(view, R.id.image_selected, "field 'image_selected'");
        view = finder.findRequiredView(source, R.id.ll_location_detail, "field 'll_location_detail'");
        target.ll_location_detail = (LinearLayout) finder.castView(view, R.id.ll_location_detail, "field 'll_location_detail'");
    }

    @Override
    public void unbind(T target) {
        // The fields are set to null in the same order as in bind. No view is touched, and the
        // activity only drops its references.
        target.sendButton = null;
        target.imb_back = null;
        target.tool_bar = null;
        target.mBaiduMapView = null;
        target.btn_zoom_in = null;
        target.btn_zoom_out = null;
        target.btn_reset_location = null;
        target.locationRecyclerView = null;
        target.rl_mylocation = null;
        target.tv_mylocation_name = null;
        target.image_selected = null;
        target.ll_location_detail = null;
    }
}
