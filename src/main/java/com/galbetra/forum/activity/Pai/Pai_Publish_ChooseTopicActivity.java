/*
 * Topic picker for the post editor, built by supplying the hooks PaiTopicListActivity calls: the
 * title, an adapter whose item tap returns the topic, the page request, and how topics are taken
 * from a response. Choosing a topic ends the activity with RESULT_OK and the topic under PAI_NAME.
 */
package com.galbetra.forum.activity.Pai;

import android.content.Intent;

import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.fragment.pai.adapter.PaiTopicBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布即拍时选择话题：列出话题排行，点击后把“#话题名#”交回发布页（pai_name）
 */
public class Pai_Publish_ChooseTopicActivity extends PaiTopicListActivity<PaiTopicRankEntity, PaiTopicRankEntity.DataEntity> {

    public static final String PAI_NAME = "pai_name";

    @Override
    protected String getTitleText() {
        return "选择话题";
    }

    @Override
    protected PaiTopicBaseAdapter<PaiTopicRankEntity.DataEntity> createAdapter() {
        return new PaiTopicBaseAdapter<PaiTopicRankEntity.DataEntity>(this, new ArrayList<PaiTopicRankEntity.DataEntity>(), handler, TRYAGAIN, 1) {
            @Override
            protected void onTopicClick(PaiTopicRankEntity.DataEntity entity, int position) {
                chooseTopic(entity);
            }
        };
    }

    @Override
    protected void getData(int page) {
        // The anonymous subclass adds no overrides; it only hands the requested page to
        // PageCallback.
        api.getPai_TopicRank(page, new PageCallback<PaiTopicRankEntity>(page) {
        });
    }

    @Override
    protected List<PaiTopicRankEntity.DataEntity> getTopics(PaiTopicRankEntity response) {
        return response.getData();
    }

    /**
     * 选中话题，交回发布页
     */
    private void chooseTopic(PaiTopicRankEntity.DataEntity topic) {
        Intent intent = new Intent();
        // The name is returned wrapped in # marks, e.g. a topic named Food comes back as #Food#.
        intent.putExtra(PAI_NAME, "#" + topic.getName() + "#");
        setResult(RESULT_OK, intent);
        finish();
    }
}
