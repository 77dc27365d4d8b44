/*
 * Generated binder that fills the four view fields of a ViewHistoryActivity from layout ids and
 * clears them again on unbind. Each required lookup fails with the given field description if the
 * id is missing, and the view is then cast to the field's declared type.
 */
package com.galbetra.forum.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class ViewHistoryActivity$$ViewBinder<T extends ViewHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    target.rl_clear_msg = finder.castView(view, R.id.rl_clear_msg, "field 'rl_clear_msg'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field in unbind drops the activity's references to its views, so none are used
    // after unbinding.
    target.rl_finish = null;
    target.rl_clear_msg = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
