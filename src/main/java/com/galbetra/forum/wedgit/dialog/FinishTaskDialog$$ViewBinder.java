/*
 * Binds the five annotated views of FinishTaskDialog for ButterKnife. bind looks each id up in the
 * source view, fails with the quoted field name when it is missing, casts it to the field's type
 * and stores it on the target. unbind sets the same five fields back to null, so the dialog's
 * setters and listeners can work only between the two calls.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class FinishTaskDialog$$ViewBinder<T extends FinishTaskDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; findRequiredView throws instead of returning null, so each cast
        // that follows gets a found view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
        target.imvClose = (ImageView) finder.castView(view, R.id.imv_close, "field 'imvClose'");
        view = (View) finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'");
        target.tvTaskName = (TextView) finder.castView(view, R.id.tv_task_name, "field 'tvTaskName'");
        view = (View) finder.findRequiredView(source, R.id.tv_success, "field 'tvSuccess'");
        target.tvSuccess = (TextView) finder.castView(view, R.id.tv_success, "field 'tvSuccess'");
        view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
        target.tvDes = (TextView) finder.castView(view, R.id.tv_des, "field 'tvDes'");
        view = (View) finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom'");
        target.btnBottom = (Button) finder.castView(view, R.id.btn_bottom, "field 'btnBottom'");
    }

    /**
     * Drops the view references so the dialog no longer holds the views after unbinding.
     */
    @Override
    public void unbind(final T target) {
        target.imvClose = null;
        target.tvTaskName = null;
        target.tvSuccess = null;
        target.tvDes = null;
        target.btnBottom = null;
    }
}
