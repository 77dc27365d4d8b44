package com.galbetra.forum.event.webview;

public class QfH5_SetSharableEvent {
    private int hide;

    public int getHide() {
        return hide;
    }
}
