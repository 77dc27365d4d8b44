/*
 * Binds the view with id subscribe_tabLayout into the target's subscribeTabLayout field, and sets
 * that field back to null on unbind.
 */
package com.galbetra.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiSubscribeFragment$$ViewBinder<T extends PaiSubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails with the given field description if the id is absent, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.subscribe_tabLayout, "field 'subscribeTabLayout'");
    target.subscribeTabLayout = finder.castView(view, R.id.subscribe_tabLayout, "field 'subscribeTabLayout'");
  }

  @Override public void unbind(T target) {
    target.subscribeTabLayout = null;
  }
}
