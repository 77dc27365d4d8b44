/*
 * Copies the chat settings views into the fields of a SettingEMChatActivity, and later clears
 * them. bind finds each of four views by its layout id as a required view and casts it to the
 * field's type. unbind nulls the same four fields. bind has to run before the activity uses these
 * fields, so the activity's init calls ButterKnife.bind right after setContentView.
 */
package com.galbetra.forum.activity.Setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.ToggleButton;

public class SettingEMChatActivity$$ViewBinder<T extends SettingEMChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in the message reported when the view is absent; it
        // does not choose which field is set.
        view = finder.findRequiredView(source, R.id.rl_finish, "field 'rl_finish'");
        target.rl_finish = finder.castView(view, R.id.rl_finish, "field 'rl_finish'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'");
        target.setting_easemob_msg_speaker_togglebutton = finder.castView(view, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'");
        view = finder.findRequiredView(source, R.id.recyclerView_emchat, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView_emchat, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Reached from the activity's onDestroy through ButterKnife.unbind.
        target.rl_finish = null;
        target.toolbar = null;
        target.setting_easemob_msg_speaker_togglebutton = null;
        target.recyclerView = null;
    }
}
