/*
 * Connects PostPublicActivity's view fields and click handling to its inflated layout for
 * ButterKnife. bind looks up each required view by resource id through the Finder, casts it to the
 * field's type and stores it on the target. It then attaches debouncing click listeners that all
 * forward to the activity's single onClick(View). unbind clears the same thirteen fields so the
 * activity stops holding view references, but it leaves the listeners on the views. bind must run
 * after the layout is set, because every lookup is required and a missing id throws.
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

public class PostPublicActivity$$ViewBinder<T extends com.galbetra.forum.activity.Forum.PostPublicActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is found and cast before the next id is
    // handled.
    View view;
    // The description string only feeds the error message raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.publish_forum_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.publish_forum_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lin_bottom, "field 'linBottom'");
    target.linBottom = finder.castView(view, R.id.lin_bottom, "field 'linBottom'");
    view = finder.findRequiredView(source, R.id.lin_add_img, "field 'linAddImg'");
    target.linAddImg = finder.castView(view, R.id.lin_add_img, "field 'linAddImg'");
    view = finder.findRequiredView(source, R.id.lin_face, "field 'linFace'");
    target.linFace = finder.castView(view, R.id.lin_face, "field 'linFace'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.forum_publish_et_content, "field 'edit_forumPublishContent'");
    target.edit_forumPublishContent = finder.castView(view, R.id.forum_publish_et_content, "field 'edit_forumPublishContent'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.img_face, "field 'imgFace'");
    target.imgFace = finder.castView(view, R.id.img_face, "field 'imgFace'");
    view = finder.findRequiredView(source, R.id.img_keyboard, "field 'imgKeyBoard'");
    target.imgKeyBoard = finder.castView(view, R.id.img_keyboard, "field 'imgKeyBoard'");
    view = finder.findRequiredView(source, R.id.photo_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.photo_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emoji_viewpager, "field 'emojiViewpager'");
    target.emojiViewpager = finder.castView(view, R.id.emoji_viewpager, "field 'emojiViewpager'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.circleIndicator, "field 'circleIndicator'");
    // The publish text view is both a field and a click target, so one lookup feeds the cast and
    // the listener below.
    view = finder.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = finder.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'");
    // DebouncingOnClickListener ignores further clicks until the first one's dispatch is
    // re-enabled, so a quick double tap on publish reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_finish and select_forums_layout are bound only for clicks, with no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_forums_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled in the order they were bound, and the listeners set in bind stay attached to
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.linBottom = null;
    target.linAddImg = null;
    target.linFace = null;
    target.appBarLayout = null;
    target.edit_forumPublishContent = null;
    target.imgPhoto = null;
    target.imgFace = null;
    target.imgKeyBoard = null;
    target.recyclerView = null;
    target.emojiViewpager = null;
    target.circleIndicator = null;
    target.tv_forum_publish = null;
  }
}
