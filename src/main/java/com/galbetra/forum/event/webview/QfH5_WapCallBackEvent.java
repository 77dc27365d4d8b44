/*
 * Event wrapping one JsWapCallback given to the constructor, so a subscriber that receives the
 * event can pull it out through getJsWapCallback.
 */
package com.galbetra.forum.event.webview;

import com.galbetra.forum.js.JsWapCallback;

public class QfH5_WapCallBackEvent {
    private JsWapCallback jsWapCallback;

    public QfH5_WapCallBackEvent(JsWapCallback jsWapCallback) {
        this.jsWapCallback = jsWapCallback;
    }

    public JsWapCallback getJsWapCallback() {
        return jsWapCallback;
    }
}
