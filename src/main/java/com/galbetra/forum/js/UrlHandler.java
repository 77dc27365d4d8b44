package com.galbetra.forum.js;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.event.webview.oldwebview.Webview_StartOtherAppEvent;
import com.galbetra.forum.event.webview.oldwebview.Webview_getLocationEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.Utils;
import com.tencent.smtt.sdk.WebView;

/**
 * The older page protocol: a page calls QF.callNative({"method": ..., ...}), which reaches the
 * app as JSON through the web view's QFNative interface (on a background thread). Methods:
 * "jump" {type, id, name, url} opens an app screen as Utils.toTypeIntent does (1 thread, 2 pai
 * topic, 3 web page, 4 board, 5 pai post, 6 browser, 7 hot); "startApp" {packageName} starts
 * another app; "getLocation" {callback} locates the device and calls QF[callback](result).
 */
public class UrlHandler {

    private static final String TAG = "UrlHandler";

    public static void handleMethod(final Activity activity, final WebView webView, String json) {
        final JSONObject call;
        // Malformed JSON is logged and dropped. Nothing is sent back to the page.
        try {
            call = JSON.parseObject(json);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "not a call: " + json);
            return;
        }
        // Input that parses to no object is ignored without a log.
        if (call == null) {
            return;
        }
        // The call arrives on a background thread. Opening screens and posting events happen on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prefixing "" turns a missing method into the text "null", which reaches default.
                // A switch on a null String would throw.
                String method = "" + call.getString("method");
                switch (method) {
                    case "jump":
                        // A missing "type" reads as 0, and missing id, name or url as null.
                        Utils.toTypeIntent(activity, call.getIntValue("type"), call.getString("id"), call.getString("name"),
                                call.getString("url"));
                        break;
                    case "startApp":
                        MyApplication.getBus().post(new Webview_StartOtherAppEvent(call.getString("packageName")));
                        break;
                    case "getLocation":
                        MyApplication.getBus().post(new Webview_getLocationEvent(call.getString("callback")));
                        break;
                    default:
                        LogUtils.e(TAG, "unknown method " + method + " from " + webView.getUrl());
                        break;
                }
            }
        });
    }
}
