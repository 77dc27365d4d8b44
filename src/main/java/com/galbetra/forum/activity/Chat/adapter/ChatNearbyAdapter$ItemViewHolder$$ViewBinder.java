/*
 * Finds the thirteen views of a nearby-user row by resource id and assigns each one to the
 * matching ItemViewHolder field; unbind clears them again. bind runs from the ButterKnife.bind
 * call in the holder's constructor, which passes the row view as source. Every field is therefore
 * set before ChatNearbyAdapter binds any data. Each lookup is required, so a row layout missing
 * one of these ids fails when the holder is created.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatNearbyAdapter$ItemViewHolder$$ViewBinder<T extends ChatNearbyAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches source for the id, and castView converts the result to the field's
    // declared type. The quoted text names the field in the error raised if either step fails.
    view = finder.findRequiredView(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'");
    target.simpleDraweeViewHead = finder.castView(view, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'");
    view = finder.findRequiredView(source, R.id.icon_vip_nearby, "field 'iconVip'");
    target.iconVip = finder.castView(view, R.id.icon_vip_nearby, "field 'iconVip'");
    view = finder.findRequiredView(source, R.id.name_nearby, "field 'name'");
    target.name = finder.castView(view, R.id.name_nearby, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex_nearby, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex_nearby, "field 'sex'");
    view = finder.findRequiredView(source, R.id.sign_message, "field 'signMessage'");
    target.signMessage = finder.castView(view, R.id.sign_message, "field 'signMessage'");
    view = finder.findRequiredView(source, R.id.nearby_time, "field 'nearbyTime'");
    target.nearbyTime = finder.castView(view, R.id.nearby_time, "field 'nearbyTime'");
    view = finder.findRequiredView(source, R.id.nearby_distance, "field 'nearbyDistance'");
    target.nearbyDistance = finder.castView(view, R.id.nearby_distance, "field 'nearbyDistance'");
    // The four thumbnail slots are bound one by one. bindNormalView fills them in this same order,
    // with the first image going into listPic01.
    view = finder.findRequiredView(source, R.id.participate_list_pic_01, "field 'listPic01'");
    target.listPic01 = finder.castView(view, R.id.participate_list_pic_01, "field 'listPic01'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_02, "field 'listPic02'");
    target.listPic02 = finder.castView(view, R.id.participate_list_pic_02, "field 'listPic02'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_03, "field 'listPic03'");
    target.listPic03 = finder.castView(view, R.id.participate_list_pic_03, "field 'listPic03'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_04, "field 'listPic04'");
    target.listPic04 = finder.castView(view, R.id.participate_list_pic_04, "field 'listPic04'");
    // The strip holding the thumbnails, which bindNormalView sets to GONE when a user has no
    // images.
    view = finder.findRequiredView(source, R.id.participate_pic_container, "field 'pic_container'");
    target.pic_container = finder.castView(view, R.id.participate_pic_container, "field 'pic_container'");
    // The row's outer container, which carries the tap listener that opens the user's home screen.
    view = finder.findRequiredView(source, R.id.nearby_List_item_container, "field 'listItemContainer'");
    target.listItemContainer = finder.castView(view, R.id.nearby_List_item_container, "field 'listItemContainer'");
  }

  /**
   * Drops every view reference. The fields read as null until bind runs again on a new source.
   */
  @Override public void unbind(T target) {
    target.simpleDraweeViewHead = null;
    target.iconVip = null;
    target.name = null;
    target.sex = null;
    target.signMessage = null;
    target.nearbyTime = null;
    target.nearbyDistance = null;
    target.listPic01 = null;
    target.listPic02 = null;
    target.listPic03 = null;
    target.listPic04 = null;
    target.pic_container = null;
    target.listItemContainer = null;
  }
}
