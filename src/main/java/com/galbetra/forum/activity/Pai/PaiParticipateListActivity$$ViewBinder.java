/*
 * Copies the four views of the participation list screen into the activity's fields, and clears
 * them again on unbind.
 */
package com.galbetra.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiParticipateListActivity$$ViewBinder<T extends PaiParticipateListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Three field names differ from their ids: recyclerView, swiperefreshlayout and tx_title come
   * from recyclerView_participate_list, swiperefreshlayout_participate_list and
   * pai_participate_title. findRequiredView fails with the quoted field description if an id is
   * missing, and castView checks the view against the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
    target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
    view = finder.findRequiredView(source, R.id.recyclerView_participate_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView_participate_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.pai_participate_title, "field 'tx_title'");
    target.tx_title = finder.castView(view, R.id.pai_participate_title, "field 'tx_title'");
  }

  /**
   * Nulls the four fields so the activity keeps no references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.tx_title = null;
  }
}
