/*
 * Connects RewardDialog's annotated view fields to the views of its inflated layout, and
 * disconnects them again. bind looks up each id in the source, casts the view to the field's type
 * and assigns it. It groups the five tile containers and the five amount labels into ordered
 * lists. unbind nulls the same eleven fields, so the dialog holds no view references afterwards.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RewardDialog$$ViewBinder<T extends RewardDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes ButterKnife throw an error that names the field
   * in the quoted description. The layout must therefore contain every id listed here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
    target.imvClose = finder.castView(view, R.id.imv_close, "field 'imvClose'");
    view = finder.findRequiredView(source, R.id.dv_head, "field 'dvHead'");
    target.dvHead = finder.castView(view, R.id.dv_head, "field 'dvHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_reward_publish, "field 'tvRewardPublish'");
    target.tvRewardPublish = finder.castView(view, R.id.tv_reward_publish, "field 'tvRewardPublish'");
    view = finder.findRequiredView(source, R.id.et_gold_num, "field 'etGoldNum'");
    target.etGoldNum = finder.castView(view, R.id.et_gold_num, "field 'etGoldNum'");
    view = finder.findRequiredView(source, R.id.et_reward_des, "field 'etRewardDes'");
    target.etRewardDes = finder.castView(view, R.id.et_reward_des, "field 'etRewardDes'");
    view = finder.findRequiredView(source, R.id.btn_reward, "field 'btnReward'");
    target.btnReward = finder.castView(view, R.id.btn_reward, "field 'btnReward'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.ll_et_gold_num, "field 'llGoldNum'");
    target.llGoldNum = finder.castView(view, R.id.ll_et_gold_num, "field 'llGoldNum'");
    // List order follows the ids, from ll_gold_num_0 at index 0 to ll_gold_num_4 at index 4.
    // RewardDialog uses these positions as its selected-tile index and to pair each tile with the
    // matching label and goldNums entry.
    target.llGoldNums = ButterKnife.Finder.listOf(
        finder.<LinearLayout>findRequiredView(source, R.id.ll_gold_num_0, "field 'llGoldNums'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.ll_gold_num_1, "field 'llGoldNums'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.ll_gold_num_2, "field 'llGoldNums'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.ll_gold_num_3, "field 'llGoldNums'"), 
        finder.<LinearLayout>findRequiredView(source, R.id.ll_gold_num_4, "field 'llGoldNums'"));
    target.tvGoldNums = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_gold_num_0, "field 'tvGoldNums'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_gold_num_1, "field 'tvGoldNums'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_gold_num_2, "field 'tvGoldNums'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_gold_num_3, "field 'tvGoldNums'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_gold_num_4, "field 'tvGoldNums'"));
  }

  /**
   * Clears every field set in bind, including both lists. After this the dialog must not touch
   * these views until they are bound again.
   */
  @Override public void unbind(T target) {
    target.imvClose = null;
    target.dvHead = null;
    target.tvUsername = null;
    target.tvRewardPublish = null;
    target.etGoldNum = null;
    target.etRewardDes = null;
    target.btnReward = null;
    target.tvExplain = null;
    target.llGoldNum = null;
    target.llGoldNums = null;
    target.tvGoldNums = null;
  }
}
