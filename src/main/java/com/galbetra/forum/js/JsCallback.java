package com.galbetra.forum.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * A function that a page handed to the app through the js bridge (InjectedChromeClient): apply()
 * calls it in the page with the given arguments (strings, numbers, booleans or fastjson objects,
 * each sent as JSON). A callback may be applied any number of times while its page is shown.
 */
public class JsCallback {

    /**
     * The reference is weak, so a callback the app keeps does not keep the web view alive.
     */
    private final WeakReference<WebView> webViewRef;
    private final String injectedName;
    private final int index;

    JsCallback(WebView webView, String injectedName, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.index = index;
    }

    /**
     * Calls the page's function on the main thread; fails when the web view is gone.
     */
    public void apply(Object... args) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the web view of this callback is gone");
        }
        StringBuilder js = new StringBuilder();
        // The guard skips pages without the object. After navigation, the number is looked up in
        // the new page's table, and a missing entry is ignored.
        js.append("if(window.").append(injectedName).append("){").append(injectedName).append(".callback(").append(index);
        for (Object arg : args) {
            // Each argument is JSON-encoded, so apply("ok", 1) runs name.callback(index,"ok",1).
            js.append(',').append(JSON.toJSONString(arg));
        }
        js.append(");}");
        final String script = js.toString();
        // apply may run on any thread, but evaluateJavascript runs on the web view's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The page of the callback cannot be reached any more.
     */
    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
