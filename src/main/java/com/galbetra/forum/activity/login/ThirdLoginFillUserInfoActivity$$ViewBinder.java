/*
 * Connects a ThirdLoginFillUserInfoActivity to its inflated layout. bind looks up each required
 * view by id through the Finder, casts it into the matching target field, and hangs debounced
 * click listeners on btn_next and rl_finish that both forward to target.onClick. unbind nulls the
 * same twelve fields so the activity no longer holds its views. bind has to run after the layout
 * is set, because findRequiredView throws when an id is absent.
 */
package com.galbetra.forum.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;

/**
 * T is bounded to the activity so the binder can write straight into its package-visible fields
 * and call its onClick.
 */
public class ThirdLoginFillUserInfoActivity$$ViewBinder<T extends ThirdLoginFillUserInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each find is immediately followed by the cast into
        // its field.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.username, "field 'mUsernameEditText'");
        target.mUsernameEditText = finder.castView(view, R.id.username, "field 'mUsernameEditText'");
        view = finder.findRequiredView(source, R.id.warningview, "field 'mWarningView'");
        target.mWarningView = finder.castView(view, R.id.warningview, "field 'mWarningView'");
        view = finder.findRequiredView(source, R.id.tiaokuan_check, "field 'tiaokuan_check'");
        target.tiaokuan_check = finder.castView(view, R.id.tiaokuan_check, "field 'tiaokuan_check'");
        view = finder.findRequiredView(source, R.id.tiaokuan_html, "field 'tiaokuan_html'");
        target.tiaokuan_html = finder.castView(view, R.id.tiaokuan_html, "field 'tiaokuan_html'");
        view = finder.findRequiredView(source, R.id.password_con, "field 'll_password'");
        target.ll_password = finder.castView(view, R.id.password_con, "field 'll_password'");
        view = finder.findRequiredView(source, R.id.icon_regist_male, "field 'icon_regist_male'");
        target.icon_regist_male = finder.castView(view, R.id.icon_regist_male, "field 'icon_regist_male'");
        view = finder.findRequiredView(source, R.id.icon_regist_female, "field 'icon_regist_female'");
        target.icon_regist_female = finder.castView(view, R.id.icon_regist_female, "field 'icon_regist_female'");
        view = finder.findRequiredView(source, R.id.tv_female_label, "field 'tv_female_label'");
        target.tv_female_label = finder.castView(view, R.id.tv_female_label, "field 'tv_female_label'");
        view = finder.findRequiredView(source, R.id.tv_male_label, "field 'tv_male_label'");
        target.tv_male_label = finder.castView(view, R.id.tv_male_label, "field 'tv_male_label'");
        view = finder.findRequiredView(source, R.id.icon_username, "field 'icon_username'");
        target.icon_username = finder.castView(view, R.id.icon_username, "field 'icon_username'");
        // The description string names both the field and the click method, so a missing btn_next
        // reports both uses in its error.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        // The debouncing listener drops clicks that come in quick succession, so a fast double tap
        // on btn_next reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // rl_finish has no field on the target; it is looked up only to attach the click listener.
        view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only fields are cleared; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mUsernameEditText = null;
        target.mWarningView = null;
        target.tiaokuan_check = null;
        target.tiaokuan_html = null;
        target.ll_password = null;
        target.icon_regist_male = null;
        target.icon_regist_female = null;
        target.tv_female_label = null;
        target.tv_male_label = null;
        target.icon_username = null;
        target.btn_next = null;
    }
}
