package com.galbetra.forum.event.webview;

public class QfH5_OpenShareEvent {
    private int platform;

    public int getPlatform() {
        return platform;
    }
}
