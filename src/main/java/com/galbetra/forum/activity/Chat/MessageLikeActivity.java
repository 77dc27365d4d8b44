/*
 * Shows the list of "like" notification messages and lets the user refresh it, page through it and
 * clear it. init binds the views, marks the local "like" conversation as read, resets
 * notifications and starts the first getData call. Each request sends last_id as a cursor, where 0
 * means start from the beginning. The callbacks run through handleBefore, handleResponse or
 * handleError, then handleAfter, which update the loading view, the adapter and last_id. The flags
 * isShowLoadingView and isNotLoading are shared by these callbacks: the first picks full-screen
 * loading and failure views over footer states, and the second lets a scroll start a request.
 */
package com.galbetra.forum.activity.Chat;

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

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.entity.chat.ChatMessageEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞提示页面 
 */
public class MessageLikeActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_clean)
    RelativeLayout rl_clean;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Static, so every instance shares it; it is assigned in init and passed with each request as
     * its tag, which onDestroy uses to cancel them.
     */
    private static String TAG; //此Activity获取 getLocalClassName
    private ChatApi<ChatMessageEntity> api; //网络请求接口
    private List<ChatMessageEntity.ChatMessageData> datas; //消息内容list
    private MessageLikeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    //是否显示 普通loadingview(whitebackground)界面,判断首次加载或更新列表
    private boolean isShowLoadingView = true;
    /**
     * Paging cursor sent with each request: 0 loads from the start, and after a non-empty page it
     * holds the id of that page's last item. For example, items with ids 50, 48 and 45 leave 45
     * for the next request. It also decides whether the clear action may run.
     */
    private int last_id = 0; //请求参数:获取最新的id
    private static final String TYPE_LIKE = "0"; //点赞消息类型
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103; //再次回调此界面重新获取数据
    public static final int FOOTVIEW_GET_MORE = 1104; //回调此界面 获取消息更多
    /**
     * Only the scroll listener checks this flag; handleBefore clears it and handleAfter sets it
     * back.
     */
    private boolean isNotLoading = true; //在请求接口时防止多次请求
    private Custom2btnDialog dialog;

    /**
     * Order matters here: the views must be bound before initView uses them, and datas must exist
     * before initView hands it to the adapter.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        TAG = getLocalClassName();
        datas = new ArrayList<ChatMessageEntity.ChatMessageData>();
        api = new ChatApi<ChatMessageEntity>();
        initView();
        EMConversation conversation = EMChatManager.getInstance().getConversationByType("like", EMConversation.EMConversationType.Chat); //根据用户名和会话类型获取相应的会话。一般是点击完会话列表的对话方时，根据用户名获得相应的会话。
        conversation.markAllMessagesAsRead(); //首次进入点赞界面设置已读
        HXSDKHelper.getInstance().getNotifier().reset(); //清除消息通知
        getData();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // The clear button stays hidden until a response returns at least one item.
        rl_clean.setVisibility(View.INVISIBLE);
        dialog = new Custom2btnDialog(this, R.style.DialogTheme);
        // The adapter gets the shared datas list and the handler below, whose two message codes
        // both trigger getData.
        adapter = new MessageLikeAdapter(this, datas, handler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 首次进入下拉刷新的颜色区域
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initListener();
    }

    public void initListener() {
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showInfo("确定清空？", "确定", "取消");
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // last_id is nonzero only after a non-empty page has arrived, so an empty or reset
                // list shows a toast instead of calling the server; the dialog closes either way.
                if (last_id != 0) {
                    delMessageList();
                } else {
                    Toast.makeText(MessageLikeActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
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
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //刷新当前数据list
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor first makes handleResponse replace the adapter contents
                // instead of appending to them.
                resetLastId();
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The request fires only when scrolling settles and the final adapter item is
                // fully visible. For example, with 11 items the last completely visible position
                // must be 10. The footer state is set before the request starts.
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNotLoading) {
                        adapter.setFootViewState(MessageLikeActivity.FOOTVIEW_GET_DATA_AGAIN);
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 获取点赞列表
     */
    private void getData() {
        // last_id + "" turns the cursor into a string, and TAG marks the request so onDestroy can
        // cancel it.
        api.getMessageList(TYPE_LIKE, last_id + "", TAG, new QfResultCallback<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                handleBefore();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                handleError();
            }

            @Override
            public void onResponse(ChatMessageEntity response) {
                super.onResponse(response);
                handleResponse(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                handleAfter();
            }
        });
    }

    //刷新或初始加载,每次重置为0
    private void resetLastId() {
        last_id = 0;
    }

    /**
     * Empty override: this screen changes nothing about the theme.
     */
    @Override
    protected void setAppTheme() {

    }

    /**
     * 请求开始
     */
    private void handleBefore() {
        // Exceptions here and in the other handlers are printed and not rethrown.
        try {
            isNotLoading = false;
            // The full-screen loading view appears only on the first load or after the list became
            // empty; later loads leave the list visible.
            if (isShowLoadingView) {
                mLoadingView.showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求成功处理
     *
     * @param response
     */
    @SuppressWarnings("unchecked")
    private void handleResponse(ChatMessageEntity response) {
        try {
            // ret 0 is handled as success and ret 1 as failure; any other value is only logged.
            switch (response.getRet()) {
                case 0:
                    //初次加载和刷新显示 各自不同的界面
                    if (isShowLoadingView) {
                        mLoadingView.dismissLoadingView();
                        isShowLoadingView = false;
                    }
                    //加载返回的无数据
                    if (response.getData().isEmpty() && last_id == 0) {
                        mLoadingView.showEmpty("暂无内容", true);
                        isShowLoadingView = true;
                    }
                    if (response.getData().size() != 0) {
                        rl_clean.setVisibility(View.VISIBLE); //数据不为空时 显示清空按钮
                        // With last_id 0, as on the first load or a refresh, old items are cleared
                        // before adding, so a refresh replaces the list; otherwise the page is
                        // appended. Either way last_id becomes the id of the page's final item.
                        if (last_id == 0) {
                            adapter.clean();
                            adapter.addData(response.getData());
                            last_id = response.getData().get(response.getData().size() - 1).getId();
                        } else {
                            adapter.addData(response.getData());
                            last_id = response.getData().get(response.getData().size() - 1).getId();
                        }
                        adapter.setFootViewState(FOOTVIEW_GET_MORE);
                    } else {
                        adapter.setFootViewState(MessageLikeAdapter.FOOTVIEW_STATE_NO_DATA);
                    }
                    break;
                // The retry listener calls getData with the unchanged last_id, so it asks for the
                // same page again.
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
                        // 1103 + 3 gives the footer state value 1106.
                        adapter.setFootViewState(FOOTVIEW_GET_DATA_AGAIN + 3);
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

    /**
     * 请求错误
     */
    private void handleError() {
        try {
            // Same split as ret 1 in handleResponse: a full-screen failure view with retry while
            // isShowLoadingView is true, otherwise only the footer state changes.
            if (isShowLoadingView) {
                mLoadingView.showFailed();
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            } else {
                adapter.setFootViewState(FOOTVIEW_GET_DATA_AGAIN + 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结束
     */
    private void handleAfter() {
        try {
            //取消加载后 可开始下次请求
            isNotLoading = true;
            // Lets the scroll listener start a new request and stops the pull-to-refresh spinner
            // if it is running.
            if (swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞清空
     */
    @SuppressWarnings("unchecked")
    private void delMessageList() {
        try {
            // Sends the current last_id as the request parameter. The raw QfResultCallback yields
            // an Object response that is not inspected, so any response counts as success.
            api.delMessageList(TYPE_LIKE, last_id + "", TAG, new QfResultCallback() {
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
                    Toast.makeText(MessageLikeActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response) {
                    super.onResponse(response);
                    Toast.makeText(MessageLikeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    //清空成功后显示empty view
                    mLoadingView.showEmpty();
                    // After a successful clear the screen returns to its starting state: empty
                    // view, full-screen loading on the next load, cursor 0 and no items.
                    isShowLoadingView = true;
                    last_id = 0;
                    adapter.clean();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with TAG are cancelled afterwards, so their callbacks do not
        // touch the cleared fields below.
        super.onDestroy();
        // 当界面退出时,网络请求仍在进行,将此请求取消
        OkHttpClientManager.cancelTag(TAG);
        // Both FOOTVIEW_GET_DATA_AGAIN and FOOTVIEW_GET_MORE messages still queued are removed.
        handler.removeMessages(MessageLikeActivity.FOOTVIEW_GET_DATA_AGAIN);
        handler.removeMessages(MessageLikeActivity.FOOTVIEW_GET_MORE);
        //清空引用
        api = null;
        datas = null;
        adapter = null;
        linearLayoutManager = null;
    }

    /**
     * Pressing back only finishes the activity; the close button reaches the same path through
     * onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 当Adapter加载更多或重新加载从Handler回调此界面
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_DATA_AGAIN:
                case FOOTVIEW_GET_MORE:
                    getData();
                    break;
            }
        }
    };

}
