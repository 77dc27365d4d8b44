/*
 * Shows recommended posts as a paged list with pull-to-refresh, load-more, and
 * scroll-to-top-and-reload. getData is the single request path. Its callback clears the adapter
 * for page 1, appends the list, and sets both the footer and the isloadingmore flag that the
 * scroll listener checks. An empty first page shows an empty view whose tap asks the parent
 * fragment's handler to switch tabs. Like and delete events from detail pages opened from this
 * list are applied to the adapter rows by position.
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
import com.galbetra.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiRecommendEntity;
import com.galbetra.forum.event.PaiDeleteEvent;
import com.galbetra.forum.event.PaiLikeEvent;
import com.galbetra.forum.fragment.PaiFragment;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 推荐：推荐的即拍，按页加载
 */
public class PaiRecommendFragment extends BaseFragment {

    /**
     * 列表footer点击重试时发来的消息
     */
    private static final int TRYAGAIN = 1;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiRecommendEntity> api;
    private Pai_NewForumSquareAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int page = 1;
    /**
     * True blocks the scroll listener from requesting. It starts true so nothing loads before page
     * 1, and any non-empty page clears it.
     */
    private boolean isloadingmore = true;
    /**
     * PaiFragment的Handler，没有推荐时用它切到达人页
     */
    private Handler paiFragmentHandler;

    /**
     * Handles TRYAGAIN posted through the handler given to the adapter by requesting the current
     * page again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
                    break;
            }
        }
    };

    /**
     * The handler is set only here. A fragment built any other way, such as by the no-argument
     * constructor, has none, and a tap on the empty view then does nothing.
     */
    public static PaiRecommendFragment newInstance(Handler paiFragmentHandler) {
        PaiRecommendFragment fragment = new PaiRecommendFragment();
        fragment.paiFragmentHandler = paiFragmentHandler;
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void init() {
        // The views and the adapter must exist before the first request, since the callback writes
        // into the adapter.
        initViews();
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
                // A refresh restarts at page 1; the old rows stay until onResponse clears them.
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped on the last adapter position (the
                // footer) and no request is pending or blocked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    // Set before the request so a second idle event cannot fetch the next page
                    // twice.
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new Pai_NewForumSquareAdapter(getActivity(), handler, getChildFragmentManager());
        // The event handlers below act only on events whose isFromHotFragment is true.
        adapter.setFromHotFragment(true);
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int nowpage) {
        api.getPaiRecommendList(nowpage, new QfResultCallback<PaiRecommendEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // swiperefreshlayout is set to null when the view is unbound, so it is checked
                // first.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    // Footer 3 offers tap-to-retry. isloadingmore stays as set at scroll time, so
                    // scrolling alone does not retry.
                    adapter.setFooterState(3);
                    // Only a failed first page replaces the list with the failed view.
                    if (nowpage == 1) {
                        showFailed();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(PaiRecommendEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    // A ret of 0 is success. Other values show the server text and are treated
                    // like a failure.
                    if (response.getRet() == 0) {
                        List<PaiRecommendEntity.DataEntity.ListEntity> list = response.getData().getList();
                        int size = list.size();
                        // The first page replaces the list, so rows are cleared only once the new
                        // data has arrived.
                        if (nowpage == 1) {
                            adapter.clear();
                            if (size == 0) {
                                showEmpty();
                            }
                        }
                        // Any non-empty page keeps load-more open; only an empty page stops it,
                        // with footer 2 (no more).
                        if (size > 0) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                        adapter.addItem(list, adapter.getItemCount());
                        // A page of fewer than 5 items shows "no more" while load-more stays open.
                        // Example: a page of 3 sets footer 1 and unlocks loading, then this line
                        // switches the footer to 2. Scrolling to the bottom still requests the
                        // next page, and an empty page there finally sets isloadingmore true.
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (nowpage == 1) {
                            showFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the failed view; tapping it shows the loading view again and requests the current
     * page.
     */
    private void showFailed() {
        mLoadingView.showFailed(false);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(false);
                getData(page);
            }
        });
    }

    /**
     * 没有推荐时，点击空页面去达人页
     */
    private void showEmpty() {
        mLoadingView.showEmpty("暂无推荐，去达人榜看看吧", false);
        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is null when the fragment was not made through newInstance, and the
                // tap is then ignored.
                if (paiFragmentHandler != null) {
                    paiFragmentHandler.sendEmptyMessage(PaiFragment.TO_Active_FRAGMENT);
                }
            }
        });
    }

    /**
     * 从推荐页进入的详情页点赞后同步列表
     */
    public void onEventMainThread(PaiLikeEvent event) {
        // Only likes from detail pages opened from this list apply, and a negative position is
        // ignored since it names no row.
        if (event.isFromHotFragment() && event.getPosition() >= 0) {
            // The like state is changed in the adapter first, then only that row is rebound.
            adapter.updateLikeView(event.getIs_like(), event.getPosition());
            adapter.notifyItemChanged(event.getPosition());
        }
    }

    /**
     * 从推荐页进入的详情页删除即拍后从列表移除
     */
    public void onEventMainThread(PaiDeleteEvent event) {
        if (event.isFromHotFragment()) {
            // Removes the row at the event's position, but only for deletions made from pages
            // opened from this list.
            adapter.deletePaiOperation(event.getPosition());
        }
    }

    /**
     * Jumps, then animates, to the top, and starts a page-1 reload with the spinner shown unless a
     * refresh is already running.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            // From far down the list, it first jumps to position 20 so the smooth scroll covers at
            // most 20 rows. Example: with first visible item 150, it jumps to 20, then animates to
            // 0.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Skipping when already refreshing avoids a second page-1 request alongside the one in
            // flight.
            if (!swiperefreshlayout.isRefreshing()) {
                // Setting the spinner from code does not call onRefresh, so the reload is started
                // here directly.
                swiperefreshlayout.setRefreshing(true);
                page = 1;
                getData(page);
            }
        }
    }
}
