/*
 * Event carrying one title string, set in the constructor and read by getTitle.
 */
package com.galbetra.forum.event.webview;

public class QfH5_SetTitleEvent {
    private String title;

    public QfH5_SetTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
