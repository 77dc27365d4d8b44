/*
 * Connects a DynamicListFragment to its list view: bind finds the required view with id listView
 * in the source and casts it into the target's mListView field.
 */
package com.galbetra.forum.fragment.person;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class DynamicListFragment$$ViewBinder<T extends DynamicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    // After unbind, mListView stays null until bind runs again.
    target.mListView = null;
  }
}
