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
import com.galbetra.forum.entity.pai.PaiTotalActiveEntity;
import com.galbetra.forum.event.FollowUserEvent;
import com.galbetra.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

/**
 * 达人：总活跃度排行
 */
public class PaiTotalActiveFragment extends BaseFragment {

    /**
     * 列表footer点击重新加载时发来的消息
     */
    private static final int GET_DATA_AGAIN = 1204;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiTotalActiveEntity> api;
    private PaiTotalActiveAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int page = 1;
    /**
     * 第一页返回前不允许加载更多
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_AGAIN:
                    adapter.setFootState(PaiTotalActiveAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData(page);
                    break;
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void init() {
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    adapter.setFootState(PaiTotalActiveAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiTotalActiveAdapter(getActivity(), handler);
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int nowpage) {
        api.getPaiTotalActiveList(nowpage, new QfResultCallback<PaiTotalActiveEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    adapter.setFootState(PaiTotalActiveAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                    if (nowpage == 1) {
                        showFailed();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(PaiTotalActiveEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (nowpage == 1) {
                            adapter.clear();
                            if (response.getData().size() == 0) {
                                mLoadingView.showEmpty(false);
                            }
                        }
                        adapter.addData(response.getData());
                        if (response.getData().size() > 0) {
                            isloadingmore = false;
                            adapter.setFootState(PaiTotalActiveAdapter.FOOTVIEW_STATE_GET_MORE);
                        } else {
                            isloadingmore = true;
                        }
                    } else {
                        Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFootState(PaiTotalActiveAdapter.FOOTVIEW_STATE_RE_GET_DATA);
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
     * 从本列表进入的用户主页关注或取消关注后，同步这一行
     */
    public void onEventMainThread(FollowUserEvent event) {
        if (event.isEnterFromTotalActive() && event.getPosition() >= 0 && event.getPosition() < adapter.getItemCount() - 1) {
            adapter.handleFollowUserOperation(event.getPosition(), event.getFollow());
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
