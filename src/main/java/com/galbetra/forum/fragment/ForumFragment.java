/*
 * Shows the forum home list: a header of hot forum sections followed by paged section posts, with
 * pull-to-refresh, load-more at the bottom and a sort selector. init creates the two API clients,
 * registers on the app event bus, sets the avatar and wires views and listeners, then requests the
 * hot sections. That response fills the header and chains the first page of posts. mNowPage,
 * mOrder and firstAttachWindow are shared by the scroll listeners, request callbacks and bus
 * events, and decide which page and order is requested and whether the search bar is scrolled
 * away.
 */
package com.galbetra.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumPublishActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.ResultForumHotPlatEntity;
import com.galbetra.forum.entity.forum.ResultForumPlateEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.fragment.adapter.ForumHomePlateAdapter;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment {
    public static final int TRYAGAIN = 1;
    /**
     * Sort values sent as the order parameter of the posts request; OnSelect maps selector types
     * 1, 2 and 3 to these.
     */
    public static final String ORDER_24HOT = "hits";
    public static final String ORDER_LATEST_PUBLISH = "postdate";
    public static final String ORDER_LAST_REPLY = "lastpost";
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;
    @Bind(R.id.imv_publish)
    SimpleDraweeView imv_publish;
    private ForumHomePlateAdapter adapter;
    private ForumApi<ResultForumHotPlatEntity> forumApi;
    private ForumApi<ResultForumPlateEntity> requestDetailPlateApi;
    private LinearLayoutManager linearLayoutManager;
    private boolean firstAttachWindow = true;//默认为true 滑动隐藏searchBar
    /**
     * Height reported by the adapter once its search bar is attached; hideSearchBar scrolls the
     * list by this amount, so while it is still 0 nothing moves.
     */
    private int searchBarHeight=0;
    /**
     * Header rows for the adapter: the hot sections plus copies of the all-sections entry inserted
     * by sortForumHotPlatList.
     */
    List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forumHotPlatList = new ArrayList<>();
    /**
     * 1-based page of section posts; reset to 1 on refresh, sort change and login, raised by
     * load-more and lowered again when that page fails.
     */
    private int mNowPage=1;
    /**
     * Page-size threshold: a page with at least this many items shows load-more, a shorter page
     * shows no-more.
     */
    private final static int maxSize=10;
    private String mOrder=ORDER_24HOT;
    private boolean requestBySwipe =false;//判断刷新方式 如果为true 不弹出loadView
    @Override
    public int getLayoutID() {
        return R.layout.fragment_forum;
    }

    /**
     * Handed to the adapter; its callback consumes no messages because it returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        forumApi = new ForumApi<>();
        requestDetailPlateApi=new ForumApi<>();
        MyApplication.getBus().register(this);
        setIcon();
        initViews();
        initListeners();
        //获取热门版块
        getHotPlateDatas();
    }

    private void initViews() {
        // Removes the toolbar's default content insets so the custom content spans its full width.
        tool_bar.setContentInsetsAbsolute(0, 0);
        rl_top.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                scrollToTop();
            }
        });
        adapter = new ForumHomePlateAdapter(getActivity(), handler,swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        mLoadingView.setPaddingTop(Utils.dp2px(mcontext, 50.0F));//图标偏上一点

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Marks the request as swipe-triggered so the full loading view stays
                        // hidden; the spinner is stopped in the posts request's onAfter.
                        requestBySwipe =true;
                        mNowPage=1;
                        adapter.setUpdateTime();
                        getHotPlateDatas();
                    }
                });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Remembered for onScrollStateChanged, which compares it with the adapter's item
                // count to detect the bottom.
                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
                // Refresh is enabled when the horizontal delta dx is zero or negative and disabled
                // when it is positive; a purely vertical scroll has dx 0, so it leaves refresh
                // enabled.
                if (dx<=0){
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first time scrolling settles, the loading view is dismissed and
                // firstAttachWindow is cleared, so later page-1 loads no longer scroll the search
                // bar away.
                if (firstAttachWindow && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mLoadingView.dismissLoadingView();
                    firstAttachWindow = false;
                    LogUtils.e("ForumFragment","hideSearchBarScrollStateChanged");
                }
                // Load-more trigger: the list is idle with its last item visible, e.g. 25 items
                // and last visible position 24. mNowPage is raised before the request and lowered
                // again in onError if the request fails.
                if (newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                    mNowPage++;
                    //请求加载
                    getPlateDetailItemDatas();
                }
            }

        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击事件通知MainTabAct 禁止拖动
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                // Returns false so the list still handles the touch; only MOVE and UP change the
                // host activity's drag layout, disabling it while dragging and re-enabling it when
                // the finger lifts.
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        mainTabActivity.setDragLayoutEnable(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mainTabActivity.setDragLayoutEnable(false);
                        break;
                }
                return false;
            }
        });
        //点击事件选择版块
        adapter.setOnPlateTypeSelect(new ForumHomePlateAdapter.OnPlateTypeSelect() {
            @Override
            public void OnSelect(int type) {
                mNowPage=1;//每次切换都要设置为1！
                // Types other than 1, 2 and 3 keep the previous order but still reset the page and
                // reload.
                switch (type){
                    case 1:
                        mOrder = ORDER_24HOT;
                        break;
                    case 2:
                        mOrder =  ORDER_LATEST_PUBLISH;
                        break;
                    case 3:
                        mOrder=ORDER_LAST_REPLY;
                        break;
                }
                adapter.setPlateTypeSelector(type);
                // Old rows are cleared before the request so the new order starts from an empty
                // list.
                adapter.clearData();
                getPlateDetailItemDatas();
            }
        });
    }

    private void initListeners() {
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires login; without it the login screen opens instead.
                if (MyApplication.getInstance().isLogin()){
                    mcontext.startActivity(new Intent(mcontext, ForumPublishActivity.class));
                }else{
                    mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
                }
            }
        });
        // Stores the search bar height the adapter reports, for use by hideSearchBar.
        adapter.addOnSearchBarAttachWindow(new ForumHomePlateAdapter.OnSearchBarAttachWindow() {
            @Override
            public void AttachWindow(int viewHeight) {
                searchBarHeight = viewHeight;
            }
        });
    }

    private void setIcon() {
        // Shows the logged-in user's face URL on the avatar, or the packaged default image when
        // logged out; called from init and from every onResume so the avatar follows login state.
        // Exceptions while parsing or loading the URL are caught and printed.
        if (MyApplication.getInstance().isLogin()){
            if(sdv_icon==null){
                LogUtils.e("ForumFragment_setIcon","setIcon is null");
            }else{
                if(MyApplication.getInstance().isLogin()){
                    LogUtils.e("ForumFragment_setIcon","setIcon not null");
                    try{
                        sdv_icon.setImageURI(Uri.parse(MyApplication.getInstance().getUserDataEntity().getFaceurl()+""));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else {
            if (sdv_icon != null) {
                String uri = "res://" + getActivity().getPackageName()
                        + "/2130903242";
                sdv_icon.setImageURI(Uri.parse(uri));
            }
        }
    }


    /**
     * Fetches the hot sections. On success it rebuilds the header and chains
     * getPlateDetailItemDatas for the current mNowPage and mOrder; on failure it shows the failed
     * state, where a tap calls this method again.
     */
    private void getHotPlateDatas() {
        forumApi.requestForumHotPlat(new QfResultCallback<ResultForumHotPlatEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only non-swipe requests show the full loading view; the swipe flag is consumed
                // here, so the next request shows it again.
                if (!requestBySwipe){
                    mLoadingView.showLoading(false);
                }else{
                    requestBySwipe =false;//若为刷新 消失
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Any exception thrown while reporting the error is caught and printed.
                try{
                    String error=mcontext.getString(R.string.http_request_failed);
                    Toast.makeText(mcontext, error, Toast.LENGTH_SHORT).show();
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHotPlateDatas();
                        }
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultForumHotPlatEntity response) {
                super.onResponse(response);
                try {
                    // ret 0 means success; any other value shows the server's text and the retry
                    // state.
                    if (response.getRet() == 0) {//成功获取list
                        // Cleared first so a refresh replaces the header entries instead of
                        // appending to them.
                        forumHotPlatList.clear();
                        forumHotPlatList.addAll(response.getData().getForums());//需要先传中间的表头数据到adapter
                        //源数据
                        ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allForumEntity = response.getData().getAllforum();
                        //获取热门版块集合时，排序、添加所有版块
                        if (allForumEntity != null) {
                            sortForumHotPlatList(allForumEntity);
                        }
                        adapter.addHeadInfos(forumHotPlatList);
                        //获取详细板块数据
                        getPlateDetailItemDatas();
                        //没有搜索栏时直接隐藏加载视图
                        if (MyApplication.getInstance().setIsHasSearch() == 0) {
                            mLoadingView.dismissLoadingView();
                        }
                    } else {
                        String result = response.getText();
                        Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();
                        mLoadingView.showFailed(false);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHotPlateDatas();
                            }
                        });
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Insertion indices for the all-sections entry, computed by sortForumHotPlatList and cleared
     * on each call.
     */
    private List<Integer> addList = new ArrayList<>();  //[7,15,23.....]

    /**
     * 热门版块集合排序、添加所有版块
     *
     */
    private void sortForumHotPlatList(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allForumEntity) {
        // Inserts the all-sections entry after every 7 hot sections, and at the end when the last
        // group is partial; with no hot sections the list holds only that entry.
        addList.clear();
        int hotForumListSize = forumHotPlatList.size();
        if (hotForumListSize != 0) {
            int count = 0;
            for (int i = 0; i < hotForumListSize; i++) {
                // count shifts each index past the entries inserted before it. With 16 sections,
                // i=6 gives 7 and i=13 gives 15, and 16 % 7 = 2 adds 16+2 = 18; inserting at 7, 15
                // and 18 places the entry after sections 7 and 14 and at the very end.
                if ((i + 1) % 7 == 0) {
                    count++;
                    addList.add(i + count);
                }
            }
            if (hotForumListSize % 7 != 0) {
                addList.add(hotForumListSize + count);
            }
            // Ascending order is required, because each index already counts the earlier
            // insertions.
            for (int index : addList) {
                forumHotPlatList.add(index, allForumEntity);
            }
        } else {
            forumHotPlatList.add(allForumEntity);
        }
    }

    /**
     * 获取版块详情
     */
    private void getPlateDetailItemDatas() {
        // Requests page mNowPage of section posts in order mOrder; page 1 replaces the adapter
        // rows and later pages append. The footer shows loading during the request, then
        // load-more, no-more or failed.
        requestDetailPlateApi.getForum48Hot(mNowPage,mOrder, new QfResultCallback<ResultForumPlateEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                adapter.setFooterState(ForumHomePlateAdapter.Type_loading_Progress);//正在获取数据
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh or scrollToTop spinner after both success and failure;
                // the null check skips this when the view field is unset.
                if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);//停止刷新动画
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try{
                    // Rolls back the load-more increment so the next bottom scroll asks for the
                    // same page again; page 1 is never lowered.
                    if (mNowPage>1){
                        mNowPage--;
                    }
                    String error=getString(R.string.http_request_failed);
                    Toast.makeText(mcontext,error, Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(ForumHomePlateAdapter.Type_Request_Failed);
                    mLoadingView.dismissLoadingView();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultForumPlateEntity response) {
                super.onResponse(response);
                if (response.getRet()==0){
                    int size=response.getData().size();//获取可变的数据的长度
                    //刷新重置mnowpage为1
                    if (mNowPage==1){
                        adapter.clearData();
                        // Only a page-1 result may scroll the search bar away, and only while
                        // firstAttachWindow is set.
                        hideSearchBar();
                    }
                    adapter.addAllData(response.getData());
                    setFooterState(size);
                    //请求结果返回显示应显示load或数据
                    if (mLoadingView != null && mLoadingView.isShowLoadingView()) {
                        mLoadingView.dismissLoadingView();
                    }
                }else{
                    String result=response.getText();
                    Toast.makeText(mcontext,result,Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(ForumHomePlateAdapter.Type_Request_Failed);
                    mLoadingView.dismissLoadingView();
                }

            }
        });
    }

    private void setFooterState(int size) {
        // With maxSize 10, 10 or more items show load-more and 0 to 9 show no-more; the size comes
        // from a list, so it is never negative.
        if (size>=maxSize){
                adapter.setFooterState(ForumHomePlateAdapter.Type_Load_More);
        }else if (size>=0&&size<maxSize){
                adapter.setFooterState(ForumHomePlateAdapter.Type_No_More);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so the bus stops delivering login events to this fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * 使得 隐藏的搜索栏 滚动刚好消失
     */
    private void hideSearchBar() {
        // Scrolls only while firstAttachWindow is true and the app reports a search bar, i.e.
        // setIsHasSearch() is non-zero.
        if (firstAttachWindow) {
            if (MyApplication.getInstance().setIsHasSearch() != 0) {
                recyclerView.smoothScrollBy(0, searchBarHeight);//滚动指定距离
            }
        }
    }

    /**
     * Reached through the debounced listener the view binder installs on sdv_icon; it calls
     * showshawdon on the host activity, and the cast requires that host to be a MainTabActivity.
     */
    @OnClick({R.id.sdv_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_icon:
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                mainTabActivity.showshawdon();
                break;
            default:
                break;
        }
    }


    /**
     * 处理登出的接口
     *
     * @param loginOutEvent
     */
    public void onEventMainThread(LoginOutEvent loginOutEvent) {
        // On logout the avatar resets to the same packaged default image that setIcon uses when
        // logged out.
        String uri = "res://" + getActivity().getPackageName() + "/2130903242";
        sdv_icon.setImageURI(Uri.parse(uri));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the login state each time the fragment resumes.
        setIcon();
    }

    /**
     * 登录成功会通知刷新数据
     *
     * @param event
     */
    public void onEvent(LoginEvent event) {
        // Setting firstAttachWindow again lets the page-1 response scroll the search bar away once
        // more; the list jumps to the top and both the header and the posts reload.
        firstAttachWindow = true;
        recyclerView.scrollToPosition(0);
        mNowPage=1;
        getHotPlateDatas();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            //可见第一个位置
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // When the list is far down, it jumps to position 20 first so the smooth scroll only
            // covers the last 20 rows, e.g. from 150 it jumps to 20 and then glides to 0.
            if (firstPosition > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // When no refresh is running, shows the spinner and after 1000 ms reloads page 1 of
            // posts only, without re-requesting the hot-section header; that request's onAfter
            // stops the spinner.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        mNowPage=1;
                        adapter.setUpdateTime();
                        getPlateDetailItemDatas();
                    }
                }, 1000);
            }
        }
    }
}
