package com.galbetra.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.mypai.MyPaiActivity;
import com.galbetra.forum.activity.Pai.PaiNewTopicActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.Pai.PaiTopicSquareActivity;
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 话题排行：第一项为头部（我的话题、话题广场、最新话题），中间为排行，最后一项为footer
 */
public class PaiTopicRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * 点击重试时发给页面的消息，对应PaiTopicFragment.TRYAGAIN
     */
    private static final int TRYAGAIN = 0X01;
    /**
     * footer状态：1 加载中，2 没有更多，3 加载失败点击重试
     */
    private int footerState = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PaiTopicRankEntity.DataEntity> infos;
    private String mytopicnum;
    private Handler handler;

    public PaiTopicRankAdapter(Context context, List<PaiTopicRankEntity.DataEntity> infos, String mytopicnum, Handler handler) {
        this.mContext = context;
        this.infos = infos;
        this.mytopicnum = mytopicnum;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return infos.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadViewHolder(mInflater.inflate(R.layout.item_pai_topic_rank_head, parent, false));
            case TYPE_ITEM:
                return new ItemViewHolder(mInflater.inflate(R.layout.item_pai_topic, parent, false));
            default:
                return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            bindHead((HeadViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final PaiTopicRankEntity.DataEntity entity = infos.get(position - 1);
            itemHolder.sdv_banner.setImageURI(Uri.parse("" + entity.getBanner()));
            itemHolder.tv_topic_name.setText("#" + entity.getName() + "#");
            itemHolder.tv_topic_num.setText("" + entity.getJoin_img_numStr());
            itemHolder.tv_topic_rank.setVisibility(View.VISIBLE);
            itemHolder.tv_topic_rank.setText("" + position);
            itemHolder.ll_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + entity.getId());
                    intent.putExtra("tag_name", "" + entity.getName());
                    mContext.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1:
                    footerHolder.pro_footer.setVisibility(View.VISIBLE);
                    footerHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerHolder.tv_footer_again.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.pro_footer.setVisibility(View.GONE);
                    footerHolder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    footerHolder.tv_footer_again.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.pro_footer.setVisibility(View.GONE);
                    footerHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerHolder.tv_footer_again.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            footerHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1);
                    handler.sendEmptyMessage(TRYAGAIN);
                }
            });
        }
    }

    private void bindHead(HeadViewHolder holder) {
        if (StringUtils.isEmpty(mytopicnum)) {
            holder.tv_my_topic_num.setVisibility(View.GONE);
        } else {
            holder.tv_my_topic_num.setVisibility(View.VISIBLE);
            holder.tv_my_topic_num.setText(mytopicnum);
        }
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
        notifyItemChanged(0);
    }

    /**
     * position为加入前的getItemCount()，新数据插在footer之前
     */
    public void addItem(List<PaiTopicRankEntity.DataEntity> list, int position) {
        infos.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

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

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_topic;
        SimpleDraweeView sdv_banner;
        TextView tv_topic_name;
        TextView tv_topic_num;
        TextView tv_topic_rank;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_topic = (LinearLayout) itemView.findViewById(R.id.ll_topic);
            sdv_banner = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            tv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tv_topic_num = (TextView) itemView.findViewById(R.id.tv_topic_num);
            tv_topic_rank = (TextView) itemView.findViewById(R.id.tv_topic_rank);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
