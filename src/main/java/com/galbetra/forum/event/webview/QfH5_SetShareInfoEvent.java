/*
 * Bundles share details (title, image, url and description) with two callback objects, a
 * JsCallback and a JsWapCallback, and a fromNewJS flag, all supplied in one constructor call.
 * There are no setters, so an instance keeps the values it was built with, and subscribers read
 * them back through the getters.
 */
package com.galbetra.forum.event.webview;

import com.galbetra.forum.js.JsCallback;
import com.galbetra.forum.js.JsWapCallback;

public class QfH5_SetShareInfoEvent {
    private String title;
    private String image;
    private String url;
    private String description;
    private JsCallback shareInfoCallback;
    private JsWapCallback wap_shareInfoCallback;
    private boolean fromNewJS;

    /**
     * Each argument is stored exactly as given, with no null or empty checks, so any argument may
     * arrive null at the subscriber.
     */
    public QfH5_SetShareInfoEvent(String title, String image, String url, String description, JsCallback shareInfoCallback, JsWapCallback wap_shareInfoCallback, boolean fromNewJS) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.description = description;
        this.shareInfoCallback = shareInfoCallback;
        this.wap_shareInfoCallback = wap_shareInfoCallback;
        this.fromNewJS = fromNewJS;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public JsCallback getShareInfoCallback() {
        return shareInfoCallback;
    }

    public JsWapCallback getWap_shareInfoCallback() {
        return wap_shareInfoCallback;
    }

    public boolean isFromNewJS() {
        return fromNewJS;
    }
}
