/*
 * ForumListActivity thread tab whose requests use ForumFragment.ORDER_LATEST_PUBLISH; paging and
 * loading come from ForumListBaseFragment.
 */
package com.galbetra.forum.activity.Forum;

import com.galbetra.forum.fragment.ForumFragment;

/**
 * ForumListActivity's "最新发布" tab.
 */
public class ForumListLatestPublishFragment extends ForumListBaseFragment {

    @Override
    protected String getOrder() {
        return ForumFragment.ORDER_LATEST_PUBLISH;
    }
}
