/*
 * Shows one topic page: a header with banner, title, participant avatars and an HTML introduction,
 * then a tabbed pager with a "newest" list and a "most liked" list of posts. init takes the topic
 * id and name either from a VIEW deep link or from intent extras. initViews then wires up the
 * fragments, the nested scrolling and the listeners, and requests page 1 of the newest list. That
 * first response fills the header and the share fields (tid, titleName, shareUrl and the rest) and
 * enables the share button. The counters new_page and hot_page are shared by refresh, load-more
 * and retry. The follow button in the share dialog toggles isFollowed through
 * requestFollowPaiTopic.
 */
package com.galbetra.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.pai.PaiFloatEntity;
import com.galbetra.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.galbetra.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.galbetra.forum.event.pai.PaiTopicUnFollowEvent;
import com.galbetra.forum.fragment.pai.Pai_Topic_HotFragment;
import com.galbetra.forum.fragment.pai.Pai_Topic_NewFragment;
import com.galbetra.forum.fragment.pai.paiTag.BaseTopicFragment;
import com.galbetra.forum.fragment.pai.paiTag.FragmentPagerAdapterExt;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.DoubleTapRelativeLayout;
import com.galbetra.forum.wedgit.TouchWebView;
import com.galbetra.forum.wedgit.share.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Uses mContext and mLoadingView from BaseActivity. It also overrides the base hooks setAppTheme
 * and init.
 */
public class PaiTagActivity extends BaseActivity {


    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;

