/*
 * Shows a paged list of comment messages fetched through ChatApi, with pull-to-refresh, load-more
 * on scroll and a clear-all action. On start it marks the local "comment" conversation as read,
 * builds the list and calls getData, whose callback passes each reply to handleResponse. last_id
 * is the paging cursor shared by getData, handleResponse, the refresh listener and delMessageList:
 * 0 requests a first page that replaces the list, and any other value appends. isShowLoadingView
 * chooses between the full-screen loading view and the list footer for showing progress and
 * failures.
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
import com.galbetra.forum.activity.Chat.adapter.MessageCommentAdapter;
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

/*
 * @描述 评论消息
 */
public class MessageCommentActivity extends BaseActivity {

    /**
     * Message type sent with both the list request and the delete request.
     */
    private static final String TYPE_COMMENT = "1";

    /**
     * True until the first page with ret 0 arrives, and true again after a delete. While true,
     * loading and failure go to mLoadingView; afterwards, failures go to the list footer.
     */
    private boolean isShowLoadingView = true;

    /**
     * Id of the last item received, sent as the cursor of the next request. Example: a page whose
     * items end with id 45 sets it to 45, so the next call asks with "45".
     */
    private int last_id = 0;

    /**
     * Set from getLocalClassName in init and used to tag every request, so onDestroy can cancel
     * them by tag.
     */
    private static String TAG;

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

    private MessageCommentAdapter adapter;

    private Custom2btnDialog dialog;

    private ChatApi<ChatMessageEntity> api;

    private List<ChatMessageEntity.ChatMessageData> datas;

    private LinearLayoutManager linearLayoutManager;

    /**
     * False from onBefore to onAfter of a list request, so the scroll listener does not start a
     * second request in the meantime.
     */
    private boolean isNotLoading = true;

    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;

    /**
     * The adapter receives this handler. Either footer message code triggers a request for the
     * next page with the current last_id.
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

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and datas must exist before initView,
        // which passes it to the adapter.
        setContentView(R.layout.activity_message_comment);
        ButterKnife.bind(this);
        setSlidrCanBack();
        TAG = getLocalClassName();
        datas = new ArrayList<ChatMessageEntity.ChatMessageData>();
        api = new ChatApi<ChatMessageEntity>();
        initView();

          /*标记消息为已读*/
        EMConversation conversation = EMChatManager.getInstance().getConversationByType("comment", EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        HXSDKHelper.getInstance().getNotifier().reset();

        // Requests the first page with last_id still 0.
        getData();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
          /*标记消息为已读*/
        EMConversation conversation = EMChatManager.getInstance().getConversationByType("comment", EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        HXSDKHelper.getInstance().getNotifier().reset();

        // Hidden until a non-empty page arrives in handleResponse.
        rl_clean.setVisibility(View.INVISIBLE);
        dialog = new Custom2btnDialog(this, R.style.DialogTheme);
        // The adapter shares the datas list and gets the handler so it can post footer messages.
        adapter = new MessageCommentAdapter(this, datas, handler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();
    }

    @Override
    protected void setAppTheme() {

    }

    /**
     * Wires up the clear dialog, back button, pull-to-refresh and load-more. It is called from
     * initView only after dialog and adapter exist, because it uses both.
     */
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
                // Asks the server to delete only when the list holds items; the dialog closes in
                // either case.
                if (adapter.getDatas().size() > 0) {
                    delMessageList();
                } else {
                    Toast.makeText(MessageCommentActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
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

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor first makes handleResponse clear the list before adding the
                // fresh first page.
                reSetLastId();
                getData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads more only when the last item is fully visible, scrolling has stopped
                    // and no request is running. Example: with 11 items, position 10 gives 10 + 1
                    // == 11.
                    if ((lastVisibleItemPosition + 1) == adapter.getItemCount() &&
                            newState == RecyclerView.SCROLL_STATE_IDLE && isNotLoading) {
                        adapter.setFootViewState(FOOTVIEW_GET_DATA_AGAIN);
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void getData() {
        // last_id is sent as a string, and TAG links the request to this activity for
        // cancellation.
        api.getMessageList(TYPE_COMMENT, last_id + "", TAG, new QfResultCallback<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks scroll-triggered loads until onAfter runs.
                isNotLoading = false;
                if (isShowLoadingView) {
                    mLoadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Re-enables scroll loading and stops the pull-to-refresh spinner if it is
                    // showing.
                    isNotLoading = true;
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Before the first page has loaded, the error fills the screen with a retry
                    // that calls getData again with the same last_id. Later errors only change the
                    // footer state.
                    if (isShowLoadingView) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });

                    } else {
                        adapter.setFootViewState(1106);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onResponse(ChatMessageEntity response) {
                super.onResponse(response);
                handleResponse(response);
            }
        });
    }

    private void reSetLastId() {
        last_id = 0;
    }

    private void handleResponse(ChatMessageEntity response) {
        // ret 0 is handled as data, ret 1 the same way as a network error in getData, and any
        // other value is only logged.
        switch (response.getRet()) {
            case 0:
                // The full-screen loading view is dismissed once; after that, states show only in
                // the footer.
                if (isShowLoadingView) {
                    mLoadingView.dismissLoadingView();
                    isShowLoadingView = false;
                }

                if (response.getData().size() != 0) {
                    rl_clean.setVisibility(View.VISIBLE);
                    // With last_id 0 (first load, refresh, or after a delete), the list is cleared
                    // so the page replaces it; otherwise the page is appended. Either way the
                    // cursor moves to the id of the page's last item.
                    if (last_id == 0)   {
                        adapter.clean();
                        adapter.addData(response.getData());
                        last_id = response.getData().get(response.getData().size() - 1).getId();
                    } else {
                        adapter.addData(response.getData());
                        last_id = response.getData().get(response.getData().size() - 1).getId();
                    }
                    adapter.setFootViewState(FOOTVIEW_GET_MORE);
                } else {
                    // An empty page ends paging in the footer. The empty view appears only if
                    // nothing has loaded since the cursor was last reset.
                    adapter.setFootViewState(MessageCommentAdapter.FOOTVIEW_STATE_NO_DATA);
                    if (last_id == 0) {  /*此时无数据(完全)*/
                        mLoadingView.showEmpty();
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
                    adapter.setFootViewState(1106);
                }
                break;
            default:
                LogUtils.e(TAG, "no such ret");
                break;
        }
    }

    private void delMessageList() {
        // Sends the adapter's own last id, not last_id.
        api.delMessageList(TYPE_COMMENT, adapter.getLastId() + "", TAG, new QfResultCallback() {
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
                Toast.makeText(MessageCommentActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                Toast.makeText(MessageCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // After a delete, the list is emptied, the cursor reset and the full-screen view
                // re-enabled, so the next getData behaves like a first load.
                mLoadingView.showEmpty();
                isShowLoadingView = true;
                last_id =0;
                adapter.clean();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with TAG.
        OkHttpClientManager.cancelTag(TAG);
        // Both FOOTVIEW_GET_DATA_AGAIN and FOOTVIEW_GET_MORE messages still queued are removed.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        handler.removeMessages(FOOTVIEW_GET_MORE);
        api = null;
        datas = null;
        adapter = null;
        linearLayoutManager = null;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; the rl_finish button also routes here.
        finish();
    }

}
