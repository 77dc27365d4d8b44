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

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.entity.pai.PaiNewTopicEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 话题列表（最新话题、我关注的话题），最后一项为footer
 */
public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * footer状态：1 加载中，2 没有更多，3 加载失败点击重试
     */
    private int footerState = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PaiNewTopicEntity.DataEntity> infos;
    private Handler handler;
    /**
     * 我关注的话题列表：进入话题页时带上关注状态和位置，取消关注后话题页通知本列表删除该项
     */
    private boolean myFollowTopic = false;

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> infos, Handler handler) {
        this.mContext = context;
        this.infos = infos;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    public void setMyFollowTopic(boolean myFollowTopic) {
        this.myFollowTopic = myFollowTopic;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_pai_topic, parent, false));
        }
        return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final PaiNewTopicEntity.DataEntity entity = infos.get(position);
            itemHolder.sdv_banner.setImageURI(Uri.parse("" + entity.getBanner()));
            itemHolder.tv_topic_name.setText("#" + entity.getName() + "#");
            itemHolder.tv_topic_num.setText("" + entity.getJoin_img_numStr());
            itemHolder.ll_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + entity.getId());
                    intent.putExtra("tag_name", "" + entity.getName());
                    if (myFollowTopic) {
                        intent.putExtra("pai_follow_topic", 1);
                        intent.putExtra("pai_follo_topic_item_position", position);
                    }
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
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * position为加入前的getItemCount()，新数据插在footer之前
     */
    public void addItem(List<PaiNewTopicEntity.DataEntity> list, int position) {
        infos.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void removeItem(int position) {
        if (position < 0 || position >= infos.size()) {
            return;
        }
        infos.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_topic;
        SimpleDraweeView sdv_banner;
        TextView tv_topic_name;
        TextView tv_topic_num;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_topic = (LinearLayout) itemView.findViewById(R.id.ll_topic);
            sdv_banner = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            tv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tv_topic_num = (TextView) itemView.findViewById(R.id.tv_topic_num);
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
