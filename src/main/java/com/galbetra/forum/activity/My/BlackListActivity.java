/*
 * Shows the user's blacklist as a paged RecyclerView backed by BlackListAdapter and UserApi. init
 * binds the views, sets up the list and requests page 1. Later requests come from scrolling to
 * rest on the last item, from pull-to-refresh (which resets page to 1) and from a
 * FootView_GET_DATA_AGAIN message on the handler that is given to the adapter. Every request goes
 * through getData, which stamps it with a sequence number so that only the newest request's
 * response or error updates the screen. The shared fields page, isShowLoadingView and isNotLoading
 * decide what is fetched and whether feedback goes to the full-page mLoadingView or to the
 * adapter's footer.
 */
package com.galbetra.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.adapter.BlackListAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.BlackListEntity;
import com.squareup.okhttp.Request;

public class BlackListActivity extends BaseActivity {

    /**
     * Message code the handler answers by putting the footer into its progress state and fetching
     * the current page again.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    BlackListAdapter adapter;
    UserApi<BlackListEntity> api;
    /**
     * While true, loading, failure and retry use the full-page mLoadingView. It is cleared after
     * the first successful response and set again when page 1 comes back empty; while it is false,
     * failures only change the footer.
     */
    private boolean isShowLoadingView = true; //页面数据是否显示loadingview
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh, and goes up by one
     * after a non-empty page or after an empty page other than page 1.
     */
    private int page = 1;
    LinearLayoutManager layoutManager;
    /**
     * False from onBefore until the latest request's result is handled; the scroll listener starts
     * no new load while it is false.
     */
    private boolean isNotLoading = true;//判断是否在加载中
    /**
     * Bumped by every getData call. Callbacks compare their captured seq against it, so a slow
     * page-3 response that arrives after a refresh has started is dropped.
     */
    private int requestSeq = 0;

    @Override
    protected void setAppTheme() {
    }

    /**
     * Created on the activity's thread, so the retry that a message triggers runs getData and the
     * footer update on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData();
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // The api and adapter must exist before initView, which attaches the adapter to the
        // RecyclerView and installs listeners that call getData.
        api = new UserApi<>();
        adapter = new BlackListAdapter(this, handler);

        initView();
        getData();
    }

    /**
     *  init view
     */
    private void initView() {
        // Removes the toolbar's default content insets so its custom content starts at the edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        initListener();
    }

    private void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Uses the last completely visible position, so a load starts only once the final
                // adapter position is fully on screen. Example: with getItemCount() of 20,
                // position 19 gives 19 + 1 == 20.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //条件1：最后的item的位置 + 1 == Adapter的数量
                //条件2：当前状态为未滚动状态
                //条件3：不是正在加载
                if ((lastVisibleItemPosition + 1) == adapter.getItemCount() && (newState == RecyclerView.SCROLL_STATE_IDLE) && (isNotLoading) && (!mLoadingView.isShowEmpty())) {
                    // The isShowEmpty check keeps the empty-state screen from firing more requests
                    // on every scroll.
                    adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before getData so the response, seeing page == 1, clears the
                // adapter before adding the fresh rows.
                adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_SHOW_PRO);
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Captured per call; once a newer getData has bumped requestSeq, this call's onError and
        // onResponse return early.
        final int seq = ++requestSeq;
        api.requestBlackList(page, new QfResultCallback<BlackListEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks scroll-triggered loads from the moment this request starts.
                isNotLoading = false;
                if (isShowLoadingView)
                    mLoadingView.showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Results of a request that was superseded by a newer getData are ignored
                // entirely.
                if (seq != requestSeq)
                    return;
                try {
                    // Before the first successful page, the whole screen shows a failed state
                    // whose click retries the same page. After that, only the footer switches to
                    // its re-get state.
                    if (isShowLoadingView) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading();
                                getData();
                            }
                        });
                    } else {
                        adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                    }

                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                    // Reset even on failure so a later scroll can try again.
                    isNotLoading = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(BlackListEntity response) {
                super.onResponse(response);
                if (seq != requestSeq)
                    return;
                // A ret of 0 counts as success; any other ret is handled like a network error,
                // with the same full-page or footer choice.
                switch (response.getRet()) {
                    case 0:
                        if (isShowLoadingView) {
                            mLoadingView.dismissLoadingView();
                            isShowLoadingView = false;
                        }
                        // A non-empty page is appended and page advances; page 1 first clears what
                        // a refresh left behind. Example: after a refresh, page 1 returns 15 rows,
                        // so the adapter holds exactly those 15 and page becomes 2.
                        if (response.getData().size() > 0) {
                            if (page == 1) {
                                adapter.clear();
                                adapter.addInfo(response.getData());
                                page++;
                            } else {
                                adapter.addInfo(response.getData());
                                page++;
                            }
                            adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_GET_MORE);
                        } else {
                            // An empty first page shows the empty state and turns
                            // isShowLoadingView back on, so the next request's feedback uses the
                            // full-page view again.
                            if (page == 1) {
                                mLoadingView.showEmpty(R.mipmap.icon_empty, "暂无记录", true);
                                isShowLoadingView = true;
                            } else {
                                adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_NO_DATA);
                                // page still advances after an empty later page, so a further
                                // scroll asks for the page after it.
                                page++;
                            }
                        }
                        break;
                    default:
                        if (isShowLoadingView) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading();
                                    getData();
                                }
                            });
                        } else {
                            adapter.setFootState(BlackListAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                        }
                        break;
                }
                // Runs after both the success and the non-zero ret branches, so loading can resume
                // and the refresh spinner stops either way.
                isNotLoading = true;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }
        });
    }

}
