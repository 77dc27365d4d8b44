/*
 * ForumListActivity thread tab whose requests use ForumFragment.ORDER_24HOT; paging comes from
 * ForumListBaseFragment.
 */
package com.galbetra.forum.activity.Forum;

import com.galbetra.forum.fragment.ForumFragment;

/**
 * ForumListActivity's "本版热帖" tab.
 */
public class ForumListHotFragment extends ForumListBaseFragment {

    @Override
    protected String getOrder() {
        return ForumFragment.ORDER_24HOT;
    }
}
