/*
 * Event holding one int, hide, supplied to the constructor and exposed by getHide.
 */
package com.galbetra.forum.event.webview;

public class QfH5_SetSharableEvent {
    private int hide;

    public QfH5_SetSharableEvent(int hide) {
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }
}
