/*
 * Calls for pai posts, the short photo posts this app publishes: the upload credential,
 * publishing, detail and replies, likes and favourites, topics, ranking lists and the square feed.
 * Every method maps its arguments to key/value strings and hands them to ApiRequest.get or post,
 * which add the session token. Ints, including page numbers, are converted with "" +.
 */
package com.galbetra.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.galbetra.forum.common.QfResultCallback;

/**
 * 即拍接口：发布、详情、点赞、回复、收藏、话题、达人和广场
 */
public class PaiApi<T> {

    /**
     * 七牛上传凭证
     */
    public void get_QiNiu_Token(String bucket, QfResultCallback<T> callback) {
        // bucket names which upload bucket the credential is for; the request is a GET with the
        // token.
        ApiRequest.get("pai/qiniu_token", null, callback, "bucket", bucket);
    }

    /**
     * 发布即拍；images 为七牛上传后的 [{"url": key, "w": .., "h": ..}]
     */
    public void getPaiPublish(String content, String longitude, String latitude, String address, JSONArray images,
                              QfResultCallback<T> callback) {
        // A null images array goes out as "[]"; otherwise fastjson serialises the list given by
        // the caller.
        ApiRequest.post("pai/publish", null, callback, "content", content, "longitude", longitude,
                "latitude", latitude, "address", address, "images", images == null ? "[]" : images.toJSONString());
    }

    /**
     * 即拍详情和它的一页回复；from_reply_id 非0时从该回复开始
     */
    public void getPaiDetail(int page, String id, int from_reply_id, QfResultCallback<T> callback) {
        // Example: first page of post "5" from the start sends page=1&id=5&from_reply_id=0.
        ApiRequest.get("pai/detail", null, callback, "page", "" + page, "id", id, "from_reply_id", "" + from_reply_id);
    }

    /**
     * 点赞或取消点赞（服务器切换当前用户的点赞状态）
     */
    public void requestPaiLike(String id, int type, QfResultCallback<T> callback) {
        // id is a string and type an int sent as its decimal form.
        ApiRequest.post("pai/like", null, callback, "id", id, "type", "" + type);
    }

    /**
     * 回复即拍；reply_id 为回复的那条回复，0 为回复即拍本身
     */
    public void requestReply(int id, int reply_id, String content, int type, QfResultCallback<T> callback) {
        // id and reply_id are ints stringified, so replying to the post itself sends reply_id=0.
        ApiRequest.post("pai/reply", null, callback, "id", "" + id, "reply_id", "" + reply_id, "content", content,
                "type", "" + type);
    }

    /**
     * 删除回复
     */
    public void requestDeleteReply(int reply_id, QfResultCallback<T> callback) {
        // Only the reply id and token are posted.
        ApiRequest.post("pai/reply_delete", null, callback, "reply_id", "" + reply_id);
    }

    /**
     * 删除即拍
     */
    public void requestPaiDelete(int id, QfResultCallback<T> callback) {
        // Only the post id and token are posted.
        ApiRequest.post("pai/delete", null, callback, "id", "" + id);
    }

    /**
     * 收藏或取消收藏（服务器切换）
     */
    public void requestPaiCollect(String id, QfResultCallback<T> callback) {
        // The same call serves both collect and uncollect.
        ApiRequest.post("pai/collect", null, callback, "id", id);
    }

    /**
     * 点赞的人
     */
    public void requestPaiLikeList(String sideId, String page, String tag, QfResultCallback<T> callback) {
        // Unlike most calls here, the caller's tag is forwarded to OkHttpClientManager with the
        // request; page is already a string.
        ApiRequest.get("pai/like_list", tag, callback, "side_id", sideId, "page", page);
    }

    /**
     * 参与话题的人
     */
    public void requestPaiParticipateList(String topicId, String page, String tag, QfResultCallback<T> callback) {
        // Forwards the caller's tag like requestPaiLikeList.
        ApiRequest.get("pai/participate", tag, callback, "topic_id", topicId, "page", page);
    }

    /**
     * 话题的热门即拍
     */
    public void getPaiTagHotList(int page, String tag_id, int type, QfResultCallback<T> callback) {
        // tag_id is a string and type an int.
        ApiRequest.get("pai/topic_hot", null, callback, "page", "" + page, "tag_id", tag_id, "type", "" + type);
    }

    /**
     * 话题的最新即拍，第一页带话题信息；tag_id 为空或0时按 tag_name 找话题
     */
    public void getPaiTagNewList(int page, String tag_id, String tag_name, QfResultCallback<T> callback) {
        // Both tag_id and tag_name are always sent; a null one becomes an empty value through URL
        // encoding.
        ApiRequest.get("pai/topic_new", null, callback, "page", "" + page, "tag_id", tag_id, "tag_name", tag_name);
    }

    /**
     * 话题排行
     */
    public void getPai_TopicRank(int page, QfResultCallback<T> callback) {
        // Paged only.
        ApiRequest.get("pai/topic_rank", null, callback, "page", "" + page);
    }

    /**
     * 搜索话题
     */
    public void getSearchPaiTopic(int page, String keyword, QfResultCallback<T> callback) {
        // The keyword is URL-encoded into the query.
        ApiRequest.get("pai/topic_search", null, callback, "page", "" + page, "keyword", keyword);
    }

    /**
     * 最新话题
     */
    public void getNewTopic(int page, QfResultCallback<T> callback) {
        // Paged only.
        ApiRequest.get("pai/topic_latest", null, callback, "page", "" + page);
    }

    /**
     * 我关注的话题
     */
    public void getMyFollowTopicList(int page, QfResultCallback<T> callback) {
        // Relies on the appended token to identify whose followed topics to list.
        ApiRequest.get("pai/topic_followed", null, callback, "page", "" + page);
    }

    /**
     * 关注或取消关注话题（服务器切换）
     */
    public void requestPaiTopicFollow(String tag_id, QfResultCallback<T> callback) {
        // Only tag_id and the token are posted.
        ApiRequest.post("pai/topic_follow", null, callback, "tag_id", tag_id);
    }

    /**
     * 推荐的即拍
     */
    public void getPaiRecommendList(int page, QfResultCallback<T> callback) {
        // Paged only.
        ApiRequest.get("pai/recommend", null, callback, "page", "" + page);
    }

    /**
     * 达人：24小时活跃排行
     */
    public void getPai24hActiveList(int page, QfResultCallback<T> callback) {
        // Same path as the total ranking; only the hours value differs, "24" here.
        ApiRequest.get("pai/active", null, callback, "page", "" + page, "hours", "24");
    }

    /**
     * 达人：总活跃排行
     */
    public void getPaiTotalActiveList(int page, QfResultCallback<T> callback) {
        // hours "0" selects the all-time list from the same path.
        ApiRequest.get("pai/active", null, callback, "page", "" + page, "hours", "0");
    }

    /**
     * 附近动态：在 side_id 那条即拍附近发布的即拍
     */
    public void getNearDynamicList(int side_id, int page, QfResultCallback<T> callback) {
        // side_id and page are ints sent as strings.
        ApiRequest.get("pai/near", null, callback, "side_id", "" + side_id, "page", "" + page);
    }

    /**
     * 广场：最新的即拍，id 为上一页最后一条的 id，0 表示从头开始
     */
    public void getNewForumSquareList(int id, QfResultCallback<T> callback) {
        // The cursor is the last id already shown, so the first request passes 0.
        ApiRequest.get("pai/square", null, callback, "id", "" + id);
    }
}
