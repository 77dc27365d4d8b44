/*
 * The topic page's top list. It asks PaiTagActivity for its first page once, and only when it is
 * both visible and has a view.
 */
package com.galbetra.forum.fragment.pai;

import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.util.StaticUtil;

/**
 * 话题页的“最赞”列表，第一次显示时才请求
 */
public class Pai_Topic_HotFragment extends Pai_Topic_BaseFragment {

    /**
     * Makes the first-page request run once, whichever of init and setUserVisibleHint comes first.
     */
    private boolean hasLoadData = false;

    public static Pai_Topic_HotFragment newInstance() {
        return new Pai_Topic_HotFragment();
    }

    @Override
    protected void init() {
        super.init();
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view exists. A null recyclerView means init has not run
        // yet, and init will load instead.
        if (isVisibleToUser && recyclerView != null) {
            loadData();
        }
    }

    private void loadData() {
        if (!hasLoadData && getActivity() instanceof PaiTagActivity) {
            hasLoadData = true;
            mLoadingView.showLoading(false);
            ((PaiTagActivity) getActivity()).HotListLoadDatas();
        }
    }

    @Override
    protected void tryAgain(PaiTagActivity activity) {
        activity.HotListTryAgain();
    }

    @Override
    protected void loadMore(PaiTagActivity activity) {
        activity.HotListLoadMore();
    }

    @Override
    public String getSelfTag() {
        return StaticUtil.PaiTag.PAI_TOPIC_HOTFRAGMENT_TAG;
    }
}
