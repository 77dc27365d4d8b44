/*
 * Lists the user's own threads or the threads they replied to, one page at a time, using
 * MyListFragment's paging. The type argument picks which list the server returns and, for replies,
 * adds a header row that opens the reply messages. Each response goes back to MyListFragment
 * through onLoaded when ret is 0 and through onLoadFailed otherwise.
 */
package com.galbetra.forum.fragment.person;

import android.content.Intent;
import android.view.View;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.myforums.ForumMessageActivity;
import com.galbetra.forum.activity.adapter.FooterAdapter;
import com.galbetra.forum.activity.adapter.MyForumListAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.ResultUserDynamicEntity;
import com.squareup.okhttp.Request;

/**
 * 我的帖子的一页：type 0 我发的帖子，1 我回复过的帖子（上方有"收到的回复"入口，打开帖子消息）
 */
public class MyForumListFragment extends MyListFragment<ResultUserDynamicEntity.UserDynamicEntity> {
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_REPLY = 1;

    private UserApi<ResultUserDynamicEntity> myForumApi = new UserApi<>();

    public static MyForumListFragment newInstance(int type) {
        MyForumListFragment fragment = new MyForumListFragment();
        // The type is kept in the arguments so it survives the fragment being recreated; init
        // reads it back.
        fragment.setArguments(typeArguments(type));
        return fragment;
    }

    @Override
    protected void init() {
        // super.init reads type from the arguments and starts the first load, so the type check
        // has to come after it.
        super.init();
        if (type == TYPE_REPLY) {
            showHeader("收到的回复", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mcontext, ForumMessageActivity.class));
                }
            });
        }
    }

    @Override
    protected FooterAdapter<ResultUserDynamicEntity.UserDynamicEntity> createAdapter() {
        return new MyForumListAdapter(mcontext, handler);
    }

    @Override
    protected String getEmptyText() {
        // Any type other than TYPE_REPLY gets the published-threads text.
        return type == TYPE_REPLY ? "还没有回复过帖子" : "还没有发过帖子";
    }

    @Override
    protected void getData(final int nowPage) {
        // nowPage is captured so the answer is reported for the page that was asked for, even if
        // page has moved on meanwhile.
        myForumApi.request_my_forum_list(type, nowPage, new QfResultCallback<ResultUserDynamicEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Network errors show the generic request-failed string; server-side failures
                // below show the server's own text.
                onLoadFailed(nowPage, mcontext.getString(R.string.http_request_failed));
            }

            @Override
            public void onResponse(ResultUserDynamicEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    onLoaded(nowPage, response.getData());
                } else {
                    onLoadFailed(nowPage, response.getText());
                }
            }
        });
    }
}
