/*
 * Lists the users who liked one item, identified by the side_id extra, loading pages of users into
 * PaiParticipateAdapter. getData requests the current page, tagged with the class name. Each
 * callback first checks that it belongs to the latest request, then updates the footer, the
 * full-screen loading view and page. Refresh, scrolling to the end, the footer retry message and
 * the failure page all call getData. Follow changes made on a user's page arrive through the event
 * bus and update that row; onDestroy unregisters, cancels tagged requests and drops pending retry
 * messages.
 */
package com.galbetra.forum.activity.Pai;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiParticipateActivityEntity;
import com.galbetra.forum.event.FollowZanActiveUserEvent;
import com.squareup.okhttp.Request;

/**
 * 赞过这条即拍的用户，按页加载；在用户主页关注后回到本页同步关注状态
 */
public class PaiLikeListActivity extends BaseActivity {

    /**
     * Intent extra key whose string value is sent as the id of the item whose likes are listed.
     */
    public static final String SIDE_ID = "side_id";
    /**
     * 列表footer点击重试时发来的消息
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiParticipateActivityEntity> paiApi;
    private PaiParticipateAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private String sideId;
    /**
     * Set to the class name in init; every request carries it, and onDestroy cancels by it.
     */
    private String TAG;
    /**
     * 第一次成功之前用全屏的加载页显示进度和失败
     */
    private boolean isShowLoadingView = true;
    /**
     * Next page to request. It grows only after a successful, non-empty page, and refresh puts it
     * back to 1.
     */
    private int page = 1;
    /**
     * False from a request's onBefore until the latest request's onAfter, so scrolling does not
     * start a second load in between.
     */
    private boolean isNotLoading = true;
    /**
     * Increased by each getData, and a callback whose captured number no longer matches is
     * dropped. Example: a load-more takes 4 and a refresh then takes 5, so the late reply for 4
     * cannot append to the refreshed list.
     */
    private int requestSeq = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FootView_GET_DATA_AGAIN) {
                // Shows the progress footer before requesting the page again.
                adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
                getData();
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_simple_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Must be set before getData, which passes it as the request tag.
        TAG = this.getClass().getName();
        paiApi = new PaiApi<>();
        sideId = getIntent().getStringExtra(SIDE_ID);
        initView();
        getData();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("赞过的人");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new PaiParticipateAdapter(this, handler, PaiParticipateAdapter.PAI_LIKE);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear the list before adding to it.
                adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
                page = 1;
                getData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The completely visible position is used, so the footer must be fully on screen.
                // A load starts only when scrolling is idle, no request is running, and the footer
                // is not in the no-data state, which ends paging.
                int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if ((lastPosition + 1) == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isNotLoading && adapter.getFootState() != PaiParticipateAdapter.FOOTVIEW_STATE_NO_DATA) {
                    adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData();
                }
            }
        });
    }

    private void getData() {
        // Captured per request so the callbacks below can tell whether a newer request has
        // started.
        final int seq = ++requestSeq;
        paiApi.requestPaiLikeList(sideId, "" + page, TAG, new QfResultCallback<PaiParticipateActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set for every request, including one that later turns out to be stale.
                isNotLoading = false;
                if (isShowLoadingView) mLoadingView.showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A stale request leaves isNotLoading and the spinner alone; the newest request
                // resets them.
                if (seq != requestSeq)
                    return;
                isNotLoading = true;
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (seq != requestSeq)
                    return;
                // Before the first success, errors go to the full-screen failure page; after it,
                // they go to the footer's retry state.
                if (isShowLoadingView) {
                    showFailed();
                } else {
                    adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                }
            }

            @Override
            public void onResponse(PaiParticipateActivityEntity response) {
                super.onResponse(response);
                if (seq != requestSeq)
                    return;
                if (response.getRet() == 0) {
                    // The first success hides the full-screen view for good, so later failures use
                    // the footer.
                    if (isShowLoadingView) {
                        mLoadingView.dismissLoadingView();
                        isShowLoadingView = false;
                    }
                    if (page == 1) {
                        adapter.clear();
                    }
                    // A null or empty list means there are no more users: the footer goes to
                    // no-data, page stays the same, and scrolling no longer loads. Example: if
                    // page 3 returns 0 users, page stays 3.
                    if (response.getData() != null && response.getData().size() > 0) {
                        adapter.addData(response.getData());
                        adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_GET_MORE);
                        page++;
                    } else {
                        adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_NO_DATA);
                    }
                } else if (isShowLoadingView) {
                    showFailed();
                } else {
                    adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                }
            }
        });
    }

    private void showFailed() {
        // Retry keeps page unchanged, so it requests the page that failed.
        mLoadingView.showFailed();
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * 从本页进入的用户主页关注或取消关注后，同步这一行的关注按钮
     */
    public void onEventMainThread(FollowZanActiveUserEvent event) {
        // Only events from a user page entered through this list, with a non-negative row, change
        // the adapter.
        if (event.isEnterFromZanActive() && event.getPosition() >= 0) {
            adapter.handleFollowUserOperation(event.getPosition(), event.getFollow());
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        // Cancels requests still in flight under this screen's tag. The queued retry messages are
        // removed next so the handler does not call getData after destroy.
        OkHttpClientManager.cancelTag(TAG);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
