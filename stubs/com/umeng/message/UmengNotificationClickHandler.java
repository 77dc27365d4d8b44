/*
 * Stand-in for Umeng push's UmengNotificationClickHandler (library not served in a matching version;
 * see README): what a tap on a push notification does. The stand-in PushAgent posts no notifications,
 * so it is never called; the defaults do nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void handleMessage(Context context, UMessage msg) {
    }
}
