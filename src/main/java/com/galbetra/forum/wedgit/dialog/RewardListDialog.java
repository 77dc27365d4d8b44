/*
 * Bottom-anchored dialog fragment that shows a paged list of reward entries for one id and type
 * passed in its arguments. initData builds the adapter and API, reads the arguments and starts the
 * first request. initView and initListener set up the list, pull-to-refresh, the close button and
 * scroll paging. Every load goes through getData, which requests page mPage and then sets the
 * loading view and the adapter's footer state. mPage and isLoading are the state shared by
 * refresh, paging and the adapter's reload message.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.api.RewardApi;
import com.galbetra.forum.base.BaseDialogFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.reward.RewardListEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.LoadingView;
import com.galbetra.forum.wedgit.adapter.RewardListAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class RewardListDialog extends BaseDialogFragment {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.imv_close)
    ImageView imvClose;
    @Bind(R.id.ll_header)
    RelativeLayout llHeader;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private RewardListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RewardApi<RewardListEntity> api;
    private RewardListEntity entity = new RewardListEntity();
    private List<RewardListEntity.DataEntity> infos = new ArrayList<>();
    private LoadingView mLoadingView;
    /**
     * Both are read once in initData and sent unchanged with every getRewardList call.
     */
    private int mType;
    private int mId;
    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it advances only after a
     * successful response with at least one item, so a failed or empty page is asked for again
     * with the same number.
     */
    private int mPage = 1;
    /**
     * Set in onBefore and cleared in onResponse or onError; the scroll listener checks it so that
     * reaching the list end during a request does not start another.
     */
    boolean isLoading = false;
    /**
     * Only what == 3 does anything: it reruns getData with the current mPage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // reload request sent by the adapter
                case 3:
                    getData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_reward_list;
    }

    @Override
    protected void initData() {
        // The adapter gets mHandler so it can post message 3 back here.
        adapter = new RewardListAdapter(getContext(), infos, mHandler);
        api = new RewardApi<>();
        // getInt returns 0 for a key absent from the arguments bundle.
        mId = getArguments().getInt("id");
        mType = getArguments().getInt("type");
        mLoadingView = getLoadingView();
        getData();
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting over at page 1 makes onResponse clear the adapter before adding the
                // fresh items.
                mPage = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling settles with the last adapter position fully
                // visible, for example position 10 when getItemCount returns 11, and only while
                // footer state is 10.
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // load the next page once the footer is reached and more data can be loaded
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getFootViewState() == 10 && !isLoading) {
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void setDialogAttr(Dialog dialog) {
        // Takes 722/1334 of the screen height; e.g. a 1920 px screen gives 1920 / 1334 * 722 ≈
        // 1039.2, cast to 1039 for setLayout.
        float height = (float) ((float) (Utils.screenHeight(getContext()) / 1334.0) * 722.0);
        LogUtils.d("reward_debug", "高度:" + height);
        dialog.getWindow().setLayout(Utils.screenWidth(getContext()), (int) height);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void getData() {
        // Reached from initData, pull-to-refresh, the scroll listener, handler message 3 and the
        // retry click on the failure view.
        api.getRewardList(mId, mType, mPage, new QfResultCallback<RewardListEntity>() {
            @Override
            public void onBefore(Request request) {
                isLoading = true;
                // Only the first page uses the full loading view; later pages show progress
                // through the adapter's footer.
                if (mPage == 1) {
                    mLoadingView.showLoading(false);
                }
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The null check covers a response that arrives after unbind has cleared the
                // field.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                isLoading = false;
                // Footer state 13 is also set for a non-zero ret; since it is not 10, the scroll
                // listener will not page again until a later success sets 10.
                adapter.setFootviewState(13);
                Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                // With no list yet to fall back on, page 1 shows the failure view, whose retry
                // calls getData again for the same page.
                if (mPage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(RewardListEntity response) {
                super.onResponse(response);
                // Runs for every response, even a non-zero ret, before showFailed may show the
                // view again.
                mLoadingView.dismissLoadingView();
                isLoading = false;
                // ret 0 is success; any other value shows the server's text and is handled like a
                // network failure.
                if (response.getRet() == 0) {
                    int size = response.getData().size();
                    if (mPage == 1) {
                        // Replacing the old entries here is how pull-to-refresh drops stale data.
                        adapter.clear();
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    // A page of 3 items sets footer 12, which ends paging. A page of 5 or more
                    // sets footer 10, so scrolling to the end asks for the next page. If that page
                    // is empty, the footer becomes 12 and mPage stays the same.
                    if (size > 0) {
                        mPage++;
                        adapter.addItem(response.getData());
                        if (size < 5) {
                            adapter.setFootviewState(12);
                        } else {
                            adapter.setFootviewState(10);
                        }
                    } else {
                        adapter.setFootviewState(12);
                    }
                } else {
                    Toast.makeText(getContext(), response.getText(), Toast.LENGTH_LONG).show();
                    adapter.setFootviewState(13);
                    if (mPage == 1) {
                        mLoadingView.showFailed(false);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                }
            }
        });
    }
}
