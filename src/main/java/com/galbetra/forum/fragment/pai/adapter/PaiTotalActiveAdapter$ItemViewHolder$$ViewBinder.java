/*
 * Binds the fourteen views of a PaiTotalActiveAdapter.ItemViewHolder through ButterKnife and
 * releases them on unbind. The views are the avatar, VIP icon, name, level layout, count text,
 * rank badge, follow button, picture row with its four pictures, clickable container and divider.
 * bind must run before the adapter touches any of these fields, because each field is null until
 * then.
 */
package com.galbetra.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiTotalActiveAdapter$ItemViewHolder$$ViewBinder<T extends PaiTotalActiveAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than later
   * when a row is drawn. castView converts each view to the declared field type, for example
   * SimpleDraweeView for the four pictures and UserLevelLayout for the level view.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
    // The divider field is a plain View, so the found view is stored as it is, with no cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  /**
   * Clears all fourteen fields in the same order as bind, so the holder holds no view once it is
   * unbound.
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
