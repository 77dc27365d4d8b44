/*
 * Binds ReportActivity's toolbar, reason field and close button to its fields, and routes clicks
 * on the close and submit views to its onClick. Both listeners are DebouncingOnClickListener
 * instances, which drop rapid repeat clicks and pass the clicked view on, so onClick tells the two
 * apart by id. The submit view is looked up only to attach its listener and is not stored.
 */
package com.galbetra.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.edit_report_reason, "field 'edit_reportReason'");
		target.edit_reportReason = finder.castView(view, R.id.edit_report_reason, "field 'edit_reportReason'");
		// The description names both the field and the method, and it is used in the error if the
		// view is missing.
		view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
		target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onClick(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onClick(p0);
					}
				});
	}

	/**
	 * Only the stored fields are cleared; the click listeners stay attached to their views.
	 */
	@Override public void unbind(T target) {
		target.toolbar = null;
		target.edit_reportReason = null;
		target.rl_finish = null;
	}
}
