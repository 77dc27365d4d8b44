/*
 * Copies the four views of the new-topic screen into the activity's fields by resource id, and
 * clears them again on unbind.
 */
package com.galbetra.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiNewTopicActivity$$ViewBinder<T extends PaiNewTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted field description if
   * the id is missing from the layout. The view is then cast to the field's declared type, so the
   * layout must contain all four ids with matching view classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pai_newtopic_imb_back, "field 'pai_newtopic_imb_back'");
    target.pai_newtopic_imb_back = finder.castView(view, R.id.pai_newtopic_imb_back, "field 'pai_newtopic_imb_back'");
    view = finder.findRequiredView(source, R.id.pai_newtopic_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.pai_newtopic_toolbar, "field 'toolbar'");
  }

  /**
   * Nulls the same four fields so the activity holds no references to the views afterwards.
   */
  @Override public void unbind(T target) {
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.pai_newtopic_imb_back = null;
    target.toolbar = null;
  }
}
