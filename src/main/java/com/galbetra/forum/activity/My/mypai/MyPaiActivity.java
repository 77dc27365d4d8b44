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

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiNewTopicEntity;
import com.galbetra.forum.event.pai.PaiTopicUnFollowEvent;
import com.galbetra.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子：我关注的话题，按页加载；在话题页取消关注后从列表中去掉。右上角进入即拍消息
 */
public class MyPaiActivity extends BaseActivity {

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
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiNewTopicEntity> api;
    private PaiNewTopicAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private List<PaiNewTopicEntity.DataEntity> infos = new ArrayList<>();
    private int page = 1;
    /**
     * 第一页返回前不允许加载更多
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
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
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        initView();
        mLoadingView.showLoading(true);
        getData(page);
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("我的话题");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("消息");
        api = new PaiApi<>();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PaiMessageActivity.class));
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiNewTopicAdapter(this, infos, handler);
        adapter.setMyFollowTopic(true);
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int nowpage) {
        api.getMyFollowTopicList(nowpage, new QfResultCallback<PaiNewTopicEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                adapter.setFooterState(3);
                if (nowpage == 1) {
                    showFailed();
                }
            }

            @Override
            public void onResponse(PaiNewTopicEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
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
                        adapter.addItem(response.getData(), adapter.getItemCount());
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
        });
    }

    private void showFailed() {
        mLoadingView.showFailed(true);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(true);
                getData(page);
            }
        });
    }

    /**
     * 在话题页取消关注后，去掉这个话题
     */
    public void onEventMainThread(PaiTopicUnFollowEvent event) {
        adapter.removeItem(event.getPosition());
    }

    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
