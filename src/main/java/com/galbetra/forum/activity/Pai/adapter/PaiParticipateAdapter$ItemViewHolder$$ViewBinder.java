/*
 * Fills the fourteen view fields of PaiParticipateAdapter.ItemViewHolder from an inflated
 * participant row, and clears them on unbind. The holder's constructor starts this through
 * ButterKnife.bind(this, itemView). bind looks up each view by resource id in source, requires it
 * to exist, and casts it to the field's declared type. unbind nulls the same fields in the same
 * order. The holder must therefore not use these fields after unbind until bind has run again.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiParticipateAdapter$ItemViewHolder$$ViewBinder<T extends PaiParticipateAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required, including all four picture slots 01 to 04. The layout must contain
   * every one of them even when an entry has fewer images, or binding fails with an error naming
   * the quoted field. Each lookup is paired with a cast to the field's declared type, so a view of
   * the wrong class in the layout also fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'");
    target.simpleDraweeViewHead = finder.castView(view, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'");
    view = finder.findRequiredView(source, R.id.icon_vip_participate, "field 'iconVip'");
    target.iconVip = finder.castView(view, R.id.icon_vip_participate, "field 'iconVip'");
    view = finder.findRequiredView(source, R.id.name_participate, "field 'name'");
    target.name = finder.castView(view, R.id.name_participate, "field 'name'");
    view = finder.findRequiredView(source, R.id.level_view, "field 'userLevelLayout'");
    target.userLevelLayout = finder.castView(view, R.id.level_view, "field 'userLevelLayout'");
    view = finder.findRequiredView(source, R.id.number_participate, "field 'number'");
    target.number = finder.castView(view, R.id.number_participate, "field 'number'");
    view = finder.findRequiredView(source, R.id.rank_participate, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank_participate, "field 'rank'");
    view = finder.findRequiredView(source, R.id.follow_participate, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow_participate, "field 'follow'");
    view = finder.findRequiredView(source, R.id.participate_pic_container, "field 'pic_container'");
    target.pic_container = finder.castView(view, R.id.participate_pic_container, "field 'pic_container'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_01, "field 'listPic01'");
    target.listPic01 = finder.castView(view, R.id.participate_list_pic_01, "field 'listPic01'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_02, "field 'listPic02'");
    target.listPic02 = finder.castView(view, R.id.participate_list_pic_02, "field 'listPic02'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_03, "field 'listPic03'");
    target.listPic03 = finder.castView(view, R.id.participate_list_pic_03, "field 'listPic03'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_04, "field 'listPic04'");
    target.listPic04 = finder.castView(view, R.id.participate_list_pic_04, "field 'listPic04'");
    view = finder.findRequiredView(source, R.id.participate_List_item_container, "field 'listItemContainer'");
    target.listItemContainer = finder.castView(view, R.id.participate_List_item_container, "field 'listItemContainer'");
    // divider is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  /**
   * Releases the references to the row's views. Until bind is called again, every one of these
   * fields is null.
   */
  @Override public void unbind(T target) {
    target.simpleDraweeViewHead = null;
    target.iconVip = null;
    target.name = null;
    target.userLevelLayout = null;
    target.number = null;
    target.rank = null;
    target.follow = null;
    target.pic_container = null;
    target.listPic01 = null;
    target.listPic02 = null;
    target.listPic03 = null;
    target.listPic04 = null;
    target.listItemContainer = null;
    target.divider = null;
  }
}
