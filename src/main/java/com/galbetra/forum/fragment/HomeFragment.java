/*
 * Drives the home feed screen: init sets up the views, icon and listeners, then requests the first
 * feed page and a new-gift check. Feed pages come from a request keyed by page and last_time. Page
 * 1 replaces the adapter's data and is stored in ACache, later pages append to it, and a failed
 * first page falls back to the cached copy. Pull-to-refresh and scrollToTop reset both cursors to
 * page 1 and time 0. The fragment registers on the application bus for login, logout and search
 * events, and gives the adapter a Handler that auto-advances the top ad ViewPager.
 */
package com.galbetra.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumSearchActivity;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.gold.JudgeNewGiftEntity;
import com.galbetra.forum.entity.home.HomeEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.event.SearchUrlEvent;
import com.galbetra.forum.fragment.adapter.HomeAdapter;
import com.galbetra.forum.util.ACache;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.dialog.NewGiftDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.imv_search)
    SimpleDraweeView imv_search;
    @Bind(R.id.tv_hometitle)
    TextView tv_hometitle;
    @Bind(R.id.imv_title)
    SimpleDraweeView imv_title;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.home_recyclerview)
    RecyclerView home_recyclerview;
    private HomeAdapter homeAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page number sent with each feed request. It is reset to 1 for a full reload and
     * incremented by the scroll listener for each further page.
     */
    private int page = 1;
    /**
     * Sort value of the last non-ad item in the latest response, sent as a cursor with the next
     * request. 0 starts from the top.
     */
    private int last_time = 0;
    private ACache mACache;
    private HomeApi<HomeEntity> homeApi = new HomeApi<>();
    private UserApi<JudgeNewGiftEntity> userApi = new UserApi<>();
    /**
     * Holds the page-1 data read back from ACache after a failed first-page load.
     */
    private HomeEntity.HomeDataEntity mHomeDataCache;

    /**
     * Set when reaching the end of the list starts a next-page request and cleared in onAfter.
     * Idle scroll events in between therefore don't request further pages. The retry and refresh
     * paths don't check it.
     */
    private boolean isLoadingMore = false;// 控制分页请求标志,默认是允许请求的

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        // Order matters here. initView creates homeAdapter and linearLayoutManager, which
        // initListener and the getData callbacks use.
        initView();
        setIcon();
        getSearchUrl();
        initListener();
        getData();//获取首页加载数据
        getGiftInfo();//获取新礼包信息（判断）
    }

    private void getSearchUrl() {
    }

    private void setIcon() {
        try {
            if (MyApplication.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtils.e("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.e("homeFragment_setIcon", "setIcon not null");
                    try {
                        // Concatenating with "" turns a null face URL into the text "null" instead
                        // of passing null to Uri.parse.
                        sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                if (sdv_icon != null) {
                    String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.home_default_face;
                    sdv_icon.setImageURI(Uri.parse(uri));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        try {
            // Paired with the unregister call in onDestroy.
            MyApplication.getBus().register(this);
            mACache = ACache.get(mcontext);

            // A config flag chooses between an image title and the app name as text, and exactly
            // one of the two views is left visible.
            if (Utils.getBooleanFromConfig(R.string.has_home_imagetitle)) {
                tv_hometitle.setVisibility(View.GONE);
                imv_title.setVisibility(View.VISIBLE);
                imv_title.setImageURI(Uri.parse("res://" + mcontext.getPackageName() + "/" + R.drawable.tv_hometitle_icon));
            } else {
                tv_hometitle.setVisibility(View.VISIBLE);
                imv_title.setVisibility(View.GONE);
                tv_hometitle.setText(R.string.app_name);
            }

            //让toolbar的留白部分彻底消失
            tool_bar.setTitle("");
            tool_bar.setContentInsetsAbsolute(0, 0);
            // The adapter receives viewPagerLoopHandler, so messages it sends reach handleMessage
            // below.
            homeAdapter = new HomeAdapter(mcontext, viewPagerLoopHandler);
            home_recyclerview.setAdapter(homeAdapter);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);

            home_recyclerview.setLayoutManager(linearLayoutManager);
            home_recyclerview.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        try {
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                    mainTabActivity.showshawdon();
                }
            });
            imv_search.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  startActivity(new Intent(getContext(), ForumSearchActivity.class));
                                              }
                                          }

            );
            // Resets both cursors so that getData reloads page 1 and replaces the list.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    page = 1;
                    last_time = 0;
                    getData();
                }
            });

            home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

                //最后一个可见item的位置
                private int lastVisibleItem;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads the next page only when scrolling stops with the final adapter
                    // position visible and no next page is in flight. For example, with 21 items,
                    // lastVisibleItem 20 gives 20 + 1 == 21. lastVisibleItem is updated in
                    // onScrolled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == homeAdapter.getItemCount() && !isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        getData();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Retry reuses the current page and last_time, so the same page is requested again.
            homeAdapter.addOnFooterClickListener(new HomeAdapter.OnFooterClickListener() {
                @Override
                public void OnTryAgain() {
                    getData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the page given by page and last_time. onAfter ends the refresh spinner and the
     * loading flag, and onError or onResponse fills the adapter.
     */
    private void getData() {
        homeApi.requestHomeIndex(page, last_time, new QfResultCallback<HomeEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The field may already be null when the callback arrives, because unbind clears
                // it.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                isLoadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // getString needs the fragment to be attached to an activity.
                    if (isAdded()) {
                        Toast.makeText(mcontext, "" + getString(R.string.http_request_failed), Toast
                                .LENGTH_SHORT).show();
                    }
                    homeAdapter.setFooterState(3);
                    // Only a first-page failure shows cached data; later-page failures keep the
                    // list already shown.
                    if (page == 1) {
                        mHomeDataCache = (HomeEntity.HomeDataEntity) mACache.getAsObject("home_fragment_cache_key");

                        if (mHomeDataCache != null) {
                            homeAdapter.addAllData(mHomeDataCache);
                            LogUtils.e("HomeFragment", "onError===>ACache get ASObjet");
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(HomeEntity response) {
                super.onResponse(response);
                try {
                    // Any ret other than 0 shows the server's text and takes the same footer and
                    // cache fallback as onError.
                    if (response.getRet() == 0) {
                        List<HomeEntity.HomeDataEntity.HomeListEntity> homeListData = response.getData().getList();

                        // Page 1 clears before adding, then stores the whole data object under the
                        // key that the failure paths read.
                        if (page == 1) {
                            homeAdapter.clearData();
                            homeAdapter.addAllData(response.getData());
                            mACache.put("home_fragment_cache_key", response.getData());

                        } else {
                            homeAdapter.addHomeListData(homeListData);
                        }

                        int homeListSize = 0;
                        if (homeListData != null) {
                            homeListSize = homeListData.size();
                        }
                        // Walks the list from its end and takes the sort of the last item whose
                        // is_ad isn't 1 as last_time. For example, sorts 500 and 480 followed by
                        // an ad give last_time 480. Null entries and ads are skipped, and if none
                        // qualify, last_time keeps its previous value.
                        if (homeListSize != 0) {
                            for (int i = homeListSize - 1; i >= 0; i--) {
                                HomeEntity.HomeDataEntity.HomeListEntity homeListEntity = homeListData
                                        .get(i);
                                if (homeListEntity != null && homeListEntity.getIs_ad() != 1) {
                                    last_time = homeListEntity.getSort();
                                    break;
                                }
                            }
                        }

                        // A size of 10 or more sets footer state 1, and fewer sets state 2. For
                        // example, 7 items give state 2.
                        setFooterState(homeListSize);

                    } else {
                        Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        homeAdapter.setFooterState(3);
                        if (page == 1) {
                            mHomeDataCache = (HomeEntity.HomeDataEntity) mACache.getAsObject("home_fragment_cache_key");
                            if (mHomeDataCache != null) {
                                homeAdapter.addAllData(mHomeDataCache);
                                LogUtils.e("HomeFragment", "onResponse===>ACache get ASObjet");
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the new-gift dialog only when the stored show flag is set and the user is either
     * logged out or is_alert is not 0. It then clears the flag, so later responses skip the
     * dialog.
     */
    private void getGiftInfo() {
        userApi.requestJudgeNewGift(new QfResultCallback<JudgeNewGiftEntity>() {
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

            }

            @Override
            public void onResponse(JudgeNewGiftEntity response) {
                super.onResponse(response);
                JudgeNewGiftEntity.DataEntity info = response.getData();
                try {
                    if (SharedPreferencesUtil.getInstance().getNewGiftShow() && (!MyApplication.getInstance().isLogin() || info.getIs_alert() != 0)) {
                        NewGiftDialog.Builder.create().setUrl(info.getMall_url()).setGold(info.getGift_front_str()).setGetDes(info.getGift_back_str()).show(getFragmentManager());
                        SharedPreferencesUtil.getInstance().setNewGiftShow(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setFooterState(int size) {
        if (size >= 10) {
            homeAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            //已经没有数据了
            homeAdapter.setFooterState(2);
        }
    }

    /**
     * Makes the search button visible when the event arrives.
     */
    public void onEvent(SearchUrlEvent event) {
        try {
            LogUtils.e("HomeFragment", "收到SearchUrlEvent");
            if (imv_search != null) {
                imv_search.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On logout, resets the icon to the bundled default face.
     */
    public void onEventMainThread(LoginOutEvent event) {//登出event
        String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.home_default_face;
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume", "onResume_HomeFragment");
        setIcon();
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onEventMainThread(LoginEvent event) {//登陆成功event
        setIcon();
    }

    /**
     * If the first visible position is past 20, the list first jumps to 20 so the smooth scroll to
     * 0 covers at most 20 items. For example, position 150 jumps to 20 and then animates to 0. If
     * not already refreshing, it shows the spinner and reloads page 1 after 1000 ms.
     */
    public void scrollToTop() {
        if (home_recyclerview != null) {
            int position = linearLayoutManager.findFirstVisibleItemPosition();

            if (position > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);

            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        last_time = 0;
                        getData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Advances by one item and wraps at the end. For example, with a count of 5, item 4 goes to 0
     * and item 2 goes to 3.
     */
    private void changeViewPagerItem(ViewPager viewPager) {
        int count = viewPager.getAdapter().getCount();
        int currentItem = viewPager.getCurrentItem();
        if (currentItem + 1 == count) {//当前item为最后一个时.切换到第一个,否则跳到当前的item的下一个
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * While false, loop messages are re-posted every 500 ms instead of advancing, until set back
     * to true.
     */
    private boolean canChangeViewPagerItem = true; //当前的viewPager可以切换Item
    private ViewPager topAdViewPager = null;

    //用于切换广告栏的viewPager
    private Handler viewPagerLoopHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The handled message is recycled by the looper once handling returns. A new
                // Message with the same what and obj is therefore built for the 500 ms retry.
                case HomeAdapter.VIEWPAGER_LOOP:
                    if (canChangeViewPagerItem) {
                        topAdViewPager = (ViewPager) msg.obj;
                        changeViewPagerItem(topAdViewPager);
                    } else {
                        Message looperMsg = new Message();
                        looperMsg.what = msg.what;
                        looperMsg.obj = msg.obj;
                        viewPagerLoopHandler.sendMessageDelayed(looperMsg, 500);
                    }
                    break;
                // Sets the pager carried in obj to item 1. Exceptions here, such as a wrong obj
                // type, are ignored.
                case 1002:
                    try {
                        topAdViewPager = (ViewPager) msg.obj;
                        topAdViewPager.setCurrentItem(1);
                    } catch (Exception e) {

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Pauses or resumes the auto-advance checked in handleMessage.
     */
    public void setCanChangeViewPagerItem(boolean canChangeViewPagerItem) {
        this.canChangeViewPagerItem = canChangeViewPagerItem;
    }


}
