/*
 * Event carrying a package name string, set in the constructor and read back by getPackageName.
 */
package com.galbetra.forum.event.webview.oldwebview;

public class Webview_StartOtherAppEvent {
    private String packageName;

    public Webview_StartOtherAppEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
