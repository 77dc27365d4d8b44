/*
 * Backs a RecyclerView with a list of collection entries plus a trailing footer row. The list
 * comes from the caller and is changed in place by the add, remove and clear methods, and each of
 * these notifies the view of what changed.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.collection.CollectionEntity;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CollectionEntity.DataEntity> mInfos;
    private Handler mHandler;
    private int state = 1;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;

    public CollectionAdapter(Context context, List<CollectionEntity.DataEntity> infos,Handler handler) {
        this.mContext = context;
        // Only the reference is kept, so changes made here are visible to the caller and the other
        // way round.
        this.mInfos = infos;
        this.mHandler=handler;
        this.mInflater = LayoutInflater.from(context);
    }
    //判断position当前写入数量位置对应的item类型
    @Override
    public int getItemViewType(int position) {
        //如果是最后一个，则是footer
        if (position+1 == getItemCount()){
            // getItemCount is the entry count plus one, so position equal to the entry count is
            // the footer; with 5 entries, position 5 is the footer.
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    //创建视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将footer加载进来即可
        View view = mInflater.inflate(R.layout.item_footer,parent,false);
        return new FooterViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    //返回Item数，因为多了个footer
    @Override
    public int getItemCount() {
        // The +1 is the footer, so an empty list still shows one row.
        return mInfos.size() + 1;
    }

    /**
     * position may range from 0 to the entry count; inserting shifts later entries and the footer
     * down by one.
     */
    public void addItem(CollectionEntity.DataEntity dataEntity, int position) {
        mInfos.add(position, dataEntity);
        notifyItemInserted(position);
    }

    /**
     * Inserts before index size minus 1, so size must be from 1 to mInfos.size() plus 1; size 0
     * throws.
     */
    public void addItem(List<CollectionEntity.DataEntity> dataEntitys, int size) {
        mInfos.addAll(size - 1, dataEntitys);
        notifyItemRangeInserted(size - 1, dataEntitys.size());
    }

    public void removeItem(int position) {
        // Takes an entry index; the footer is not in the list and cannot be removed this way.
        mInfos.remove(position);
        notifyItemRemoved(position);
    }

    public void addData(List<CollectionEntity.DataEntity> dataEntitys) {
        // Appends after the last entry, so the footer stays last; a full refresh is requested
        // instead of a range insert.
        mInfos.addAll(dataEntitys);
        notifyDataSetChanged();
    }

    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int type){
        this.state = type;
        notifyItemChanged(getItemCount());
    }


    /**
     * FootHolder继承
     */
    static class FooterViewHolder extends
            RecyclerView.ViewHolder {

        ProgressBar pro_footer;

        TextView tv_footer_nomore;

        TextView tv_footer_again;

        /**
         * Views are looked up by id directly; findViewById leaves a field null if its id is
         * missing from the layout.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }

    }
}
