/*
 * Shows the user's saved view-history entries in a RecyclerView and opens the matching detail
 * screen when a row is tapped. addData swaps in the list. onBindViewHolder fills each row from one
 * ViewHistoryItemEntity and picks the target activity by its type. clean and removeItem change the
 * in-memory list and the ViewHistoryItemEntity table together, so the screen and the stored
 * history stay in step.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.entity.ViewHistoryItemEntity;
import com.galbetra.forum.util.MatcherStringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * addData replaces this reference with the caller's list rather than copying it, so clean and
     * removeItem also change that caller's list.
     */
    List<ViewHistoryItemEntity> datas = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_history, parent, false);
        // Applies the autolayout library's size adaptation to the inflated row before the holder
        // binds its views.
        AutoUtils.auto(view);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity entity = datas.get(position);
        itemViewHolder.content.setText(MatcherStringUtils.getWeiboContent(mContext, itemViewHolder.content, entity.getContent()));
        itemViewHolder.numComment.setText("" + entity.getNum_replay());
        // A like count of -1 hides the like view; any other value, including 0, is shown as text.
        if (entity.getNum_like() != -1) {
            itemViewHolder.numLike.setVisibility(View.VISIBLE);
            itemViewHolder.numLike.setText("" + entity.getNum_like());
        } else {
            itemViewHolder.numLike.setVisibility(View.GONE);
        }
        itemViewHolder.time.setText(entity.getTime());
        itemViewHolder.userName.setText(entity.getUser_name());
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: side post, 1: forum thread
                switch (entity.getType()) {
                    case 0:
                        Intent intent_side = new Intent(mContext, PaiDetailActivity.class);
                        intent_side.putExtra("id", "" + entity.getSide_id());
                        mContext.startActivity(intent_side);
                        break;
                    case 1:
                        Intent intent_forum = new Intent(mContext, PostActivity.class);
                        intent_forum.putExtra("tid", "" + entity.getSide_id());
                        mContext.startActivity(intent_forum);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addData(List<ViewHistoryItemEntity> list) {
        // Refreshes every row, since the whole list may differ.
        this.datas = list;
        notifyDataSetChanged();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.num_like)
        TextView numLike;
        @Bind(R.id.num_comment)
        TextView numComment;
        @Bind(R.id.container)
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void clean() {
        datas.clear();
        // Deletes every ViewHistoryItemEntity row, not only those currently loaded into datas.
        new Delete().from(ViewHistoryItemEntity.class)
                .execute();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The entry is read at position before it is removed from datas, so the database delete
        // must stay first. Every stored row with the same side_id is deleted, so duplicate history
        // entries for one post go together.
        new Delete().from(ViewHistoryItemEntity.class)
                .where("side_id=?",datas.get(position).getSide_id())
                .execute();
        datas.remove(position);
        // notifyItemRemoved lets RecyclerView animate just this row and shift the rows after it.
        notifyItemRemoved(position);
    }
}
