package com.galbetra.forum.event.webview.oldwebview;

/**
 * Old web view event carrying the method name sent by the page.
 */
public class Webview_getLocationEvent {
    private String method;

    public Webview_getLocationEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
