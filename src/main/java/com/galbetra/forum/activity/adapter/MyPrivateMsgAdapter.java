/*
 * Shows the private-message conversation list in a footer-capable RecyclerView adapter. Each row
 * binds one DataEntity from the inherited infos list: avatar, other user's name, time and last
 * message. Tapping a row opens MyPrivateMsgHistoryActivity with that conversation's ids packed as
 * string extras. The adapter starts with an empty list of its own, so rows appear only once data
 * is put into infos through the base class.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.galbetra.forum.entity.my.ResultPrivateMsgEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 私信会话列表：每行是与一个用户的最后一条私信，点击打开与他的私信记录
 */
public class MyPrivateMsgAdapter extends FooterAdapter<ResultPrivateMsgEntity.DataEntity> {

    public MyPrivateMsgAdapter(Context context, Handler handler) {
        // The list is created here rather than passed in, so no caller shares it.
        super(context, new ArrayList<ResultPrivateMsgEntity.DataEntity>(), handler);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflate(R.layout.item_private_msg, parent));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ResultPrivateMsgEntity.DataEntity info = infos.get(position);
        // Concatenating with an empty string turns a null avatar into the text "null" before
        // parsing, instead of handing null to Uri.parse.
        itemViewHolder.sdv_avatar.setImageURI(Uri.parse("" + info.getAvatar()));
        itemViewHolder.tv_username.setText(info.getTousername());
        itemViewHolder.tv_time.setText(info.getDateline());
        itemViewHolder.tv_message.setText(info.getMessage());
        // The first row hides its divider and every other row shows it. Both branches are set
        // because recycled holders keep whatever the previous row left.
        itemViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The listener is rebuilt on every bind and captures this row's final info, so a recycled
        // view never opens an earlier row's conversation.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyPrivateMsgHistoryActivity.class);
                // Every extra is sent as a String whatever the getter returns. The plid and icon
                // keys are plain literals, so the history screen must read exactly those names.
                intent.putExtra(MyPrivateMsgHistoryActivity.TOU_ID, "" + info.getTouid());
                intent.putExtra(MyPrivateMsgHistoryActivity.USERNAME, "" + info.getTousername());
                intent.putExtra("plid", "" + info.getPlid());
                intent.putExtra("icon", "" + info.getAvatar());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_avatar;
        TextView tv_username, tv_time, tv_message;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
