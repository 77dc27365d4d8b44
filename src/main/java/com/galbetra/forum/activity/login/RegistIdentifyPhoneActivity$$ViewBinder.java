/*
 * Connects RegistIdentifyPhoneActivity to its layout. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target. It then attaches debouncing click
 * listeners to three views, all of which forward to the target's single onClick. unbind clears the
 * stored view fields again. bind has to run before the activity touches any of these fields, so
 * the activity calls ButterKnife.bind right after setContentView.
 */
package com.galbetra.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.WarningView;

/**
 * Generic over T, so the same binder serves the activity or a subclass of it; the fields it writes
 * are package-private, which lets it assign them directly.
 */
public class RegistIdentifyPhoneActivity$$ViewBinder<T extends RegistIdentifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup pairs a required find with a cast; the quoted text names the member being
        // filled and appears in the exception if the id is absent or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = (View) finder.findRequiredView(source, R.id.phone, "field 'mPhoneEditText'");
        target.mPhoneEditText = (EditText) finder.castView(view, R.id.phone, "field 'mPhoneEditText'");
        view = (View) finder.findRequiredView(source, R.id.sms_code, "field 'mSmsEditText'");
        target.mSmsEditText = (EditText) finder.castView(view, R.id.sms_code, "field 'mSmsEditText'");
        view = (View) finder.findRequiredView(source, R.id.sms, "field 'mSmsButton'");
        target.mSmsButton = (Button) finder.castView(view, R.id.sms, "field 'mSmsButton'");
        view = (View) finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
        target.mWarningView = (WarningView) finder.castView(view, R.id.warningview, "field 'mWarningView'");
        // checkView is declared as a plain View, so it is stored without a cast.
        target.checkView = (View) finder.findRequiredView(source, R.id.view_check, "field 'checkView'");
        view = (View) finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
        target.rl_check = (RelativeLayout) finder.castView(view, R.id.rl_check, "field 'rl_check'");
        view = (View) finder.findRequiredView(source, R.id.imv_check, "field 'imv_check'");
        target.imv_check = (ImageView) finder.castView(view, R.id.imv_check, "field 'imv_check'");
        view = (View) finder.findRequiredView(source, R.id.et_check, "field 'et_check'");
        target.et_check = (EditText) finder.castView(view, R.id.et_check, "field 'et_check'");
        // rl_finish, next and sms all share target.onClick, which tells them apart by view id; the
        // debouncing wrapper suppresses rapid repeat clicks.
        view = (View) finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sms is found a second time to attach a listener; attaching it makes the button
        // clickable, so it is the activity's later setSmsBtnStatus call that disables it again.
        view = (View) finder.findRequiredView(source, R.id.sms, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the click listeners set in bind stay on their views.
        target.mTitleTextView = null;
        target.mPhoneEditText = null;
        target.mSmsEditText = null;
        target.mSmsButton = null;
        target.mWarningView = null;
        target.checkView = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
    }
}
