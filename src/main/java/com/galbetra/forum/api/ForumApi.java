/*
 * Forum-board calls: board lists and details, board favouriting, thread lists, publishing,
 * replying and liking. Every method builds its key/value pairs and goes through ApiRequest, which
 * adds the session token. Page numbers and flags are ints turned into strings with "" +.
 */
package com.galbetra.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.galbetra.forum.common.QfResultCallback;

/**
 * 论坛接口：版块、帖子列表、发帖、回帖和点赞
 */
public class ForumApi<T> {

    /**
     * 全部版块（按分组）
     */
    public void requestAllForum(QfResultCallback<T> callback) {
        // No parameters besides the token.
        ApiRequest.get("forum/all", null, callback);
    }

    /**
     * 论坛首页表头：关注的版块（没有时为热门版块）和“全部版块”入口
     */
    public void requestForumHotPlat(QfResultCallback<T> callback) {
        ApiRequest.get("forum/hot_plat", null, callback);
    }

    /**
     * 版块详情：简介、版主和活跃用户
     */
    public void getForumDetails(String fid, QfResultCallback<T> callback) {
        ApiRequest.get("forum/detail", null, callback, "fid", fid);
    }

    /**
     * 收藏（isFollow 1）或取消收藏（0）版块
     */
    public void getFAVER_FORUM(String fid, int isFollow, QfResultCallback<T> callback) {
        // isFollow is sent as the string "1" or "0".
        ApiRequest.post("forum/favor", null, callback, "fid", fid, "is_follow", "" + isFollow);
    }

    /**
     * 版块的帖子，order 为 ForumFragment.ORDER_* 之一，每页10条
     */
    public void requestForumList(String fid, int page, String order, QfResultCallback<T> callback) {
        // Example: fid "12", page 2 and an order constant give fid=12&page=2&order=... plus the
        // token.
        ApiRequest.get("forum/threads", null, callback, "fid", fid, "page", "" + page, "order", order);
    }

    /**
     * 48小时内的帖子（全部版块），order 为 ForumFragment.ORDER_* 之一，每页10条
     */
    public void getForum48Hot(int page, String order, QfResultCallback<T> callback) {
        // Same paging and order handling as requestForumList, without a board id.
        ApiRequest.get("forum/hot48", null, callback, "page", "" + page, "order", order);
    }

    /**
     * 发帖；aids 为已上传图片的 [{"aid": ...}]
     */
    public void requestPublishForum(String fid, String title, String content, JSONArray aids, QfResultCallback<T> callback) {
        // A null aids array is sent as the literal "[]", so the field is always a JSON array;
        // otherwise fastjson serialises it.
        ApiRequest.post("forum/publish", null, callback, "fid", fid, "title", title, "content", content,
                "aids", aids == null ? "[]" : aids.toJSONString());
    }

    /**
     * 回帖；pid 为回复的楼层（0 为回复主题），aids 为已上传图片的 [{"aid": ...}]
     */
    public void requestReplyThread(String fid, String tid, String threadtitle, String pid, String touid, String content,
                                   String quoteuid, JSONArray aids, int type, QfResultCallback<T> callback) {
        // Ten fields go out as one form; aids gets the same "[]" default as publishing, and type
        // is stringified.
        ApiRequest.post("forum/reply", null, callback, "fid", fid, "tid", tid, "threadtitle", threadtitle,
                "pid", pid, "touid", touid, "content", content, "quoteuid", quoteuid,
                "aids", aids == null ? "[]" : aids.toJSONString(), "type", "" + type);
    }

    /**
     * 给帖子点赞
     */
    public void requestPingForum(String authorid, String tid, String title, int type, QfResultCallback<T> callback) {
        // type is posted as its decimal string alongside the thread's author, id and title.
        ApiRequest.post("forum/ping", null, callback, "authorid", authorid, "tid", tid, "title", title, "type", "" + type);
    }
}
