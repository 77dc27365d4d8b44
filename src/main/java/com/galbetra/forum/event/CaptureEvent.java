/*
 * Carries one url string, set in the constructor and never changed.
 */
package com.galbetra.forum.event;

public class CaptureEvent {
    private String url;

    public CaptureEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
