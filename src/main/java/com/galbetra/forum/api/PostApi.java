/*
 * Fetches a thread page as server-built HTML, with every display setting passed as a string query
 * parameter.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 帖子详情页：服务器生成的 HTML（PostActivity 用 WebView 显示）
 */
public class PostApi<T> {

    /**
     * 帖子某一页的 HTML；see_master 1 只看楼主，order 1 倒序，reply_id 非0时跳到该回复所在页
     */
    public void getWebString(String tid, String uid, String token, String deviceid, String platform, String width,
                             String useragent, String network, String version, String theme, String see_master,
                             String order, String reply_id, String page, QfResultCallback<T> callback) {
        // The caller passes its own "token" pair, so ApiRequest.withToken finds the key and adds
        // no second token; whatever the caller gives, even "", is sent as is.
        ApiRequest.get("post/page", null, callback, "tid", tid, "uid", uid, "token", token, "deviceid", deviceid,
                "platform", platform, "width", width, "useragent", useragent, "network", network,
                "version", version, "theme", theme, "see_master", see_master, "order", order,
                "reply_id", reply_id, "page", page);
    }
}
