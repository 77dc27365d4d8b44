/*
 * Shows saved search keywords in a RecyclerView with one extra footer row after them, keeping the
 * shared list and the SearchHistoryItemEntity table in step on deletes. getItemCount adds one for
 * the footer and getItemViewType marks the last position as the footer. onCreateViewHolder and
 * onBindViewHolder use that type to choose the holder and bind its text and clicks. Row taps go to
 * the OnHistoryClickListener, which needs to be set before any row is tapped. Delete and clear
 * taps call the delete methods, which notify the adapter so the footer text refreshes.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.forum.SearchHistoryItemEntity;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Held by reference, so adds and removes here also change the caller's list.
     */
    private List<SearchHistoryItemEntity> datas;
    private static final int TYPE_NORMAL = 110;
    private static final int TYPE_FOOT = 120;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemEntity> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is always the last position. With 3 keywords the count is 4, so positions 0-2
        // are normal and 3 is the footer. With no keywords, position 0 is the footer.
        if (position < getItemCount() - 1) {
            return TYPE_NORMAL;
        }
        return TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL://正常item

                holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null));

                break;
            case TYPE_FOOT://脚布局

                holder = new FootHolder(LayoutInflater.from(mContext).inflate(R.layout.search_history_foot, null));

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            MyViewHolder normalHolder = (MyViewHolder) holder;
            // Listeners are rebuilt on every bind, so each one captures the entity at the row's
            // current position.
            normalHolder.tx_keyword.setText(datas.get(position).getKeyword());
            normalHolder.btn_del.setOnClickListener(new MyOnClickListener(datas.get(position)));
            normalHolder.container.setOnClickListener(new MyHistoryOnClickListener(datas.get(position)));
        } else if (holder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) holder;
            // A count of 1 means the list is empty, so the footer shows placeholder text and gets
            // no clear action.
            if (getItemCount() <= 1) {
                footHolder.tx_foot.setText("暂时没有搜索历史");
            } else {
                footHolder.tx_foot.setText("清除搜索记录");
                footHolder.tx_foot.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        delAllKeyWord();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    public void addKeyWord(SearchHistoryItemEntity entity){
        // Matching is by keyword text, so repeating a search adds nothing, and an existing match
        // keeps its place.
        boolean isIn = false;
        for(SearchHistoryItemEntity item : datas){
            if (item.getKeyword().equals(entity.getKeyword())){
                isIn = true;
            }
        }
        if(!isIn){
            datas.add(0, entity);
            notifyItemInserted(0);
            // A count of 2 means this is the first keyword, so the footer must be rebound to
            // switch from placeholder text to the clear action.
            if (getItemCount() == 2) {
                notifyDataSetChanged();
            }
        }
    }

    public void delKeyWord(SearchHistoryItemEntity entity){
        // Removes every stored row with this keyword. The index is read before the removal because
        // the entity is gone afterward.
        new Delete().from(SearchHistoryItemEntity.class).where("keyword=?", entity.getKeyword()).execute();
        int position = datas.indexOf(entity);
        datas.remove(entity);
        notifyItemRemoved(position);
        // refresh the footer text once the list becomes empty
        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Works by adapter position, which must be a row index below datas.size().
     */
    public void delKeyWord(int position){
        new Delete().from(SearchHistoryItemEntity.class).where("keyword=?", datas.get(position).getKeyword()).execute();
        datas.remove(datas.get(position));
        notifyItemRemoved(position);
        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public void delAllKeyWord(){
        // The list is cleared and the view refreshed before the table is emptied. The footer then
        // rebinds as the placeholder.
        datas.clear();
        notifyDataSetChanged();
        new Delete().from(SearchHistoryItemEntity.class).execute();
    }

    /**
     * Holds the entity captured at bind time, so a tap deletes that entity even if row positions
     * have shifted.
     */
    class MyOnClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;
        public MyOnClickListener(SearchHistoryItemEntity entity){
            this.entity = entity;
        }
        @Override
        public void onClick(View v) {
            delKeyWord(entity);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.search_history_tx)
        TextView tx_keyword;

        @Bind(R.id.search_history_img_del)
        ImageView btn_del;

        @Bind(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passes the tapped row's entity to the listener set through setOnHistoryClickListener.
     */
    class MyHistoryOnClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;
        public MyHistoryOnClickListener(SearchHistoryItemEntity entity){
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            mOnHistoryClickListener.OnClick(entity);
        }
    }


    public interface OnHistoryClickListener{
        void OnClick(SearchHistoryItemEntity entity);
    }

    private OnHistoryClickListener mOnHistoryClickListener;

    public void setOnHistoryClickListener(OnHistoryClickListener onHistoryClickListener){
        mOnHistoryClickListener = onHistoryClickListener;
    }

    /**
     * Holds only the footer text; onBindViewHolder decides its wording and click action.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.search_history_tx_foot)
        TextView tx_foot;
    }
}
