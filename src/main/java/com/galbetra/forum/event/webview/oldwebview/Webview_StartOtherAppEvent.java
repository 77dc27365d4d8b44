package com.galbetra.forum.event.webview.oldwebview;

public class Webview_StartOtherAppEvent {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