    @Bind(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;
    @Bind(R.id.top_view)
    LinearLayout top_view;
    @Bind(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @Bind(R.id.touch_webview)
    TouchWebView webview;
    @Bind(R.id.view_webview_top)
    View view_webview_top;
    @Bind(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @Bind(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    @Bind(R.id.img_arrow)
    SimpleDraweeView tip_arrow;
    @Bind(R.id.tv_view_operate)
    TextView tv_view_operate;
    @Bind(R.id.tv_topic_title)
    TextView tv_topic_title;
    @Bind(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;
    @Bind(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;
    @Bind(R.id.img_author)
    SimpleDraweeView img_author;
    @Bind(R.id.tv_participants_num)
    TextView tv_participants_num;
    @Bind(R.id.ll_participants)
    LinearLayout ll_participants;
    @Bind(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;
    @Bind(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;
    @Bind(R.id.sdv_head_three)
    SimpleDraweeView sdv_head_thress;
    @Bind(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;
    @Bind(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_share)
    RelativeLayout rl_share;

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;

    /**
     * Pager pages that receive the results of the two list requests. The activity writes directly
     * into their adapter, isloadingmore and mLoadingView.
     */
    private Pai_Topic_HotFragment pai_tag_hotFragment;
    private Pai_Topic_NewFragment pai_tag_newFragment;

    /**
     * Starts as the id from the link or the extras. initTopView replaces it with the server's
     * topic id, so later hot-list and follow requests have an id even when only a name was passed
     * in.
     */
    private String tag_id = null;
    private String tag_name = null;

    private PaiApi<Pai_Tag_NewFragmentEntity> newapi;
    private PaiApi<Pai_Tag_HotFragmentEntity> hotapi;
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    private FragmentManager fragmentManager;

    /**
     * 1-based page numbers. A request for page 1 clears the list before adding items, and any
     * higher page appends.
     */
    private int new_page = 1;
    private int hot_page = 1;

    /**
     * Share data is copied from the topic in the first newest-list response. Until then the values
     * stay empty, and rl_share stays disabled.
     */
    private String tid = "";
    private String titleName = "";
    private String contentIntroduce = "";
    private String imageUrl = "";
    private String shareUrl = "";

    private ShareDialog shareDialog;

    /**
     * 1 means followed and 0 means not followed. It is seeded from an extra, overwritten by the
     * topic response and flipped after a successful follow request.
     */
    private int isFollowed = 0;

    /**
     * True while the topic details are shown. The header toggle flips it.
     */
    private boolean topicDetailExpand = true;

    /**
     * The index is the tab position: 0 is the newest fragment and 1 is the hot fragment. mTitles,
     * the refresh listener and the double-tap listener all rely on this order.
     */
    private List<BaseTopicFragment> topicFragmentList = new ArrayList<>();

    /**
     * True when the screen was opened from a deep link or asked to do so. Leaving then starts
     * StartActivity instead of only finishing.
     */
    private boolean isGoToMain = false;

    private PaiTagAdapter mAdapter;
    /**
     * Tab titles, matched by index to topicFragmentList.
     */
    private final static String[] mTitles = {"最新", "最赞"};

    //判断在我的关注列表跳转过来的item position，如果不是在我的关注列表跳转过来的，则position=-1;
    private int myFollowPaiTagItemPosition = -1;

    /**
     * Makes the full-screen loading view appear only for the first newest-list request. Later
     * refreshes and load-more requests skip it.
     */
    private boolean mFirstLoadNewTopicData = true;

    /**
     * Cleared when the server answers ret 1211. It then decides whether unfollowing also disables
     * sharing.
     */
    private boolean paiTagExsit = true;


    /**
     * Overrides the base hook with an empty body, so this screen applies no theme of its own here.
     */
    @Override
    protected void setAppTheme() {

    }

    /**
     * Reads the topic from the intent, then either closes the screen or builds it. The layout must
     * be set before ButterKnife.bind, or the required lookups fail.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);
        // Registered on the app bus so onEvent can be delivered. onDestroy unregisters it.
        MyApplication.getBus().register(this);
        setSlidrCanBackTransparent();
        try {
            // A VIEW intent carries the topic as the "tid" query parameter. It also counts as an
            // outside entry, so leaving returns to StartActivity.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    isGoToMain = true;
                    tag_id = uri.getQueryParameter("tid");
                }
            } else {
                isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
                // getExtras() can be null when no extras were passed. The resulting exception is
                // caught below and leaves tag_id as "".
                tag_id = getIntent().getExtras().getString(TAG_ID, "");
            }

            if (isGoToMain) {
                // ShareSDK is initialised here only for the deep-link or isGoToMain path.
                ShareSDK.initSDK(this);
            }

        } catch (Exception e) {
            tag_id = "";
        }
        try {
            // Every '#' is removed from the name, so "#cats#" becomes "cats". The publish button
            // wraps it in '#' again.
            tag_name = getIntent().getExtras().getString(TAG_NAME, "");

            if (tag_name.contains("#")) {
                tag_name = tag_name.replace("#", "");
            }
        } catch (Exception e) {
            tag_name = "";
        }
        isFollowed = getIntent().getIntExtra("pai_follow_topic", 0);
        // -1 means the screen was not opened from a follow list. That value is passed on in the
        // unfollow event.
        myFollowPaiTagItemPosition = getIntent().getIntExtra("pai_follo_topic_item_position", -1);

        // With neither an id nor a name there is nothing to request, so the screen closes without
        // calling initViews. The listeners and APIs are then never created.
        if (StringUtils.isEmpty(tag_id) && StringUtils.isEmpty(tag_name)) {
            Toast.makeText(mContext, "数据不能为空", Toast.LENGTH_SHORT).show();
            if (isGoToMain) {
                Intent intent = new Intent(this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            initViews();
        }
    }

    /**
     * Builds the toolbar, the pager and the scrolling header, attaches the listeners and starts
     * the first newest-list request. It runs only after init has found an id or a name.
     */
    private void initViews() {

        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setContentInsetsAbsolute(0, 0);
        // Reuses a fragment the manager already holds under this tag, for example after the
        // activity is recreated. Otherwise it creates a new one, so each page is backed by one
        // instance.
        pai_tag_hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(StaticUtil.PaiTag.PAI_TOPIC_HOTFRAGMENT_TAG);
        if (pai_tag_hotFragment == null) {
            pai_tag_hotFragment = Pai_Topic_HotFragment.newInstance();
        }

        pai_tag_newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(StaticUtil.PaiTag.PAI_TOPIC_NEWFRAGMENT_TAG);
        if (pai_tag_newFragment == null) {
            pai_tag_newFragment = Pai_Topic_NewFragment.newInstance();
        }

        // New first and hot second; this sets the tab positions used throughout the activity.
        topicFragmentList.add(pai_tag_newFragment);
        topicFragmentList.add(pai_tag_hotFragment);


        LogUtils.e("tag_name", "tag_name==>" + tag_name);

        newapi = new PaiApi<>();
        hotapi = new PaiApi<>();
        shareDialog = new ShareDialog(mContext);
        // Disabled until a successful page-1 response has filled the share fields.
        rl_share.setEnabled(false);

        // With only two pages, a limit of 2 keeps both fragments alive. Their adapters therefore
        // stay available to the responses while the other tab is showing.
        viewpager.setOffscreenPageLimit(2);

        mAdapter = new PaiTagAdapter(getSupportFragmentManager(), topicFragmentList);
        scrollable_layout.setDraggableView(tabLayout);
        // The outer layout asks the current page's fragment whether it can still scroll in a given
        // direction. The header therefore scrolls away only when the inner list allows it.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return mAdapter.canScrollVertically(viewpager.getCurrentItem(), direction);
            }
        });
        // The tabs stay unshifted until the header has scrolled by maxY. Past that, they are
        // shifted down by the overshoot. For example, with maxY 300 and y 340 the tabs move 40 px
        // down, which offsets the extra scroll.
        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                try {
                    tabLayout.setTranslationY(tabsTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        viewpager.setAdapter(mAdapter);
        // Builds the tabs from the pager, then sets them again from the same adapter, so the tab
        // titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewpager);

        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewpager.setCurrentItem(0);


        // The listeners must be attached before the request, because they use the fragments
        // created above.
        initListener();
        getNewDatas(new_page, tag_id, tag_name);
        webview.setWebViewClient(new WebViewClient() {
            // Returning true keeps the embedded view on the introduction. Any link that would
            // navigate opens WebviewActivity with that URL instead.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(PaiTagActivity.this, WebviewActivity.class);
                intent.putExtra("url", "" + url);
                startActivity(intent);
                return true;
            }

            // After the introduction loads, it gets 12 dp side margins and 5 dp top and bottom
            // margins. The pager is resized to the refresh layout's height minus the tab bar's
            // height. For example, 1600 − 120 gives a 1480 px tall pager.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    view.requestDisallowInterceptTouchEvent(false);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    int left_right_margin = Utils.dp2px(mContext, 12);
                    int top_bottom_margin = Utils.dp2px(mContext, 5);
                    layoutParams.setMargins(left_right_margin, top_bottom_margin, left_right_margin, top_bottom_margin);

                    int tablayout_height = tabLayout.getMeasuredHeight();
                    int swipelayout_height = swiperefreshlayout.getMeasuredHeight();
                    int viewpager_height = swipelayout_height - tablayout_height;
                    FrameLayout.LayoutParams viewPager_layoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewpager_height);
                    viewpager.setLayoutParams(viewPager_layoutParams);

                    view.setLayoutParams(layoutParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Before each draw, the header's maximum scroll is reset to top_view's current height.
            // Collapsing the details or loading the introduction therefore changes how far the
            // header can scroll. Returning true lets the draw go ahead.
            top_view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            int topView_height = top_view.getMeasuredHeight();
                            scrollable_layout.setMaxScrollY(topView_height);
                            return true;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Attaches the click, refresh, double-tap and floating-button listeners. It expects initViews
     * to have created the fragments and the share dialog.
     */
    private void initListener() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves the same as onBackPressed: it returns to StartActivity only for an
                // outside entry.
                if (isGoToMain) {
                    Intent intent = new Intent(PaiTagActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createShareDialog();
            }
        });

        // Toggles the topic details between shown and hidden. It swaps the label and the arrow
        // image, which is loaded by a raw resource number under this package.
        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicDetailExpand) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_expand));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() +
                            "/2130903405"));
                    topicDetailExpand = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_collapse));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() +
                            "/2130903404"));
                    topicDetailExpand = true;
                }
            }
        });

        //设置SwipeRefreshLayout未拉动之前的颜色
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh resets only the visible tab's page to 1. Page 1 then clears that list
                // before the new items are added.
                if (viewpager.getCurrentItem() == 0) {
                    new_page = 1;
                    getNewDatas(new_page, tag_id, tag_name);
                } else if (viewpager.getCurrentItem() == 1) {
                    hot_page = 1;
                    getHotDatas(hot_page, tag_id);
                }
            }
        });

        icon_pai_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When logged in, it opens the publisher with the current title wrapped in '#', so
                // "cats" gives "#cats#". Otherwise it opens login.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);

                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");

                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same as the click, plus two extras telling the publisher this came from a long
                // press.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);

                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                // The long press is consumed, so no normal click follows when the finger is
                // released.
                return true;
            }
        });

        rl_top_doubletap.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // A double tap on the header scrolls the visible list back to the top.
                if (viewpager.getCurrentItem() == 0) {
                    pai_tag_newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    pai_tag_hotFragment.scrollToTop();
                }
            }
        });

        pai_tag_hotFragment.addOnFloatingButtonVisibleChangeListener(new Pai_Topic_HotFragment.OnFloatingButtonVisibleChangeListener() {
            @Override
            public void OnShow() {
                // The null check covers a callback that arrives after the view field has been
                // cleared.
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void OnHide() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });

        pai_tag_newFragment.addOnFloatingButtonVisibleChangeListener(new Pai_Topic_NewFragment.OnFloatingButtonVisibleChangeListener() {
            @Override
            public void OnShow() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void OnHide() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });
    }

    /**
     * Pushes the current follow state and the share fields captured from the topic response, then
     * shows the dialog. The follow button is forced visible and sends the follow or unfollow
     * request after closing the dialog.
     */
    private void createShareDialog() {
        shareDialog.setFollowStatus(isFollowed);
        shareDialog.showDialog(tid, titleName, shareUrl,
                contentIntroduce, imageUrl, 4);
        shareDialog.getFollowButton().setVisibility(View.VISIBLE);
        shareDialog.getFollowButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                requestFollowPaiTopic();
            }
        });
    }

    /**
     * Repeats the newest-list request for the current page without changing the counter.
     */
    public void NewListTryAgain() {
        getNewDatas(new_page, tag_id, tag_name);
    }

    public void HotListTryAgain() {
        getHotDatas(hot_page, tag_id);
    }

    /**
     * Advances the page before requesting, so the response appends after the existing items.
     */
    public void NewListLoadMore() {
        new_page++;
        getNewDatas(new_page, tag_id, tag_name);
    }

    public void HotListLoadMore() {
        hot_page++;
        getHotDatas(hot_page, tag_id);
    }

    /**
     * Fetches the hot list only while hot_page is still 1. Once load-more has moved past page 1,
     * this call does nothing.
     */
    public void HotListLoadDatas() {
        if (hot_page == 1) {
            getHotDatas(hot_page, tag_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests one page of the newest list for an id and a name. The response fills this
     * fragment's list and, on page 1, also the header, the share data and the follow state. The
     * callback handles ret 0, 404, 1211 and any other code in separate branches.
     */
    public void getNewDatas(final int nowpage, final String mtag_id, final String mtag_name) {

        newapi.getPaiTagNewList(nowpage, mtag_id, mtag_name, new QfResultCallback<Pai_Tag_NewFragmentEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // The full-screen loading view appears for the first call of the activity only.
                if (mFirstLoadNewTopicData) {
                    mLoadingView.showLoading(true);
                    mFirstLoadNewTopicData = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Runs after every request, so a pull-to-refresh indicator stops however the
                // request ends.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(PaiTagActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    // Only a failed first page replaces the screen with the failed view. Its retry
                    // uses the current new_page.
                    if (nowpage == 1) {
                        rl_share.setEnabled(false);
                        mLoadingView.showFailed(true);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(new_page, mtag_id, mtag_name);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onResponse(Pai_Tag_NewFragmentEntity response) {
                super.onResponse(response);
                try {

                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }

                    if (response.getRet() == 0) {

                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }


                        // Stays 0 when the data or the list is missing, because the exception is
                        // caught.
                        int size = 0;
                        try {
                            size = response.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Page 1 carries the topic itself, so only this response fills the header
                        // and the share fields and enables sharing.
                        if (nowpage == 1) {

                            rl_share.setEnabled(true);
                            Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic =
                                    response.getData().getTopic();
                            if (topic != null) {
                                initTopView(topic);


                                // Without an introduction, the embedded view and the view above it
                                // are hidden. Otherwise the HTML is loaded as a string with a null
                                // base URL.
                                if (StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    webview.loadDataWithBaseURL(null, "" + topic.getIntroduce(), "text/html", "UTF-8", null);
                                }

                                tid = topic.getId() + "";
                                // The title is the app name, a fixed label and the topic name. If
                                // there is no share introduction, a fixed sentence around the
                                // topic name is used instead.
                                titleName = mContext.getString(R.string.app_name) + "话题 : " + topic.getName();

                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    contentIntroduce = "快来参加" + topic.getName() + "话题";
                                } else {
                                    contentIntroduce = topic.getShare_introduce() + "";
                                }
                                shareUrl = topic.getShare_url() + "";
                                imageUrl = topic.getBanner() + "";
                                // The server's follow state replaces the one from the intent, so
                                // the share dialog shows the real state.
                                isFollowed = topic.getIs_followed();

                            }

                            // Clears the list before page 1's items are added, so a refresh
                            // replaces the list instead of duplicating it.
                            if (pai_tag_newFragment != null) {
                                pai_tag_newFragment.adapter.clear();
                            }

                            if (size == 0) {
                                pai_tag_newFragment.mLoadingView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }


                        // With items, isloadingmore is cleared and the footer is set to state 1.
                        // With none, isloadingmore is set and the footer goes to state 2.
                        if (size > 0) {
                            pai_tag_newFragment.isloadingmore = false;
                            pai_tag_newFragment.adapter.setFooterState(1);
                        } else {
                            pai_tag_newFragment.isloadingmore = true;
                            pai_tag_newFragment.adapter.setFooterState(2);
                        }


                        // Appends at the current item count, which is the end of the list.
                        pai_tag_newFragment.adapter.addItem(response.getData().getList(), pai_tag_newFragment.adapter.getItemCount());

                        // A page with fewer than 5 items ends with footer state 2 even if items
                        // arrived. For example, with 3 items the footer is set to 1 above and then
                        // changed to 2 here, while isloadingmore stays false.
                        if(size<5){
                            pai_tag_newFragment.adapter.setFooterState(2);
                        }

                    } else if (response.getRet() == 404) {
                        // For ret 404, the server's text is shown in the empty view. Tapping it
                        // retries the current page.
                        mLoadingView.showEmpty("" + response.getText(),
                                true);
                        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(new_page, tag_id, tag_name);
                            }
                        });
                        rl_share.setEnabled(false);
                    } else if (response.getRet() == 1211) {//话题不存在
                        // For ret 1211, the share button stays enabled only when the topic is
                        // followed. The copy and platform rows are hidden, so the dialog is left
                        // with its other controls, such as the follow button.
                        paiTagExsit = false;


                        if (isFollowed == 1) {
                            rl_share.setEnabled(true);
                        } else {
                            rl_share.setEnabled(false);
                        }
                        shareDialog.getCopyButton().setVisibility(View.GONE);
                        shareDialog.getSharePlat().setVisibility(View.GONE);

                        mLoadingView.showEmpty(getString(R.string.pai_topic_error), true);
                    } else {
                        // Any other code disables sharing, shows the server text and sets footer
                        // state 3. Only page 1 also shows the retryable failed view.
                        rl_share.setEnabled(false);
                        Toast.makeText(PaiTagActivity.this, "" + response.getText(), Toast.LENGTH_LONG).show();
                        pai_tag_newFragment.adapter.setFooterState(3);

                        if (nowpage == 1) {
                            mLoadingView.showFailed(true);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getNewDatas(new_page, tag_id, tag_name);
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

    /**
     * Requests one page of the hot list and fills the hot fragment's list. The tag_id parameter
     * shadows the field, so the request uses the value passed in. Here the response data is the
     * list itself.
     */
    private void getHotDatas(final int nowhot_page, final String tag_id) {

        hotapi.getPaiTagHotList(nowhot_page, tag_id, 1, new QfResultCallback<Pai_Tag_HotFragmentEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Pai_Tag_HotFragmentEntity response) {
                super.onResponse(response);
                try {

                    // The hot fragment's own loading view is dismissed, not the activity's.
                    pai_tag_hotFragment.mLoadingView.dismissLoadingView();

                    if (response.getRet() == 0) {

                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }


                        int size = 0;
                        try {
                            size = response.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Page 1 clears the hot list and shows the empty state if nothing came
                        // back.
                        if (nowhot_page == 1) {
                            if (pai_tag_hotFragment != null) {
                                pai_tag_hotFragment.adapter.clear();
                            }

                            if (size == 0) {
                                pai_tag_hotFragment.mLoadingView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }


                        if (size > 0) {
                            pai_tag_hotFragment.isloadingmore = false;
                            pai_tag_hotFragment.adapter.setFooterState(1);
                        } else {
                            pai_tag_hotFragment.isloadingmore = true;
                            pai_tag_hotFragment.adapter.setFooterState(2);
                        }


                        pai_tag_hotFragment.adapter.addItem(response.getData(), pai_tag_hotFragment.adapter.getItemCount());

                        // Fewer than 5 items switch the footer to state 2, the same as in the
                        // newest list.
                        if(size<5){
                            pai_tag_hotFragment.adapter.setFooterState(2);
                        }

                    } else {
                        // On a non-zero ret, the server text is shown as a toast and the footer
                        // goes to state 3. A failed first page shows a retry that repeats this
                        // exact page number.
                        Toast.makeText(PaiTagActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        pai_tag_hotFragment.adapter.setFooterState(3);
                        if (nowhot_page == 1) {
                            pai_tag_hotFragment.mLoadingView.showFailed(false);
                            pai_tag_hotFragment.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getHotDatas(nowhot_page, tag_id);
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


    /**
     * Sends one request that toggles following for the current tag_id. The local isFollowed value
     * decides the message and the new state after the server reports success.
     */
    private void requestFollowPaiTopic() {
        new PaiApi<SimpleReplyEntity>().requestPaiTopicFollow(tag_id + "", new QfResultCallback<SimpleReplyEntity>() {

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
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(PaiTagActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);

                if (response.getRet() == 0) {
                    String notice = "";
                    // Unfollowing posts an event carrying the follow-list position (-1 if the
                    // screen was not opened from that list). If the topic no longer exists,
                    // sharing was enabled only for unfollowing, so it is disabled again.
                    if (isFollowed == 1) {
                        notice = "取消关注成功";
                        MyApplication.getBus().post(new PaiTopicUnFollowEvent(myFollowPaiTagItemPosition));
                        isFollowed = 0;
                        if (!paiTagExsit) {
                            rl_share.setEnabled(false);
                        }
                    } else if (isFollowed == 0) {
                        notice = "关注成功";
                        isFollowed = 1;
                    }
                    Toast.makeText(PaiTagActivity.this, "" + notice, Toast.LENGTH_SHORT).show();
                } else {
                    String result = response.getText();
                    Toast.makeText(PaiTagActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Fills the header from the topic and wires the participant and author taps. It adopts the
     * server's topic id as tag_id for later requests.
     */
    private void initTopView(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic) {
        tag_id = topic.getId() + "";
        tv_topic_title.setText(topic.getName() + "");
        tv_topic_participate_num.setText(topic.getJoin_img_numStr() + "");
        // The aspect ratio is banner width over height. For example, 750 and 300 give 2.5.
        topic_image_bg.setAspectRatio(Float.valueOf(topic.getBanner_w() + "") / topic.getBanner_h());
        topic_image_bg.setImageURI(Uri.parse(topic.getBanner() + ""));
        img_author.setImageURI(Uri.parse(topic.getOwner().getIcon() + ""));
        tv_participants_num.setText(topic.getJoin_user_count() + "");

        // Shows up to five participant avatars in list order. Unused slots are set INVISIBLE, so
        // they keep their space. For example, 3 users fill the first three slots and leave four
        // and five invisible. With more than 5 users, only the first five appear.
        if (topic.getJoin_user() != null && topic.getJoin_user().size() != 0) {
            ll_participants.setVisibility(View.VISIBLE);

            if (topic.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
            } else if (topic.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
            } else if (topic.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));
            } else if (topic.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));
                sdv_head_four.setImageURI(Uri.parse(topic.getJoin_user().get(3).getAvatar() + ""));
            } else if (topic.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);
                sdv_head_one.setImageURI(Uri.parse(topic.getJoin_user().get(0).getAvatar() + ""));
                sdv_head_two.setImageURI(Uri.parse(topic.getJoin_user().get(1).getAvatar() + ""));
                sdv_head_thress.setImageURI(Uri.parse(topic.getJoin_user().get(2).getAvatar() + ""));
                sdv_head_four.setImageURI(Uri.parse(topic.getJoin_user().get(3).getAvatar() + ""));
                sdv_head_five.setImageURI(Uri.parse(topic.getJoin_user().get(4).getAvatar() + ""));
            }
        } else {
            // No participants hides the whole row, including the count.
            ll_participants.setVisibility(View.GONE);
        }

        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners capture this topic, so they open the participant list or the
                // owner's profile for the topic last passed in.
                Intent intent = new Intent(mContext, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + topic.getId());
                mContext.startActivity(intent);
            }
        });

        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + topic.getOwner().getId());
                mContext.startActivity(intent);
            }
        });
    }

    // 接收浮动按钮事件，目前不做处理
    public void onEvent(PaiFloatEntity event) {
        if (event.isScrollUp()) {
        }
    }

    /**
     * Leaving from an outside entry starts StartActivity in a new task before finishing. Otherwise
     * the screen only finishes.
     */
    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus that init registered on, before the base teardown runs.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }


    /**
     * Pager adapter over the fragment list, with page titles taken from mTitles by position. The
     * list must therefore not have more entries than mTitles.
     */
    class PaiTagAdapter extends FragmentPagerAdapterExt {

        private List<BaseTopicFragment> topicFragmentList;

        public PaiTagAdapter(FragmentManager fm, List<BaseTopicFragment> topicFragmentList) {
            super(fm);
            this.topicFragmentList = topicFragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, not an exception.
            return topicFragmentList != null ? topicFragmentList.size() : 0;
        }

        @Override
        public BaseTopicFragment getItem(int position) {
            return topicFragmentList.get(position);
        }

        @Override
        public String makeFragmentTag(int position) {
            // Each page's fragment tag comes from the fragment itself, not from the position.
            return topicFragmentList.get(position).getSelfTag();
        }

        /**
         * Forwards the scroll question to the fragment at that position. The outer scrolling
         * layout uses it through the delegate in initViews.
         */
        public boolean canScrollVertically(int position, int direction) {
            return getItem(position).canScrollVertically(direction);
        }
    }
}
