/*
 * Copies the four views of the notification settings screen into a SettingNotificationActivity,
 * and later clears them. bind finds each view by its layout id as a required view and casts it
 * into the matching field. unbind nulls those four fields. The activity calls bind right after
 * setContentView and before initViews attaches listeners to the views.
 */
package com.galbetra.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.ToggleButton;

public class SettingNotificationActivity$$ViewBinder<T extends SettingNotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'");
        target.btn_umeng_sock = finder.castView(view, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'");
        view = finder.findRequiredView(source, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'");
        target.btn_umeng_sound = finder.castView(view, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'");
    }

    @Override
    public void unbind(T target) {
        // Reached from the activity's onDestroy through ButterKnife.unbind.
        target.rl_finish = null;
        target.toolbar = null;
        target.btn_umeng_sock = null;
        target.btn_umeng_sound = null;
    }
}
