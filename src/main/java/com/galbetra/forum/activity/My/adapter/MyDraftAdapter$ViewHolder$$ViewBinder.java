/*
 * Connects the seven widget fields of a draft-row holder to views looked up by id in an inflated
 * item row, and clears them on unbind. The adapter's getView fills these fields from a draft
 * entity right after creating the holder, so each must already be bound. A layout that lacks one
 * of the ids fails here, not later with a null field.
 */
package com.galbetra.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyDraftAdapter$ViewHolder$$ViewBinder<T extends MyDraftAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        // findRequiredView throws, with the quoted field name, as soon as an id is absent from the
        // row, and castView throws if the view is not the expected widget class.
        view = finder.findRequiredView(source, R.id.draft_image, "field 'draft_image'");
        target.draft_image = (SimpleDraweeView) finder.castView(view, R.id.draft_image, "field 'draft_image'");
        view = finder.findRequiredView(source, R.id.draft_title, "field 'draft_title'");
        target.draft_title = (TextView) finder.castView(view, R.id.draft_title, "field 'draft_title'");
        view = finder.findRequiredView(source, R.id.draft_type, "field 'draft_type'");
        target.draft_type = (TextView) finder.castView(view, R.id.draft_type, "field 'draft_type'");
        view = finder.findRequiredView(source, R.id.draft_topic, "field 'draft_topic'");
        target.draft_topic = (TextView) finder.castView(view, R.id.draft_topic, "field 'draft_topic'");
        view = finder.findRequiredView(source, R.id.draft_time, "field 'draft_time'");
        target.draft_time = (TextView) finder.castView(view, R.id.draft_time, "field 'draft_time'");
        view = finder.findRequiredView(source, R.id.draft_tip, "field 'draft_tip'");
        target.draft_tip = (TextView) finder.castView(view, R.id.draft_tip, "field 'draft_tip'");
        // The layout id is draft_resend but the field is btn_draft_resend, and the error text
        // names the field so a failure points at the Java member.
        view = finder.findRequiredView(source, R.id.draft_resend, "field 'btn_draft_resend'");
        target.btn_draft_resend = (Button) finder.castView(view, R.id.draft_resend, "field 'btn_draft_resend'");
    }

    @Override
    public void unbind(T target) {
        target.draft_image = null;
        target.draft_title = null;
        target.draft_type = null;
        target.draft_topic = null;
        target.draft_time = null;
        target.draft_tip = null;
        target.btn_draft_resend = null;
    }
}
