/*
 * Fills the view fields of PaiDetailsAdapter.RewardViewHolder from its inflated reward row, and
 * clears them again. bind looks up each id under the source view, casts it to the field's declared
 * type and assigns it. unbind sets the same eleven fields back to null. ButterKnife.bind in the
 * holder's constructor finds this class by its name, so the class name has to keep matching the
 * holder's.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The bound on T lets castView return each field's own type, so no assignment needs an explicit
 * cast.
 */
public class PaiDetailsAdapter$RewardViewHolder$$ViewBinder<T extends PaiDetailsAdapter.RewardViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent under
        // source, so a layout missing any of these ids cannot be bound at all.
        view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
        target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
        view = finder.findRequiredView(source, R.id.imv_reward, "field 'imvReward'");
        target.imvReward = finder.castView(view, R.id.imv_reward, "field 'imvReward'");
        view = finder.findRequiredView(source, R.id.tv_reward_info, "field 'tvRewardInfo'");
        target.tvRewardInfo = finder.castView(view, R.id.tv_reward_info, "field 'tvRewardInfo'");
        view = finder.findRequiredView(source, R.id.imv_more, "field 'imvMore'");
        target.imvMore = finder.castView(view, R.id.imv_more, "field 'imvMore'");
        view = finder.findRequiredView(source, R.id.ll_reward_face_bottom, "field 'llRewardFaceBottom'");
        target.llRewardFaceBottom = finder.castView(view, R.id.ll_reward_face_bottom, "field 'llRewardFaceBottom'");
        view = finder.findRequiredView(source, R.id.ll_reward_face_top, "field 'llRewardFaceTop'");
        target.llRewardFaceTop = finder.castView(view, R.id.ll_reward_face_top, "field 'llRewardFaceTop'");
        view = finder.findRequiredView(source, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'");
        target.llRewardFaceContainer = finder.castView(view, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'");
        view = finder.findRequiredView(source, R.id.pai_read_num, "field 'pai_read_num'");
        target.pai_read_num = finder.castView(view, R.id.pai_read_num, "field 'pai_read_num'");
        view = finder.findRequiredView(source, R.id.pai_reply_num, "field 'pai_reply_num'");
        target.pai_reply_num = finder.castView(view, R.id.pai_reply_num, "field 'pai_reply_num'");
        view = finder.findRequiredView(source, R.id.pai_report, "field 'pai_report'");
        target.pai_report = finder.castView(view, R.id.pai_report, "field 'pai_report'");

        // The fifteen face views are collected in id order, so faces.get(i) is sdv_reward_i. The
        // adapter puts the i-th rewarder's avatar in face i and relies on both that order and the
        // list size of fifteen.
        target.faces = finder.listOf(
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_0, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_1, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_2, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_3, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_4, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_5, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_6, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_7, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_8, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_9, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_10, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_11, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_12, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_13, "field 'faces'"),
                finder.<SimpleDraweeView>findRequiredView(source, R.id.sdv_reward_14, "field 'faces'"));
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row's views; the fields stay
        // null until bind runs again.
        target.tvDes = null;
        target.imvReward = null;
        target.tvRewardInfo = null;
        target.imvMore = null;
        target.llRewardFaceBottom = null;
        target.llRewardFaceTop = null;
        target.llRewardFaceContainer = null;
        target.pai_read_num = null;
        target.pai_reply_num = null;
        target.pai_report = null;
        target.faces = null;
    }
}
