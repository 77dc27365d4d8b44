/*
 * Shows a user's dynamic entries (posts and side items) page by page in a scroll-tab list, and
 * forwards scroll events to the shared mScrollTabHolder. onCreate takes the tab position and uid
 * from the arguments, and init sets up the header, adapter and listeners. When the list stops
 * scrolling with its last row visible, the scroll listener bumps page and calls
 * getUserDynamicData. That method computes the paging cursors from the rows already loaded,
 * requests the next batch, appends it, and sets the adapter footer to loading, finished or failed.
 * isLoadingMore is set before a request and cleared in onAfter, so only one load-more request runs
 * at a time.
 */
package com.galbetra.forum.fragment.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.ResultUserDynamicEntity;
import com.galbetra.forum.fragment.adapter.UserDynamicListAdapter;
import com.galbetra.forum.scroll.ScrollTabHolderFragment;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class DynamicListFragment extends ScrollTabHolderFragment {

    private int mPosition;

    @Bind(R.id.listView)
    ListView mListView;

    private UserDynamicListAdapter userDynamicListAdapter;

    /**
     * Typed for ResultUserDynamicEntity, so every response arrives already parsed into that
     * entity.
     */
    private UserApi<ResultUserDynamicEntity> userDynamicApi = new UserApi<>();
    private String uid;
    /**
     * Page number for the next request. It starts at 1, rises by one on each load-more, and is not
     * decremented on failure, so a retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Tid cursors of the last side entry and last post entry already shown. They are recomputed
     * before each request after page 1 and reset to 0 for page 1.
     */
    private long last_side_id = 0;
    private long last_post_id = 0;

    /**
     * Blocks another load-more while a request is in flight. It is cleared in onAfter, whatever
     * the outcome.
     */
    private boolean isLoadingMore = false;


    /**
     * Only the position is put into the arguments. onCreate also reads "uid", which is null unless
     * the caller adds it to these arguments.
     */
    public static Fragment newInstance(int position) {
        DynamicListFragment f = new DynamicListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt("position");
        uid = getArguments().getString("uid");
        LogUtils.e("DynamicFragmentOnCreate", "mPosition===>" + mPosition + "\nuid==>" + uid);
    }

    @Override
    protected void init() {
        // The placeholder takes list position 0, so list position N shows adapter row N-1. The
        // bottom check in OnScroll and the row-1 target in adjustScroll both rely on this.
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        placeHolderView.setBackgroundColor(0xFFFFFFFF);
        mListView.addHeaderView(placeHolderView);
        userDynamicListAdapter = new UserDynamicListAdapter(mcontext);
        mListView.setOnScrollListener(new OnScroll());
        mListView.setAdapter(userDynamicListAdapter);

        initListener();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_dynamiclist;
    }


    private void initListener() {

        // The footer's try-again action repeats the request with the current page and recomputed
        // cursors.
        userDynamicListAdapter.addOnFooterClickListener(new UserDynamicListAdapter.OnFooterClickListener() {

            @Override
            public void OnTryAgain() {
                getUserDynamicData();
            }
        });
    }


    @Override
    public void adjustScroll(int scrollHeight) {
        // When the offset is 0 and the header is already off screen, the list is left as it is.
        // Otherwise the first data row (position 1) is placed scrollHeight pixels below the top.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        mListView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {


    }

    public class OnScroll implements AbsListView.OnScrollListener {

        /**
         * Updated on every scroll event and then read when scrolling becomes idle.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Because of the header, the last adapter row sits at list position getCount(). For
            // example, with 5 adapter rows the list positions run 0 to 5, so seeing position 5 at
            // rest means the bottom was reached and the next page is requested.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == userDynamicListAdapter.getCount() && !isLoadingMore) {
                isLoadingMore = true;
                page++;
                userDynamicListAdapter.setFooterState(1);
                getUserDynamicData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollTabHolder != null)
                mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
            // Recorded after forwarding, so the idle check uses the position from the most recent
            // scroll frame.
            lastVisiblePosition = view.getLastVisiblePosition();

        }
    }


    public void getUserDynamicData() {

        // For later pages, the cursors come from the newest loaded rows of each kind. If no row of
        // a kind is loaded, that cursor keeps its earlier value.
        if (page != 1) {
            boolean getlastPostId = false;
            boolean getlastSideId = false;
            List<ResultUserDynamicEntity.UserDynamicEntity> data = userDynamicListAdapter.getUserDynamicList();
            // Walks backwards and stops once both kinds are found. For rows [post 50, side 7, post
            // 42], i=2 gives last_post_id 42, i=1 gives last_side_id 7, and then the loop breaks.
            for (int i = (data.size() - 1); i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity entity = data.get(i);
                if (entity.getSource() == 0 && !getlastPostId) {//帖子
                    last_post_id = entity.getTid();
                    getlastPostId = true;
                }
                if (entity.getSource() == 1 && !getlastSideId) {//侧边
                    last_side_id = entity.getTid();
                    getlastSideId = true;
                }
                if (getlastPostId && getlastSideId) {
                    break;
                }
            }

        } else {
            last_post_id = 0;
            last_side_id = 0;
        }
        LogUtils.e("requestUserDynamicData", "uid===>" + uid);
        // The page is sent as a string, and both cursors go with it even when they are 0.
        userDynamicApi.request_user_forum_list(uid, page + "", last_post_id, last_side_id, new QfResultCallback<ResultUserDynamicEntity>() {

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the next load-more can start in either
                // case.
                isLoadingMore = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // getString needs the fragment to be attached, so the toast is skipped when it is
                // not. The footer is still set to the failed state below.
                if (isAdded()) {
                    String result = getString(R.string.http_request_failed);
                    Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                }
                userDynamicListAdapter.setFooterState(3);//设置尾部为加载失败状态
            }

            @Override
            public void onResponse(ResultUserDynamicEntity response) {
                super.onResponse(response);
                // Only ret 0 counts as success. Any other value shows the server text and marks
                // the footer as failed.
                if (response.getRet() == 0) {
                    int size = response.getData().size();
                    userDynamicListAdapter.addData(response.getData());
                    // The footer state is decided by how many entries arrived, not by the running
                    // total.
                    setFooterState(size);
                } else {
                    // Any exception while reading or showing the message is swallowed. If it
                    // happens before the footer update, the footer keeps its previous state.
                    try {
                        String result = response.getText();
                        Toast.makeText(getContext(), result + "", Toast.LENGTH_SHORT).show();
                        userDynamicListAdapter.setFooterState(3);//设置尾部为加载失败状态
                    } catch (Exception e) {

                    }
                }

            }

        });

    }

    private void setFooterState(int size) {
        // A batch of 20 or more sets state 1, since more may follow. A batch of 0 to 19 sets state
        // 2, meaning everything is loaded. For example, 20 gives 1 and 7 gives 2.
        if (size >= 20) {//加载更多
            userDynamicListAdapter.setFooterState(1);
        } else if (size >= 0 && size < 20) {//已加载完成
            userDynamicListAdapter.setFooterState(2);
        }
    }

}
