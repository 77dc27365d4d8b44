/*
 * Shows a paged list of wallet messages in a RecyclerView, marks the matching chat conversation
 * read when opened, and offers pull-to-refresh, load-more on scroll, and a button that opens a
 * detail web page. init binds the views, builds the adapter and listeners, then calls getData.
 * Each request sends last_id as a cursor, and handleResponse either replaces the list (last_id 0)
 * or appends to it, then moves last_id to the last item received. isNotLoading is cleared in
 * onBefore and set again in onAfter, so the scroll listener cannot start a second request while
 * one is running. isShowLoadingView picks between the full-page loading view and the list footer
 * for progress and error states.
 */
package com.galbetra.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.WalletDetailAdapter;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.entity.chat.WalletEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends BaseActivity {

    /**
     * Static and assigned in init from getLocalClassName; it is sent with every request and used
     * again in onDestroy to cancel them.
     */
    private static  String TAG;
    /**
     * Stays true until the first response with ret 0, so until then loading and failures use
     * mLoadingView rather than the list footer.
     */
    private boolean isShowLoadingView = true;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_clean)
    RelativeLayout rl_clean;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Paging cursor: 0 asks for the first page and makes handleResponse clear the adapter;
     * otherwise it holds the id of the last item received.
     */
    private int  last_id = 0;
    private ChatApi<WalletEntity> api;
    private List<WalletEntity.WalletDetailData.WalletMessageData> datas;
    private boolean isNotLoading = true;
    private WalletDetailAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays empty until a successful response supplies it, so a tap on rl_clean before that only
     * shows a toast.
     */
    private String detailUrl = "";
    private Custom2btnDialog dialog;

    /**
     * Serves both as the Handler message code that re-runs getData and as the footer state set
     * before a load-more request.
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // TAG must be set before getData runs, because the request is tagged with it.
        TAG = getLocalClassName();
        datas = new ArrayList<>();
        api = new ChatApi<>();
        initView();
        //表明该会话已读
        EMConversation conversation = EMChatManager.getInstance().getConversationByType("qianfan_gold_pocket", EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        HXSDKHelper.getInstance().getNotifier().reset();
        getData();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        dialog = new Custom2btnDialog(this, R.style.DialogTheme);
        // The adapter is handed the handler defined below, whose FootView_GET_DATA_AGAIN case
        // re-runs getData.
        adapter = new WalletDetailAdapter(this, datas, handler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initListener();
    }

    @OnClick({R.id.rl_finish, R.id.rl_clean})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_clean:
                // detailUrl comes from the most recent successful response, so the page can only
                // open after at least one load succeeds.
                if(!StringUtils.isEmpty(detailUrl)){
                    Intent goldIntent = new Intent(mContext,WebviewActivity.class);
                    goldIntent.putExtra("url",detailUrl);
                    startActivity(goldIntent);
                }else{
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void initListener() {
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // last_id stays 0 until a response with items arrives, so while the list is empty
                // this button only shows a toast.
                if (last_id != 0) {
                    delMessageList();
                } else {
                    Toast.makeText(WalletDetailActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor first makes handleResponse clear the old items instead of
                // appending the first page after them.
                resetLastId();
                getData();
            }
        });

        //绑定监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more only when the final adapter position is fully visible, scrolling has
                // stopped, and no request is running; with 11 items, position 10 must be fully on
                // screen.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && isNotLoading) {
                    adapter.setFootViewState(FootView_GET_DATA_AGAIN);
                    getData();
                }
            }
        });
    }

    private void getData() {
        api.getWalletDeatilList(""+last_id,TAG,new QfResultCallback<WalletEntity>(){
            @Override
            public void onResponse(WalletEntity response) {
                super.onResponse(response);
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Before the first success a failure replaces the page with a failed view that
                // retries on tap; afterwards only the footer switches to its retry state.
                if (isShowLoadingView) {
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    adapter.setFootViewState(WalletDetailAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Cleared before the request goes out, so further scroll events cannot call
                    // getData again until onAfter sets it back.
                    isNotLoading = false;
                    if (isShowLoadingView) mLoadingView.showLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    isNotLoading = true;
                    // Turns off the pull-to-refresh spinner once the request finishes.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    getData();
                    break;
            }
        }
    };

    private void handleResponse(WalletEntity response) {
        try {
            // ret 0 is treated as success and ret 1 as failure; any other value is only logged and
            // leaves the UI as it is.
            switch (response.getRet()) {
                case 0:
                    if (isShowLoadingView) {
                        mLoadingView.dismissLoadingView();
                        isShowLoadingView = false;
                    }
                    detailUrl = response.getData().getDetail_url();
                    Log.e("wallet","url"+detailUrl);
                    if (response.getData().getList().size() != 0) {//有数据
                        // A last_id of 0 means a refresh or the first load, so existing rows are
                        // cleared before the new page is added.
                        if (last_id == 0) {//刷新
                            adapter.clean();
                            adapter.addData(response.getData().getList());
                            // The cursor moves to the id of the page's final item; if that item's
                            // id is 41, the next getData sends "41".
                            last_id = response.getData().getList().get(response.getData().getList().size() - 1).getId();
                        } else {
                            adapter.addData(response.getData().getList());
                            last_id = response.getData().getList().get(response.getData().getList().size() - 1).getId();
                        }
                        // A non-empty page sets the footer to its get-more state, so scrolling to
                        // the bottom can request the next page.
                        adapter.setFootViewState(WalletDetailAdapter.FOOTVEIW_STATE_GET_MORE);
                    } else {//无数据
                        adapter.setFootViewState(WalletDetailAdapter.FOOTVIEW_STATE_NO_DATA);
                        // With no items at all, the full-page empty view is shown instead of an
                        // empty list.
                        if (adapter.getItemCount() == 0) {
                            mLoadingView.showEmpty(R.mipmap.icon_empty, "文章被打赏，或邀请好友成功，\n都会在这里收到消息哦", true);
                        } else if (adapter.getItemCount() == 1) {
                            // only the footer view is left
                            if (adapter.getItemViewType(0) == 1203) {
                                mLoadingView.showEmpty(R.mipmap.icon_empty, "文章被打赏，或邀请好友成功，\n都会在这里收到消息哦", true);
                            }
                        }
                    }
                    break;
                case 1:
                    if (isShowLoadingView) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        adapter.setFootViewState(WalletDetailAdapter.FOOTVIEW_STATE_RE_GET_DATA);
                    }
                    break;
                default:
                    LogUtils.e(TAG, "no such ret");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delMessageList() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag that getData passes with each request, so responses do not arrive for
        // a destroyed activity.
        OkHttpClientManager.cancelTag(TAG);
        // Drops queued reload messages so the handler cannot call getData after destruction.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        api = null;
        datas = null;
        adapter = null;
        linearLayoutManager = null;
    }

    /**
     * Called only by pull-to-refresh, so the next response replaces the list rather than extending
     * it.
     */
    private void resetLastId() {
        last_id = 0;
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly through finish.
        finish();
    }
}
