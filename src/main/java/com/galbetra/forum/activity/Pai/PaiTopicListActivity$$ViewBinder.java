/*
 * Fills the five view fields shared by the topic-list screens (toolbar, back area, title, refresh
 * layout, list) and clears them on unbind. Subclass binders call this bind first and then add
 * their own fields, as MyPaiActivity's binder does with tv_right. findRequiredView throws with the
 * field description when an id is missing.
 */
package com.galbetra.forum.activity.Pai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class PaiTopicListActivity$$ViewBinder<T extends PaiTopicListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing here also covers subclasses, which call super.unbind before nulling their own
        // fields.
        target.toolbar = null;
        target.rl_finish = null;
        target.tv_title = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
