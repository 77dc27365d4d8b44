/*
 * Shows a paged, pull-to-refresh list of ranked topics and an overlay search panel that queries
 * topics as the user types. init wires the ranking list, the search controls and the search list,
 * then fetches page 1. Each network callback either replaces the rows (page 1) or appends to them,
 * and sets the adapter's footer state and a loading flag. Scrolling until the last item is
 * visible, with the list idle, requests the next page only when that flag is false, so the flag
 * both blocks duplicate requests and stops paging after an empty page. A shared Handler, passed to
 * both adapters, handles retry messages for the current rank or search page.
 */
package com.galbetra.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiSearchTopicEntity;
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.fragment.pai.adapter.PaiSearchTopicAdapter;
import com.galbetra.forum.fragment.pai.adapter.PaiTopicRankAdapter;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class PaiTopicFragment extends BaseFragment {

    @Bind(R.id.rel_search_topic)
    RelativeLayout rel_search_topic;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rel_search)
    RelativeLayout rel_search;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.et_topic)
    EditText et_topic;
    @Bind(R.id.imv_clear)
    ImageView imv_clear;
    @Bind(R.id.search_recyclerView)
    RecyclerView search_recyclerView;

    private PaiApi<PaiTopicRankEntity> rankapi;
    private PaiApi<PaiSearchTopicEntity> searchapi;
    private PaiTopicRankAdapter rankAdapter;
    private PaiSearchTopicAdapter searchAdapter;
    private List<PaiTopicRankEntity.DataEntity> rankinfos;
    private List<PaiSearchTopicEntity.DataEntity> searchinfos = new ArrayList<PaiSearchTopicEntity.DataEntity>();
    private String mytopicnum;
    /**
     * Both counters start at 1. page is reset to 1 on refresh and incremented before each
     * load-more request; searchpage follows the same rule for the search list.
     */
    private int page = 1;
    private int searchpage = 1;
    /**
     * True while a rank request is in flight or after the last page came back empty. It starts
     * true, so no load-more fires before the first response; only a response with rows clears it.
     */
    private boolean isloadingmore = true;
    /**
     * Plays the same role for the search list but starts false, so an idle scroll at the bottom
     * can trigger a request before any search has been made.
     */
    private boolean issearchloadingmore = false;
    private LinearLayoutManager rankLinearLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row-count threshold used by setFooterState.
     */
    private static final int maxSize = 10;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_paitopic;
    }

    @Override
    protected void init() {
        initViews();
        initListener();
        initSearchViews();
        mLoadingView.showLoading(false);
        getData(page);
    }

    private void initViews() {
        rankinfos = new ArrayList<PaiTopicRankEntity.DataEntity>();
        rankapi = new PaiApi<PaiTopicRankEntity>();
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and the page-1 response clears rankAdapter
                // before adding rows.
                page = 1;
                getData(page);
            }
        });

        rankLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rankLinearLayoutManager.setSmoothScrollbarEnabled(true);
        rankLinearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(rankLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on every scroll, so the idle check below can
                // compare it with the item count.
                lastVisibleItem = rankLinearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More is loaded only when scrolling has stopped with the adapter's final position
                // visible. For example, with 11 items (positions 0 to 10), lastVisibleItem must be
                // 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == rankAdapter.getItemCount()) {
                    if (!isloadingmore) {
                        // Setting the flag before the request keeps repeated idle events from
                        // sending the same page twice.
                        isloadingmore = true;
                        page++;
                        getData(page);
                        LogUtils.e("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // handler is a field initializer, so it already exists when this runs.
        rankAdapter = new PaiTopicRankAdapter(getActivity(), rankinfos, mytopicnum, handler);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initListener() {

        // The click handler below compares the button label against this same text to choose
        // between closing the panel and searching.
        tv_search.setText("取消");
        rel_search_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search bar opens the overlay, focuses the input and toggles the
                // keyboard, which shows it if it is hidden.
                rel_search.setVisibility(View.VISIBLE);
                search_recyclerView.setVisibility(View.VISIBLE);
                et_topic.requestFocus();
                searchAdapter.setFooterState(0);
                showandhideKeyboard();
            }
        });
        search_recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An adapter count of exactly one closes the panel and hides the keyboard.
                if (searchAdapter.getItemCount() == 1) {
                    rel_search.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        search_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchAdapter.getItemCount() == 1) {
                    rel_search.setVisibility(View.GONE);
                    hideKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and still
                // receives clicks.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label matches the initial text, the click closes the panel and empties
                // the field, the adapter and the list. Otherwise it submits the query as search
                // page 1, provided the trimmed text is not empty.
                if (tv_search.getText().toString().equals("取消")) {
                    rel_search.setVisibility(View.GONE);
                    et_topic.setText("");//搜索框
                    searchAdapter.clear();
                    searchAdapter.setFooterState(0);
                    search_recyclerView.setVisibility(View.INVISIBLE);
                } else {

                    if (!StringUtils.isEmpty(et_topic.getText().toString().trim())) {
                        // The query sent is the untrimmed text; trimming is used only for the
                        // emptiness check.
                        String topic = "" + et_topic.getText().toString();
                        searchpage = 1;
                        search_recyclerView.setVisibility(View.VISIBLE);
                        getSearchTopicData(searchpage, topic);
                        showandhideKeyboard();

                    } else {
                        Toast.makeText(getActivity(), "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        et_topic.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Empty text hides the clear icon. Each non-empty edit posts its own page-1 search
                // to run 500 ms later, and that search reads s when the runnable runs, not when it
                // was posted.
                if (StringUtils.isEmpty(s.toString())) {
                    imv_clear.setVisibility(View.INVISIBLE);
                    tv_search.setText("取消");
                } else {
                    imv_clear.setVisibility(View.VISIBLE);
                    tv_search.setText("取消");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            searchpage = 1;
                            getSearchTopicData(searchpage, s.toString() + "");

                        }
                    }, 500);
                }
            }
        });

        // 失去焦点时隐藏软键盘
        et_topic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
        imv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field triggers afterTextChanged with empty text, which hides this
                // icon again.
                et_topic.setText("");
                searchinfos.clear();
                searchAdapter.setFooterState(2);
                searchAdapter.clear();
            }
        });
    }

    private void initSearchViews() {
        searchapi = new PaiApi<PaiSearchTopicEntity>();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        search_recyclerView.setLayoutManager(linearLayoutManager);
        search_recyclerView.setHasFixedSize(true);
        search_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int search_lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                search_lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Uses the same paging rule as the rank list. The next search page reuses whatever
                // text the field holds at that moment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && search_lastVisibleItem + 1 == searchAdapter.getItemCount()) {
                    if (!issearchloadingmore) {
                        issearchloadingmore = true;
                        searchpage++;
                        String topic = "" + et_topic.getText().toString();
                        getSearchTopicData(searchpage, topic);
                        LogUtils.e("onScrollStateChanged==》", "到底啦");
                    }
                }
                //滑动时隐藏软键盘
                if (manager.isActive()) {
                    hideKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This is the same handler instance that the rank adapter receives.
        searchAdapter = new PaiSearchTopicAdapter(getActivity(), searchinfos, handler);
        search_recyclerView.setAdapter(searchAdapter);
    }


    /**
     * Requests one ranking page and routes the result into rankAdapter. nowPage decides whether
     * the rows are replaced and whether a failure shows the full-screen failed view.
     */
    private void getData(final int nowPage) {
        rankapi.getPai_TopicRank(page, new QfResultCallback<PaiTopicRankEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check and the catch cover a callback that arrives after unbind has
                    // nulled the field.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    //加载失败
                    if (nowPage == 1) {
                        // Only a failed first page replaces the screen with the failed view, whose
                        // retry shows loading before refetching. A failed later page only shows
                        // the toast, and isloadingmore stays true, so scrolling does not retry it.
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLoadingView.showLoading(false);
                                getData(page);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onResponse(PaiTopicRankEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        // size stays 0 for an empty list.
                        int size = 0;
                        if (!response.getData().isEmpty()) {
                            size = response.getData().size();
                        }
                        // A page-1 response (first load, refresh or retry) discards the old rows
                        // before the new ones are added.
                        if (nowPage == 1) {
                            rankAdapter.clear();
                        }
                        // For a page of 3 rows, the flag is cleared and footer 1 is set here, the
                        // rows are appended, and then size < 5 switches the footer to 2 while
                        // load-more stays enabled. An empty page sets footer 2 and keeps the flag
                        // true, which ends paging until page 1 is loaded again.
                        if (size > 0) {
                            isloadingmore = false;
                            rankAdapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            rankAdapter.setFooterState(2);
                        }
                        // New rows go after the current count, and addHead is then called with
                        // mytopicnum after every page.
                        rankAdapter.addItem(response.getData(), rankAdapter.getItemCount());
                        rankAdapter.addHead(mytopicnum);
                        if (size < 5) {
                            rankAdapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(mcontext, response.getText(), Toast.LENGTH_LONG).show();
                        // A non-zero ret shows the server text and footer state 3. On page 1 it
                        // also shows the failed view, whose retry calls getData without showing
                        // loading first.
                        rankAdapter.setFooterState(3);
                        //加载失败
                        if (nowPage == 1) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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


    //获取搜索话题
    private void getSearchTopicData(final int nowsearchpage, String topic) {
        // Sends the query for the given search page. Page 1 replaces the search rows and later
        // pages append; the rules for the flag and the footer mirror the rank list.
        searchapi.getSearchPaiTopic(nowsearchpage, topic, new QfResultCallback<PaiSearchTopicEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                //防止加载慢活着加载完后，又撤销了，软键盘还在
                if (StringUtils.isEmpty(et_topic.getText().toString().trim())) {
                    hideKeyboard();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Footer 3 marks the failure. On page 1, the failed view's retry reruns the same
                // page with whatever the field holds at retry time.
                searchAdapter.setFooterState(3);
                Toast.makeText(mcontext, "网络请求失败", Toast.LENGTH_SHORT).show();
                //加载失败
                if (nowsearchpage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String topic = "" + et_topic.getText().toString();
                            getSearchTopicData(nowsearchpage, topic);
                        }
                    });
                }
            }

            @Override
            public void onResponse(PaiSearchTopicEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // A first page with zero rows clears old results and shows footer 2.
                        if (nowsearchpage == 1) {
                            searchAdapter.clear();
                            if (size == 0) {
                                searchAdapter.setFooterState(2);
                            }
                        }
                        // Rows clear issearchloadingmore, while an empty page sets it and stops
                        // paging. Fewer than 5 rows still end with footer 2 below.
                        if (size > 0) {
                            searchAdapter.setFooterState(1);
                            issearchloadingmore = false;

                        } else {
                            searchAdapter.setFooterState(2);
                            issearchloadingmore = true;
                        }
                        searchAdapter.addItem(response.getData(), searchAdapter.getItemCount());
                        setFooterState(response.getData().size());
                        if (size < 5) {
                            searchAdapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(mcontext, response.getText(), Toast.LENGTH_LONG).show();
                        searchAdapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * toggleSoftInput flips the keyboard: it opens it when hidden and, with HIDE_NOT_ALWAYS,
     * closes it when shown, so the result depends on the current state.
     */
    private void showandhideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        // Hides the keyboard for the window that holds et_topic; this needs the fragment to still
        // have an activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                et_topic.getWindowToken(), 0);
    }

    private void setFooterState(int size) {
        // Maps a row count to a rankAdapter footer state: 12 gives 1, while 4 or 0 gives 2. A
        // negative count leaves the footer unchanged.
        if (size >= maxSize) {
            rankAdapter.setFooterState(1);
        } else if (size >= 0 && size < maxSize) {
            rankAdapter.setFooterState(2);
        }
    }


    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super tears down the view, so et_topic still has a window
        // token.
        hideKeyboard();
        super.onDestroyView();

    }

    public void scrollToTop() {
        // Does nothing until the list is bound.
        if (recyclerView != null) {
            // Beyond position 20 the list first jumps to 20, so the smooth scroll animates at most
            // 20 rows. From row 150, for example, it jumps to 20 and then glides to 0.
            if (rankLinearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Skipped when a refresh is already running. Otherwise the spinner shows at once, page
            // 1 is fetched 1000 ms later, and onAfter stops the spinner.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData(page);
                    }
                }, 1000);
            }
        }

    }

    /**
     * These are the what codes for handler: TRYAGAIN reloads the current rank page, and
     * SEARCHTRYAGAIN reruns the current search page with the field's text.
     */
    public static final int TRYAGAIN = 0X01;
    public static final int SEARCHTRYAGAIN = 0X02;
    /**
     * Set in initViews and checked by the search list's scroll listener before hiding the
     * keyboard.
     */
    private InputMethodManager manager;

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment;
     * the delayed searches in afterTextChanged are also posted to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
                    break;
                case SEARCHTRYAGAIN:
                    String topic = "" + et_topic.getText().toString();
                    getSearchTopicData(searchpage, topic);
                    break;
                default:
                    break;
            }
        }
    };
}
