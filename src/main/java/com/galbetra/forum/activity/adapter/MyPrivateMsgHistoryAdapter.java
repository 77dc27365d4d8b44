/*
 * Shows one private conversation as chat rows. A message goes on the right when its sender id
 * matches the logged-in user and on the left otherwise, with the sender name and time above it.
 * The list given to the constructor is the one the base adapter reads, so the activity and addItem
 * change the same object, and clear empties it through the base class.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.my.RequestPrivateMsgContentEntity;

import java.util.List;

/**
 * 与一个用户的私信记录：自己发的在右边，对方发的在左边。
 * 列表由activity传入，增删直接作用在它上面。
 */
public class MyPrivateMsgHistoryAdapter extends FooterAdapter<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> {

    public MyPrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> infos, Handler handler) {
        // infos is the caller's own list, not a copy. Changes made by either side show after the
        // next notify call.
        super(context, infos, handler);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflate(R.layout.item_private_msg_history, parent));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        RequestPrivateMsgContentEntity.PrivateMsgContentEntity info = infos.get(position);
        // A message counts as the user's own when its sender id equals the uid MyApplication holds
        // for the current login.
        boolean isMine = info.getMsgfromid() == MyApplication.getInstance().getUid();
        itemViewHolder.tv_time.setText(info.getMsgfrom() + "  " + info.getDateline());
        // Gravity and both bubbles' visibility are set on every bind, because a recycled holder
        // may last have shown a message from the other side.
        itemViewHolder.tv_time.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        itemViewHolder.tv_msg_left.setVisibility(isMine ? View.GONE : View.VISIBLE);
        itemViewHolder.tv_msg_right.setVisibility(isMine ? View.VISIBLE : View.GONE);
        (isMine ? itemViewHolder.tv_msg_right : itemViewHolder.tv_msg_left).setText(info.getMessage());
    }

    /**
     * 插在适配器位置position（调用方传footer所在位置）之前，即列表末尾
     */
    public void addItem(List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> newInfos, int position) {
        // Inserts at index position - 1 of infos. ArrayList.addAll throws
        // IndexOutOfBoundsException when that index is below zero or above the list size.
        infos.addAll(position - 1, newInfos);
        // Redraws every row, including the footer, rather than signalling only the inserted range.
        notifyDataSetChanged();
    }

    public void clear() {
        // Delegates to the base adapter's clearData, which works on the same shared list.
        clearData();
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
