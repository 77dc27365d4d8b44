/*
 * Shows the topics the user follows as a paged list, reusing the shared topic-list screen. It
 * supplies the title, an adapter marked for followed topics, a request for one page of followed
 * topics, and the way to pull the topic list out of a reply. It stays subscribed to the app event
 * bus for its whole life, so an unfollow event removes the matching row. Its title-bar button
 * opens PaiMessageActivity.
 */
package com.galbetra.forum.activity.My.mypai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.PaiTopicListActivity;
import com.galbetra.forum.entity.pai.PaiNewTopicEntity;
import com.galbetra.forum.event.pai.PaiTopicUnFollowEvent;
import com.galbetra.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.galbetra.forum.fragment.pai.adapter.PaiTopicBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子：我关注的话题，按页加载；在话题页取消关注后从列表中去掉。右上角进入即拍消息
 */
public class MyPaiActivity extends PaiTopicListActivity<PaiNewTopicEntity, PaiNewTopicEntity.DataEntity> {

    @Bind(R.id.tv_right)
    TextView tv_right;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered before super.init so the subscription exists before the first page request
        // starts; onDestroy undoes it.
        MyApplication.getBus().register(this);
        super.init(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "我的话题";
    }

    @Override
    protected void initView() {
        super.initView();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("消息");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PaiMessageActivity.class));
            }
        });
    }

    @Override
    protected PaiTopicBaseAdapter<PaiNewTopicEntity.DataEntity> createAdapter() {
        PaiNewTopicAdapter adapter = new PaiNewTopicAdapter(this, new ArrayList<PaiNewTopicEntity.DataEntity>(), handler);
        adapter.setMyFollowTopic(true);
        return adapter;
    }

    @Override
    protected void getData(int page) {
        // The page number is handed to PageCallback, which clears the list only when it is 1.
        api.getMyFollowTopicList(page, new PageCallback<PaiNewTopicEntity>(page) {
        });
    }

    @Override
    protected List<PaiNewTopicEntity.DataEntity> getTopics(PaiNewTopicEntity response) {
        return response.getData();
    }

    /**
     * 在话题页取消关注后，去掉这个话题
     */
    public void onEventMainThread(PaiTopicUnFollowEvent event) {
        // The event's position is used directly as the adapter index to remove.
        adapter.removeItem(event.getPosition());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown means a destroyed screen no longer receives
        // events.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
