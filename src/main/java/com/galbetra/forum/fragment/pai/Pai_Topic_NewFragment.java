/*
 * The topic page's newest list. It routes retry and load-more to PaiTagActivity's new-list methods
 * and, unlike the hot list, requests nothing itself when shown.
 */
package com.galbetra.forum.fragment.pai;

import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.util.StaticUtil;

/**
 * 话题页的“最新”列表
 */
public class Pai_Topic_NewFragment extends Pai_Topic_BaseFragment {

    public static Pai_Topic_NewFragment newInstance() {
        return new Pai_Topic_NewFragment();
    }

    @Override
    protected void tryAgain(PaiTagActivity activity) {
        activity.NewListTryAgain();
    }

    @Override
    protected void loadMore(PaiTagActivity activity) {
        activity.NewListLoadMore();
    }

    @Override
    public String getSelfTag() {
        return StaticUtil.PaiTag.PAI_TOPIC_NEWFRAGMENT_TAG;
    }
}
