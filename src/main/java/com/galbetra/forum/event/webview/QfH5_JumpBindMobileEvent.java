/*
 * Event with one boolean, bindSuccess, which stays false until setBindSuccess is called.
 */
package com.galbetra.forum.event.webview;

public class QfH5_JumpBindMobileEvent {
    private boolean bindSuccess;

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }
}
