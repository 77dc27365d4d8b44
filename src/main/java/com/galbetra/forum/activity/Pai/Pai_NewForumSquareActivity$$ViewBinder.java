/*
 * Connects the five view fields of the square activity to the views in its layout by resource id,
 * and disconnects them afterwards. A call to bind fills the fields, and a call to unbind clears
 * them again.
 */
package com.galbetra.forum.activity.Pai;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class Pai_NewForumSquareActivity$$ViewBinder<T extends com.galbetra.forum.activity.Pai.Pai_NewForumSquareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.rl_pai, "field 'rl_pai'");
        target.rl_pai = finder.castView(view, R.id.rl_pai, "field 'rl_pai'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.rl_finish = null;
        target.rl_pai = null;
    }
}
