/*
 * Profile, settings and relationship calls for users. Each method turns its arguments into
 * key/value strings, converting ints and longs with "" +. It then calls ApiRequest.get or post,
 * which prefix AppUrls.URL_HOST and append the session token. The two chat-settings calls forward
 * the caller's tag; the rest send none.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 用户接口：金币等级、新手礼包、打赏语、消息提醒设置、关注、备注、个人主页、关系、黑名单、背景、资料修改和完善度、
 * 大头像、帖子和拍消息、站内信、用户动态、我的好友、我的帖子
 */
public class UserApi<T> {

    /**
     * 金币和等级信息
     */
    public void requestGoldLevel(String uid, String username, QfResultCallback<T> callback) {
        // Both uid and username are sent, each URL-encoded; a null one is sent as an empty value.
        ApiRequest.get("user/gold_level", null, callback, "uid", uid, "username", username);
    }

    /**
     * 是否提示新手礼包
     */
    public void requestJudgeNewGift(QfResultCallback<T> callback) {
        // A token-only GET.
        ApiRequest.get("user/new_gift", null, callback);
    }

    /**
     * 设置默认打赏语
     */
    public void requestSettingRewardTitle(String content, QfResultCallback<T> callback) {
        // content is the only field besides the token.
        ApiRequest.post("user/reward_title", null, callback, "content", content);
    }

    /**
     * 消息提醒设置列表
     */
    public void getSettingEMChatList(String tag, QfResultCallback<T> callback) {
        // The caller's tag is forwarded with the request.
        ApiRequest.get("user/chat_settings", tag, callback);
    }

    /**
     * 修改一项消息提醒设置：is_ignore 0 打开，1 关闭
     */
    public void ChangeSettingEMChat(int item, int is_ignore, String tag, QfResultCallback<T> callback) {
        // Example: item 3 with is_ignore 1 posts item=3&is_ignore=1 plus the token.
        ApiRequest.post("user/chat_setting", tag, callback, "item", "" + item, "is_ignore", "" + is_ignore);
    }

    /**
     * 关注（isfollow 1）或取消关注（0）用户
     */
    public void followUser(String uid, int isfollow, QfResultCallback<T> callback) {
        // isfollow is sent as "1" or "0".
        ApiRequest.post("user/follow", null, callback, "uid", uid, "isfollow", "" + isfollow);
    }

    /**
     * 给用户设置备注名
     */
    public void requestChangePersonRemark(int uid, String remark, QfResultCallback<T> callback) {
        // uid is an int stringified, and remark is posted as given.
        ApiRequest.post("user/remark", null, callback, "uid", "" + uid, "remark", remark);
    }

    /**
     * 用户主页信息
     */
    public void request_userinfo(String uid, QfResultCallback<T> callback) {
        // uid here is already a string.
        ApiRequest.get("user/info", null, callback, "uid", uid);
    }

    /**
     * 与用户的关系：0 无，1 已关注，2 已拉黑
     */
    public void requestUserCheckRelation(int uid, QfResultCallback<T> callback) {
        // uid is an int turned into a query string.
        ApiRequest.get("user/relation", null, callback, "uid", "" + uid);
    }

    /**
     * 黑名单（每页 10 条）
     */
    public void requestBlackList(int page, QfResultCallback<T> callback) {
        // Paged only.
        ApiRequest.get("user/blacklist", null, callback, "page", "" + page);
    }

    /**
     * 设置个人主页背景
     */
    public void request_change_bg(String cover, QfResultCallback<T> callback) {
        // cover is posted as given.
        ApiRequest.post("user/change_bg", null, callback, "cover", cover);
    }

    /**
     * 修改资料：type 1 手机号，2 性别，3 签名，4 生日，5 昵称
     */
    public void request_update_userinfo(int type, String value, QfResultCallback<T> callback) {
        // value is a string for every type, so gender or birthday must be formatted by the caller.
        ApiRequest.post("user/update", null, callback, "type", "" + type, "value", value);
    }

    /**
     * 资料完善度
     */
    public void requestProfileJudge(int uid, QfResultCallback<T> callback) {
        // uid is stringified into the query.
        ApiRequest.get("user/profile", null, callback, "uid", "" + uid);
    }

    /**
     * 上报大头像：remoteAvatar 为七牛上的文件名，为空时使用 localAvatar
     */
    public void requestUserRemoteAvatar(String localAvatar, String remoteAvatar, QfResultCallback<T> callback) {
        // Both local and remote are always sent, even when one is empty.
        ApiRequest.post("user/remote_avatar", null, callback, "local", localAvatar, "remote", remoteAvatar);
    }

    /**
     * 提醒消息：type 1 拍，2 帖子；count 为已加载的条数
     */
    public void my_message_request(int type, String count, QfResultCallback<T> callback) {
        // count is a string and is sent as given.
        ApiRequest.get("user/tips", null, callback, "type", "" + type, "count", count);
    }

    /**
     * 清空某类提醒消息（id 不大于 mid 的）
     */
    public void clear_message(int type, int mid, QfResultCallback<T> callback) {
        // type and mid are stringified form fields.
        ApiRequest.post("user/tips_clear", null, callback, "type", "" + type, "mid", "" + mid);
    }

    /**
     * 站内信会话列表
     */
    public void request_private_message(int page, QfResultCallback<T> callback) {
        // Paged only.
        ApiRequest.get("user/pm_list", null, callback, "page", "" + page);
    }

    /**
     * 一个会话的站内信
     */
    public void request_private_message_content(int page, int plid, QfResultCallback<T> callback) {
        // page and plid are sent as decimal strings.
        ApiRequest.get("user/pm_content", null, callback, "page", "" + page, "plid", "" + plid);
    }

    /**
     * 用户动态：帖子和拍，last_post_id、last_side_id 为上一页最后的帖子和拍的 id（0 表示没有）
     */
    public void request_user_forum_list(String uid, String page, long last_post_id, long last_side_id,
                                        QfResultCallback<T> callback) {
        // The long cursors are stringified, so a first page sends last_post_id=0&last_side_id=0.
        ApiRequest.get("user/dynamics", null, callback, "uid", uid, "page", page,
                "last_post_id", "" + last_post_id, "last_side_id", "" + last_side_id);
    }

    /**
     * 我的帖子：type 0 我发的帖子，1 我回复过的帖子（每页 10 条）
     */
    public void request_my_forum_list(int type, int page, QfResultCallback<T> callback) {
        // type and page are sent as decimal strings.
        ApiRequest.get("user/my_threads", null, callback, "type", "" + type, "page", "" + page);
    }

    /**
     * 我的好友：type 0 我关注的人，1 我的粉丝（每页 10 条）
     */
    public void request_my_friend_list(int type, int page, QfResultCallback<T> callback) {
        // Same shape as request_my_forum_list, against a different path.
        ApiRequest.get("user/my_friends", null, callback, "type", "" + type, "page", "" + page);
    }
}
