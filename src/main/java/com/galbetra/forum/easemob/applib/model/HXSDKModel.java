/*
 * Declares what HXSDKHelper reads and writes: onInit copies the three notification switches from
 * it, and getHXId and setHXId read and save the chat account id.
 */
package com.galbetra.forum.easemob.applib.model;

/**
 * 环信（聊天）设置与账号的存储：声音、振动、扬声器三个开关，以及聊天账号。
 * The app's subclass (EaseHXSDKModel) decides where they are kept.
 */
public abstract class HXSDKModel {

    public abstract void setSettingMsgSound(boolean paramBoolean);

    public abstract boolean getSettingMsgSound();

    public abstract void setSettingMsgVibrate(boolean paramBoolean);

    public abstract boolean getSettingMsgVibrate();

    public abstract void setSettingMsgSpeaker(boolean paramBoolean);

    public abstract boolean getSettingMsgSpeaker();

    /**
     * HXSDKHelper.logout calls this with null through setHXId, so implementations receive null
     * when the account is cleared.
     */
    public abstract void saveHXId(String hxId);

    public abstract String getHXId();
}
