/*
 * Lists forum reply messages in a paged RecyclerView. Loads start from pull-to-refresh, from
 * scrolling to the last row, or from a retry. Every load goes through getData, which sends the
 * shared offset count and either replaces the list (count 0) or appends to it, then sets the
 * adapter's footer from the page size. A confirm dialog can ask the server to clear the messages,
 * and it empties the adapter on success. The handler given to the adapter can start a reload with
 * the current offset.
 */
package com.galbetra.forum.activity.My.myforums;

import android.content.Context;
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
import com.galbetra.forum.activity.adapter.ForumMessageAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.my.ResultTipMessageEntity;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.squareup.okhttp.Request;

/**
 * 帖子消息回复
 */
public class ForumMessageActivity extends BaseActivity {

    /**
     * The message what value that the handler answers by calling getData again.
     */
    public static final int TRYAGAIN = 1;

    @Bind(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    Context mContext;
    /**
     * Offset sent with each request. A value of 0 asks for the first page and makes the response
     * replace the list; any other value appends to it.
     */
    int count = 0;

    UserApi<ResultTipMessageEntity> msg_api;//获取帖子消息
    UserApi<SimpleReplyEntity> clearApi;//清空消息
    ForumMessageAdapter adapter;
    /**
     * Page-size threshold: a response with at least this many items sets footer state 1, and fewer
     * sets state 2.
     */
    private static final int maxSize = 10;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        mContext = this;
        initView();
    }

    @Override
    protected void setAppTheme() {

    }

    private void initView() {
        msg_api = new UserApi<>();
        clearApi = new UserApi<>();
        // The handler passed here is the one whose TRYAGAIN case calls getData.
        adapter = new ForumMessageAdapter(this, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the offset makes the response replace the list rather than append to
                // it.
                count = 0;
                getData();
            }
        });
        recyclerView.setAdapter(adapter);
        // 使用LinearLayoutManager实现垂直列表
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires once scrolling stops with the last row visible. lastVisibleItem is kept
                // current by onScrolled below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter
                        .getItemCount()) {
                    adapter.setFooterState(1);
                    // The offset is one less than the row count. For example, 11 rows give count
                    // 10 for the next request.
                    count = adapter.getItemCount() - 1;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load runs with count 0, so the list starts from the first page.
        getData();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClearDialog();
            }
        });
    }


    /**
     * Only the very first request shows the full-screen loading view. Later loads rely on the
     * swipe spinner or the footer.
     */
    private boolean isFirstLoading = true;

    private void getData() {
        // The first argument, 2, is the same value passed to clear_message. count is sent as a
        // string.
        msg_api.my_message_request(2, count + "", new QfResultCallback<ResultTipMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (isFirstLoading) {
                    mLoadingView.showLoading();
                    isFirstLoading = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request finishes.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 is set on a failed load. Only a failed first page (count 0) also
                // replaces the screen with the retry view.
                adapter.setFooterState(3);
                if (count == 0) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries with whatever count holds at the time of the click.
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(ResultTipMessageEntity response) {
                super.onResponse(response);
                // Hides the initial loading view on any response, whether or not ret is 0.
                mLoadingView.dismissLoadingView();

                int retCode = response.getRet();
                if (retCode == 0) {
                    int size = response.getData().size();
                    // On the first page, old rows are dropped before the new ones are added, so a
                    // refresh does not duplicate messages.
                    if (count == 0) {
                        adapter.clearData();
                    }
                    adapter.addAllData(response.getData());
                    setFooterState(size);
                } else {
                    Toast.makeText(mContext,response.getText(),Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (count == 0) {
                        mLoadingView.showFailed(false);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the error path, this retry resets count to 0 before
                                // reloading.
                                count = 0;
                                getData();
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * For example, size 10 gives state 1 and size 7 gives state 2. A negative size leaves the
     * footer unchanged.
     */
    private void setFooterState(int size) {
        if (size >= maxSize) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < maxSize) {
            adapter.setFooterState(2);
        }
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well. Messages other
            // than TRYAGAIN do nothing here.
            return false;
        }
    });

    private void createClearDialog() {
        final Custom2btnDialog dialog = new Custom2btnDialog(mContext,
                R.style.DialogTheme);
        // Only the two buttons close the dialog, because a touch outside it is ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(mContext.getString(R.string.isclear), mContext.getString(R.string.sure),
                mContext.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // One row is left out of the count, so a list holding only that row counts as
                // empty and shows the "暂无消息" toast without sending a request.
                if (adapter.getItemCount() - 1 != 0) {
                    // Sends the mid of the item returned by adapter.getItem(). Only a ret of 0
                    // empties the local list; any failure leaves it unchanged.
                    clearApi.clear_message(2, adapter.getItem().getMid(), new QfResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(SimpleReplyEntity response) {
                            super.onResponse(response);
                            int retCode = response.getRet();
                            if (retCode == 0) {
                                adapter.clearData();
                            } else {
                                Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {
                    Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes with finish without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
