/*
 * Shows the topic ranking in a RecyclerView with a head row at position 0, the ranked topics at
 * positions 1 to infos.size(), and a footer row last. The head shows the user's topic count and
 * opens the user's topics, the topic square or the newest topics. Ranked rows are bound by the
 * base adapter's bindTopic and numbered by their row position. The count can be set at
 * construction or later through addHead, which rebinds only row 0.
 */
package com.galbetra.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.mypai.MyPaiActivity;
import com.galbetra.forum.activity.Pai.PaiNewTopicActivity;
import com.galbetra.forum.activity.Pai.PaiTopicSquareActivity;
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.util.StringUtils;

import java.util.List;

/**
 * 话题排行：第一项为头部（我的话题、话题广场、最新话题），中间为排行，最后一项为footer
 */
public class PaiTopicRankAdapter extends PaiTopicBaseAdapter<PaiTopicRankEntity.DataEntity> {

    /**
     * View type of the head row, returned only for position 0; every other position takes its type
     * from the base adapter.
     */
    private static final int TYPE_HEAD = 2;
    /**
     * 点击重试时发给页面的消息，对应PaiTopicFragment.TRYAGAIN
     */
    private static final int TRYAGAIN = 0X01;

    /**
     * Topic count shown in the head; null or empty hides the count view.
     */
    private String mytopicnum;

    public PaiTopicRankAdapter(Context context, List<PaiTopicRankEntity.DataEntity> infos, String mytopicnum, Handler handler) {
        // Hands the handler and the retry message code to the base adapter.
        super(context, infos, handler, TRYAGAIN, 1);
        this.mytopicnum = mytopicnum;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the head whatever the data holds; the base adapter chooses between item
        // and footer for the rest.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One head plus one footer around the data: 5 topics give 7 rows, and an empty list still
        // gives the head and the footer.
        return infos.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mInflater.inflate(R.layout.item_pai_topic_rank_head, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            bindHead((HeadViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Positions are shifted by the head: position 1 binds infos.get(0) and shows rank "1",
            // position 5 binds infos.get(4) and shows "5".
            bindTopic(itemHolder, infos.get(position - 1), position);
            itemHolder.tv_topic_rank.setVisibility(View.VISIBLE);
            // Concatenating with an empty string passes text; setText(int) would treat the number
            // as a string resource id.
            itemHolder.tv_topic_rank.setText("" + position);
        } else {
            // Any holder that is neither head nor item is treated as the footer.
            bindFooter((FooterViewHolder) holder);
        }
    }

    private void bindHead(HeadViewHolder holder) {
        if (StringUtils.isEmpty(mytopicnum)) {
            holder.tv_my_topic_num.setVisibility(View.GONE);
        } else {
            holder.tv_my_topic_num.setVisibility(View.VISIBLE);
            holder.tv_my_topic_num.setText(mytopicnum);
        }
        // Login is checked at click time, so a user who logs in later goes straight to their
        // topics instead of the login screen.
        holder.ll_my_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    mContext.startActivity(new Intent(mContext, MyPaiActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        holder.tv_topic_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PaiTopicSquareActivity.class));
            }
        });
        holder.tv_new_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PaiNewTopicActivity.class));
            }
        });
    }

    /**
     * 头部显示我的话题数
     */
    public void addHead(String mytopicnum) {
        this.mytopicnum = mytopicnum;
        // Rebinds only row 0, so the ranked rows and the footer are not redrawn.
        notifyItemChanged(0);
    }

    /**
     * Holds the head row's views, looked up once per inflated row.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_my_topic;
        TextView tv_my_topic_num;
        TextView tv_topic_square;
        TextView tv_new_topic;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ll_my_topic = (LinearLayout) itemView.findViewById(R.id.ll_my_topic);
            tv_my_topic_num = (TextView) itemView.findViewById(R.id.tv_my_topic_num);
            tv_topic_square = (TextView) itemView.findViewById(R.id.tv_topic_square);
            tv_new_topic = (TextView) itemView.findViewById(R.id.tv_new_topic);
        }
    }
}
