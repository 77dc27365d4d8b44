/*
 * Wires the publish screen's views into ForumPublishActivity's fields and routes two clicks to its
 * onClick. bind looks up each view by id in the given source, casts it to the field's declared
 * type and assigns it, then attaches click listeners to the close area and the forum selector.
 * unbind nulls the same fourteen fields. bind has to run before the activity reads any bound
 * field, which is why the activity calls ButterKnife.bind right after setContentView.
 */
package com.galbetra.forum.activity.Forum;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.CircleIndicator;

public class ForumPublishActivity$$ViewBinder<T extends ForumPublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: the description string passed with an id goes into the error the
   * finder raises when the layout lacks that id, so a missing view makes bind fail instead of
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publish_forum_toolbar, "field 'toolbar'");
    // castView casts to the field's declared type; a view of another class fails here, and the id
    // and description appear in the error message.
    target.toolbar = finder.castView(view, R.id.publish_forum_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.publish_forum_title, "field 'publish_forum_title'");
    target.publish_forum_title = finder.castView(view, R.id.publish_forum_title, "field 'publish_forum_title'");
    view = finder.findRequiredView(source, R.id.lin_bottom, "field 'linBottom'");
    target.linBottom = finder.castView(view, R.id.lin_bottom, "field 'linBottom'");
    view = finder.findRequiredView(source, R.id.lin_add_img, "field 'linAddImg'");
    target.linAddImg = finder.castView(view, R.id.lin_add_img, "field 'linAddImg'");
    view = finder.findRequiredView(source, R.id.lin_face, "field 'linFace'");
    target.linFace = finder.castView(view, R.id.lin_face, "field 'linFace'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.forum_publish_et_title, "field 'edit_forumPublishTitle'");
    target.edit_forumPublishTitle = finder.castView(view, R.id.forum_publish_et_title, "field 'edit_forumPublishTitle'");
    view = finder.findRequiredView(source, R.id.forum_publish_et_content, "field 'edit_forumPublishContent'");
    target.edit_forumPublishContent = finder.castView(view, R.id.forum_publish_et_content, "field 'edit_forumPublishContent'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.img_face, "field 'imgFace'");
    target.imgFace = finder.castView(view, R.id.img_face, "field 'imgFace'");
    view = finder.findRequiredView(source, R.id.photo_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.photo_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emoji_viewpager, "field 'emojiViewpager'");
    target.emojiViewpager = finder.castView(view, R.id.emoji_viewpager, "field 'emojiViewpager'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.circleIndicator, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish'");
    target.tv_forum_publish = finder.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'");
    // The two click targets have no field of their own, so the view variable only holds them long
    // enough to attach a listener.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on close or on the forum selector reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_forums_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields assigned in bind; after this call every one of them is null, so the
   * activity must not read them any more.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.publish_forum_title = null;
    target.linBottom = null;
    target.linAddImg = null;
    target.linFace = null;
    target.appBarLayout = null;
    target.edit_forumPublishTitle = null;
    target.edit_forumPublishContent = null;
    target.imgPhoto = null;
    target.imgFace = null;
    target.recyclerView = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.tv_forum_publish = null;
  }
}
