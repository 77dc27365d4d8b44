/*
 * Event carrying one int platform value, set in the constructor, with no setter.
 */
package com.galbetra.forum.event.webview;

public class QfH5_OpenShareEvent {
    private int platform;

    public QfH5_OpenShareEvent(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }
}
