/*
 * Fills the detail screen's view fields on a PaiDetailActivity and clears them again. bind looks
 * up each view by resource id through the ButterKnife Finder, casts it to the field's declared
 * type and assigns it. unbind nulls the same fields in the same order, so the two methods must
 * list identical fields. The activity reads these fields directly, so bind has to run before any
 * of them are touched.
 */
package com.galbetra.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.CircleIndicator;

/**
 * The generic bound lets any subclass of PaiDetailActivity be bound by this code. The target's
 * fields carry no access modifier, so this class, in the same package, can assign them directly
 * without reflection.
 */
public class PaiDetailActivity$$ViewBinder<T extends com.galbetra.forum.activity.Pai.PaiDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView fails when the id is missing from the searched
   * source. castView converts the view to the type of the field it is assigned to. The quoted text
   * names the field in any failure message, so a layout missing one of these ids stops binding at
   * that field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; only the cast result is kept on the target.
    View view;
    // The four coin images are bound like any other view; the activity later rotates and animates
    // them.
    view = finder.findRequiredView(source, R.id.gold1, "field 'gold1'");
    target.gold1 = finder.castView(view, R.id.gold1, "field 'gold1'");
    view = finder.findRequiredView(source, R.id.gold2, "field 'gold2'");
    target.gold2 = finder.castView(view, R.id.gold2, "field 'gold2'");
    view = finder.findRequiredView(source, R.id.gold3, "field 'gold3'");
    target.gold3 = finder.castView(view, R.id.gold3, "field 'gold3'");
    view = finder.findRequiredView(source, R.id.gold4, "field 'gold4'");
    target.gold4 = finder.castView(view, R.id.gold4, "field 'gold4'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_pai_detail_like, "field 'rl_pai_detail_like'");
    target.rl_pai_detail_like = finder.castView(view, R.id.rl_pai_detail_like, "field 'rl_pai_detail_like'");
    view = finder.findRequiredView(source, R.id.img_pai_detail_like, "field 'img_pai_detail_like'");
    target.img_pai_detail_like = finder.castView(view, R.id.img_pai_detail_like, "field 'img_pai_detail_like'");
    // From here several field names differ from their ids, for example lin_poi_detail_bottom goes
    // to linBottom. The message text follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.lin_poi_detail_bottom, "field 'linBottom'");
    target.linBottom = finder.castView(view, R.id.lin_poi_detail_bottom, "field 'linBottom'");
    view = finder.findRequiredView(source, R.id.et_pai_face_img, "field 'imgFace'");
    target.imgFace = finder.castView(view, R.id.et_pai_face_img, "field 'imgFace'");
    view = finder.findRequiredView(source, R.id.et_pai_detail_replay, "field 'etReplay'");
    target.etReplay = finder.castView(view, R.id.et_pai_detail_replay, "field 'etReplay'");
    view = finder.findRequiredView(source, R.id.btn_pai_detail_replay, "field 'btnReplay'");
    target.btnReplay = finder.castView(view, R.id.btn_pai_detail_replay, "field 'btnReplay'");
    view = finder.findRequiredView(source, R.id.lin_poi_detail_replay, "field 'linReplay'");
    target.linReplay = finder.castView(view, R.id.lin_poi_detail_replay, "field 'linReplay'");
    view = finder.findRequiredView(source, R.id.relative_write_comment, "field 'linBottomRight'");
    target.linBottomRight = finder.castView(view, R.id.relative_write_comment, "field 'linBottomRight'");
    view = finder.findRequiredView(source, R.id.pai_share, "field 'relative_share'");
    target.relative_share = finder.castView(view, R.id.pai_share, "field 'relative_share'");
    view = finder.findRequiredView(source, R.id.pai_comment_num, "field 'pai_comment_num'");
    target.pai_comment_num = finder.castView(view, R.id.pai_comment_num, "field 'pai_comment_num'");
    view = finder.findRequiredView(source, R.id.pai_zan_num, "field 'pai_zan_num'");
    target.pai_zan_num = finder.castView(view, R.id.pai_zan_num, "field 'pai_zan_num'");
    view = finder.findRequiredView(source, R.id.pai_comment, "field 'pai_comment'");
    target.pai_comment = finder.castView(view, R.id.pai_comment, "field 'pai_comment'");
    view = finder.findRequiredView(source, R.id.emoji_viewpager, "field 'emojiViewpager'");
    target.emojiViewpager = finder.castView(view, R.id.emoji_viewpager, "field 'emojiViewpager'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.circleIndicator, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.lin_face, "field 'linFace'");
    target.linFace = finder.castView(view, R.id.lin_face, "field 'linFace'");
    view = finder.findRequiredView(source, R.id.img_keyboard, "field 'imgKeboard'");
    target.imgKeboard = finder.castView(view, R.id.img_keyboard, "field 'imgKeboard'");
  }

  /**
   * Clears every reference that bind stored. After this call, any use of these fields on the
   * target sees null.
   */
  @Override
  public void unbind(T target) {
    target.gold1 = null;
    target.gold2 = null;
    target.gold3 = null;
    target.gold4 = null;
    target.toolbar = null;
    target.rl_share = null;
    target.btn_finish = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_pai_detail_like = null;
    target.img_pai_detail_like = null;
    target.linBottom = null;
    target.imgFace = null;
    target.etReplay = null;
    target.btnReplay = null;
    target.linReplay = null;
    target.linBottomRight = null;
    target.relative_share = null;
    target.pai_comment_num = null;
    target.pai_zan_num = null;
    target.pai_comment = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.linFace = null;
    target.imgKeboard = null;
  }
}
