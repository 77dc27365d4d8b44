/*
 * Shared paging list for the "my" pages: the subclass supplies the adapter, the request and the
 * empty text, and reports each result back through onLoaded or onLoadFailed. page and
 * isloadingmore are the shared state: refresh resets page to 1, scrolling to the end raises it,
 * and each result sets the footer and whether another load may start. Retries come from the page-1
 * failure view or from the adapter through the handler, and both reload the current page.
 */
package com.galbetra.forum.fragment.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.FooterAdapter;
import com.galbetra.forum.base.BaseFragment;

import java.util.List;

/**
 * "我的"分页列表页的共同部分：下拉刷新、滑到底部加载下一页、第一页失败时整页重试。
 * 参数"type"区分同一个ViewPager里的各页，由子类决定请求哪一种数据。
 */
public abstract class MyListFragment<E> extends BaseFragment {
    @Bind(R.id.rl_header)
    RelativeLayout rl_header;
    @Bind(R.id.tv_header)
    TextView tv_header;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Page size expected from the server; a shorter page is taken as the last one.
     */
    private static final int maxSize = 10;
    protected int type;
    /**
     * Page most recently requested; starts at 1 and is reused by both retry paths.
     */
    private int page = 1;
    /**
     * 为true时滑到底部不再请求：正在加载，或上一页不满一页
     */
    private boolean isloadingmore = false;
    private FooterAdapter<E> adapter;

    /**
     * Subclasses give this handler to their adapter; TRYAGAIN re-requests the current page, e.g.
     * page 3 after its load-more failed.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FooterAdapter.TRYAGAIN) {
                getData(page);
            }
        }
    };

    protected static Bundle typeArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    protected abstract FooterAdapter<E> createAdapter();

    /**
     * 请求第nowPage页，结果交给onLoaded或onLoadFailed
     */
    protected abstract void getData(int nowPage);

    /**
     * 第一页为空时的提示
     */
    protected abstract String getEmptyText();

    @Override
    public int getLayoutID() {
        return R.layout.fragment_my_list;
    }

    @Override
    protected void init() {
        // type has to be read before createAdapter and getData, since the subclasses use it there.
        type = getArguments().getInt("type", 0);
        adapter = createAdapter();
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1; onLoaded clears the list for that page.
                page = 1;
                getData(page);
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling stops with the adapter's last row visible, e.g.
                // last visible position 10 in an 11-row adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Set before the request so later idle events cannot start a second load for
                    // the same page.
                    isloadingmore = true;
                    adapter.setFooterState(1);
                    page++;
                    getData(page);
                }
            }
        });
        mLoadingView.showLoading(false);
        // First load of page 1, behind the full-page loading view.
        getData(page);
    }

    /**
     * 显示列表上方的入口行
     */
    protected void showHeader(String text, View.OnClickListener listener) {
        tv_header.setText(text);
        rl_header.setOnClickListener(listener);
        rl_header.setVisibility(View.VISIBLE);
    }

    protected void onLoaded(int nowPage, List<E> data) {
        swiperefreshlayout.setRefreshing(false);
        mLoadingView.dismissLoadingView();
        // Page 1 replaces the list, so a refresh does not append to the old rows.
        if (nowPage == 1) {
            adapter.clearData();
            if (data.isEmpty()) {
                mLoadingView.showEmpty(getEmptyText(), false);
            }
        }
        adapter.addAllData(data);
        // A page of 10 or more items sets footer 1 and isloadingmore false, so scrolling down
        // loads the next page; 7 items set footer 2 and isloadingmore true, which ends paging.
        adapter.setFooterState(data.size() >= maxSize ? 1 : 2);
        isloadingmore = data.size() < maxSize;
    }

    protected void onLoadFailed(int nowPage, String text) {
        swiperefreshlayout.setRefreshing(false);
        // The toast is skipped once the fragment is detached; appending "" turns a null message
        // into text.
        if (isAdded()) {
            Toast.makeText(mcontext, text + "", Toast.LENGTH_SHORT).show();
        }
        // isloadingmore is left as it was, so after a failed load-more only the retry through the
        // handler reloads that page.
        adapter.setFooterState(3);
        // Only a failed first page replaces the whole view with the failed state; later pages keep
        // their rows.
        if (nowPage == 1) {
            mLoadingView.showFailed(false);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadingView.showLoading(false);
                    // Reloads the page held in page, the one whose first load failed.
                    getData(page);
                }
            });
        }
    }
}
