/*
 * Shows one list on a topic page whose data is fetched by PaiTagActivity. The adapter is built at
 * attach time so the activity can fill it before this view exists, and init binds it to the
 * RecyclerView. Load-more and retry are forwarded to the activity through the abstract loadMore
 * and tryAgain, which subclasses route to their own list's methods. Scrolling toward the end or
 * the start tells a listener to hide or show the publish button.
 */
package com.galbetra.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.galbetra.forum.fragment.pai.paiTag.BaseTopicFragment;
import com.galbetra.forum.util.StaticUtil;

/**
 * 话题页的“最新”“最赞”列表的共同部分；数据由PaiTagActivity请求并放入adapter，本页只负责显示、
 * 滑到底时请页面加载下一页、滑动时通知页面显示或隐藏发布按钮
 */
public abstract class Pai_Topic_BaseFragment extends BaseTopicFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    public Pai_NewForumSquareAdapter adapter;
    /**
     * 为true时不再请求下一页，页面收到非空的一页后置为false
     */
    public boolean isloadingmore = true;

    private LinearLayoutManager linearLayoutManager;
    private OnFloatingButtonVisibleChangeListener onFloatingButtonVisibleChangeListener;

    /**
     * Handles the footer's retry message from the adapter. Nothing happens unless the host is
     * PaiTagActivity; a null getActivity after detaching also fails the instanceof check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StaticUtil.PaiTag.TRYAGAIN:
                    if (getActivity() instanceof PaiTagActivity) {
                        tryAgain((PaiTagActivity) getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * 请页面重新请求本列表的当前页
     */
    protected abstract void tryAgain(PaiTagActivity activity);

    /**
     * 请页面加载本列表的下一页
     */
    protected abstract void loadMore(PaiTagActivity activity);

    /**
     * 页面可能在本页的界面建立前就收到数据，所以adapter在attach时就建好
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An existing adapter is kept, so reattaching does not drop rows the activity already put
        // in.
        if (adapter == null) {
            adapter = new Pai_NewForumSquareAdapter(context, handler, getChildFragmentManager());
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_list;
    }

    @Override
    protected void init() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll for the idle check below.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (onFloatingButtonVisibleChangeListener != null) {
                    // A dy above 0 means the list moved toward its end and below 0 toward its
                    // start; a dy of 0 changes nothing.
                    if (dy > 0) {
                        onFloatingButtonVisibleChangeListener.OnHide();
                    } else if (dy < 0) {
                        onFloatingButtonVisibleChangeListener.OnShow();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Asks for more only when scrolling stops with the footer (the last adapter
                // position) visible and no request pending. The flag is set first so a second idle
                // event asks for nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    if (getActivity() instanceof PaiTagActivity) {
                        loadMore((PaiTagActivity) getActivity());
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Returns false while the view is not bound, so the host sees no scrollable content.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // From far down the list, it jumps to 20 first so the smooth scroll stays short;
            // unlike the recommend list, this does not reload.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Replaces any listener set before; only one is kept.
     */
    public void addOnFloatingButtonVisibleChangeListener(OnFloatingButtonVisibleChangeListener listener) {
        this.onFloatingButtonVisibleChangeListener = listener;
    }

    /**
     * 列表向上滑时隐藏发布按钮，向下滑时显示
     */
    public interface OnFloatingButtonVisibleChangeListener {
        void OnShow();

        void OnHide();
    }
}
