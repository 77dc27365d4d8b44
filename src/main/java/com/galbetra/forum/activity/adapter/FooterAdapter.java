/*
 * Paged RecyclerView lists share this base: subclasses supply item rows from infos, and it appends
 * one footer row after them whose look follows footerState. getItemCount reports infos.size() + 1,
 * so the last position is always the footer and positions 0..size-1 map straight onto infos. The
 * page that owns the list feeds it through addAllData or clearData and drives the footer through
 * setFooterState. A tap on the retry text reaches that page only as a TRYAGAIN message on the
 * handler given here.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;

import java.util.List;

/**
 * 分页列表的共同部分：infos之后固定有一行footer（item_footer）显示加载状态：
 * 1 加载中，2 没有更多，3 加载失败；失败时点击footer向handler发送TRYAGAIN，由列表所在页面重新请求。
 */
public abstract class FooterAdapter<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The what of the message that the retry text sends to the handler.
     */
    public static final int TRYAGAIN = 1;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context mContext;
    protected List<E> infos;
    private Handler mHandler;
    /**
     * Starts at 1, so a freshly built list shows the loading spinner in its footer until
     * setFooterState is called.
     */
    private int footerState = 1;

    protected FooterAdapter(Context context, List<E> infos, Handler handler) {
        mContext = context;
        this.infos = infos;
        mHandler = handler;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items getItemCount is 4, so only position 3 is the footer; with an empty list,
        // position 0 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent);
        }
        return new FooterViewHolder(inflate(R.layout.item_footer, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setState(footerState, mHandler);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return infos.size() + 1;
    }

    public void addAllData(List<E> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is rebound, which reruns FooterViewHolder.setState with the new
        // value.
        notifyItemChanged(getItemCount() - 1);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore, tv_footer_again, tv_footer_loadmore;

        FooterViewHolder(View itemView) {
            super(itemView);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tv_footer_loadmore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }

        void setState(int state, final Handler handler) {
            // Any state other than 1, 2 or 3 hides all three views; the load-more text is hidden
            // in every state.
            pro_footer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            tv_footer_nomore.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            tv_footer_again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
            tv_footer_loadmore.setVisibility(View.GONE);
            tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(TRYAGAIN);
                }
            });
        }
    }
}
