/*
 * Sends a reward and lists a target's rewards, both through ApiRequest with the session token
 * appended.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;

/**
 * 打赏接口
 */
public class RewardApi<T> {

    /**
     * 打赏：对象 tid、type（1 帖子，2 拍，3 链接）、link、source，被打赏的用户 touid，金币 gold，打赏语 desc
     */
    public void doReward(int tid, int type, String link, int source, int touid, float gold, String desc,
                         QfResultCallback<T> callback) {
        // gold is a float converted with "" +, so 1.5f sends "1.5" and 10f sends "10.0".
        ApiRequest.post("reward/do", null, callback, "tid", "" + tid, "type", "" + type, "link", link,
                "source", "" + source, "touid", "" + touid, "gold", "" + gold, "desc", desc);
    }

    /**
     * 打赏列表（按金币排名，每页 10 条）
     */
    public void getRewardList(int id, int type, int page, QfResultCallback<T> callback) {
        // id, type and page are sent as decimal strings.
        ApiRequest.get("reward/list", null, callback, "id", "" + id, "type", "" + type, "page", "" + page);
    }
}
