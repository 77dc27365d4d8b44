/*
 * Shows the chat settings screen: a speaker switch, whose state lives in the chat SDK options and
 * the HXSDK model, and a list of setting rows fetched from the server through UserApi. init works
 * in a fixed order: bind views, register on the app bus, build the toolbar and SDK handles in
 * initViews, show the saved state and an empty list in setData, then start getData. Replies go to
 * handleResponse, which swaps in a fresh adapter holding the rows. A LoginEvent from the bus runs
 * getData again. The isShowLoadingView flag links the loading view to the first successful load
 * only.
 */
package com.galbetra.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Setting.adapter.SettingEMChatAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.easemob.EaseHXSDKModel;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.entity.my.SettingEMChatEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.wedgit.ToggleButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.squareup.okhttp.Request;

/**
 *  聊天设置
 */
public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;//扬声器


    @Bind(R.id.recyclerView_emchat)
    RecyclerView recyclerView;


    /**
     * Created in setData, which getData depends on, so setData must run before getData.
     */
    private UserApi<SettingEMChatEntity> api;
    private SettingEMChatAdapter adapter;
    /**
     * Set to the local class name in initViews; it is passed to getSettingEMChatList and used as
     * the log tag.
     */
    private String TAG;

    private EMChatOptions chatOptions;

    private EaseHXSDKModel model;


    /**
     * Stays true until the first ret 0 reply. While it is true, requests show the loading view and
     * failures show its retry state. After it turns false, reloads such as the one after login
     * give no loading or failure feedback at all.
     */
    private boolean isShowLoadingView = true;
    private boolean isNotLoading = true;


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_emchat);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initViews();
        setData();
        getData();
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TAG = this.getLocalClassName();
        //----------- init sdk ----------//
        chatOptions = EMChatManager.getInstance().getChatOptions();
        // The cast expects the helper's model to be an EaseHXSDKModel; setData reads the saved
        // speaker setting from it.
        model = (EaseHXSDKModel)HXSDKHelper.getInstance().getModel();
        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);

        //扬声器
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Both branches update three places so they agree: the switch, the SDK chat
                // options (pushed back with setChatOptions), and the model's stored speaker
                // setting.
                if (on) {
                    setting_easemob_msg_speaker_togglebutton.setToggleOn();
                    chatOptions.setUseSpeaker(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
                } else {
                    setting_easemob_msg_speaker_togglebutton.setToggleOff();
                    chatOptions.setUseSpeaker(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
                }

            }
        });
    }

    private void setData() {
        // Shows the speaker setting saved in the model.
        if (model.getSettingMsgSpeaker()) {
            setting_easemob_msg_speaker_togglebutton.setToggleOn();
        } else {
            setting_easemob_msg_speaker_togglebutton.setToggleOff();
        }
        api = new UserApi<>();

        // This first adapter starts empty; handleResponse replaces it when rows arrive.
        adapter = new SettingEMChatAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Fetches the chat settings list. Each success with data replaces the rows shown, so a reload,
     * including the one after login, shows them once.
     */
    private void getData() {
        api.getSettingEMChatList(TAG, new QfResultCallback<SettingEMChatEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isNotLoading = false;
                if (isShowLoadingView) {
                    mLoadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isNotLoading = true;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (isShowLoadingView) {
                    mLoadingView.showFailed();
                    // The retry click just calls getData again, which shows loading again through
                    // onBefore while isShowLoadingView is still true.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(SettingEMChatEntity response) {
                super.onResponse(response);
                handleResponse(response);
            }
        });
    }

    private void handleResponse(SettingEMChatEntity response) {
        // ret picks the outcome: 0 is success, 1 is failure with retry, and any other value is
        // only logged, leaving the screen unchanged.
        int ret = response.getRet();
        switch (ret) {
            case 0:
                if (isShowLoadingView) {
                    mLoadingView.dismissLoadingView();
                    isShowLoadingView = false;
                }
                // A null or empty list keeps the current adapter. For example, a reload after
                // login that returns no rows leaves the earlier rows on screen.
                if (response.getData() != null && response.getData().size() != 0) {
                    adapter = new SettingEMChatAdapter(SettingEMChatActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.addData(response.getData());
                }
                break;
            case 1:
                if (isShowLoadingView) {
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
                break;
            default:
                LogUtils.e(TAG, "no such ret");
                break;
        }
    }

    /**
     * @param event 登录事件回调
     */
    public void onEvent(LoginEvent event) {
        //登录成功后重新刷新
        getData();
    }


    /**
     * Only the back area rl_finish is handled, and it closes the screen.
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
        // Releases the bound view fields after the base onDestroy.
        ButterKnife.unbind(this);
    }

}
