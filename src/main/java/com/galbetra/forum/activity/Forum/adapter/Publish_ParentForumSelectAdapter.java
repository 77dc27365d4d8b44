/*
 * Shows the parent forums as rows, where a selected entry is drawn larger, in a highlight color
 * and with a visible color bar. The selection comes from each entity's isSelected, and nothing
 * here changes it. A tap only sends message 0, with the row position in arg1, to the Handler given
 * to the constructor. A new look therefore appears only after the flag is changed elsewhere and
 * the adapter is notified.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

public class Publish_ParentForumSelectAdapter extends RecyclerView.Adapter<Publish_ParentForumSelectAdapter.ParentForumViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumList;
    /**
     * Receives what set to 0, with arg1 holding the tapped position; it is used without a null
     * check.
     */
    private Handler mHandler;

    public Publish_ParentForumSelectAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        inflater = LayoutInflater.from(mContext);
        parentForumList = new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>();
    }

    @Override
    public ParentForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_parent_forum, parent, false);
        ParentForumViewHolder viewHolder = new ParentForumViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ParentForumViewHolder holder, final int position) {
        //获取数据
        ResultAllForumEntity.DataEntity.ForumsEntity entity = parentForumList.get(position);

        //替换布局为父版块的名称
        holder.tv_parent_title.setText(entity.getName());

        //判断当前父版块是否被选中
        if (entity.isSelected()) {

            // setTextSize with a bare float uses scaled pixels, so selected titles are 18sp
            // against 16sp for unselected ones.
            holder.tv_parent_title.setTextSize(18);
            holder.tv_parent_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_top));
            holder.view_color.setVisibility(View.VISIBLE);

        } else {
            // Each style from the selected branch is reset here, because holders are recycled
            // between selected and unselected rows.
            holder.tv_parent_title.setTextSize(16);
            holder.tv_parent_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
            holder.view_color.setVisibility(View.GONE);
        }
        holder.rl_parent_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发送父Handler
                Message msg = new Message();
                msg.what = 0;
                // This is the position captured at this bind.
                msg.arg1 = position;

                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parentForumList.size();
    }

    /**
     * Appends without clearing; call clearData first to replace the list.
     */
    public void addAllData(List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumList){
        this.parentForumList.addAll(parentForumList);
        notifyDataSetChanged();
    }

    public void clearData(){
        parentForumList.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed row, so RecyclerView can animate it instead of rebinding the whole
     * list.
     */
    public void removeItem(int position){
        parentForumList.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity data,int position){
        parentForumList.add(position,data);
        notifyItemInserted(position);
    }

    //添加数据到末尾
    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity data){
        //添加数据到List的末尾
        parentForumList.add(data);

        //获得这个data在adapter中的position
        int position = parentForumList.indexOf(data);

        // indexOf finds the first equal entity. If an equal entity was already present, the
        // notification names that earlier position.
        notifyItemInserted(position);
    }

    public class ParentForumViewHolder extends RecyclerView.ViewHolder{
        View mView;//填充的View
        TextView tv_parent_title;//父版块的名称
        RelativeLayout rl_parent_container;//父类的容器
        View view_color;//颜色控制条
        public ParentForumViewHolder(View view) {
            super(view);
            mView = view;
            tv_parent_title = (TextView) view.findViewById(R.id.tv_parent_title);

            rl_parent_container = (RelativeLayout) view.findViewById(R.id.rl_parent_container);

            view_color = view.findViewById(R.id.view_color);

        }
    }



}
