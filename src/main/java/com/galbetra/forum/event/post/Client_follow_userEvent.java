/*
 * Pairs an int follow state with a JsCallback. Both are fixed at construction and there are no
 * setters, so a receiver gets the callback exactly as it was passed.
 */
package com.galbetra.forum.event.post;

import com.galbetra.forum.js.JsCallback;

public class Client_follow_userEvent {
    private int isFollow;
    private JsCallback jsCallback;

    public Client_follow_userEvent(int isFollow, JsCallback jsCallback) {
        this.isFollow = isFollow;
        this.jsCallback = jsCallback;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }
}
