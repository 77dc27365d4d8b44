/*
 * Rows of the user's own threads built on FooterAdapter, each showing a subject and time, with a
 * tap opening PostActivity for that thread's tid. It starts with an empty list that is filled
 * through the base class's addAllData, and the handler is used only by the footer's retry text.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.entity.my.ResultUserDynamicEntity;

import java.util.ArrayList;

/**
 * 我发的帖子/我回复过的帖子，点击打开帖子
 */
public class MyForumListAdapter extends FooterAdapter<ResultUserDynamicEntity.UserDynamicEntity> {

    public MyForumListAdapter(Context context, Handler handler) {
        super(context, new ArrayList<ResultUserDynamicEntity.UserDynamicEntity>(), handler);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflate(R.layout.item_my_forum, parent));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // position is the adapter position, which equals the index in infos because the footer
        // sits only after all the items.
        final ResultUserDynamicEntity.UserDynamicEntity entity = infos.get(position);
        itemViewHolder.tv_subject.setText(entity.getSubject());
        itemViewHolder.tv_time.setText(entity.getDateline());
        // Only row 0 hides its divider; every other row shows it.
        itemViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The click listener is set again on each bind so a recycled row opens the thread it now
        // shows.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostActivity.class);
                // The empty-string prefix makes the extra a String whatever type getTid returns.
                intent.putExtra("tid", "" + entity.getTid());
                mContext.startActivity(intent);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject, tv_time;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
