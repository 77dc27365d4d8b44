/*
 * Wires this activity's layout for ButterKnife: bind looks up each required view in source by id,
 * casts it to the field's type and stores it on the target, then routes clicks from four views to
 * the target's single onClick method. unbind clears the same fields afterwards. bind must run
 * after the target's content view exists, because each lookup is required and fails when the id is
 * not found.
 */
package com.galbetra.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity$$ViewBinder<T extends ThirdLoginBindPhoneActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails at once when the id is missing; the quoted text names the
     * field or method so the error points at the binding that broke.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // 验证码
        view = (View) finder.findRequiredView(source, R.id.rl_check, "field 'rl_check'");
        target.rl_check = (RelativeLayout) finder.castView(view, R.id.rl_check, "field 'rl_check'");

        view = (View) finder.findRequiredView(source, R.id.imv_check, "field 'imv_check'");
        target.imv_check = (ImageView) finder.castView(view, R.id.imv_check, "field 'imv_check'");

        view = (View) finder.findRequiredView(source, R.id.et_check, "field 'et_check'");
        target.et_check = (EditText) finder.castView(view, R.id.et_check, "field 'et_check'");

        view = (View) finder.findRequiredView(source, R.id.view_check, "field 'checkView'");
        // No cast is needed here because the target field is declared as a plain View.
        target.checkView = view;

        view = (View)finder.findRequiredView(source,R.id.tv_bind_tip,"field 'tv_bind_tip'");
        target.tv_bind_tip = (TextView)finder.castView(view,R.id.tv_bind_tip,"field 'tv_bind_tip'");

        view = (View)finder.findRequiredView(source,R.id.ll_bind_acount,"field 'll_bind_account'");
        // The layout id is spelled ll_bind_acount while the field is ll_bind_account; both names
        // must stay as they are to match the layout and the activity.
        target.ll_bind_account = (LinearLayout)finder.castView(view,R.id.ll_bind_acount,"field 'll_bind_account'");

        view = (View) finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, so rapid taps do not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.next, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // R.id.sms is looked up a second time: the same view is stored as mSmsButton above and
        // also gets the click handler here.
        view = (View) finder.findRequiredView(source, R.id.sms, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source,R.id.tv_bind_account,"method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls every field that bind assigned; the click listeners remain set on the views
     * themselves.
     */
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mPhoneEditText = null;
        target.mSmsEditText = null;
        target.mSmsButton = null;
        target.mWarningView = null;
        // 验证码
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.checkView = null;
        target.tv_bind_tip = null;
        target.ll_bind_account = null;
    }
}
