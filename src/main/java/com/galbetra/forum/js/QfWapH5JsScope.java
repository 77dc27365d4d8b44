package com.galbetra.forum.js;

import com.alibaba.fastjson.JSONArray;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.event.reward.RewardEvent;
import com.galbetra.forum.event.webview.QfH5_HideMenuEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareEvent;
import com.galbetra.forum.event.webview.QfH5_RefreshEvent;
import com.galbetra.forum.event.webview.QfH5_SetOutOpenEvent;
import com.galbetra.forum.event.webview.QfH5_SetSharableEvent;
import com.galbetra.forum.event.webview.QfH5_SetShareInfoEvent;
import com.galbetra.forum.event.webview.QfH5_SetTitleEvent;
import com.galbetra.forum.event.webview.QfH5_WapCallBackEvent;
import com.tencent.smtt.sdk.WebView;

/**
 * The thread page's shared bridge object (PostActivity, "QFH5"): title, menu, share and reward;
 * its callbacks are JsWapCallbacks, answered with a status ("1" done, "0" failed...) and data.
 */
public class QfWapH5JsScope {

    /**
     * Each method only posts an event on the app bus, and the subscribed screen does the work. The
     * web view argument is not read here.
     */
    public static void setTitle(WebView webView, String title) {
        MyApplication.getBus().post(new QfH5_SetTitleEvent(title));
    }

    /**
     * hide 1 hides the share menu button, 0 shows it.
     */
    public static void hideMenu(WebView webView, int hide) {
        // hide is passed on as given, with no check that it is 0 or 1.
        MyApplication.getBus().post(new QfH5_HideMenuEvent(hide));
    }

    public static void refresh(WebView webView) {
        MyApplication.getBus().post(new QfH5_RefreshEvent());
    }

    /**
     * What the share dialog shares; the callback gets the share's result.
     */
    public static void setShareInfo(WebView webView, String title, String image, String url, String description,
                                    JsWapCallback callback) {
        // The share's result reaches the page only through this callback, which travels inside the
        // event.
        MyApplication.getBus().post(new QfH5_SetShareInfoEvent(title, image, url, description, null, callback, true));
    }

    /**
     * Shares to a platform: 1 WeChat moments, 2 WeChat, 3 Weibo, 4 QQ, 5 Qzone.
     */
    public static void openShare(WebView webView, int platform) {
        MyApplication.getBus().post(new QfH5_OpenShareEvent(platform));
    }

    /**
     * hide 1 hides the share platforms of the share dialog.
     */
    public static void setSharable(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_SetSharableEvent(hide));
    }

    /**
     * hide 1 hides "open in browser" in the share dialog.
     */
    public static void setOutOpen(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_SetOutOpenEvent(hide));
    }

    /**
     * Opens the reward dialog for the user uid; step holds the amounts offered. The callback gets
     * 0 (dismissed) or 2 (failed) and {"error"}; a reward given calls the page's client_reward_success().
     */
    public static void reward(WebView webView, int uid, String nickname, String avatar, String rewardText, JSONArray step,
                              String defaultReply, JsWapCallback callback) {
        // Posted before the RewardEvent, so the receiver already holds this callback when the
        // reward dialog reports back. Keep the order.
        MyApplication.getBus().post(new QfH5_WapCallBackEvent(callback));
        MyApplication.getBus().post(new RewardEvent(uid, nickname, avatar, rewardText, QfH5JsScope.amounts(step), defaultReply));
    }
}
