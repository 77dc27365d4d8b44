/*
 * Shows one forum's details, opened with an intent that carries a forum id ("fid") and a display
 * title ("title"). init reads both extras. If fid is non-empty, it binds the views, sets up the
 * list and pull-to-refresh, shows the loading view and requests the data. Otherwise it shows a
 * toast and closes. getDatas asks ForumApi for the forum's details by fid only. When nowpage is 1,
 * a successful reply replaces the adapter's contents with the forum header, the master footer and
 * the active-user items. A first-page failure shows a failed view whose click repeats the request.
 * Every request ends in onAfter, which stops the refresh spinner.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.ForumDetailActivityAdatpter;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.ForumResultEntity;
import com.galbetra.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailActivity extends BaseActivity {

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.forumdetail_imv_publish)
    ImageButton forumdetail_imv_publish;
    @Bind(R.id.forumdetail_recyclerView_tiezi)
    RecyclerView recyclerView;
    @Bind(R.id.forumdetail_swiperefreshlayout)
    SwipeRefreshLayout forumdetail_swiperefreshlayout;
    @Bind(R.id.forumdetail_tv_forum_name)
    TextView forumdetail_tv_forum_name;
    @Bind(R.id.forumdetail_toolbar)
    Toolbar forumdetail_toolbar;
    private LinearLayoutManager linearLayoutManager;


    //获取Id
    public static final String FID = "fid";
    //获取title
    public static final String TITLE = "title";

    /**
     * Empty defaults; init replaces them from the intent extras, and an empty fid makes the
     * activity close at once.
     */
    private String fid = "";
    private String title = "";
    /**
     * Page number passed to getDatas; initViews' refresh listener sets it back to 1.
     */
    private int page = 1;
    private ForumApi<ForumResultEntity> forumApi;
    private ForumDetailActivityAdatpter adapter;
    private boolean isloadingmore = false;

    /**
     * These two lists and forumInfos are passed to the adapter's constructor, and forumInfos is
     * still null at that point; the header data arrives later through addHeadData.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> topsInfos = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masterInfos = new ArrayList<>();
    private ForumResultEntity.ForumThreadEntity.ForumEntity forumInfos;//论坛信息

    public static final int TRYAGAIN = 1;
    /**
     * Created on the thread that builds the activity. A TRYAGAIN message repeats the request for
     * the current page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN://再次获取
                    getDatas(page);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void setAppTheme() {
    }

    /**
     * Each step after the setContentView call depends on fid, so the extras are read first.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumdetail);
        try {
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // caught, and both values are reset to "".
            fid = getIntent().getExtras().getString(FID, "");
            title = getIntent().getExtras().getString(TITLE, "");
        } catch (Exception e) {
            e.printStackTrace();
            fid = "";
            title = "";
        }
        // Views are bound and set up only on this branch. On the else branch the fields stay
        // unbound, which is harmless because finish() follows.
        if (!StringUtils.isEmpty(fid)) {
            ButterKnife.bind(this);
            setSlidrCanBack();
            initViews();
            // The loading view stays up until onResponse dismisses it or onError replaces it with
            // the failed state.
            mLoadingView.showLoading();
            getDatas(page);
        } else {
            Toast.makeText(mContext, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void initViews() {
        // Removes the toolbar's default start and end insets so its custom content runs edge to
        // edge.
        forumdetail_toolbar.setContentInsetsAbsolute(0, 0);
        forumdetail_tv_forum_name.setText(title);
        forumApi = new ForumApi<ForumResultEntity>();
        forumdetail_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        forumdetail_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 sends the reply through the clear-and-refill branch of
                // onResponse, so a refresh replaces the list instead of appending to it.
                page = 1;
                getDatas(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);//关闭RecyclerView滑动 关键
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so that onScrollStateChanged can check it when scrolling
            // stops.
            int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView mrecyclerView, int newState) {
                // True when scrolling has stopped and the last adapter position is visible; for
                // example, with 10 items the last visible position must be 9.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!isloadingmore) {
                    }
                }
                super.onScrollStateChanged(mrecyclerView, newState);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forumdetail_imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Publishing requires login; without it, the button opens LoginActivity instead.
                if (MyApplication.getInstance().isLogin()) {
                    intent = new Intent(mContext, ForumPublishActivity.class);
                    // The "" + prefix turns the values into strings; the publish screen receives
                    // the title under the key "fname".
                    intent.putExtra("fid", "" + fid);
                    intent.putExtra("fname", "" + title);
                    mContext.startActivity(intent);
                } else {
                    //未登录时进入登录界面
                    intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // Created after every listener is set; onResponse fills it through its clear and add
        // methods.
        adapter = new ForumDetailActivityAdatpter(this, topsInfos, masterInfos, forumInfos);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The request sends only fid; nowpage decides how the reply is handled and whether a failure
     * shows the failed view.
     */
    private void getDatas(final int nowpage) {
        forumApi.getForumDetails(fid, new QfResultCallback<ForumResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the spinner whether the request succeeded or failed; the null check
                    // covers the views not being bound.
                    if (forumdetail_swiperefreshlayout != null && forumdetail_swiperefreshlayout.isRefreshing()) {
                        forumdetail_swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Every error shows a toast, but only a first-page error replaces the content
                    // with the failed view.
                    Toast.makeText(ForumDetailActivity.this, R.string.str_error_message_tip, Toast.LENGTH_SHORT).show();
                    if (nowpage == 1) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading();
                                getDatas(page);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(ForumResultEntity response) {
                super.onResponse(response);
                try {
                    // Dismissed before the ret check; on a non-zero ret the failed view is shown
                    // again below.
                    mLoadingView.dismissLoadingView();
                    // Only a ret of 0 counts as success; any other value shows the server's text
                    // in a toast.
                    if (response.getRet() == 0) {
                        if (nowpage == 1) {
                            // Clearing first keeps a repeated first-page load from duplicating the
                            // header, footer and items.
                            adapter.clear();
                            adapter.addHeadData(response.getData().getForum());
                            adapter.addFooterData(response.getData().getMaster());
                            adapter.addItem(response.getData().getActiveuser());
                        }
                    } else {
                        Toast.makeText(ForumDetailActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        // Sets the adapter's footer state to 3 for any non-zero ret, whatever the
                        // page.
                        adapter.setFooterState(3);
                        if (nowpage == 1) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading();
                                    getDatas(page);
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


    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish().
        finish();
    }

}
