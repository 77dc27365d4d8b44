/*
 * Home-screen calls, each a GET through ApiRequest with the session token appended.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 首页接口：基础设置、首页列表、热门和活动
 */
public class HomeApi<T> {

    /**
     * 基础设置（压缩率、搜索地址、默认版块、网页用的token...）
     */
    public void getHomeBaseSetting(QfResultCallback<T> callback) {
        // Only the token is sent.
        ApiRequest.get("home/base_setting", null, callback);
    }

    /**
     * 首页：第一页带顶部广告和精华区；last_time 为上一页最后一条的 sort，0 表示从头开始
     */
    public void requestHomeIndex(int page, int last_time, QfResultCallback<T> callback) {
        // Both numbers travel as strings: the first page is requested with page=1&last_time=0.
        ApiRequest.get("home/index", null, callback, "page", "" + page, "last_time", "" + last_time);
    }

    /**
     * 首页热门
     */
    public void getHomeHot(int page, QfResultCallback<T> callback) {
        // page is the only filter.
        ApiRequest.get("home/hot", null, callback, "page", "" + page);
    }

    /**
     * 首页活动
     */
    public void getHomeActivitys(int page, QfResultCallback<T> callback) {
        ApiRequest.get("home/activities", null, callback, "page", "" + page);
    }
}
