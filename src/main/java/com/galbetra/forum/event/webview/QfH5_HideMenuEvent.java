package com.galbetra.forum.event.webview;

public class QfH5_HideMenuEvent {
    private int hideMenu;

    public int getHideMenu() {
        return hideMenu;
    }
}
