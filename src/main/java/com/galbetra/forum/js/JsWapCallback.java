package com.galbetra.forum.js;

import com.tencent.smtt.sdk.WebView;

/**
 * A callback that a thread page (PostActivity) handed to the app through its second bridge
 * object (InjectedWapChromeClient's wap object, QfWapH5JsScope); it calls back into that object.
 */
public class JsWapCallback extends JsCallback {

    /**
     * Only the type differs. The wap bridge creates it with the wap object's name.
     */
    JsWapCallback(WebView webView, String injectedName, int index) {
        super(webView, injectedName, index);
    }
}
