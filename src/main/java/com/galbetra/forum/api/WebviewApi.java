/*
 * Passes one host to ApiRequest.get for "webview/domain", and the caller's callback receives the
 * result.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 网页相关：域名是否在白名单（白名单域名的网页会带上登录 cookie）
 */
public class WebviewApi<T> {

    public void getDomain(String host, QfResultCallback<T> callback) {
        ApiRequest.get("webview/domain", null, callback, "host", host);
    }
}
