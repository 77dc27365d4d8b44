/*
 * Looks up the five views that MyPrivateMsgHistoryActivity marks with @Bind and casts each one
 * into its field on the target activity. The list, title, refresh layout and chat button use ids
 * with the msg_history prefix, while the close button reuses the rl_finish id. Each quoted string
 * names the field in the message findRequiredView gives when an id is missing. unbind sets all
 * five fields back to null.
 */
package com.galbetra.forum.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class MyPrivateMsgHistoryActivity$$ViewBinder<T extends com.galbetra.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        // Reused for each lookup in turn, since every view is cast and stored before the next one
        // is found.
        View view;
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish,
                "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.msg_history_recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.msg_history_recyclerView,
                "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.msg_history_title, "field 'msg_history_title'");
        target.msg_history_title = finder.castView(view, R.id.msg_history_title,
                "field 'msg_history_title'");
        view = finder.findRequiredView(source, R.id.msg_history_swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = finder.castView(view, R.id.msg_history_swiperefreshlayout,
                "field 'swiperefreshlayout'");
        view = finder.findRequiredView(source, R.id.msg_history_btn_tochat, "field 'msg_history_btn_tochat'");
        target.msg_history_btn_tochat = finder.castView(view, R.id.msg_history_btn_tochat,
                "field 'msg_history_btn_tochat'");
    }

    /**
     * Clears every field that bind set, so the activity does not keep views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.recyclerView = null;
        target.msg_history_title = null;
        target.swiperefreshlayout = null;
        target.msg_history_btn_tochat = null;
    }
}
