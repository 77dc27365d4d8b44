/*
 * Fills an ItemViewHolder's fields from its row layout. For each of fourteen views it finds the
 * view by resource ID in the source, casts it to the field's declared type and assigns it; unbind
 * sets all fourteen fields back to null. The adapter's bindNormalView reads these fields, so every
 * ID here must exist in the row layout it inflates.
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

public class Pai24hActiveAdapter$ItemViewHolder$$ViewBinder<T extends Pai24hActiveAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, so a missing ID stops binding at that point with
    // an error naming the quoted field, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'");
    target.simpleDraweeViewHead = finder.<SimpleDraweeView>castView(view, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'");
    view = finder.findRequiredView(source, R.id.icon_vip_participate, "field 'iconVip'");
    target.iconVip = finder.<ImageView>castView(view, R.id.icon_vip_participate, "field 'iconVip'");
    view = finder.findRequiredView(source, R.id.name_participate, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name_participate, "field 'name'");
    view = finder.findRequiredView(source, R.id.level_view, "field 'userLevelLayout'");
    // castView turns a view of the wrong type into an error that names the field, instead of a
    // bare ClassCastException; the adapter later calls setData on this widget.
    target.userLevelLayout = finder.<UserLevelLayout>castView(view, R.id.level_view, "field 'userLevelLayout'");
    view = finder.findRequiredView(source, R.id.number_participate, "field 'number'");
    target.number = finder.<TextView>castView(view, R.id.number_participate, "field 'number'");
    view = finder.findRequiredView(source, R.id.rank_participate, "field 'rank'");
    target.rank = finder.<ImageView>castView(view, R.id.rank_participate, "field 'rank'");
    view = finder.findRequiredView(source, R.id.follow_participate, "field 'follow'");
    target.follow = finder.<ImageView>castView(view, R.id.follow_participate, "field 'follow'");
    view = finder.findRequiredView(source, R.id.participate_pic_container, "field 'pic_container'");
    target.pic_container = finder.<LinearLayout>castView(view, R.id.participate_pic_container, "field 'pic_container'");
    // The four picture slots are bound separately, and the adapter fills them in order according
    // to how many image URLs an entry carries.
    view = finder.findRequiredView(source, R.id.participate_list_pic_01, "field 'listPic01'");
    target.listPic01 = finder.<SimpleDraweeView>castView(view, R.id.participate_list_pic_01, "field 'listPic01'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_02, "field 'listPic02'");
    target.listPic02 = finder.<SimpleDraweeView>castView(view, R.id.participate_list_pic_02, "field 'listPic02'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_03, "field 'listPic03'");
    target.listPic03 = finder.<SimpleDraweeView>castView(view, R.id.participate_list_pic_03, "field 'listPic03'");
    view = finder.findRequiredView(source, R.id.participate_list_pic_04, "field 'listPic04'");
    target.listPic04 = finder.<SimpleDraweeView>castView(view, R.id.participate_list_pic_04, "field 'listPic04'");
    view = finder.findRequiredView(source, R.id.participate_List_item_container, "field 'listItemContainer'");
    target.listItemContainer = finder.<LinearLayout>castView(view, R.id.participate_List_item_container, "field 'listItemContainer'");
    // divider needs no cast because the field is declared as a plain View; the adapter only
    // toggles its visibility.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order as bind, and they stay null until the holder is bound
    // again.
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
