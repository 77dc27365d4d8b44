/*
 * Shows the newest topics as a paged list with pull-to-refresh and load-more. Every request goes
 * through getData. Its callback clears the adapter for page 1, appends the page, and sets both the
 * footer and the isloadingmore flag that gates the scroll listener. A request can be repeated from
 * three places: the swipe gesture (page 1), a tap on the failed view (current page), and the
 * footer's retry tap, which reaches handler as TRYAGAIN. The fragment's infos list is handed to
 * the adapter, which fills and empties it in place.
 */
package com.galbetra.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiNewTopicEntity;
import com.galbetra.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题广场的“最新话题”页，按页加载
 */
public class PaiNewTopicFragment extends BaseFragment {

    /**
     * 列表footer点击重试时发来的消息
     */
    public static final int TRYAGAIN = 1;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiNewTopicEntity> api;
    private PaiNewTopicAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * This is the same list object the adapter holds, and the adapter's addItem and clear change
     * it, so the fragment never edits it directly.
     */
    private List<PaiNewTopicEntity.DataEntity> infos = new ArrayList<>();
    /**
     * The page last requested. The scroll listener increments it before loading more, and a retry
     * requests this same page again.
     */
    private int page = 1;
    /**
     * Starts true so no load-more can fire before the first page arrives. It stays true after a
     * short or failed page until a full page (20 or more items) clears it.
     */
    private boolean isloadingmore = true;

    /**
     * Receives the footer's retry message; by then the footer has already switched itself to the
     * loading state.
     */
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
    public int getLayoutID() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void init() {
        api = new PaiApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1; onResponse then clears the old rows
                // before adding the new ones.
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check below can tell whether the footer,
                // the last adapter position, is on screen.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the footer visible and no
                // request pending or blocked. Example: 20 topics plus the footer give getItemCount
                // 21, so lastVisibleItem must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    // Set before the request so another idle event cannot start a second request
                    // for the next page.
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiNewTopicAdapter(getActivity(), infos, handler);
        recyclerView.setAdapter(adapter);
        mLoadingView.showLoading(false);
        getData(page);
    }

    private void getData(final int nowpage) {
        api.getNewTopic(nowpage, new QfResultCallback<PaiNewTopicEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // swiperefreshlayout can be null once the view is unbound, so it is checked before
                // the spinner is stopped.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Any exception while updating the views is printed and dropped rather than thrown
                // out of the callback.
                try {
                    Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    // Footer state 3 shows the tap-to-retry text. isloadingmore stays true, so
                    // only that tap or a refresh requests again.
                    adapter.setFooterState(3);
                    // Only a failed first page replaces the list with the failed view; a failed
                    // later page keeps the rows already shown.
                    if (nowpage == 1) {
                        showFailed();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(PaiNewTopicEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    // A ret of 0 marks success. Any other value shows the server's text and is
                    // handled like a network failure.
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // Clearing here rather than at refresh time keeps the old rows visible
                        // until the new first page has arrived.
                        if (nowpage == 1) {
                            adapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty(false);
                            }
                        }
                        // A page of 20 or more counts as full, so more may follow: footer 1
                        // (loading) is shown and load-more is unlocked. Example: 20 items unlock
                        // page 2, while 7 items show footer 2 (no more) and leave the flag true.
                        if (size >= 20) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                        // getItemCount is read before the add, so it equals the footer's index and
                        // the new rows go in front of the footer.
                        adapter.addItem(response.getData(), adapter.getItemCount());
                    } else {
                        Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_LONG).show();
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

    /**
     * Shows the failed view; tapping it shows the loading view again and requests the current
     * page.
     */
    private void showFailed() {
        mLoadingView.showFailed(false);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(false);
                getData(page);
            }
        });
    }
}
