/*
 * Fills the eight annotated view fields of the chat history fragment from its inflated layout, and
 * clears them again. bind looks up each id with findRequiredView and then converts the view to the
 * field's declared type with castView. unbind sets every field back to null, so the fragment keeps
 * no view references once its views are released.
 */
package com.galbetra.forum.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds ChatAllHistoryFragment's views by id; findRequiredView fails if an id is missing from fragment_chat_all_history.
 */
public class ChatAllHistoryFragment$$ViewBinder<T extends ChatAllHistoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a lookup and then a cast under the same id. The quoted description
   * string names the field in the error that ButterKnife raises when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
    view = finder.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon'");
    target.sdv_icon = finder.castView(view, R.id.sdv_icon, "field 'sdv_icon'");
    view = finder.findRequiredView(source, R.id.rl_contacts, "field 'rl_contacts'");
    target.rl_contacts = finder.castView(view, R.id.rl_contacts, "field 'rl_contacts'");
    view = finder.findRequiredView(source, R.id.rl_nearby, "field 'rl_nearby'");
    target.rl_nearby = finder.castView(view, R.id.rl_nearby, "field 'rl_nearby'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'll_login'");
    target.ll_login = finder.castView(view, R.id.ll_login, "field 'll_login'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
  }

  /**
   * After this runs, every bound field is null. setIcon and scrollToTop in the fragment test their
   * fields for null, which covers calls made after unbinding.
   */
  @Override public void unbind(T target) {
    target.tool_bar = null;
    target.sdv_icon = null;
    target.rl_contacts = null;
    target.rl_nearby = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.ll_login = null;
    target.btn_login = null;
  }
}
