/*
 * Binds the twelve annotated view fields of a ForumListActivity to views found in the given
 * source, and clears them again. bind looks up each id with findRequiredView, casts the view to
 * the field's declared type with castView and assigns it to the target; unbind sets the same
 * fields back to null. The fields must be bound before any activity code touches them, and after
 * unbind every one of them is null.
 */
package com.galbetra.forum.activity.Forum;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumListActivity$$ViewBinder<T extends ForumListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in field order. findRequiredView fails with an error that quotes the
     * description string when an id is absent from the source, so a layout missing any of these
     * ids stops binding at that id. castView infers its target type from the field being assigned,
     * so rl_toolbar receives its view as a DoubleTapRelativeLayout and the header icon as a
     * SimpleDraweeView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_forum_name, "field 'tv_forum_name'");
        target.tv_forum_name = finder.castView(view, R.id.tv_forum_name, "field 'tv_forum_name'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.imv_publish, "field 'imv_publish'");
        target.imv_publish = finder.castView(view, R.id.imv_publish, "field 'imv_publish'");
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
        target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
        view = finder.findRequiredView(source, R.id.ll_head_forum, "field 'll_head_forum'");
        target.ll_head_forum = finder.castView(view, R.id.ll_head_forum, "field 'll_head_forum'");
        view = finder.findRequiredView(source, R.id.sdv_forum_icon, "field 'sdv_forum_icon'");
        target.sdv_forum_icon = finder.castView(view, R.id.sdv_forum_icon, "field 'sdv_forum_icon'");
        view = finder.findRequiredView(source, R.id.tv_forum_head_name, "field 'tv_forum_head_name'");
        target.tv_forum_head_name = finder.castView(view, R.id.tv_forum_head_name, "field 'tv_forum_head_name'");
        view = finder.findRequiredView(source, R.id.tv_follow_num, "field 'tv_follow_num'");
        target.tv_follow_num = finder.castView(view, R.id.tv_follow_num, "field 'tv_follow_num'");
        view = finder.findRequiredView(source, R.id.btn_collect_plat, "field 'btn_collect_plat'");
        target.btn_collect_plat = finder.castView(view, R.id.btn_collect_plat, "field 'btn_collect_plat'");
    }

    /**
     * Clears exactly the fields that bind set, so the target stops holding those views; any later
     * use of them sees null.
     */
    @Override public void unbind(T target) {
        target.tv_forum_name = null;
        target.toolbar = null;
        target.rl_finish = null;
        target.imv_publish = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.rl_toolbar = null;
        target.ll_head_forum = null;
        target.sdv_forum_icon = null;
        target.tv_forum_head_name = null;
        target.tv_follow_num = null;
        target.btn_collect_plat = null;
    }
}
