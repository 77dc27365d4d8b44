/*
 * In bind, assigns the swipe-refresh layout and RecyclerView found in the inflated view to the
 * fragment's fields. A required id that is missing raises an error naming the field. unbind sets
 * both fields back to null.
 */
package com.galbetra.forum.fragment.pai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds fragment_pai_list for the two active ranks (Pai24hActiveFragment, PaiTotalActiveFragment),
 * which have no binders of their own.
 */
public class PaiActiveBaseFragment$$ViewBinder<T extends PaiActiveBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // After unbind both fields are null. PageCallback.onAfter and scrollToTop check for null
    // before using them.
    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
