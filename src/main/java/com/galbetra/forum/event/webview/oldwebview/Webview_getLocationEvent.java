package com.galbetra.forum.event.webview.oldwebview;

public class Webview_getLocationEvent {
    private String method;

    public String getMethod() {
        return method;
    }
}
