/*
 * Shows the message notification screen with a vibrate switch and a sound switch. init binds the
 * views. initViews then sets up the toolbar, takes the chat SDK options and the HXSDK model, and
 * attaches the listeners. setData shows each switch from the application's saved notification
 * flags. Each switch change writes the same choice to three places (the application, the SDK chat
 * options and the model) so they agree; nothing is fetched from the server.
 */
package com.galbetra.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.easemob.EaseHXSDKModel;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.wedgit.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 *  消息通知
 */
public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;//震动

    @Bind(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;//声音

    /**
     * Read once in initViews; both toggle listeners change it and push it back with
     * setChatOptions.
     */
    private EMChatOptions emChatOptions;
    private EaseHXSDKModel model;


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        setData();
    }


    /**
     * Must run after ButterKnife.bind, because it uses the bound toolbar and switches.
     */
    private void initViews() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //----------- init sdk ----------//
        emChatOptions = EMChatManager.getInstance().getChatOptions();
        model = (EaseHXSDKModel)HXSDKHelper.getInstance().getModel();
        initListener();
    }

    /**
     * rl_finish goes to onClick, while each switch gets its own toggle listener.
     */
    private void initListener() {
        rl_finish.setOnClickListener(this);
        //震动
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // On enables vibration in the application, sets the SDK option and stores it in
                // the model; off makes the same three writes with false.
                if (on) {
                    //震动通知
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    emChatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(emChatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
                } else {
                    //震动通知
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    emChatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(emChatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
                }
            }
        });

        //声音
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Makes the same three writes as the vibrate switch, but for sound: application
                // flag, SDK option and model setting.
                if (on) {
                    //声音通知
                    MyApplication.getInstance().enableNotificationSound(true);
                    emChatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(emChatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
                } else {
                    //声音通知
                    MyApplication.getInstance().enableNotificationSound(false);
                    emChatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(emChatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
                }
            }
        });
    }

    private void setData() {
        // The shown state comes from the application's flags, not the model; the listeners keep
        // both of them updated.
        if (MyApplication.getInstance().isNotificaitonVibrateEnable()) {
            btn_umeng_sock.setToggleOn();
        } else {
            btn_umeng_sock.setToggleOff();
        }
        if (MyApplication.getInstance().isNotificaitonSoundEnable()) {
            btn_umeng_sound.setToggleOn();
        } else {
            btn_umeng_sound.setToggleOff();
        }
    }

    /**
     * Only rl_finish is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish://返回
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in init.
        ButterKnife.unbind(this);
    }

}
