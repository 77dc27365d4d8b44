/*
 * ForumListActivity thread tab whose requests use ForumFragment.ORDER_LAST_REPLY; paging comes
 * from ForumListBaseFragment.
 */
package com.galbetra.forum.activity.Forum;

import com.galbetra.forum.fragment.ForumFragment;

/**
 * ForumListActivity's "最新回复" tab.
 */
public class ForumListLatestReplyFragment extends ForumListBaseFragment {

    @Override
    protected String getOrder() {
        return ForumFragment.ORDER_LAST_REPLY;
    }
}
