/*
 * Shows a list of topics followed by one footer row. The footer's look is set by footerState, and
 * its retry tap sets the loading state and sends tryAgainWhat to the page's handler. The adapter
 * keeps the list it is given and edits it in place through addItem, removeItem, and clear, so a
 * page sharing that list sees the same rows. Subclasses choose the initial footer state and the
 * retry message, and may override onTopicClick to add extras to the intent built by topicIntent.
 */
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
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 话题列表的共同部分：话题行（banner、#话题名#、参与数，点击进入话题页），最后一项为footer
 */
public class PaiTopicBaseAdapter<T extends PaiTopicRankEntity.DataEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * footer状态：0 不显示，1 加载中，2 没有更多，3 加载失败点击重试
     */
    private int footerState;
    /**
     * 点击重试时发给页面的消息
     */
    private final int tryAgainWhat;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> infos;
    private Handler handler;

    /**
     * footerState为footer一开始的状态
     */
    public PaiTopicBaseAdapter(Context context, List<T> infos, Handler handler, int tryAgainWhat, int footerState) {
        this.mContext = context;
        this.infos = infos;
        this.handler = handler;
        this.tryAgainWhat = tryAgainWhat;
        this.footerState = footerState;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. Example: 3 topics give getItemCount 4, so
        // position 3 is TYPE_FOOTER and positions 0 to 2 are topics.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still has one row.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Topic rows come before the footer, so their adapter position indexes infos directly.
        if (holder instanceof ItemViewHolder) {
            bindTopic((ItemViewHolder) holder, infos.get(position), position);
        } else {
            bindFooter((FooterViewHolder) holder);
        }
    }

    void bindTopic(ItemViewHolder itemHolder, final T entity, final int position) {
        // Concatenation with an empty string passes the text "null" rather than null when a value
        // is missing.
        itemHolder.sdv_banner.setImageURI(Uri.parse("" + entity.getBanner()));
        itemHolder.tv_topic_name.setText("#" + entity.getName() + "#");
        itemHolder.tv_topic_num.setText("" + entity.getJoin_img_numStr());
        itemHolder.ll_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; removeItem rebinds every row, so it stays in
                // step.
                onTopicClick(entity, position);
            }
        });
    }

    void bindFooter(FooterViewHolder footerHolder) {
        // An unknown state leaves the visibility from the holder's last binding unchanged.
        switch (footerState) {
            case 0:
                footerHolder.pro_footer.setVisibility(View.GONE);
                footerHolder.tv_footer_nomore.setVisibility(View.GONE);
                footerHolder.tv_footer_again.setVisibility(View.GONE);
                break;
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
        // The listener is set on every bind because holders are reused. The tap switches to the
        // loading state before asking the page to retry, and the page's request later sets the
        // final state.
        footerHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1);
                handler.sendEmptyMessage(tryAgainWhat);
            }
        });
    }

    /**
     * 点击话题：进入话题页
     */
    protected void onTopicClick(T entity, int position) {
        mContext.startActivity(topicIntent(entity));
    }

    /**
     * Id and name are passed as strings, whatever their types, by concatenation with an empty
     * string.
     */
    protected Intent topicIntent(T entity) {
        Intent intent = new Intent(mContext, PaiTagActivity.class);
        intent.putExtra("tag_id", "" + entity.getId());
        intent.putExtra("tag_name", "" + entity.getName());
        return intent;
    }

    /**
     * position为加入前的getItemCount()，新数据插在footer之前
     */
    public void addItem(List<T> list, int position) {
        // position must be the item count before the add, so position - 1 is the old footer index.
        // Example: with 3 topics the caller passes 4, n new rows are reported at 3 to 3+n-1, and
        // the footer moves after them.
        infos.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    /**
     * 去掉一项（我关注的话题在话题页取消关注后）
     */
    public void removeItem(int position) {
        // Positions outside the topic rows, including the footer's, are ignored.
        if (position < 0 || position >= infos.size()) {
            return;
        }
        infos.remove(position);
        // A full rebind renews the position captured by every row's click listener.
        notifyDataSetChanged();
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is rebound; it is always at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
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
