/*
 * Pages a board's threads from ForumApi.requestForumList, using the fid from the arguments and the
 * subclass's getOrder(), into a Forum_48HotActivityAdapter. page and isloadingmore are the shared
 * paging state: pull-to-refresh resets to page 1, stopping a scroll on the last row asks for the
 * next page, retries reload the current page, and each response's size decides whether more may be
 * asked for. A failure on page 1 switches the loading view to a retry screen; a failure on a later
 * page only changes the footer state. Bus events for this board reload page 1 or turn the publish
 * bar into a link back to editing.
 */
package com.galbetra.forum.activity.Forum;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.ForumListActivityEntity;
import com.galbetra.forum.entity.forum.ResultForumPlateEntity;
import com.galbetra.forum.event.upload.UploadForumFailedlEvent;
import com.galbetra.forum.event.upload.UploadPublishForumSuccessEvent;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * One tab of ForumListActivity: the board's threads in the order getOrder() names, 10 a page, with
 * pull-to-refresh and load-more. Page 1 also fills the activity's board header. Opened right after
 * publishing ("enter_after_publish_forum"), it shows the sending state of the new thread and
 * reloads once it is published; a failed one stays in the database, and the bar reopens it for editing.
 */
public abstract class ForumListBaseFragment extends BaseFragment {

    /**
     * handleMessage reloads the current page on a message with this what; the handler is passed to
     * the adapter.
     */
    public static final int TRYAGAIN = 1;
    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int maxSize = 10;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_publish_state)
    TextView tv_publish_state;

    private ForumApi<ForumListActivityEntity> forumApi;
    private Forum_48HotActivityAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private String fid = "";
    /**
     * The page last asked for: load-more raises it, refresh and the success event set it to 1, and
     * retries reload it unchanged.
     */
    private int page = 1;
    /**
     * Starts true so no page 2 is asked for before page 1 has come back.
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                getDatas(page);
            }
        }
    };

    /**
     * The "order" sent with every page request (ForumFragment.ORDER_*).
     */
    protected abstract String getOrder();

    @Override
    public int getLayoutID() {
        return R.layout.fragment_forumlist;
    }

    @Override
    protected void init() {
        fid = getArguments().getString("fid", "");
        forumApi = new ForumApi<>();
        initViews();
        // The sending bar appears only with the publish flag set and a real database id, not the
        // -1 default.
        if (getArguments().getBoolean("enter_after_publish_forum", false)
                && getArguments().getLong("upload_entity_id", -1) != -1) {
            tv_publish_state.setVisibility(View.VISIBLE);
            tv_publish_state.setText("帖子正在发送中...");
        }
        mLoadingView.showLoading(false);
        getDatas(page);
    }

    private void initViews() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 responses clear the adapter before adding, so a refresh replaces the
                // list.
                page = 1;
                getDatas(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Tracked on every scroll so onScrollStateChanged can test it once scrolling
                // stops.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 11 items and position 10 last visible, 10 + 1 == 11, so the next
                // page is asked for, but only while isloadingmore is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore) {
                    // Set before the request so later idle events can't ask for the same page
                    // again; only a full page clears it.
                    isloadingmore = true;
                    page++;
                    getDatas(page);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new Forum_48HotActivityAdapter(getActivity(), new ArrayList<ResultForumPlateEntity.ForumPlateEntity>(), handler);
        recyclerView.setAdapter(adapter);
    }

    private void getDatas(final int nowPage) {
        forumApi.requestForumList(fid, nowPage, getOrder(), new QfResultCallback<ForumListActivityEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Checked for null, which the binder's unbind sets.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mcontext, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                // page is not stepped back, so a retry asks for the same page again; isloadingmore
                // stays true, so scrolling asks for nothing in the meantime.
                if (nowPage == 1) {
                    showRetry();
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(ForumListActivityEntity response) {
                super.onResponse(response);
                // A non-zero ret or missing data counts as a failure, and the server's text is
                // shown.
                if (response.getRet() != 0 || response.getData() == null) {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (nowPage == 1) {
                        showRetry();
                    }
                    return;
                }
                mLoadingView.dismissLoadingView();
                // Page 1 replaces the rows and also updates the board header when the host is
                // ForumListActivity.
                if (nowPage == 1) {
                    adapter.clear();
                    if (response.getData().getForum() != null && getActivity() instanceof ForumListActivity) {
                        ((ForumListActivity) getActivity()).setHeadInfo(response.getData().getForum());
                    }
                }
                // A null list counts as 0 rows. Example: 10 rows keep load-more open with footer
                // state 1; 7 rows or none close it with state 2.
                int size = response.getData().getList() == null ? 0 : response.getData().getList().size();
                if (size > 0) {
                    adapter.addItem(response.getData().getList(), adapter.getItemCount());
                }
                // A short page is the last one: the footer says so and scrolling asks for no more.
                isloadingmore = size < maxSize;
                adapter.setFooterState(size < maxSize ? 2 : 1);
            }
        });
    }

    private void showRetry() {
        mLoadingView.showFailed(false);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(false);
                getDatas(page);
            }
        });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // From far down it jumps to row 20 first, so the smooth scroll to the top covers at
            // most 20 rows.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * A thread of this board has been published (BaseFragment registers these handlers on the
     * bus): it is now on the server, so page 1 is loaded again.
     */
    public void onEventMainThread(UploadPublishForumSuccessEvent event) {
        LogUtils.e("ForumListBaseFragment", "UploadPublishForumSuccessEvent fid: " + event.getFid());
        // Events for other boards are ignored.
        if (fid.equals(event.getFid())) {
            tv_publish_state.setVisibility(View.GONE);
            page = 1;
            getDatas(page);
        }
    }

    /**
     * Publishing failed while the sending bar shows: UpLoadService keeps the thread in the
     * database, and a tap reopens it in ForumPublishActivity for editing and sending again.
     */
    public void onEventMainThread(UploadForumFailedlEvent event) {
        // Acts only while the sending bar is visible, which means the fragment was opened after
        // publishing and no success event has hidden it.
        if (tv_publish_state.getVisibility() != View.VISIBLE) {
            return;
        }
        tv_publish_state.setText("发送失败，点击重新编辑");
        tv_publish_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_publish_state.setVisibility(View.GONE);
                Intent intent = new Intent(mcontext, ForumPublishActivity.class);
                intent.putExtra("editPublishFailedForum", true);
                // The database id from the arguments is sent as a String extra.
                intent.putExtra("edit_item_database_id", "" + getArguments().getLong("upload_entity_id", -1));
                startActivity(intent);
            }
        });
    }

}
