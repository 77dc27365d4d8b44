/*
 * ButterKnife calls bind with the fragment's view tree to fill emoji_gridview, and unbind to clear
 * it again.
 */
package com.galbetra.forum.emoji;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * Binds the grid of fragment_emoji_grid.
 */
public class EmojiGridFragment$$ViewBinder<T extends EmojiGridFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this field text in the message, when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.emoji_gridview, "field 'emoji_gridview'");
    target.emoji_gridview = finder.castView(view, R.id.emoji_gridview, "field 'emoji_gridview'");
  }

  @Override public void unbind(T target) {
    // Clearing the field drops the fragment's reference to the view once the view is no longer
    // used.
    target.emoji_gridview = null;
  }
}
