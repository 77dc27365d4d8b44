/*
 * Event carrying one int show value fixed by the constructor.
 */
package com.galbetra.forum.event.webview;

public class QfH5_ShowEvent {
    private int show;

    public QfH5_ShowEvent(int show) {
        this.show = show;
    }

    public int getShow() {
        return show;
    }
}
