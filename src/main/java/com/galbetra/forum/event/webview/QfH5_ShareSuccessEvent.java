/*
 * Event with one int platType, which stays 0 until setPlatType assigns it after construction.
 */
package com.galbetra.forum.event.webview;

public class QfH5_ShareSuccessEvent {
    private int platType;

    public int getPlatType() {
        return platType;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }
}
