/*
 * Lists the users the current user follows, or their fans, one page per request, with paging,
 * refresh and retry handled by MyListFragment. The type argument is passed to the server unchanged
 * and also picks the empty-list text.
 */
package com.galbetra.forum.fragment.person;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.FooterAdapter;
import com.galbetra.forum.activity.adapter.MyFriendListAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.Pai24hActiveEntity;
import com.squareup.okhttp.Request;

/**
 * 我的好友的一页：type 0 我关注的人，1 我的粉丝
 */
public class MyFriendListFragment extends MyListFragment<Pai24hActiveEntity.DataEntity> {
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_FANS = 1;

    /**
     * List items reuse the item type of Pai24hActiveEntity.
     */
    private UserApi<Pai24hActiveEntity> friendApi = new UserApi<>();

    public static MyFriendListFragment newInstance(int type) {
        MyFriendListFragment fragment = new MyFriendListFragment();
        fragment.setArguments(typeArguments(type));
        return fragment;
    }

    @Override
    protected FooterAdapter<Pai24hActiveEntity.DataEntity> createAdapter() {
        return new MyFriendListAdapter(mcontext, handler);
    }

    @Override
    protected String getEmptyText() {
        // Only TYPE_FANS gets the fans text; any other type falls back to the following text.
        return type == TYPE_FANS ? "还没有粉丝哦" : "还没有关注任何人哦";
    }

    @Override
    protected void getData(final int nowPage) {
        // ret 0 appends the page through onLoaded; any other ret shows the server's text through
        // onLoadFailed.
        friendApi.request_my_friend_list(type, nowPage, new QfResultCallback<Pai24hActiveEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Transport errors show the generic request-failed string.
                onLoadFailed(nowPage, mcontext.getString(R.string.http_request_failed));
            }

            @Override
            public void onResponse(Pai24hActiveEntity response) {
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
