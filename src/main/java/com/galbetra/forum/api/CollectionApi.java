/*
 * Lists and removes the current user's favourites through ApiRequest, which adds the session token
 * to every call.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 收藏接口
 */
public class CollectionApi<T> {

    /**
     * 收藏列表：last_side_id、last_post_id 为上一页最后的拍和帖子的 id（"0" 或 "" 表示没有）
     */
    public void getCollectionList(String uid, String last_side_id, String last_post_id, QfResultCallback<T> callback) {
        // All three ids are strings, so the caller's "0" or "" is sent verbatim.
        ApiRequest.get("collection/list", null, callback, "uid", uid, "last_side_id", last_side_id,
                "last_post_id", last_post_id);
    }

    /**
     * 删除收藏：source 0 帖子，1 拍
     */
    public void deleteCollectionList(int tid, int source, QfResultCallback<T> callback) {
        // The ints become form strings, e.g. tid 123 and source 1 post tid=123&source=1.
        ApiRequest.post("collection/delete", null, callback, "tid", "" + tid, "source", "" + source);
    }
}
