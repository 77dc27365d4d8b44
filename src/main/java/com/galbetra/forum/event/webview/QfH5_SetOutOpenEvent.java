/*
 * Event holding one int, hideOut, given at construction and read through getHideOut.
 */
package com.galbetra.forum.event.webview;

public class QfH5_SetOutOpenEvent {
    private int hideOut;

    public QfH5_SetOutOpenEvent(int hideOut) {
        this.hideOut = hideOut;
    }

    public int getHideOut() {
        return hideOut;
    }
}
