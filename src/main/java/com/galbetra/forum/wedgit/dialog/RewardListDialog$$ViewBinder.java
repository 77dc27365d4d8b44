/*
 * Puts the views of a RewardListDialog layout into the dialog's fields and clears them again. For
 * each id, bind finds the view in source through the finder and casts it to the field's type. The
 * finder requires the view to exist. unbind sets the same five fields back to null, so the dialog
 * must not touch them again until bind runs once more.
 */
package com.galbetra.forum.wedgit.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RewardListDialog$$ViewBinder<T extends RewardListDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup passes the field description, which names the field in the error the finder
    // raises when an id is missing or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
    target.imvClose = (ImageView) finder.castView(view, R.id.imv_close, "field 'imvClose'");
    view = (View) finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
    target.llHeader = (RelativeLayout) finder.castView(view, R.id.ll_header, "field 'llHeader'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // After these nulls, code that still runs on the dialog, such as a late network callback, must
    // check for null before using a view field.
    target.tvTitle = null;
    target.imvClose = null;
    target.llHeader = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
