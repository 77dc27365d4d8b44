/*
 * Shows the paged participation list for one topic, given by the TOPIC_ID extra, with
 * pull-to-refresh and load-more at the end of the list. A failed load can be retried from either
 * the failure view or the list footer. Every load goes through getData, which sends the current
 * page with TAG as its request tag and passes successful replies to handleResponse; that method
 * fills the adapter and advances page. A sequence number lets only the most recently sent
 * request's callbacks take effect, and isNotLoading stops the scroll listener from starting a
 * second request while one runs. isShowLoadingView stays true until the first successful reply and
 * decides whether failures use the full-screen view or the footer.
 */
package com.galbetra.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiParticipateActivityEntity;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiParticipateListActivity extends BaseActivity {

    public static final String TOPIC_ID="topicId";
    /**
     * Message code for a footer retry. On this code the handler, which is also given to the
     * adapter, shows the footer progress state and requests the current page again.
     */
    public static final int FootView_GET_DATA_AGAIN=1204;
    private PaiApi<PaiParticipateActivityEntity> paiApi;
    private String topicId;
    @Bind(R.id.rl_finish)RelativeLayout rl_finish;
    @Bind(R.id.pai_participate_title)TextView tx_title;
    @Bind(R.id.recyclerView_participate_list)RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout_participate_list)SwipeRefreshLayout swiperefreshlayout;
    private List<PaiParticipateActivityEntity.DataEntity> datas;
    private PaiParticipateAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private String TAG;
    /**
     * True until the first ret 0 reply. Before then, loading and failures use the full-screen
     * loading view; afterwards they use the footer.
     */
    private boolean isShowLoadingView = true;
    private int page=1;
    /**
     * False from onBefore until the latest request's onAfter; the scroll listener only loads more
     * while it is true.
     */
    private boolean isNotLoading=true;
    /**
     * Incremented by each getData call; callbacks whose captured number differs from it are
     * ignored.
     */
    private int requestSeq = 0;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==FootView_GET_DATA_AGAIN){
                adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
                getData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The class name doubles as the request tag that onDestroy cancels.
        TAG = this.getClass().getName();
        paiApi=new PaiApi<>();
        // The activity must be started with extras; if getExtras returns null, this line throws a
        // NullPointerException.
        topicId=getIntent().getExtras().getString(TOPIC_ID);
        initView();
        getData();
    }
    private void initView(){
        tx_title.setText("参与活跃榜");
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter=new PaiParticipateAdapter(this,handler,PaiParticipateAdapter.PAI_PARTICIPATE);
        recyclerView.setAdapter(adapter);
        initListener();
    }
    private void initListener(){
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
                // Resetting to 1 makes handleResponse clear the adapter before adding the reply's
                // items.
                page=1;
                getData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition=linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // newState 0 is SCROLL_STATE_IDLE. A load starts only when the last fully
                    // visible position is the adapter's final one, e.g. position 9 with 10 items,
                    // and no request is running.
                    if ((lastPosition+1)==adapter.getItemCount()&&newState==0&&isNotLoading){
                        adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_SHOW_PRO);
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
    protected void setAppTheme() {

    }

    private void getData(){
        // If a refresh is sent while a load-more is pending, e.g. seq 4 after seq 3, the older
        // reply is dropped, so its page is not appended to the refreshed list. onBefore does not
        // check the number.
        final int seq = ++requestSeq;
        // 网络
        paiApi.requestPaiParticipateList(topicId,""+page,TAG, new QfResultCallback<PaiParticipateActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isNotLoading=false;
                if (isShowLoadingView) mLoadingView.showLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (seq != requestSeq)
                    return;
                showFailed();
            }

            @Override
            public void onResponse(PaiParticipateActivityEntity response) {
                super.onResponse(response);
                if (seq != requestSeq)
                    return;
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFailed();
                    }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (seq != requestSeq)
                    return;
                // Only the latest request clears the loading state; an older request finishing
                // leaves isNotLoading false until the current one is done.
                isNotLoading=true;
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /** A failed first load shows the retry view; a failed later page shows the footer's retry. */
    private void showFailed() {
        if (isShowLoadingView) {
            mLoadingView.showFailed();
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });
        } else adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_RE_GET_DATA);
    }

    private void handleResponse(PaiParticipateActivityEntity response)throws Exception{
        // This reads the data before the ret check, so a null data list throws here. The exception
        // is caught by the caller, which shows the failure view or footer.
        LogUtils.d(TAG,response.getData().toString());
        switch (response.getRet()){
            case 0:
                if (isShowLoadingView){
                    mLoadingView.dismissLoadingView();
                    isShowLoadingView=false;
                }
                if (response.getData().size() > (0))
                {
                    // On page 1 the existing items are cleared so a refresh replaces the list. For
                    // example, 10 items on page 1 leave 10 rows, page becomes 2 and the footer
                    // offers more.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addData(response.getData());
                        page = page + 1;
                    } else {
                        adapter.addData(response.getData());
                        page = page + 1;
                    }
                    adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_GET_MORE);
                }else {
                    // An empty reply shows the no-data footer, but page still advances, so a later
                    // bottom scroll asks for the next page number.
                    adapter.setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_NO_DATA);
                    page = page + 1;
                }
                break;
            case 1:
                // ret 1 is handled the same way as a network error.
                showFailed();
                break;
            default:LogUtils.e(TAG,"no such ret");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with TAG and drops pending footer retry messages before the
        // references are released.
        OkHttpClientManager.cancelTag(TAG);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        linearLayoutManager=null;
        paiApi =null;
        datas=null;
        adapter=null;
        handler=null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
