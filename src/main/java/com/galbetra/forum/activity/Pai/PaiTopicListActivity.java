/*
 * Runs the paged topic list shared by its subclasses. init builds the views and asks the subclass
 * for page 1, and each page reply reaches PageCallback. PageCallback stops the refresh spinner,
 * clears the list for page 1, appends topics and sets the footer and isloadingmore. The scroll
 * listener, refresh, the handler retry and the callbacks all share page and isloadingmore;
 * scrolling to the end raises page and requests it only while isloadingmore is false. Subclasses
 * supply the title, the adapter, the request and the topic list of a reply.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.fragment.pai.adapter.PaiTopicBaseAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 话题列表页（我的话题、发布时选择话题）的共同部分：按页加载话题，下拉刷新、滑到底加载下一页，
 * footer或失败页点击重试
 */
public abstract class PaiTopicListActivity<E extends BaseResultEntity, T extends PaiTopicRankEntity.DataEntity> extends BaseActivity {

    /**
     * 列表footer点击重试时发来的消息
     */
    public static final int TRYAGAIN = 1;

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

    /**
     * Created in initView, so a subclass's getData works only after initView has run.
     */
    protected PaiApi<E> api;
    protected PaiTopicBaseAdapter<T> adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The page last requested. It is raised before the request is sent and kept on failure, so
     * retries ask for the same page.
     */
    private int page = 1;
    /**
     * 第一页返回前不允许加载更多
     */
    private boolean isloadingmore = true;

    /**
     * Retry requests page unchanged: after a failed page 3, it asks for page 3 again.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
                    break;
            }
        }
    };

    protected abstract String getTitleText();

    /**
     * 列表的adapter，footer点击重试时向handler发TRYAGAIN
     */
    protected abstract PaiTopicBaseAdapter<T> createAdapter();

    /**
     * 用api请求第page页，回调为new PageCallback<实体类>(page) {}
     */
    protected abstract void getData(int page);

    /**
     * 这一页的话题
     */
    protected abstract List<T> getTopics(E response);

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_simple_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        // The full-screen loading view covers the first request until PageCallback.onResponse
        // dismisses it.
        mLoadingView.showLoading(true);
        // initView must run first, since it creates the api and adapter that getData and its
        // callback use.
        getData(page);
    }

    protected void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(getTitleText());
        api = new PaiApi<>();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 but leaves isloadingmore as it is; the page-1 reply
                // sets it again.
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept so the idle check below can see whether the last row is in view.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Setting isloadingmore first blocks a second request until a reply with topics
                // clears it. Example: on page 2 with the last row visible, page becomes 3 and page
                // 3 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter is created after the scroll listener is added; the listener reads the field
        // only when the list scrolls.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 一页的回调。回复按类型参数解析，所以子类新建的是写明实体类的匿名子类
     */
    protected class PageCallback<P extends E> extends QfResultCallback<P> {

        /**
         * The page this callback answers, used to decide whether to clear the list and whether a
         * failure shows the full-screen page.
         */
        private final int nowpage;

        public PageCallback(int nowpage) {
            this.nowpage = nowpage;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // The null check guards against the field being null, as it is after unbind.
            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            adapter.setFooterState(3);
            // Only a failed first page replaces the screen with the failure view; later pages keep
            // their rows and show the retry footer (state 3).
            if (nowpage == 1) {
                showFailed();
            }
        }

        @Override
        public void onResponse(P response) {
            super.onResponse(response);
            // Any exception here, such as a null topic list, is printed and otherwise ignored.
            try {
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Example: page 1 with 0 topics clears the list, shows the empty view, sets
                    // isloadingmore to true and sets footer 2. Page 2 with 3 topics sets
                    // isloadingmore to false and footer 1, appends the topics, then sets footer 2
                    // because 3 < 5. isloadingmore stays false, so another scroll to the end asks
                    // for page 3.
                    int size = getTopics(response).size();
                    if (nowpage == 1) {
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(true);
                        }
                    }
                    if (size > 0) {
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                    // New topics are inserted at the adapter's current item count.
                    adapter.addItem(getTopics(response), adapter.getItemCount());
                    if (size < 5) {
                        adapter.setFooterState(2);
                    }
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_LONG).show();
                    adapter.setFooterState(3);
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
        // Retry shows the loading view again and requests the current page.
        mLoadingView.showFailed(true);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(true);
                getData(page);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
