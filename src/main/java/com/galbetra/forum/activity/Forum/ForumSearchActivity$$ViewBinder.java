/*
 * Wires the search screen's five widgets into the activity's fields after its layout is inflated,
 * and clears them again on unbind. Every lookup is required, so a layout that lacks any of these
 * ids fails at bind time instead of leaving a null field.
 */
package com.galbetra.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.SearchForumBar;
import com.tencent.smtt.sdk.WebView;

public class ForumSearchActivity$$ViewBinder<T extends ForumSearchActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each id is looked up first and then cast to the field's declared type. The string names the
     * field, so a missing view or a wrong type reports which field it was.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_forum_Bar, "field 'searchForumBar'");
        target.searchForumBar = finder.castView(view, R.id.search_forum_Bar, "field 'searchForumBar'");
        view = finder.findRequiredView(source, R.id.recyclerView_search, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView_search, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.x5_webview, "field 'x5_webview'");
        target.x5_webview = finder.castView(view, R.id.x5_webview, "field 'x5_webview'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
        target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    }

    /**
     * Drops every reference that bind set, so the activity no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.searchForumBar = null;
        target.recyclerView = null;
        target.x5_webview = null;
        target.progressbar = null;
        target.ll_root = null;
    }
}
