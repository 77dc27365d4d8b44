/*
 * Binds seven views from the contacts screen layout to the matching fields of the activity by
 * resource id. It also clears those fields again, so they are only usable between bind and unbind.
 */
package com.galbetra.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

/**
 * ButterKnife ViewBinder.
 */
public class ChatContactsActivity$$ViewBinder<T extends com.galbetra.forum.activity.Chat.ChatContactsActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls finds a view under the given source and then casts it to the type of the
     * field it fills. ButterKnife's findRequiredView throws if the id is not in the layout, and
     * the quoted string names the field in that error. The layout must therefore contain all seven
     * ids. Each lookup reuses the single local view variable.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = (RelativeLayout) finder.castView(view, R.id.rl_finish, "field 'rl_finish'");

        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
        target.tool_bar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'tool_bar'");

        view = (View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");

        view = (View) finder.findRequiredView(source, R.id.ll_search_contacts, "field 'll_search_contacts'");
        target.ll_search_contacts = (LinearLayout) finder.castView(view, R.id.ll_search_contacts, "field 'll_search_contacts'");

        view = (View) finder.findRequiredView(source, R.id.edit_contacts_name, "field 'edit_contacts_name'");
        target.edit_contacts_name = (EditText) finder.castView(view, R.id.edit_contacts_name, "field 'edit_contacts_name'");

        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");

        view = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
    }

    /**
     * Sets to null every field that bind filled, so the activity stops holding the views. Any use
     * of these fields after unbind will find null.
     */
    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.tool_bar = null;
        target.swiperefreshlayout = null;
        target.ll_search_contacts = null;
        target.edit_contacts_name = null;
        target.recyclerView = null;
        target.cancel = null;
    }
}
