/*
 * Lists private messages in a RecyclerView, fetching them page by page through UserApi, with
 * pull-to-refresh and load-more when the footer row is scrolled into view. init binds the views,
 * sets up the list and fetches page 1. getData is the one place a request starts. Its callbacks
 * keep the shared flags up to date: isLoading guards against overlapping requests, hasMore stops
 * paging, loadFailed makes the next load repeat the same page, and isFirstLoading picks
 * full-screen loading or failed views over the footer. The adapter is given the handler, so a
 * TRYAGAIN message can trigger the request again.
 */
package com.galbetra.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.MyPrivateMsgAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.ResultPrivateMsgEntity;
import com.squareup.okhttp.Request;

public class MyPrivateMsgActivity extends BaseActivity {


    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Message code that the handler answers by calling getData again with the current page.
     */
    public static final int TRYAGAIN = 1;

    private MyPrivateMsgAdapter adapter;
    private UserApi<ResultPrivateMsgEntity> requestPrivateMsgApi;
    /**
     * One-based page sent with each request; refresh resets it to 1 and scroll loads advance it.
     */
    private int page = 1;
    /**
     * Stays true until the first response with ret 0, so the full-screen loading and failed views
     * are used only before anything has been shown.
     */
    private boolean isFirstLoading = true;
    private boolean isLoading = false;
    /**
     * Recomputed from every successful page, so a refresh that returns a full page turns scroll
     * loading back on.
     */
    private boolean hasMore = true;
    /**
     * When true, the next scroll load requests the same page again instead of the next one.
     */
    private boolean loadFailed = false;
    /**
     * Expected page size: a page of 10 or more items means more may follow, and fewer means the
     * list has ended.
     */
    private static final int maxSize = 10;

    /**
     * The callback returns false, so the Handler's own handleMessage still runs after it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case TRYAGAIN:
                    getData();
                    break;
            }

            return false;
        }
    });

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, which finds the views in it.
        // initView must run before getData, because the callbacks use the adapter and the refresh
        // layout.
        setContentView(R.layout.activity_my_private_msg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        getData();
    }

    private void initView() {
        requestPrivateMsgApi = new UserApi<>();
        adapter = new MyPrivateMsgAdapter(mContext, handler);
        /**
         * 设置刷新控件
         */
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response clear the adapter instead of appending
                // to it.
                page=1;
                getData();
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            //滚动停止并且加载出数据出现fotterview的时候的时候刷新数据
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last visible position plus one equals the item count only when the final
                // row, the footer, is on screen. Nothing is requested while a load is running or
                // after the last page, and a failed page is requested again instead of skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()
                        && !isLoading && hasMore) {
                    /**
                     * 显示footerview
                     */
                    adapter.setFooterState(1);
                    /**
                     * 访问网络，刷新数据
                     */
                    if (!loadFailed) {
                        // Example: if page 2 failed, page stays 2 and the next scroll asks for
                        // page 2 again.
                        page++;
                    }
                    getData();
                }

            }

            //监听刷新到第几条数据
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so that the idle check compares against the latest
                // visible position.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });



        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // Set before the request starts and cleared in onAfter, which blocks a second scroll load
        // in between.
        isLoading = true;
        requestPrivateMsgApi.request_private_message(page, new QfResultCallback<ResultPrivateMsgEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Later loads rely on the footer and the refresh spinner instead of the
                // full-screen loading view.
                if (isFirstLoading) {
                    mLoadingView.showLoading(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh spinner and releases the isLoading guard.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 marks the failed load, and loadFailed keeps the page number for
                // the retry.
                loadFailed = true;
                adapter.setFooterState(3);
                if (isFirstLoading) {
                    mLoadingView.showFailed(true);

                    // Retrying here calls getData with page unchanged.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }

            }

            @Override
            public void onResponse(ResultPrivateMsgEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                int retCode = response.getRet();
                // A ret of 0 is success. Any other value shows the server's text and is handled
                // like a network failure.
                if (0 == retCode) {
                    isFirstLoading = false;
                    int size = response.getData().size();
                    loadFailed = false;
                    // Example: 10 items gives hasMore true, while 7 items gives false, and
                    // scrolling stops asking for more.
                    hasMore = size >= maxSize;

                    // Page 1 replaces the list, and an empty first page shows the empty view.
                    // Later pages are appended.
                    if (page==1){
                        adapter.clearData();
                        if (size==0){
                            mLoadingView.showEmpty(true);
                        }
                    }
                    adapter.addAllData(response.getData());
                    setFooterState(size);
                } else {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    loadFailed = true;
                    adapter.setFooterState(3);
                    if (isFirstLoading) {
                        mLoadingView.showFailed(true);

                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }

                }
            }

        });

    }

    /**
     * Maps a page size to the footer state: 10 or more gives state 1, and 0 to 9 gives state 2,
     * which means no more data. No other size changes the footer.
     */
    private void setFooterState(int size) {

        if (size >= maxSize) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < maxSize) {//当返回数据不小于0且小于maxSize是提示没有数据
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly through finish.
        finish();
    }
}
