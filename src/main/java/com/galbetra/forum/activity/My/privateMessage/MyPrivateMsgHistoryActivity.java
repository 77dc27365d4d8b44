/*
 * Shows the messages of one conversation, chosen by the plid extra of the launching Intent, in a
 * paged RecyclerView, with a button that opens ChatActivity for the other user. init reads the
 * extras and sets up the views in initViews, then requests page 1 through getDatas.
 * Pull-to-refresh goes back to page 1, and reaching the footer requests the next page.
 * isloadingmore gates scroll loads: it is set before a load-more request, and each successful
 * response sets it again from the page size. The adapter and the loading view can retry through
 * the handler or a click.
 */
package com.galbetra.forum.activity.My.privateMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.adapter.MyPrivateMsgHistoryAdapter;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.RequestPrivateMsgContentEntity;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateMsgHistoryActivity extends BaseActivity {

    @Bind(R.id.msg_history_title)
    TextView msg_history_title;

    @Bind(R.id.msg_history_recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.msg_history_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.msg_history_btn_tochat)
    Button msg_history_btn_tochat;
    private MyPrivateMsgHistoryAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * These four are filled in initViews from the Intent extras, with "" when a key is absent.
     */
    private String touid = null;
    private String icon = null;
    private String username = null;
    private String plid = null;

    private int page = 1;

    private UserApi<RequestPrivateMsgContentEntity> msgApi;

    /**
     * Keys of the Intent extras that initViews reads; plid and icon are read under literal keys.
     */
    public static final String TOU_ID = "touid";
    public static final String USERNAME = "username";
    /**
     * Message code that the handler answers by requesting the current page again.
     */
    public static final int TRYAGAIN = 1;

    /**
     * Blocks scroll loads while true. It is set when a load-more starts, and after a successful
     * page it stays true only if the page had fewer than 10 items.
     */
    private boolean isloadingmore = false;/*开关 */
    private LocationClient mLocationClient;


    /**
     * Initial list handed to the adapter's constructor.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos = new ArrayList<>();
    private static final int maxSize = 10;

    /**
     * A Handler made with no looper argument uses the looper of the thread that creates the
     * activity, so getDatas runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getDatas(page);
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // initViews must come first, because it binds the views, reads plid and creates msgApi,
        // all of which getDatas needs.
        initViews();
        getDatas(page);
    }


    /**
     * nowPage is captured so the callbacks test the page this request asked for, even if the page
     * field changes before the answer arrives.
     */
    private void getDatas(final int nowPage) {
        // plid must hold a decimal integer, because it is parsed with Integer.parseInt on every
        // call before the request is made.
        msgApi.request_private_message_content(nowPage, Integer.parseInt(plid), new QfResultCallback<RequestPrivateMsgContentEntity>() {


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Stops the pull-to-refresh spinner once the request has finished.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Marks the footer as failed. Only a failed first page replaces the screen with
                // the failed view, whose click requests the current page again.
                adapter.setFooterState(3);
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                if (nowPage == 1) {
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
            public void onResponse(RequestPrivateMsgContentEntity response) {
                super.onResponse(response);
                // Any exception thrown while applying the response is printed and dropped, so the
                // list keeps what it already showed.
                try {

                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // A first page, whether from the initial load or a refresh, clears the
                        // adapter, and an empty first page shows the empty view.
                        if (nowPage == 1) {//表示下拉刷新
                            adapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty();
                            }
                        }
                        // Inserts the new items at the adapter's current item count, after the
                        // rows it already holds.
                        adapter.addItem(response.getData(),adapter.getItemCount());
                        setFooterState(response.getData().size());
                        // Example: 10 items sets the gate false, so scrolling can load the next
                        // page. 4 items sets it true, so scroll loading stops until another
                        // response sets it false.
                        if(size<10){
                            isloadingmore = true;
                        }else {
                            isloadingmore = false;
                        }

                    } else {
                        // ret values other than 0 show the server's text and are handled like a
                        // network failure.
                        Toast.makeText(mContext, response.getText(), Toast.LENGTH_LONG).show();

                        adapter.setFooterState(3);
                        if (nowPage == 1) {
                            mLoadingView.showFailed();

                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDatas(page);//当页面加载失败的时候点击重试
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }



    private void setFooterState(int size) {
        if (size >= maxSize) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < maxSize) {//当返回数据不小于0且小于maxSize是提示没有数据
            adapter.setFooterState(2);
        }
    }


    @Override
    protected void setAppTheme() {

    }

    private void initViews() {
        setContentView(R.layout.activity_my_private_msg_history);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The Intent must carry an extras bundle. getString with a default gives "" for any key
        // that is missing.
        touid = getIntent().getExtras().getString(TOU_ID, "");
        username = getIntent().getExtras().getString(USERNAME, "");
        plid = getIntent().getExtras().getString("plid", "");
        icon = getIntent().getExtras().getString("icon", "");
        msg_history_title.setText(username);
        msgApi = new UserApi<>();
        /**
         * 设置刷新控件
         */
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests page 1 again so the response replaces the list.
                page=1;
                getDatas(page);
            }


        });
        // Tells the RecyclerView that item changes do not change its own size.
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//在到达fotter的时候请求数据
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any exception from the position lookup is printed, and lastVisibleItem keeps its
                // previous value.
                try {

                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The footer is its own row, so the last visible position plus one equals the item
                // count only when the footer is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore/*开关*/) {//fotter是单独的一项，所以是最后一条
                    /**
                     * 访问网络，刷新数据
                     */
                    isloadingmore = true;
                    // page is advanced before the request. A retry through the handler or the
                    // failed view then asks for this same page.
                    page++;
                    getDatas(page);
                    LogUtils.e("onScrollStateChanged==》","到底啦");
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msg_history_btn_tochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen receives the other user's id, name and icon under the keys uid,
                // nickname and headimagename.
                Intent intent = new Intent(MyPrivateMsgHistoryActivity.this, ChatActivity.class);
                intent.putExtra("uid", ""+touid);
                intent.putExtra("nickname", ""+username);
                intent.putExtra("headimagename", ""+icon);
                startActivity(intent);
            }
        });
        // Created at the end of initViews but before getDatas, which is the first code that uses
        // it.
        adapter = new MyPrivateMsgHistoryAdapter(mContext, infos, handler);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly through finish.
        finish();
    }

}
