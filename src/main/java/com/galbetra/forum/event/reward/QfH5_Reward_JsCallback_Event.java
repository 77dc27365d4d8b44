/*
 * Holds one JsCallback from the constructor and hands back the same reference, with no way to
 * replace it.
 */
package com.galbetra.forum.event.reward;

import com.galbetra.forum.js.JsCallback;

public class QfH5_Reward_JsCallback_Event {
    private JsCallback jsCallback;

    public QfH5_Reward_JsCallback_Event(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }
}
