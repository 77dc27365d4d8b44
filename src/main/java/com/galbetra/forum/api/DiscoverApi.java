/*
 * Fetches the discover page with a token-only GET.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 发现页
 */
public class DiscoverApi<T> {

    public void getDiscoverList(QfResultCallback<T> callback) {
        ApiRequest.get("discover/list", null, callback);
    }
}
