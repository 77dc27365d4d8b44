/*
 * Event carrying one int value, hideMenu, set in the constructor and only read afterwards.
 */
package com.galbetra.forum.event.webview;

public class QfH5_HideMenuEvent {
    private int hideMenu;

    public QfH5_HideMenuEvent(int hideMenu) {
        this.hideMenu = hideMenu;
    }

    public int getHideMenu() {
        return hideMenu;
    }
}
