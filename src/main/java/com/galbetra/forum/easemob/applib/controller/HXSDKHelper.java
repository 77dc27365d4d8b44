/*
 * Keeps the app's one chat helper and the per-login state the chat screens share: the settings
 * model, the notifier, the account id and the blacklist-sync flag. getInstance returns null until
 * a subclass has been constructed, and later constructions replace the earlier one. onInit must
 * run before getModel, getNotifier, getHXId, setHXId or logout give usable results, because it is
 * the only place hxModel and notifier are created. Incoming messages reach the notifier through
 * newMessageListener, and logout undoes the login state in one step.
 */
package com.galbetra.forum.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.galbetra.forum.easemob.applib.model.HXSDKModel;

import java.util.List;

/**
 * 环信（聊天）帮助类的基类：只有一个实例（构造时登记），持有设置 model、新消息提醒 notifier、
 * 当前聊天账号，负责初始化、退出和黑名单同步。子类（EaseHXSDKHelper）提供 model，并说明
 * 应用是否有界面在前台。
 */
public abstract class HXSDKHelper {

    /**
     * Set only by the constructor, so it is null until the first subclass instance exists, and it
     * points at the most recently built one.
     */
    private static HXSDKHelper me = null;

    protected Context appContext = null;

    protected HXSDKModel hxModel = null;

    protected HXNotifier notifier = null;

    /**
     * Caches the account id; getHXId fills it from hxModel only while it is null.
     */
    protected String hxId = null;

    /** 聊天密码只留在内存中，不写入存储 */
    protected String password = null;

    /**
     * Changed only by notifyBlackListSyncListener and reset to false by logout; nothing in this
     * class sets it after a fetch on its own.
     */
    private boolean isBlackListSyncedWithServer = false;

    public HXSDKHelper() {
        // Registers this object as the shared instance before any subclass constructor body runs.
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 新消息监听：没有界面在前台时由 notifier 发出通知（在前台时由界面自己调用 notifier）。
     */
    private final EMEventListener newMessageListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // The cast to EMMessage is valid because onInit registers this listener only for
            // EventNewMessage; notifier is read here, so an event must not arrive before onInit
            // has assigned it.
            if (!hasForegroundActivities()) {
                notifier.onNewMsg((EMMessage) event.getData());
            }
        }
    };

    /**
     * 初始化：建立 model 与 notifier，把保存的开关写入聊天选项，并登记新消息监听
     * （再次登记同一个监听只会替换原来的登记）。
     */
    public synchronized void onInit(Context context) {
        appContext = context;
        // The model is created first because the three option switches below are read from it.
        hxModel = createModel();
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNoticeBySound(hxModel.getSettingMsgSound());
        options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
        options.setUseSpeaker(hxModel.getSettingMsgSpeaker());
        // Writes the changed options back to the chat manager; without this the saved sound,
        // vibrate and speaker switches would not take effect.
        EMChatManager.getInstance().setChatOptions(options);
        // The notifier is created before the listener is registered, so an event delivered during
        // registration finds a notifier to use.
        notifier = new HXNotifier(appContext);
        EMChatManager.getInstance().registerEventListener(newMessageListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }

    protected abstract HXSDKModel createModel();

    /** 应用是否有界面正在显示 */
    protected abstract boolean hasForegroundActivities();

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        if (hxId == null) {
            // After logout has set the field back to null, each call reads the model again until a
            // non-null id is stored.
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        // Also writes the id to the model, so hxModel must already exist; logout passes null here
        // to clear the stored id.
        hxModel.saveHXId(hxId);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 退出聊天账号：清除账号、密码、同步状态和通知栏提醒。本地聊天服务的退出总是成功，
     * callback（可以为 null）随即收到 onSuccess。unbindDeviceToken 无推送设备可解绑，不起作用。
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The chat service is logged out first, and then the local state is cleared: password, id
        // (in memory and in the model), sync flag and notifications.
        EMChatManager.getInstance().logout();
        setPassword(null);
        setHXId(null);
        isBlackListSyncedWithServer = false;
        // notifier is created only in onInit, so logout also requires onInit to have run.
        notifier.reset();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** 后台线程中取得黑名单，结果交给 callback。 */
    public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        // Each call starts its own thread, and callback runs on that thread, not the main thread,
        // so a callback that updates views must post back to the UI.
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                    callback.onSuccess(usernames);
                } catch (EaseMobException e) {
                    // A failed fetch passes the exception's error code and message to the
                    // callback; nothing is retried.
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Only records the result that the caller reports; the fetch above does not call this itself.
     */
    public void notifyBlackListSyncListener(boolean success) {
        isBlackListSyncedWithServer = success;
    }

    public boolean isBlackListSyncedWithServer() {
        return isBlackListSyncedWithServer;
    }

    /** 本地聊天服务不保存群组，没有需要同步的群组。 */
    public boolean isGroupsSyncedWithServer() {
        return true;
    }

    /** 本应用的联系人来自论坛服务器，聊天服务中没有需要同步的联系人。 */
    public boolean isContactsSyncedWithServer() {
        return true;
    }

    /** 本地聊天服务在登记监听后立即派发事件，无需另行通知。 */
    public void notifyForRecevingEvents() {
    }
}
