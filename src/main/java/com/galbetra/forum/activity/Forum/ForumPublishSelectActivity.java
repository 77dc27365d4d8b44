package com.galbetra.forum.activity.Forum;

import android.content.Intent;
import android.os.Handler;

import com.galbetra.forum.activity.Forum.adapter.Publish_ChildForumSelectAdapter;
import com.galbetra.forum.entity.forum.ResultAllForumEntity;

import java.util.List;

/**
 * 选择发帖版块: the all-boards screen with the publish adapters on the right. Tapping a board
 * returns it to ForumPublishActivity / PostPublicActivity with result code 1000 and the
 * "fid" and "fname" extras.
 */
public class ForumPublishSelectActivity extends Forum_AllActivity {

    /**
     * This is the result code itself, in place of RESULT_OK. Callers must compare against 1000.
     */
    public static final int RESULT_SELECT_FORUM = 1000;

    private Publish_ChildForumSelectAdapter childAdapter;

    /**
     * Replaces the base list: tapping a board returns it and finishes, instead of opening
     * ForumListActivity.
     */
    @Override
    protected void initChildList() {
        tv_title.setText("选择版块");
        childAdapter = new Publish_ChildForumSelectAdapter(this, new Handler());
        childAdapter.setSelectPublishForum(new Publish_ChildForumSelectAdapter.SelectPublishForum() {
            @Override
            public void onSelect(String fid, String name) {
                // The result carries only the fid and name the adapter passed back.
                Intent intent = new Intent();
                intent.putExtra("fid", fid);
                intent.putExtra("fname", name);
                setResult(RESULT_SELECT_FORUM, intent);
                finish();
            }
        });
        child_recyclerView.setAdapter(childAdapter);
    }

    @Override
    protected void showChildForums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        childAdapter.clearData();
        childAdapter.addAllData(subforums);
    }
}
