/*
 * Wraps one JsCallback given at construction, and getCallback returns that same reference.
 */
package com.galbetra.forum.event.post;

import com.galbetra.forum.js.JsCallback;

public class Client_ping_threadEvent {
    private JsCallback callback;

    public Client_ping_threadEvent(JsCallback callback) {
        this.callback = callback;
    }

    public JsCallback getCallback() {
        return callback;
    }
}
