/*
 * Shows a paged list of posts near the place of one post. The post id and address arrive as intent
 * extras, init builds the views and requests page 1, and getData fetches one page whose callback
 * fills Pai_NewForumSquareAdapter and sets its footer. getData is also reached from
 * pull-to-refresh (page reset to 1), from scrolling idle onto the footer (page incremented), from
 * the footer's retry tap through handler, and from tapping the failure view. All these paths share
 * page, isloadingmore and the adapter's footer state with the response handler.
 */
package com.galbetra.forum.activity.Pai;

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
import com.galbetra.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.Pai_NewForumSquareEntity;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

/**
 * 附近动态：在某条即拍所在位置附近发布的即拍，按页加载
 */
public class Pai_NearDynamicActivity extends BaseActivity {

    /**
     * These extra keys match the literal "side_id" and "address" that Pai_NewForumSquareAdapter
     * puts when a post's address is tapped.
     */
    public static final String SIDE_ID = "side_id";
    public static final String ADDRESS = "address";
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
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private int side_id;
    private String address;
    /**
     * Page of the latest request; the retry paths reload this value unchanged, so a failed later
     * page is retried rather than skipped.
     */
    private int page = 1;
    /**
     * 第一页返回前不允许加载更多
     */
    private boolean isloadingmore = true;
    private PaiApi<Pai_NewForumSquareEntity> api;
    private Pai_NewForumSquareAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Receives the footer's retry tap from the adapter. The page was already incremented before
     * the failed request, so getData(page) repeats exactly the page that failed.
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
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_simple_list);
        // Binding must follow setContentView so the @Bind fields exist before initView uses them.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // A missing side_id becomes 0 and is still sent in the request.
        side_id = getIntent().getIntExtra(SIDE_ID, 0);
        address = getIntent().getStringExtra(ADDRESS);
        initView();
        // The full-screen loading view covers the list until the first page's response or error
        // replaces it.
        mLoadingView.showLoading(true);
        getData(page);
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // The empty-string prefix keeps null away from setText; a missing address shows as the
        // text null.
        tv_title.setText("" + address);
        api = new PaiApi<>();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only page is reset here; the old rows stay until a successful page-1 response
                // clears the adapter.
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check below sees where scrolling stopped.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the footer visible and no
                // request pending: with 10 posts plus footer, getItemCount is 11, so
                // lastVisibleItem must be 10. Setting isloadingmore first stops a second idle
                // event from requesting the same page again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The handler passed in is the one the footer's retry tap sends its message to.
        adapter = new Pai_NewForumSquareAdapter(this, handler, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * nowpage is captured so the callbacks can tell a first-page result, which clears the list and
     * drives the full-screen views, from a later page, even if page changes meanwhile.
     */
    private void getData(final int nowpage) {
        api.getNearDynamicList(side_id, nowpage, new QfResultCallback<Pai_NewForumSquareEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Stops a pull-to-refresh spinner if one is showing; the null check covers the
                // bound view having been cleared.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 shows the retry text; only a failed first page also shows the
                // full-screen failure view, whose tap reloads the current page.
                adapter.setFooterState(3);
                if (nowpage == 1) {
                    mLoadingView.showFailed(true);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(true);
                            getData(page);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Pai_NewForumSquareEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // A first page replaces the list, and an empty first page shows the empty
                        // view instead of rows.
                        if (nowpage == 1) {
                            adapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty(true);
                            }
                        }
                        // A non-empty page re-enables loading more with the spinner footer; an
                        // empty page blocks it and shows the no-more footer.
                        if (size > 0) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                        // Passing the count before adding lets the adapter insert the rows just
                        // before the footer.
                        adapter.addItem(response.getData(), adapter.getItemCount());
                        // A short page also ends in the no-more footer: 3 posts set footer 1, add
                        // the rows, then switch to footer 2; with 5 or more posts the spinner
                        // footer stays.
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret is shown as the server's text and is otherwise handled
                        // like a network failure.
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (nowpage == 1) {
                            mLoadingView.showFailed(true);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading(true);
                                    getData(page);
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
        finish();
    }
}
