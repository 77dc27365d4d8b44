/*
 * Event wrapping one JsCallback passed to the constructor, so a subscriber can retrieve it with
 * getJsCallback.
 */
package com.galbetra.forum.event.webview;

import com.galbetra.forum.js.JsCallback;

public class QfH5_JsCallBackEvent {
    private JsCallback jsCallback;

    public QfH5_JsCallBackEvent(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }
}
