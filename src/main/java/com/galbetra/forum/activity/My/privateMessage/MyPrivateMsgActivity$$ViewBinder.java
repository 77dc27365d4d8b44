/*
 * Looks up the three views that MyPrivateMsgActivity marks with @Bind, by their layout ids, and
 * casts each one into the matching field of the target activity. unbind sets the same three fields
 * back to null. findRequiredView fails when an id is missing from the layout, and the quoted field
 * name passed with each id is the text used in that failure message.
 */
package com.galbetra.forum.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MyPrivateMsgActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.privateMessage.MyPrivateMsgActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish,
                "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout,
                "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView,
                "field 'recyclerView'");
    }

    /**
     * Runs after the views are no longer needed, so the activity stops holding them.
     */
    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
