/*
 * Shows a clearable list of reminder messages of one type, loaded by offset. init reads the type
 * and the from-push flag, builds the views, then makes the first request. getData sends the
 * current offset count, and its callback either replaces the list (offset 0) or appends to it,
 * then sets the footer to more, end or retry. Pull-to-refresh, the failure page and the footer's
 * TRYAGAIN message all lead back to getData; scrolling to the footer first sets count to the
 * number of rows already loaded. The title button asks for confirmation, then clears the messages
 * on the server and in the adapter.
 */
package com.galbetra.forum.activity.My.mypai;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.adapter.ForumMessageAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.my.ResultTipMessageEntity;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.squareup.okhttp.Request;

/**
 * 即拍的新消息（type 1），与帖子消息（type 2）相同的提醒列表，可清空
 */
public class PaiMessageActivity extends BaseActivity {

    /**
     * 列表footer点击重试时发来的消息
     */
    public static final int TRYAGAIN = 1;
    /**
     * 消息类型，推送打开时为1（即拍消息）
     */
    public static final String TYPE = "type";
    /**
     * 由推送在应用未运行时打开，返回时进入应用首页
     */
    public static final String IS_FROM_APP_CONTEXT = "isFromAppContext";
    /**
     * Threshold for the footer: a reply with at least 10 messages keeps it in load-more state 1,
     * and fewer sets end state 2.
     */
    private static final int maxSize = 10;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Sent as the message type to both the list request and the clear request; init replaces it
     * with the intent extra, or 1 when the extra is absent.
     */
    private int type = 1;
    private boolean isFromAppContext = false;
    /**
     * 请求的偏移：0 为第一页并替换列表
     */
    private int count = 0;
    /**
     * Only the first request shows the full-screen loading view; later ones rely on the refresh
     * spinner or the footer.
     */
    private boolean isFirstLoading = true;
    private UserApi<ResultTipMessageEntity> msg_api;
    private UserApi<SimpleReplyEntity> clearApi;
    private ForumMessageAdapter adapter;

    /**
     * A footer retry calls getData with count unchanged, so the failed offset is requested again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData();
                    break;
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_simple_list);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this);
        setSlidrCanBack();
        type = getIntent().getIntExtra(TYPE, 1);
        isFromAppContext = getIntent().getBooleanExtra(IS_FROM_APP_CONTEXT, false);
        initView();
        // type and isFromAppContext are read before this call because getData and onBackPressed
        // use them.
        getData();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(getString(R.string.pai_name) + "消息");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("清空");
        msg_api = new UserApi<>();
        clearApi = new UserApi<>();
        adapter = new ForumMessageAdapter(this, handler);
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the reply replace the list instead of being appended to it.
                count = 0;
                getData();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisibleItem plus one equals the item count when the last row, the footer, is
                // in view after scrolling stops. count then becomes the loaded message count
                // without the footer: 10 messages plus the footer gives 11 rows and offset 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    count = adapter.getItemCount() - 1;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll so onScrollStateChanged can compare it when scrolling
                // stops.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClearDialog();
            }
        });
    }

    private void getData() {
        // The offset is sent as a decimal string, e.g. "10".
        msg_api.my_message_request(type, count + "", new QfResultCallback<ResultTipMessageEntity>() {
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
                // Runs after both success and error, so the pull-to-refresh spinner always stops.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 is the retry state. The full-screen failure page is used only
                // when offset 0 failed; otherwise the rows already loaded stay visible.
                adapter.setFooterState(3);
                if (count == 0) {
                    showFailed();
                }
            }

            @Override
            public void onResponse(ResultTipMessageEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                // ret 0 marks success; any other value shows the server's text instead.
                if (response.getRet() == 0) {
                    int size = response.getData().size();
                    if (count == 0) {
                        adapter.clearData();
                    }
                    adapter.addAllData(response.getData());
                    // Example: 10 messages give state 1, so scrolling can load more; 4 messages
                    // give state 2, the end of the list.
                    if (size >= maxSize) {
                        adapter.setFooterState(1);
                    } else {
                        adapter.setFooterState(2);
                    }
                } else {
                    // The "" + turns a null text into the string "null" rather than passing null
                    // to makeText.
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (count == 0) {
                        showFailed();
                    }
                }
            }
        });
    }

    private void showFailed() {
        mLoadingView.showFailed(false);
        // Retrying from the failure page starts over from offset 0.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                getData();
            }
        });
    }

    private void createClearDialog() {
        final Custom2btnDialog dialog = new Custom2btnDialog(mContext, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(getString(R.string.isclear), getString(R.string.sure), getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item count includes the footer row, so a count of 1 means there are no
                // messages and no request is sent.
                if (adapter.getItemCount() - 1 == 0) {
                    Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The clear request carries the type and the mid of the item that
                // adapter.getItem() returns.
                clearApi.clear_message(type, adapter.getItem().getMid(), new QfResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        Toast.makeText(mContext, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            // The local list is emptied only after the server reports ret 0.
                            adapter.clearData();
                        } else {
                            Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_NEW_TASK lets StartActivity launch from here as the root of a task; finish
        // runs in both cases.
        if (isFromAppContext) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
