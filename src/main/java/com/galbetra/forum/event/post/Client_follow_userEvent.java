package com.galbetra.forum.event.post;

import com.galbetra.forum.js.JsCallback;

public class Client_follow_userEvent {
    private int isFollow;
    private JsCallback jsCallback;

    public int getIsFollow() {
        return isFollow;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }
}
