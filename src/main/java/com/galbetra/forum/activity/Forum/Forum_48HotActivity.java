/*
 * Shows a paged, pull-to-refresh list of forum posts fetched from ForumApi in the order held by
 * order. init binds the views, sets up the list, then requests page 1. Each response replaces the
 * list for page 1 or appends for later pages, and sets the adapter footer and the full-screen
 * loading view. page and isloadingmore are shared by the refresh listener, scroll listener, retry
 * handler and response callback; scrolling only requests a page after a non-empty page has cleared
 * isloadingmore.
 */
package com.galbetra.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.Forum_48HotActivityEntity;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_48HotActivity extends BaseActivity {


    @Override
    protected void setAppTheme() {

    }

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.imv_publish)
    ImageButton imv_publish;

    private LinearLayoutManager linearLayoutManager;

    private Forum_48HotActivityAdapter adapter;

    /**
     * Starts true, so scrolling cannot load a page before the first response arrives. It is set
     * true while a request is pending or after an empty page, and false only after a page that
     * returned at least one item.
     */
    private boolean isloadingmore=true;

    /**
     * Holds the page most recently requested: pull-to-refresh resets it to 1, and reaching the end
     * of the list increments it before the request.
     */
    private int page=1;

    private String order="hits";// hits-> 阅读

    private ForumApi<Forum_48HotActivityEntity> api;

    private List<Forum_48HotActivityEntity.DataEntity> infos = new ArrayList<>();

    public static final int  TRYAGAIN=1;
    /**
     * Built as a field initialiser on the thread constructing the activity, so it exists before
     * initViews hands it to the adapter. A TRYAGAIN message re-requests the current page with the
     * same order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getDatas(page, order);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {

        // The layout must be set before ButterKnife.bind looks the views up in it, and the binding
        // must happen before initViews and initListeners use the fields.
        setContentView(R.layout.activity_forum_48hot);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        initListeners();
        // onResponse dismisses this loading view, and onError replaces it with the failed view.
        mLoadingView.showLoading();
        getDatas(page,order);
    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0,0);

        api=new ForumApi<Forum_48HotActivityEntity>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, and that page's response clears the adapter
                // before it adds the new items.
                page=1;
                getDatas(page,order);
            }
        });
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        linearLayoutManager.setSmoothScrollbarEnabled(true);

        linearLayoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Saved on every scroll so the idle-state check can tell whether the end of the
                // list is visible.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads the next page when scrolling stops with the adapter's final position
                // visible and no request pending. For example, getItemCount() of 11 needs
                // lastVisibleItem 10. isloadingmore is set first so that repeated idle events do
                // not ask for the same page again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore) {

                    isloadingmore=true;
                    page++;
                    getDatas(page, order);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new Forum_48HotActivityAdapter(this,infos, handler);

        recyclerView.setAdapter(adapter);


    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });



    }


    private void getDatas(final int nowpage, final String order) {

        api.getForum48Hot(nowpage, order, new QfResultCallback<Forum_48HotActivityEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The spinner is switched off only if a refresh turned it on, and any
                    // exception here is printed and ignored.
                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                Toast.makeText(Forum_48HotActivity.this, R.string.network_reqeust_failed,Toast.LENGTH_SHORT).show();

                // A failed first page gets the failed view with a retry click. A failed later page
                // only sets footer state 3, and isloadingmore stays true. The retry uses the field
                // page, not nowpage.
                if(nowpage == 1){
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading();
                            getDatas(page, order);
                        }
                    });
                }else{
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(Forum_48HotActivityEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if(response.getRet() ==0) {
                        int size = response.getData().size();
                        // Page 1 replaces the list: the adapter is cleared first, and an empty
                        // first page switches to the empty view.
                        if (nowpage == 1) {
                            adapter.clear();
                            if(size == 0){
                                // 显示空数据布局
                                mLoadingView.showEmpty();
                            }
                        }
                        // The current item count, read after any clear, is passed as the position.
                        adapter.addItem(response.getData(), adapter.getItemCount());
                        // After an empty page isloadingmore stays true, so no further page loads
                        // until a refresh brings items back. A non-empty page gets footer state 1
                        // and an empty one gets state 2.
                        if(size > 0){
                            isloadingmore=false;
                            adapter.setFooterState(1);
                        }else{
                            isloadingmore=true;
                            adapter.setFooterState(2);
                        }
                    }else{
                        Toast.makeText(Forum_48HotActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        // A later page stops at footer state 3, and only page 1 also switches to
                        // the failed view.
                        if(nowpage != 1) return;
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading();
                                getDatas(page, order);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }





    @Override
    public void onBackPressed() {
        finish();
    }
}
