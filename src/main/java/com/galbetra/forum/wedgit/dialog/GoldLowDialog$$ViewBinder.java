/*
 * Binds the two buttons and the description text of GoldLowDialog. bind finds each id in the
 * source view, fails with the quoted field name when it is absent, and casts it to the field's
 * type; unbind nulls the same three fields.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class GoldLowDialog$$ViewBinder<T extends GoldLowDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
        target.btn_left = (Button) finder.castView(view, R.id.btn_left, "field 'btn_left'");
        view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
        target.btn_right = (Button) finder.castView(view, R.id.btn_right, "field 'btn_right'");
        view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
        target.tv_des = (TextView) finder.castView(view, R.id.tv_des, "field 'tv_des'");
    }

    /**
     * After this the dialog's setters would meet null fields, so they belong between bind and
     * unbind.
     */
    @Override
    public void unbind(final T target) {
        target.btn_left = null;
        target.btn_right = null;
        target.tv_des = null;
    }
}
