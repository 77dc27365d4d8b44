package com.galbetra.forum.fragment.pai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class Pai_Topic_NewFragment$$ViewBinder<T extends Pai_Topic_NewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
