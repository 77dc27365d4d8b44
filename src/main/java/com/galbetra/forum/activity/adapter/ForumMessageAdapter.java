/*
 * Rows of reply notices built on FooterAdapter, each showing the sender's avatar, name, time and
 * note, with a tap opening PostActivity for the message's tid. The list starts empty and is filled
 * through the base class's addAllData.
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
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.entity.my.ResultTipMessageEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 帖子消息：谁回复了我的帖子，点击打开该帖子
 */
public class ForumMessageAdapter extends FooterAdapter<ResultTipMessageEntity.DataEntity> {

    public ForumMessageAdapter(Context context, Handler handler) {
        super(context, new ArrayList<ResultTipMessageEntity.DataEntity>(), handler);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflate(R.layout.item_forum_message, parent));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder only builds ItemViewHolder, and the base
        // class routes the footer elsewhere.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ResultTipMessageEntity.DataEntity info = infos.get(position);
        // Prefixing with an empty string turns a null avatar into the text "null" rather than
        // passing null to Uri.parse.
        itemViewHolder.sdv_avatar.setImageURI(Uri.parse("" + info.getAvatar()));
        itemViewHolder.tv_author.setText(info.getAuthor());
        itemViewHolder.tv_time.setText(info.getDateline());
        itemViewHolder.tv_note.setText(info.getNote());
        // Row 0 hides its divider and every other row shows it.
        itemViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostActivity.class);
                // The tid goes out as a string extra whatever type getTid returns, so the
                // receiving activity reads it as a String.
                intent.putExtra("tid", "" + info.getTid());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 最新的一条消息（列表按时间倒序），清空消息时以它的mid为界
     */
    public ResultTipMessageEntity.DataEntity getItem() {
        // With no messages loaded this throws IndexOutOfBoundsException, so callers must first
        // make sure getItemCount() is above 1, since the footer alone counts as 1.
        return infos.get(0);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_avatar;
        TextView tv_author, tv_time, tv_note;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_note = (TextView) itemView.findViewById(R.id.tv_note);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
