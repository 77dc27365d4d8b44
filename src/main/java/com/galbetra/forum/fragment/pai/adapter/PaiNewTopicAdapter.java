/*
 * Topic list adapter whose footer starts in the loading state and whose retry message is 1, the
 * value PaiNewTopicFragment's handler treats as TRYAGAIN. When it is marked as the followed-topics
 * list, clicking a topic also passes a follow flag and the row position to the topic page.
 */
package com.galbetra.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galbetra.forum.entity.pai.PaiNewTopicEntity;

import java.util.List;

/**
 * 话题列表（最新话题、我关注的话题），最后一项为footer（1 加载中，2 没有更多，3 加载失败点击重试）
 */
public class PaiNewTopicAdapter extends PaiTopicBaseAdapter<PaiNewTopicEntity.DataEntity> {

    /**
     * 点击重试时发给页面的消息，对应页面的TRYAGAIN
     */
    private static final int TRYAGAIN = 1;
    /**
     * 我关注的话题列表：进入话题页时带上关注状态和位置，取消关注后话题页通知本列表删除该项
     */
    private boolean myFollowTopic = false;

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> infos, Handler handler) {
        super(context, infos, handler, TRYAGAIN, 1);
    }

    public void setMyFollowTopic(boolean myFollowTopic) {
        this.myFollowTopic = myFollowTopic;
    }

    @Override
    protected void onTopicClick(PaiNewTopicEntity.DataEntity entity, int position) {
        Intent intent = topicIntent(entity);
        if (myFollowTopic) {
            // The position is the one the row was last bound with.
            intent.putExtra("pai_follow_topic", 1);
            intent.putExtra("pai_follo_topic_item_position", position);
        }
        mContext.startActivity(intent);
    }
}
