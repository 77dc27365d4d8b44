package com.galbetra.forum.event.webview;

public class QfH5_SetTitleEvent {
    private String title;

    public String getTitle() {
        return title;
    }
}
