package com.galbetra.forum.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.activity.Forum.ForumPublishActivity;
import com.galbetra.forum.activity.My.BindPhoneActivity;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.activity.photo.CaptureActivity;
import com.galbetra.forum.event.reward.QfH5_Reward_JsCallback_Event;
import com.galbetra.forum.event.reward.RewardEvent;
import com.galbetra.forum.event.webview.QfH5_HideMenuEvent;
import com.galbetra.forum.event.webview.QfH5_JsCallBackEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareDialogEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareEvent;
import com.galbetra.forum.event.webview.QfH5_RefreshEvent;
import com.galbetra.forum.event.webview.QfH5_SetOutOpenEvent;
import com.galbetra.forum.event.webview.QfH5_SetSharableEvent;
import com.galbetra.forum.event.webview.QfH5_SetShareInfoEvent;
import com.galbetra.forum.event.webview.QfH5_SetTitleEvent;
import com.galbetra.forum.event.webview.QfH5_ShowEvent;
import com.galbetra.forum.util.StaticUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * The web pages' bridge object (WebviewActivity, "QFH5"): title, menu, refresh, share, reward,
 * and the app screens a page opens and waits for (scan, bind phone, publish a thread or a pai
 * post), whose result comes back through the callback that QfH5_JsCallBackEvent hands to
 * WebviewActivity.
 */
public class QfH5JsScope {

    /**
     * The camera permission request WebviewActivity answers by opening the scanner.
     */
    private static final int REQUEST_CAMERA = 125;

    /**
     * The bridge requires the WebView parameter even where a method does not use it. Events go
     * through the app-wide bus.
     */
    public static void setTitle(WebView webView, String title) {
        MyApplication.getBus().post(new QfH5_SetTitleEvent(title));
    }

    /**
     * hide 1 hides the share menu button, 0 shows it.
     */
    public static void hideMenu(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_HideMenuEvent(hide));
    }

    /**
     * hide 1 hides the refresh button, 0 shows it.
     */
    public static void hideRefresh(WebView webView, int hide) {
        MyApplication.getBus().post(new QfH5_ShowEvent(hide));
    }

    public static void refresh(WebView webView) {
        MyApplication.getBus().post(new QfH5_RefreshEvent());
    }

    /**
     * What the share dialog shares; the callback gets "1" and {"type"} on success, "0" and {"error"}.
     */
    public static void setShareInfo(WebView webView, String title, String image, String url, String description,
                                    JsCallback callback) {
        MyApplication.getBus().post(new QfH5_SetShareInfoEvent(title, image, url, description, callback, null, true));
    }

    /**
     * Shares to a platform: 1 WeChat moments, 2 WeChat, 3 Weibo, 4 QQ, 5 Qzone.
     */
    public static void openShare(WebView webView, int platform) {
        MyApplication.getBus().post(new QfH5_OpenShareEvent(platform));
    }

    public static void openShareDialog(WebView webView) {
        MyApplication.getBus().post(new QfH5_OpenShareDialogEvent());
    }

    /**
     * hide 1 hides the share platforms and the copy button of the share dialog.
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
     * Scans a code; the callback gets 1 and the text, or 2 and {"error"} when cancelled.
     */
    public static void scanCode(WebView webView, JsCallback callback) {
        // The callback is posted before the scanner or the permission request, so the receiver
        // holds it when the result arrives.
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Context context = webView.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            // When the context is not an Activity and the camera is not granted, nothing opens.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Binds a phone; the callback gets "1" and the user, or "0" and {"error"}.
     */
    public static void jumpBindMobile(WebView webView, JsCallback callback) {
        // When needLogin returns true, the callback is never posted, so the page's callback is not
        // called.
        if (QfWapJsScope.needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(webView.getContext(), BindPhoneActivity.class);
        intent.putExtra(StaticUtil.WebviewActivity.WEBVIEW_BIND_PHONE, true);
        webView.getContext().startActivity(intent);
    }

    /**
     * Publishes a thread in the board fid; the callback gets "1" and {"tid", "fid", "title", "uid"},
     * "0" when cancelled, "2" when it failed.
     */
    public static void jumpPostThread(WebView webView, String fid, String fname, JsCallback callback) {
        if (QfWapJsScope.needLogin(webView)) {
            return;
        }
        // The callback is posted before the screen starts, so it is held when the publish result
        // comes back.
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(webView.getContext(), ForumPublishActivity.class);
        intent.putExtra(ForumPublishActivity.F_ID, fid);
        intent.putExtra(ForumPublishActivity.F_NAME, fname);
        intent.putExtra(StaticUtil.WebviewActivity.WEBVIEW_PUBLISH_FORUM, true);
        webView.getContext().startActivity(intent);
    }

    /**
     * Publishes a pai post starting with content; the callback gets "1" and {"sid", "uid"}, or "0".
     */
    public static void jumpPostPai(WebView webView, String content, JsCallback callback) {
        if (QfWapJsScope.needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new QfH5_JsCallBackEvent(callback));
        Intent intent = new Intent(webView.getContext(), PaiPublishActivity.class);
        intent.putExtra("content", content);
        intent.putExtra(StaticUtil.WebviewActivity.WEBVIEW_PUBLISH_PAI, true);
        webView.getContext().startActivity(intent);
    }

    /**
     * Opens the reward dialog for the user uid; step holds the amounts offered. The callback gets
     * 1 and {"rewardstep"}, 0 (dismissed) or 2 (failed) and {"error"}.
     */
    public static void reward(WebView webView, int uid, String nickname, String avatar, String rewardText, JSONArray step,
                              String defaultReply, JsCallback callback) {
        MyApplication.getBus().post(new QfH5_Reward_JsCallback_Event(callback));
        // The callback event comes before the reward event, so it is held when the dialog reports.
        MyApplication.getBus().post(new RewardEvent(uid, nickname, avatar, rewardText, amounts(step), defaultReply));
    }

    /**
     * A null step gives no amounts. Elements go through getIntValue, so [1, "5", null] gives {1,
     * 5, 0}.
     */
    static int[] amounts(JSONArray step) {
        int[] out = new int[step == null ? 0 : step.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = step.getIntValue(i);
        }
        return out;
    }
}
