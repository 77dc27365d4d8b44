/*
 * Supplies the chat SDK helper with its settings model and tracks which activities are on screen.
 * Callers pair pushActivity with popActivity, and hasForegroundActivities reports true while any
 * pushed activity is still present.
 */
package com.galbetra.forum;

import android.app.Activity;

import com.easemob.chat.EMMessage;
import com.galbetra.forum.easemob.EaseHXSDKModel;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.easemob.applib.model.HXSDKModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的环信帮助类：设置保存在 EaseHXSDKModel 中；记录正在显示的界面（pushActivity /
 * popActivity），有界面在前台时新消息只振动、响铃，不进通知栏。
 */
public class EaseHXSDKHelper extends HXSDKHelper {

    /**
     * Holds the newest activity first. All access goes through synchronized methods, which lock on
     * this helper.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();

    @Override
    protected HXSDKModel createModel() {
        return new EaseHXSDKModel(appContext);
    }

    @Override
    protected synchronized boolean hasForegroundActivities() {
        return !activityList.isEmpty();
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Index 0 puts the latest push at the front. A second push of an activity already
            // listed is ignored, so the list holds no duplicates.
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        // Removing an activity that was never pushed, or was already popped, changes nothing.
        activityList.remove(activity);
    }

    /** 机器人菜单消息：带 "is_robot_menu" 属性的文本消息（同 "is_voice_call" 等标记的用法） */
    public boolean isRobotMenuMessage(EMMessage message) {
        return message.getBooleanAttribute("is_robot_menu", false);
    }
}
