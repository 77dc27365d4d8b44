/*
 * Implements the chat model's three notification switches and the chat account id on one private
 * SharedPreferences file. Each setter writes one key with apply, and each getter reads that key
 * back with a fixed default.
 */
package com.galbetra.forum.easemob;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbetra.forum.easemob.applib.model.HXSDKModel;

/**
 * 聊天设置与聊天账号，保存在 SharedPreferences 中，重启后仍然有效。三个开关默认打开。
 */
public class EaseHXSDKModel extends HXSDKModel {

    private static final String PREFERENCE_NAME = "easemob_setting";
    private static final String KEY_SOUND = "setting_msg_sound";
    private static final String KEY_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_SPEAKER = "setting_msg_speaker";
    private static final String KEY_HX_ID = "hx_id";

    private SharedPreferences preferences;

    /**
     * Opened once here, and every accessor shares this file.
     */
    public EaseHXSDKModel(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setSettingMsgSound(boolean paramBoolean) {
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        preferences.edit().putBoolean(KEY_SOUND, paramBoolean).apply();
    }

    @Override
    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_SOUND, true);
    }

    @Override
    public void setSettingMsgVibrate(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_VIBRATE, paramBoolean).apply();
    }

    @Override
    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    @Override
    public void setSettingMsgSpeaker(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_SPEAKER, paramBoolean).apply();
    }

    @Override
    public boolean getSettingMsgSpeaker() {
        return preferences.getBoolean(KEY_SPEAKER, true);
    }

    @Override
    public void saveHXId(String hxId) {
        preferences.edit().putString(KEY_HX_ID, hxId).apply();
    }

    @Override
    public String getHXId() {
        // Returns null until saveHXId has stored an id.
        return preferences.getString(KEY_HX_ID, null);
    }
}
