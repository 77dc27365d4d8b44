/*
 * Binds the extra title-bar view of MyPaiActivity on top of the views its parent binder already
 * binds. bind lets the parent fill the toolbar, title, refresh layout and list first, then looks
 * up tv_right. unbind clears the parent's fields first, then tv_right.
 */
package com.galbetra.forum.activity.My.mypai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.PaiTopicListActivity$$ViewBinder;

public class MyPaiActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.mypai.MyPaiActivity> extends PaiTopicListActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tv_right = null;
    }
}
