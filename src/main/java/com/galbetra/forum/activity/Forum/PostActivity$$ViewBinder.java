/*
 * Binds the views of PostActivity from its layout by id into the activity's package-visible
 * fields, and routes clicks on the finish button to the activity's onClick. bind must run after
 * the layout is set, because every field lookup is required. unbind clears the same fields so the
 * activity no longer holds those views.
 */
package com.galbetra.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The generic bound lets this binder write the package-private fields of PostActivity or of any
 * subclass of it.
 */
public class PostActivity$$ViewBinder<T extends PostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id in the source and then casts it to the field's declared
   * type. The string argument only names the field or method in the error raised when a required
   * view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so a layout without this id fails here at
    // bind time and not later on first use.
    view = finder.findRequiredView(source, R.id.img_forum_detail_like, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.img_forum_detail_like, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'");
    target.rl_forum_detail_like = finder.castView(view, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'");
    view = finder.findRequiredView(source, R.id.lin_poi_detail_bottom_right, "field 'linBottomRight'");
    target.linBottomRight = finder.castView(view, R.id.lin_poi_detail_bottom_right, "field 'linBottomRight'");
    view = finder.findRequiredView(source, R.id.lin_poi_detail_bottom, "field 'linBottom'");
    target.linBottom = finder.castView(view, R.id.lin_poi_detail_bottom, "field 'linBottom'");
    view = finder.findRequiredView(source, R.id.post_share, "field 'post_share'");
    target.post_share = finder.castView(view, R.id.post_share, "field 'post_share'");
    view = finder.findRequiredView(source, R.id.post_comment, "field 'post_comment'");
    target.post_comment = finder.castView(view, R.id.post_comment, "field 'post_comment'");
    view = finder.findRequiredView(source, R.id.post_zan_num, "field 'post_zan_num'");
    target.post_zan_num = finder.castView(view, R.id.post_zan_num, "field 'post_zan_num'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_reply_num, "field 'tv_reply_num'");
    target.tv_reply_num = finder.castView(view, R.id.tv_reply_num, "field 'tv_reply_num'");
    view = finder.findRequiredView(source, R.id.rel_root, "field 'rel_root'");
    target.rel_root = finder.castView(view, R.id.rel_root, "field 'rel_root'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.icon_share, "field 'icon_share'");
    target.icon_share = finder.castView(view, R.id.icon_share, "field 'icon_share'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'");
    target.rotate_header_web_view_frame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'");
    // Unlike the fields above, the finish button is only looked up to attach a listener; no field
    // keeps it.
    view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives just after an earlier one, so a quick
    // double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the view fields set in bind are reset to null; the click listener stays attached to the
   * finish button.
   */
  @Override public void unbind(T target) {
    target.imgLike = null;
    target.rl_forum_detail_like = null;
    target.linBottomRight = null;
    target.linBottom = null;
    target.post_share = null;
    target.post_comment = null;
    target.post_zan_num = null;
    target.ll_bottom = null;
    target.tv_reply_num = null;
    target.rel_root = null;
    target.tv_title = null;
    target.icon_share = null;
    target.toolbar = null;
    target.progressbar = null;
    target.rotate_header_web_view_frame = null;
  }
}
