/*
 * Shows a paged list of activities with pull-to-refresh and load-more on scroll. Every fetch goes
 * through getDatas with a page number. Page 1 clears the adapter and drives the full-screen
 * loading, empty and failed states, while later pages only append and set the adapter's footer
 * state. The flag isloadingmore blocks scroll loading while a request is out or after a short page
 * ends the list, and the handler given to the adapter refetches the current page when it receives
 * TRYAGAIN.
 */
package com.galbetra.forum.fragment.home;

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
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.home.HomeActivitysEntity;
import com.galbetra.forum.fragment.adapter.HomeActivityAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityFragment extends BaseFragment {
    public static final int TRYAGAIN = 1;
    private HomeApi<HomeActivitysEntity> homeApi;
    /**
     * The page last requested. It is incremented before a load-more request and not rolled back on
     * failure, so TRYAGAIN fetches the page that failed.
     */
    private int page = 1;
    /**
     * A page with fewer than this many items is taken as the last one.
     */
    private static final int maxSize = 10;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private LinearLayoutManager linearLayoutManager;
    private List<HomeActivitysEntity.DataEntity> infos = new ArrayList<>();
    private HomeActivityAdapter adapter;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    getDatas(page);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_homeactivity;
    }

    @Override
    protected void init() {
        initViews();
        getDatas(page);
    }

    private void getDatas(final int nowPage){
        homeApi.getHomeActivitys(nowPage,new QfResultCallback<HomeActivitysEntity>() {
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
                // Footer state 3 marks a failed load. isloadingmore stays true here, so scrolling
                // will not retry, and the retry has to come through the handler, a pull or the
                // failed view.
                adapter.setFooterState(3);
                Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                if(swiperefreshlayout != null){
                    swiperefreshlayout.setRefreshing(false);
                }

                // Only a failed first page takes over the screen. A failed later page keeps the
                // loaded rows and relies on the footer.
                if(nowPage == 1 ){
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
            public void onResponse(HomeActivitysEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    // A ret of 0 is treated as success. Any other value shows the server's text
                    // and is handled like a network error.
                    if(response.getRet() == 0){
                        int size = response.getData().size();

                        // Page 1 replaces the list, so a pull refresh drops everything loaded
                        // before. An empty first page shows the empty state.
                        if(nowPage == 1){
                            adapter.clear();
                            if(size == 0){
                                mLoadingView.showEmpty(R.mipmap.icon_empty,"这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        adapter.addItem(response.getData(),adapter.getItemCount());
                        setFooterState(response.getData().size());
                        // A full page of 10 clears the flag, so the next scroll to the end loads
                        // the following page. For example, pages of 10, 10 and then 4 items load
                        // pages 1 to 3 and then stop, with footer states 1, 1 and 2.
                        if(size < maxSize){
                            isloadingmore = true;
                        }else {
                            isloadingmore = false;
                        }
                    }else {
                        Toast.makeText(mcontext,response.getText(),Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if(nowPage == 1){
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDatas(page);
                                }
                            });
                        }
                    }
                    if(swiperefreshlayout != null){
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a page size to a footer state: 1 for a full page of 10 or more, and 2 for a short one,
     * including 0. Negative sizes leave the footer unchanged.
     */
    private void setFooterState(int size){
        try {
            if(size >= maxSize){
                adapter.setFooterState(1);
            }else if(size >= 0 && size < maxSize){
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        homeApi = new HomeApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDatas(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when scrolling stops with the adapter's last position
                // visible and no load in progress. Setting the flag before the request keeps a
                // second idle event from firing another request.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isloadingmore){
                    isloadingmore = true;
                    page ++;
                    getDatas(page);
                    LogUtils.e("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new HomeActivityAdapter(getActivity(),infos,handler);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Starts true so scrolling cannot request page 2 before page 1 has arrived.
     */
    private boolean isloadingmore = true;

    public void scrollToTop(){
        if(recyclerView != null){
            // Far down the list, the view first jumps to position 20 so the smooth scroll animates
            // over fewer rows. For example, from a first visible position of 150 it jumps to 20
            // and then glides to 0.
            if(linearLayoutManager.findFirstVisibleItemPosition() > 20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
