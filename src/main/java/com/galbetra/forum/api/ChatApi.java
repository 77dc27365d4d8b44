/*
 * Wraps the message-related server calls. Each method turns its arguments into key/value strings
 * and passes them to ApiRequest.get or post. Those prefix AppUrls.URL_HOST, add the logged-in
 * user's token (or "") and hand the request and QfResultCallback to OkHttpClientManager. The list
 * calls forward the caller's tag; the others send none.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 消息接口：评论和点赞消息、钱包明细、附近的人、通讯录、黑名单
 */
public class ChatApi<T> {

    /**
     * 消息列表：type 0 点赞，1 评论，2 @我；last_id 为上一页最后一条的 id，0 表示从头开始
     */
    public void getMessageList(String type, String last_id, String tag, QfResultCallback<T> callback) {
        // The query is built from the pairs in order, each URL-encoded: type=1&last_id=0&token=...
        // ; a null last_id is sent as an empty value.
        ApiRequest.get("chat/messages", tag, callback, "type", type, "last_id", last_id);
    }

    /**
     * 清空某类消息：last_id 为列表中最后（最早）的一条，清空它和比它新的
     */
    public void delMessageList(String type, String last_id, String tag, QfResultCallback<T> callback) {
        // A form POST carrying type, last_id and the automatically added token.
        ApiRequest.post("chat/messages_delete", tag, callback, "type", type, "last_id", last_id);
    }

    /**
     * 钱包明细
     */
    public void getWalletDeatilList(String last_id, String tag, QfResultCallback<T> callback) {
        ApiRequest.get("chat/wallet", tag, callback, "last_id", last_id);
    }

    /**
     * 附近的人：同时上传自己的位置；gender 0 不限，age、time 0 不限
     */
    public void getNearByList(String longitude, String latitude, int gender, int age, int time, int page, String tag,
                              QfResultCallback<T> callback) {
        // The int filters are turned into strings with "" +, so gender 0, age 0 and time 0 go out
        // as "0"; longitude and latitude are sent as given.
        ApiRequest.get("chat/nearby", tag, callback, "longitude", longitude, "latitude", latitude,
                "gender", "" + gender, "age", "" + age, "time", "" + time, "page", "" + page);
    }

    /**
     * 清除自己上传的位置
     */
    public void deleteLBSInfo(QfResultCallback<T> callback) {
        // No fields are passed, so the form holds only the token that ApiRequest appends.
        ApiRequest.post("chat/nearby_delete", null, callback);
    }

    /**
     * 通讯录：固定联系人和按首字母分组的关注的人
     */
    public void requestChatContacts(QfResultCallback<T> callback) {
        // Only the token goes in the query string.
        ApiRequest.get("chat/contacts", null, callback);
    }

    /**
     * 黑名单：type "0" 拉黑，"1" 移出
     */
    public void requestBADMAN(String type, String uid, QfResultCallback<T> callback) {
        ApiRequest.post("chat/badman", null, callback, "type", type, "uid", uid);
    }
}
