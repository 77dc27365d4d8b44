package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.my.RequestPrivateMsgContentEntity;

import java.util.List;

/**
 * 与一个用户的私信记录：自己发的在右边，对方发的在左边；最后一行是加载状态。
 * 列表由activity传入，增删直接作用在它上面。
 */
public class MyPrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos;
    private Handler mHandler;
    private int footerState = 1;

    public MyPrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos, Handler handler) {
        mContext = context;
        this.infos = infos;
        mHandler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_msg_history, parent, false));
        }
        return FooterViewHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity info = infos.get(position);
            boolean isMine = info.getMsgfromid() == MyApplication.getInstance().getUid();
            itemViewHolder.tv_time.setText(info.getMsgfrom() + "  " + info.getDateline());
            itemViewHolder.tv_time.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
            itemViewHolder.tv_msg_left.setVisibility(isMine ? View.GONE : View.VISIBLE);
            itemViewHolder.tv_msg_right.setVisibility(isMine ? View.VISIBLE : View.GONE);
            (isMine ? itemViewHolder.tv_msg_right : itemViewHolder.tv_msg_left).setText(info.getMessage());
        } else {
            ((FooterViewHolder) holder).setState(footerState, mHandler);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    /**
     * 在适配器位置position（即footer所在位置）之前插入
     */
    public void addItem(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> newInfos, int position) {
        infos.addAll(position - 1, newInfos);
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
        TextView tv_time, tv_msg_left, tv_msg_right;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_msg_left = (TextView) itemView.findViewById(R.id.tv_msg_left);
            tv_msg_right = (TextView) itemView.findViewById(R.id.tv_msg_right);
        }
    }
}
