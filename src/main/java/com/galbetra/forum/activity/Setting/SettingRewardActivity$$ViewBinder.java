/*
 * Copies the four views of the reward settings screen into a SettingRewardActivity by layout id:
 * the back area, toolbar title, save button and text field. Each is a required view cast to its
 * field type, and unbind nulls the same fields. The activity binds in init before initView reads
 * or sets any of them.
 */
package com.galbetra.forum.activity.Setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class SettingRewardActivity$$ViewBinder<T extends SettingRewardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
        target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
        // reward_content is the EditText whose text is sent when the user saves.
        view = finder.findRequiredView(source, R.id.reward_content, "field 'reward_content'");
        target.reward_content = finder.castView(view, R.id.reward_content, "field 'reward_content'");
    }

    @Override
    public void unbind(T target) {
        target.rl_finish = null;
        target.tv_toolbar_title = null;
        target.btn_save = null;
        target.reward_content = null;
    }
}
