/*
 * Connects the six view fields of ForumDetailActivity to the views in its layout, and clears them
 * again. bind looks up each id with findRequiredView and converts the result with castView to the
 * field's declared type. unbind sets the same six fields to null so the activity no longer holds
 * the views. The quoted string in each call names the field and is used in the lookup's error
 * message.
 */
package com.galbetra.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ForumDetailActivity$$ViewBinder<T extends ForumDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view by id in source and fails if it
   * is absent, then castView gives it the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.forumdetail_imv_publish, "field 'forumdetail_imv_publish'");
    target.forumdetail_imv_publish = finder.castView(view, R.id.forumdetail_imv_publish, "field 'forumdetail_imv_publish'");
    // The field is named recyclerView, though its id is forumdetail_recyclerView_tiezi, so the
    // description string names the field rather than the id.
    view = finder.findRequiredView(source, R.id.forumdetail_recyclerView_tiezi, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.forumdetail_recyclerView_tiezi, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.forumdetail_swiperefreshlayout, "field 'forumdetail_swiperefreshlayout'");
    target.forumdetail_swiperefreshlayout = finder.castView(view, R.id.forumdetail_swiperefreshlayout, "field 'forumdetail_swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.forumdetail_tv_forum_name, "field 'forumdetail_tv_forum_name'");
    target.forumdetail_tv_forum_name = finder.castView(view, R.id.forumdetail_tv_forum_name, "field 'forumdetail_tv_forum_name'");
    view = finder.findRequiredView(source, R.id.forumdetail_toolbar, "field 'forumdetail_toolbar'");
    target.forumdetail_toolbar = finder.castView(view, R.id.forumdetail_toolbar, "field 'forumdetail_toolbar'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.forumdetail_imv_publish = null;
    target.recyclerView = null;
    target.forumdetail_swiperefreshlayout = null;
    target.forumdetail_tv_forum_name = null;
    target.forumdetail_toolbar = null;
  }
}
