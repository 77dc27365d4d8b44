/*
 * Stand-in for Umeng push's PushAgent (library not served in a matching version; see README). There is
 * no push service in this build: nothing is registered and no message ever arrives, so the handlers
 * and callbacks set here are kept but never called. The settings are kept: enabled (on at first),
 * the notification sound and vibrate values, the foreground flag, and the aliases (one per alias
 * type; removeAlias says whether that alias was set).
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent sInstance;

    private boolean mEnabled = true;
    private boolean mDebugMode;
    private String mResourcePackageName;
    private boolean mNotificationOnForeground = true;
    private int mNotificationPlaySound;
    private int mNotificationPlayVibrate;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;
    private IUmengRegisterCallback mRegisterCallback;
    private IUmengUnregisterCallback mUnregisterCallback;
    private final Map<String, String> mAliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        Log.w("PushAgent", "Umeng push stand-in: no push service in this build, nothing registered");
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        mRegisterCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        mUnregisterCallback = callback;
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
        mNotificationOnForeground = onForeground;
    }

    public void setNotificationPlaySound(int value) {
        mNotificationPlaySound = value;
    }

    public int getNotificationPlaySound() {
        return mNotificationPlaySound;
    }

    public void setNotificationPlayVibrate(int value) {
        mNotificationPlayVibrate = value;
    }

    public int getNotificationPlayVibrate() {
        return mNotificationPlayVibrate;
    }

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public synchronized void setAlias(String alias, String type) {
        mAliases.put(type, alias);
    }

    public synchronized void deleteAlias(String alias, String type) {
        removeAlias(alias, type);
    }

    public synchronized boolean removeAlias(String alias, String type) {
        if (alias != null && alias.equals(mAliases.get(type))) {
            mAliases.remove(type);
            return true;
        }
        return false;
    }
}
