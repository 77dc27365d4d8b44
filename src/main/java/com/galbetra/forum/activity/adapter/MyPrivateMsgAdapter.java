package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.galbetra.forum.entity.my.ResultPrivateMsgEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表：每行是与一个用户的最后一条私信，点击打开与他的私信记录
 */
public class MyPrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private Handler mHandler;
    private List<ResultPrivateMsgEntity.DataEntity> infos = new ArrayList<>();
    private int footerState = 1;

    public MyPrivateMsgAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_msg, parent, false));
        }
        return FooterViewHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final ResultPrivateMsgEntity.DataEntity info = infos.get(position);
            itemViewHolder.sdv_avatar.setImageURI(Uri.parse("" + info.getAvatar()));
            itemViewHolder.tv_username.setText(info.getTousername());
            itemViewHolder.tv_time.setText(info.getDateline());
            itemViewHolder.tv_message.setText(info.getMessage());
            itemViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyPrivateMsgHistoryActivity.class);
                    intent.putExtra(MyPrivateMsgHistoryActivity.TOU_ID, "" + info.getTouid());
                    intent.putExtra(MyPrivateMsgHistoryActivity.USERNAME, "" + info.getTousername());
                    intent.putExtra("plid", "" + info.getPlid());
                    intent.putExtra("icon", "" + info.getAvatar());
                    mContext.startActivity(intent);
                }
            });
        } else {
            ((FooterViewHolder) holder).setState(footerState, mHandler);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    public void addAllData(List<ResultPrivateMsgEntity.DataEntity> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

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
