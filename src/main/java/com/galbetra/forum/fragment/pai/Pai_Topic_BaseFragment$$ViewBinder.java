package com.galbetra.forum.fragment.pai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds fragment_pai_topic_list for the two topic lists (Pai_Topic_NewFragment, Pai_Topic_HotFragment),
 * which have no binders of their own.
 */
public class Pai_Topic_BaseFragment$$ViewBinder<T extends Pai_Topic_BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // If the layout has no recyclerView this throws, so init can use the field without a null
    // check.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Once unbound, canScrollVertically and scrollToTop see null and do nothing.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
