/*
 * Shows a paged list of new topics with pull-to-refresh, and loads the next page when the user
 * scrolls to the end. Startup binds the views, wires the refresh, scroll and back listeners, shows
 * the loading view and requests page 1. Every request goes through getData, whose callback either
 * replaces the list on the first page or appends to it on later pages. The page counter and the
 * isloadingmore flag are shared by the refresh listener, the scroll listener, the retry handler
 * and the response callback. The scroll listener only asks for more while the flag is false, and
 * only a reply with a full page sets it back to false.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiNewTopicEntity;
import com.galbetra.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiNewTopicActivity extends BaseActivity {
    /**
     * Message code that the handler treats as a request to fetch the current page again.
     */
    public static final int TRYAGAIN=1;
    private PaiApi<PaiNewTopicEntity> api;
    private int page=1;
    @Bind(R.id.recyclerView)RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.pai_newtopic_imb_back)RelativeLayout pai_newtopic_imb_back;
    @Bind(R.id.pai_newtopic_toolbar)Toolbar toolbar;
    private PaiNewTopicAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts true, so no load-more can start before the first reply. It is set true while a
     * next-page request is pending and set back to false only by a reply with 20 or more items.
     */
    private boolean isloadingmore=true;
    private List<PaiNewTopicEntity.DataEntity> infos=new ArrayList<>();
    /**
     * A TRYAGAIN message re-requests page as it stands. After a failed load-more that is the page
     * that failed, because the scroll listener incremented it before sending the request.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:getData(page);
                    break;
            }
        }
    };

    private void initActivity(){
        setContentView(R.layout.fragment_pai_newtopic);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        mLoadingView.showLoading(true);
        getData(page);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initActivity();
    }

    @Override
    protected void setAppTheme() {

    }

    private void initViews(){
        toolbar.setContentInsetsAbsolute(0,0);
        api=new PaiApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply take the first-page path, which clears the
                // adapter before adding items.
                page=1;
                getData(page);
            }
        });
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached here because onScrollStateChanged reads it; it stays 0 until the first
                // scroll event.
                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //这个方法会在RecyclerView滑动状态改变的时候被调用
                if (newState==RecyclerView.SCROLL_STATE_IDLE
                        &&lastVisibleItem+1==adapter.getItemCount()&&isloadingmore==false){
                    // Reached only when scrolling has stopped with the adapter's final position
                    // visible, e.g. last visible 19 with 20 items. Setting the flag first blocks
                    // repeat triggers until the reply decides whether more pages exist.
                    isloadingmore=true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        pai_newtopic_imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter receives the same infos list and this handler, so messages it sends to the
        // handler reach handleMessage above.
        adapter=new PaiNewTopicAdapter(this,infos,handler);
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int nowpage){
        if (api==null)
            api=new PaiApi<>();
        api.getNewTopic(page, new QfResultCallback<PaiNewTopicEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request completes.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(PaiNewTopicActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                // On the first page a failure replaces the screen with the failed view, whose
                // click retries. On later pages the list stays and the footer switches to state 3.
                if (nowpage==1) {
                    mLoadingView.showFailed(true);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(page);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(PaiNewTopicEntity response) {
               super.onResponse(response);
                // Any exception while applying the reply, such as one from a null data list, is
                // only printed and leaves the screen as it was.
                try {
                    // Dismissed for any reply, including a non-zero ret, before the branches below
                    // may show the empty or failed view.
                    mLoadingView.dismissLoadingView();
                    if (response.getRet()==0){
                        int size=response.getData().size();
                        if (nowpage==1){
                            // Clearing first makes a refresh replace the list rather than append
                            // to it.
                            adapter.clear();
                            if (size==0){
                                mLoadingView.showEmpty(true);
                            }
                        }
                        // A full page of 20 or more items reopens load-more with footer state 1. A
                        // reply of 12 items instead leaves isloadingmore true and sets footer
                        // state 2, so reaching the bottom requests nothing further.
                        if (size>=20){
                            isloadingmore=false;
                            adapter.setFooterState(1);
                        }else {
                            isloadingmore=true;
                            adapter.setFooterState(2);
                        }
                        adapter.addItem(response.getData(),adapter.getItemCount());
                        if (size<5){
                            adapter.setFooterState(2);
                        }
                    }else {
                        // A non-zero ret is treated as a failure, and the reply's text is shown to
                        // the user.
                        Toast.makeText(PaiNewTopicActivity.this,
                                response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (nowpage==1){
                            mLoadingView.showFailed(true);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData(page);
                                }
                            });
                        }
                    }
                }catch (Exception e){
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
