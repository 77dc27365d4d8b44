/*
 * Runs a paged user ranking in a RecyclerView. init shows the loading view and requests page 1,
 * pull-to-refresh resets to page 1, and stopping a scroll on the last row requests the next page.
 * Every reply reaches PageCallback, which clears the list on page 1, appends the users through the
 * subclass, and sets isloadingmore and the footer from whether the page had users. A failure shows
 * a toast and the retry footer, and on page 1 also the full failed view. The footer's retry posts
 * GET_DATA_AGAIN to handler, which reloads the current page.
 */
package com.galbetra.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.entity.pai.Pai24hActiveEntity;
import com.galbetra.forum.event.FollowUserEvent;
import com.galbetra.forum.fragment.pai.adapter.Pai24hActiveAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 达人：活跃度排行（24小时、总活跃度）的共同部分，两页只差请求和adapter：下拉刷新、滑到底加载下一页、
 * footer点击重新加载；从本列表进入的用户主页关注或取消关注后同步这一行
 */
public abstract class PaiActiveBaseFragment<E extends BaseResultEntity, A extends RecyclerView.Adapter<RecyclerView.ViewHolder>> extends BaseFragment {

    /**
     * 列表footer点击重新加载时发来的消息
     */
    private static final int GET_DATA_AGAIN = 1204;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews, so getData must not be called before init has run.
     */
    protected PaiApi<E> api;
    protected A adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Refresh sets this to 1, and the scroll listener increments it before each request. Retries
     * reuse it unchanged.
     */
    private int page = 1;
    /**
     * 第一页返回前不允许加载更多
     */
    private boolean isloadingmore = true;

    /**
     * Handed to the adapter, so a retry tapped in the footer reaches the fragment without the
     * adapter holding a reference to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_AGAIN:
                    setFootState(Pai24hActiveAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    // page still holds the number of the request that failed, so the retry asks
                    // for that same page.
                    getData(page);
                    break;
            }
        }
    };

    /**
     * 本页的adapter，footer点击重新加载时向handler发GET_DATA_AGAIN
     */
    protected abstract A createAdapter(Handler handler);

    /**
     * 用api请求第page页，回调为new PageCallback<实体类>(page) {}
     */
    protected abstract void getData(int page);

    /**
     * 这一页的用户
     */
    protected abstract List<? extends Pai24hActiveEntity.DataEntity> getUsers(E response);

    /**
     * 把这一页的用户加到列表后面
     */
    protected abstract void addData(E response);

    protected abstract void clear();

    /**
     * footer状态，两个adapter的FOOTVIEW_STATE_*取值相同
     */
    protected abstract void setFootState(int footState);

    /**
     * 关注事件是否来自从本列表进入的用户主页
     */
    protected abstract boolean isEnterFromThisList(FollowUserEvent event);

    protected abstract void handleFollowUserOperation(int position, int follow);

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void init() {
        initViews();
        // Dismissed in onResponse whatever the reply's ret.
        mLoadingView.showLoading(false);
        getData(page);
    }

    private void initViews() {
        api = new PaiApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reply for page 1 clears the list before appending, so a refresh replaces the
                // rows instead of adding to them.
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll, so the idle check sees the last position shown.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only when scrolling has stopped, the last item (the footer) is visible,
                // and no load is running. With 20 users plus the footer there are 21 items, so
                // lastVisibleItem must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    // Set before the request so that further idle events cannot request the same
                    // page again.
                    isloadingmore = true;
                    page++;
                    setFootState(Pai24hActiveAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Created here, after the listeners; the scroll listener reads adapter only when scrolling
        // happens.
        adapter = createAdapter(handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 一页的回调。回复按类型参数解析，所以子类新建的是写明实体类的匿名子类
     */
    protected class PageCallback<P extends E> extends QfResultCallback<P> {

        /**
         * Fixed at construction, so a later change to page does not change which page this reply
         * is treated as.
         */
        private final int nowpage;

        public PageCallback(int nowpage) {
            this.nowpage = nowpage;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // swiperefreshlayout is null once the view is unbound, so a late reply does not touch
            // a released view.
            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            try {
                Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                // After a failed load-more, isloadingmore stays true, so further scrolling
                // requests nothing; only the footer retry reloads.
                setFootState(Pai24hActiveAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                if (nowpage == 1) {
                    showFailed();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onResponse(P response) {
            super.onResponse(response);
            try {
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    if (nowpage == 1) {
                        // Page 1 replaces the list, so both the first load and a refresh start
                        // from empty.
                        clear();
                        if (getUsers(response).size() == 0) {
                            // addData below still runs with the empty page.
                            mLoadingView.showEmpty(false);
                        }
                    }
                    addData(response);
                    if (getUsers(response).size() > 0) {
                        // A non-empty page allows the next load. An empty page keeps isloadingmore
                        // true, so no later page is requested by scrolling.
                        isloadingmore = false;
                        setFootState(Pai24hActiveAdapter.FOOTVIEW_STATE_GET_MORE);
                    } else {
                        isloadingmore = true;
                    }
                } else {
                    // A ret other than 0 shows the server's text.
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_LONG).show();
                    setFootState(Pai24hActiveAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                    if (nowpage == 1) {
                        showFailed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFailed() {
        mLoadingView.showFailed(false);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showFailed is reached only for page 1, so this reload asks for the page kept in
                // page.
                mLoadingView.showLoading(false);
                getData(page);
            }
        });
    }

    /**
     * 从本列表进入的用户主页关注或取消关注后，同步这一行
     */
    public void onEventMainThread(FollowUserEvent event) {
        // getItemCount() - 1 leaves out the footer, so only a user row is changed. With 20 users,
        // positions 0 to 19 pass.
        if (isEnterFromThisList(event) && event.getPosition() >= 0 && event.getPosition() < adapter.getItemCount() - 1) {
            handleFollowUserOperation(event.getPosition(), event.getFollow());
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // When more than 20 rows are above the view, it jumps to row 20 first, so the smooth
            // scroll covers at most about 20 rows.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
