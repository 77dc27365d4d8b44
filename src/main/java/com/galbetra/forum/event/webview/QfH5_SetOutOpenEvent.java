package com.galbetra.forum.event.webview;

public class QfH5_SetOutOpenEvent {
    private int hideOut;

    public int getHideOut() {
        return hideOut;
    }
}
