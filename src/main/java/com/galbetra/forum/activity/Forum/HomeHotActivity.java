/*
 * Shows a paged, pull-to-refresh list of hot items fetched from HomeApi. init binds the views, and
 * initViews clears chat-unread state and prepares the list and close button, then page 1 is
 * requested. page and isloadingmore are shared by the refresh listener, scroll listener, retry
 * handler and response callback, and a page shorter than maxSize stops further paging. isGoToMain,
 * read from the intent, decides whether going back opens StartActivity.
 */
package com.galbetra.forum.activity.Forum;

import android.content.Intent;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.entity.home.HomeHotEntity;
import com.galbetra.forum.fragment.adapter.HomeHotAdapter;
import com.galbetra.forum.util.LogUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class HomeHotActivity extends BaseActivity {
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private LinearLayoutManager linearLayoutManager;
    private HomeHotAdapter adapter;
    private HomeApi<HomeHotEntity> homeApi;
    /**
     * Comes from the launching intent's isGoToMain extra, and true makes back open StartActivity
     * before finishing.
     */
    private boolean isGoToMain = false;
    private int page = 1;

    public static final int TRYAGAIN = 1;

    /**
     * Starts true, so scrolling cannot load a page until a response of at least maxSize items sets
     * it false.
     */
    private boolean isloadingmore = true;

    /**
     * Sets the page-size threshold: a response with this many items or more lets another page
     * load.
     */
    private static final int maxSize = 5;

    private List<HomeHotEntity.DataEntity> infos = new ArrayList<>();

    private void initViews() {

        toolbar.setContentInsetsAbsolute(0, 0);
        try {
            // When the user is logged in, the conversation with the fixed id is marked read and
            // the notifier is reset. Any exception in this block is printed and skipped; one
            // thrown before the extra is read leaves isGoToMain false.
            if (MyApplication.getInstance().isLogin()) {
                EMConversation conversation = EMChatManager.getInstance().getConversationByType("qianfan_daily_topic", EMConversation.EMConversationType.Chat);
                conversation.markAllMessagesAsRead();
                HXSDKHelper.getInstance().getNotifier().reset();

            }

            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);

            if (isGoToMain) {
                ShareSDK.initSDK(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        homeApi = new HomeApi<HomeHotEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and that page's response clears the adapter before
                // new items are added.
                page = 1;
                getDatas(page);
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        linearLayoutManager.setSmoothScrollbarEnabled(true);

        linearLayoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when scrolling stops with the adapter's final position
                // visible and nothing pending. For example, getItemCount() of 21 needs
                // lastVisibleItem 20. isloadingmore is set first so that repeated idle events do
                // not request the same page twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getDatas(page);

                    LogUtils.e("onScrollStateChanged==》", "到底啦");

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // handler is a field initialiser, so it already exists here even though it is declared
        // further down.
        adapter = new HomeHotAdapter(this, infos, handler);
        recyclerView.setAdapter(adapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onBackPressed, so it also follows isGoToMain.
                HomeHotActivity.this.onBackPressed();
            }
        });


    }

    /**
     * 热门内容
     *
     * @param nowPage
     */
    private void getDatas(final int nowPage) {

        homeApi.getHomeHot(nowPage, new QfResultCallback<HomeHotEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // swiperefreshlayout is null before bind runs or after unbind clears it, so it is
                // checked first.
                if (null != swiperefreshlayout) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(HomeHotActivity.this, "网络请求失败",Toast.LENGTH_SHORT).show();
                // Only a failed first page shows the failed view, and its retry calls
                // getDatas(page) without showing the loading view. A failed later page gets only
                // the toast, and isloadingmore stays true.
                if(nowPage == 1){
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDatas(page);
                        }
                    });
                }
            }

            @Override
            public void onResponse(HomeHotEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // Page 1 replaces the list: the adapter is cleared, and an empty first
                        // page shows the empty view.
                        if (nowPage == 1) {
                            adapter.clear();
                            if(size == 0){
                                // 显示空数据布局
                                mLoadingView.showEmpty();
                            }
                        }
                        adapter.addItem(response.getData(), adapter.getItemCount());
                        setFooterState(response.getData().size());
                        // A short page ends paging. With maxSize 5, a page of 3 items leaves
                        // isloadingmore true and footer state 2, while 5 items set it false and
                        // footer state 1.
                        if (size < maxSize) {
                            isloadingmore = true;
                        } else {
                            isloadingmore = false;
                        }
                    }else{
                        Toast.makeText(HomeHotActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        // Unlike onError, a non-zero ret shows the failed view whatever the page
                        // number.
                        adapter.setFooterState(3);
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDatas(page);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions while applying the response, such as a null data list, are
                    // printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });

    }

    private void setFooterState(int size) {
        // Maps the count received to footer state 1 at maxSize or more, and to 2 for 0 up to
        // maxSize - 1. A negative count leaves the footer unchanged.
        if (size >= maxSize) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < maxSize) {
            adapter.setFooterState(2);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind so the views can be found, and initViews runs
        // after binding because it uses the fields.
        setContentView(R.layout.activity_homehot);
        setSlidrCanBack();
        ButterKnife.bind(this);
        initViews();
        getDatas(page);
    }

    @Override
    protected void setAppTheme() {

    }


    @Override
    public void onBackPressed() {
        // When the activity was opened with isGoToMain, back starts StartActivity in a new task
        // and then finishes. Otherwise it only finishes.
        if (isGoToMain) {
            Intent intent = new Intent(this , StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The handler is given to the adapter, and a TRYAGAIN message re-requests the
                // current value of page.
                case TRYAGAIN:
                    getDatas(page);
                    break;


                default:
                    break;
            }
        }
    };
}
