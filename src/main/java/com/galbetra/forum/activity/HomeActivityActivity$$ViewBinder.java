/*
 * Looks up the four views of HomeActivityActivity in its layout and stores them in the activity's
 * fields, then clears those fields again on unbind. Each view is required, so findRequiredView
 * fails if an id is absent, and the quoted field name goes into that error message.
 */
package com.galbetra.forum.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeActivityActivity$$ViewBinder<T extends HomeActivityActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair finds a view by id in source and then casts it to the declared field type, so a
	 * layout view of the wrong class fails here rather than at first use.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
		target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
		view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
		target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
	}

	/**
	 * Only drops the four references, since bind attaches no listeners that would need undoing.
	 */
	@Override public void unbind(T target) {
		target.recyclerView = null;
		target.swiperefreshlayout = null;
		target.btn_back = null;
		target.toolbar = null;
	}
}
