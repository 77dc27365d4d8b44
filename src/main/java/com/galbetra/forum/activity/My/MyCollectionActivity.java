/*
 * Shows the current user's favorites in a SwipeMenuListView where each row can be swiped to reveal
 * a delete item, with pull-to-refresh and load-more on scroll. Paging works by cursor: getDatas
 * sends last_side_id and last_post_id, and after each successful response
 * getLastPostidAndLastSideid recomputes both from the returned rows. A refresh empties both
 * cursors so the next request starts over. The page value only tells the callbacks whether a
 * response is the first page (clear the list, use the full-screen loading, empty and failed
 * states) or a later one (append and change only the footer). Tapping a row opens PostActivity or
 * PaiDetailActivity depending on the row's source.
 */
package com.galbetra.forum.activity.My;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.adapter.CollectionListAdapter;
import com.galbetra.forum.api.CollectionApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.collection.CollectionEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.Utils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 收藏列表
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * Message code the handler answers by calling getDatas with the current page; the handler is
     * passed to CollectionListAdapter.
     */
    public static final int TRYAGAIN = 1;
    public static final String USER_ID = "uid";
    /**
     * A response with fewer than maxSize / 2 = 5 rows sets the footer to no more data.
     */
    private static final int maxSize = 10;
    private CollectionApi<CollectionEntity> collectionApi;
    private CollectionListAdapter listAdapter;
    private String uid = null;
    private int page = 1;
    /**
     * True while a load-more is in flight or after an empty response. It blocks the scroll
     * listener until a non-empty response clears it.
     */
    private boolean isloadingmore = false;
    private List<CollectionEntity.DataEntity> infos = new ArrayList<>();//数据list

    @Bind(R.id.listView)
    SwipeMenuListView mListView;

    @Bind(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.coll_title)
    TextView collTitle;

    /**
     * Used for the toasts shown from the request callbacks.
     */
    private Context context;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getDatas(page);
                    break;

            }
        }
    };


    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initViews sets the content view, binds the fields and creates the API and adapter, so it
        // must run before the first getDatas.
        initViews();
        getDatas(page);
    }

    private void initViews() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);
        context = this;
        // Requires the launching Intent to carry an extras bundle; a missing USER_ID key gives an
        // empty string.
        uid = getIntent().getExtras().getString(USER_ID, "");
        collTitle.setText("我的收藏");
        collectionApi = new CollectionApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing both cursors makes the next request start from the top, and page = 1
                // makes its response clear the list.
                page = 1;
                last_side_id = "";
                last_post_id = "";
                getDatas(page);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListView();
    }

    private void initListView() {
        listAdapter = new CollectionListAdapter(mContext, handler);
        mListView.setAdapter(listAdapter);
        // Every row gets the same single delete item, so index 0 in the click listener below is
        // always that item.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(mContext, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(22);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(swipeMenuCreator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:// 删除
                        listAdapter.deleteCollection(position);
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        // Set SwipListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is off during a horizontal swipe so the gesture isn't taken as a
                // refresh; onSwipeEnd turns it back on.
                swiperefreshlayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                swiperefreshlayout.setEnabled(true);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The last visible position equal to count - 1 means the final adapter
                    // position, the one row onItemClick ignores, is on screen. A loading footer,
                    // an empty state or a load already marked blocks the request.
                    if (mListView.getLastVisiblePosition() == (listAdapter.getCount() - 1)
                            && !mLoadingView.isShowEmpty()
                            && !listAdapter.isFootViewEmpty() && !isloadingmore) {
                        // isloadingmore is set before the request so repeated idle events send
                        // nothing more. page only counts pages here; the request itself is driven
                        // by the cursor ids.
                        isloadingmore = true;
                        listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_LOADING);
                        page++;
                        getDatas(page);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is skipped; only rows before it are read as collection items.
                if (position < (listAdapter.getCount() - 1)) {
                    CollectionEntity.DataEntity info = listAdapter.getItem(position);


                    // Source 0 opens PostActivity with getTid under the key tid. Source 1 opens
                    // PaiDetailActivity with the same getTid value under the key id. Any other
                    // source does nothing.
                    switch (info.getSource()) {
                        case 0://帖子
                            Bundle mBundle = new Bundle();
                            mBundle.putString("tid", info.getTid() + "");
                            Intent intent = new Intent(mContext, PostActivity.class);
                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);
                            break;
                        case 1://拍一拍
                            Bundle mBundle1 = new Bundle();
                            mBundle1.putString("id", info.getTid() + "");
                            Intent intent1 = new Intent(mContext, PaiDetailActivity.class);
                            intent1.putExtras(mBundle1);
                            mContext.startActivity(intent1);
                            break;
                    }
                }

            }
        });
    }

    /**
     * nowPage records, per request, whether its response is handled as the first page; the retry
     * clicks in the callbacks pass the page field instead.
     */
    private void getDatas(final int nowPage) {
        // The query is built from the user id and the two cursor ids, not from nowPage.
        collectionApi.getCollectionList(MyApplication.getInstance().getUid() + "", last_side_id, last_post_id, new QfResultCallback<CollectionEntity>() {

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the refresh spinner after both success and error.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Reads the page field when the request starts, so only a first-page load
                    // shows the full-screen loading view.
                    if (page == 1)
                        mLoadingView.showLoading(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // On any error the footer goes to its retry state; for a first page the
                    // full-screen failed state also appears, and its click calls getDatas with the
                    // page field.
                    listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_AGAIN);
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    if (nowPage == 1) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDatas(page);
                            }
                        });
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onResponse(final CollectionEntity response) {
                super.onResponse(response);
                try {
                    // Dismissed first; an empty first page then brings it back in the empty state.
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();

                        if (nowPage == 1) {
                            listAdapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty(R.mipmap.icon_empty, "空空如也~收藏点什么吧~", true);
                            }
                        }

                        // Example: 3 rows arrive, so the footer is set to LOAD_MORE and
                        // isloadingmore cleared, the rows are appended, and then 3 < 5 switches
                        // the footer to NO_MORE. With 0 rows, isloadingmore stays true, so
                        // scrolling fetches nothing until a later non-empty response clears it.
                        if (size > 0) {
                            isloadingmore = false;
                            listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_LOAD_MORE);
                        } else {
                            isloadingmore = true;
                            listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_NO_MORE);
                        }
                        // Appends at the adapter's current count, which on page 1 is after the
                        // clear above.
                        listAdapter.addItem(response.getData(), listAdapter.getCount());
                        if (size < maxSize / 2) {
                            listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_NO_MORE);
                        }

                        // Cursors are recomputed from this response alone; an empty response sets
                        // both to "0".
                        getLastPostidAndLastSideid(response.getData());

                    } else {
                        // A non-zero ret shows the server's text and is handled like a failed
                        // request.
                        Toast.makeText(context, response.getText(), Toast.LENGTH_LONG).show();
                        listAdapter.setFooterState(CollectionListAdapter.FOOTVIEW_STATE_AGAIN);
                        if (nowPage == 1) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDatas(page);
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
     * Cursor ids for the next request: the tids of the last source-1 row and the last source-0 row
     * in the latest response. They are empty before the first response and after a refresh.
     */
    private String last_side_id = "";
    private String last_post_id = "";

    /**
     * getLastPostidAndLastSideid 用于获得还在服务器的收藏列表最后一条数据ID
     */
    private void getLastPostidAndLastSideid(List<CollectionEntity.DataEntity> datas) {
        // Both cursors default to "0", so a source that is absent from the page is sent as 0.
        last_post_id = "0";
        last_side_id = "0";
        /**
         * 遍历数组,查找Source == 0 且是最后一个的last_post_id
         * 查找Source == 1 且是最后一个的last_side_id,如果有
         */
        if (datas.size() != 0) {
            // The last row's tid becomes its own source's cursor. The loop then keeps overwriting
            // the other cursor, so it ends as the latest earlier row of the other source. Example:
            // sources and tids [1/8, 0/7, 1/5, 0/4] give last_post_id 4 from the last row and
            // last_side_id 5 from the loop.
            if (datas.get(datas.size() - 1).getSource() == 0) {
/**
 * 事先确定最后一条是source=0
 */
                last_post_id = datas.get(datas.size() - 1).getTid() + "";

                // Stops before the last row, which has already set its cursor.
                for (int i = 0; i < datas.size() - 1; i++) {
                    if (datas.get(i).getSource() == 1) {
                        /**确定有source=1的且不是最后一条,于是可以肯定last_post_id是最后一条的值*/
                        last_side_id = datas.get(i).getTid() + "";
                        LogUtils.e("last_post_id", last_post_id);
                        LogUtils.e("last_side_id", last_side_id);
                    }
                }

            } else {
                /**
                 * 事先确定最后一条是source=1
                 */
                last_side_id = datas.get(datas.size() - 1).getTid() + "";

                // Any last-row source other than 0 lands in this branch, so its tid becomes
                // last_side_id; the loop then takes the latest earlier source-0 tid.
                for (int i = 0; i < datas.size() - 1; i++) {
                    if (datas.get(i).getSource() == 0) {
                        /**确定有source=0的且不是最后一条,于是可以肯定last_post_id是source=0的id*/
                        last_post_id = datas.get(i).getTid() + "";
                        LogUtils.e("last_post_id", last_post_id);
                        LogUtils.e("last_side_id", last_side_id);
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
