package com.galbetra.forum.event.webview;

public class QfH5_ShowEvent {
    private int show;

    public int getShow() {
        return show;
    }
}
